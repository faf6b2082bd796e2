/*
 * ORMLite entity for the command table, holding a display name, the command text, an optional host
 * reference, a sudo flag and an rgb value. The factories copy the text into the name as well.
 * toString adds the sudo prefix, so sudo true with the text reboot gives sudo reboot.
 */
package com.eldenex.android.app.domain;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldenex.android.app.Application;

@DatabaseTable(tableName = "command")
public class Command {
	/**
	 * ShutdownFragment points its command cursor at this URI and notifies it after a delete.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + Application.class.getPackage().getName() + "/commands");

	private static final String SUDO = "sudo ";
	public static final int RED = 0;
	public static final int GREEN = 1;
	public static final int BLUE = 2;

	public static Command newInstance(String commandText, boolean sudo) {
		Command command = new Command();
		command.setCommand(commandText);
		command.setName(commandText);
		command.setSudo(sudo);
		return command;
	}

	public static Command newInstance(String command, boolean sudo, int rgb) {
		Command cmd = newInstance(command, sudo);
		cmd.setRgb(rgb);
		return cmd;
	}

	@DatabaseField
	private String name = "";

	@DatabaseField
	private String command = "";

	/**
	 * Null until the DAO inserts the row and fills in the generated key.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * Persisted as the referenced host's id column only.
	 */
	@DatabaseField(foreign = true)
	private Host host;

	/** true if command should be run as super user */
	@DatabaseField
	private boolean sudo;

	/**
	 * Defaults to 0, the value of RED.
	 */
	@DatabaseField
	private int rgb = 0;

	public String getCommand() {
		return command;
	}

	public Host getHost() {
		return host;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getRgb() {
		return rgb;
	}

	public boolean isSudo() {
		return sudo;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRgb(int rgb) {
		this.rgb = rgb;
	}

	public void setSudo(boolean sudo) {
		this.sudo = sudo;
	}

	@Override
	public String toString() {
		return sudo ? SUDO + command : command;
	}

}
