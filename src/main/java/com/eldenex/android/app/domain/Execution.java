/*
 * ORMLite entity pairing a Host with a Command under a generated id. Both are foreign fields, so
 * each row stores only the two referenced ids. The table name is ORMLite's default for the class,
 * and CONTENT_URI mirrors Command's but ends in executions.
 */
package com.eldenex.android.app.domain;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldenex.android.app.Application;

@DatabaseTable()
public class Execution {
	public static final Uri CONTENT_URI = Uri.parse("content://" + Application.class.getPackage().getName() + "/executions");

	public static Execution newInstance(Host host, Command command) {
		Execution exec = new Execution();
		exec.setHost(host);
		exec.setCommand(command);
		return exec;
	}

	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField(foreign = true)
	private Host host;

	@DatabaseField(foreign = true)
	private Command command;

	public Command getCommand() {
		return command;
	}

	public Host getHost() {
		return host;
	}

	public Integer getId() {
		return id;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
