/*
 * Maps one SSH target row through ORMLite annotations. The database assigns id when the DAO
 * creates the row. Every other column is whatever the setters last stored.
 */
package com.eldenex.android.app.domain;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldenex.android.app.Application;

import org.brisarex.lang.text.StringSupport;

/**
 * Stored in table "host". CONTENT_URI is the URI that cursors watch and writers notify.
 * User, password and key read as empty, never null, for ShutdownTask; the fields stay null until
 * set, so that queryForMatchingArgs finds a rediscovered host by its address and port alone.
 */
@DatabaseTable(tableName = "host")
public class Host {
	/**
	 * Built from the package of the Application class, so the URI authority follows that package
	 * name.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + Application.class.getPackage().getName() + "/hosts");

	/**
	 * Stays null until the DAO's create fills in the generated value.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;

	@DatabaseField
	private String name;

	/** The address or host name to connect to. */
	@DatabaseField
	private String host;

	/**
	 * Boxed, so a host with no port set holds null rather than 0.
	 */
	@DatabaseField
	private Integer port;

	@DatabaseField
	private String user;

	@DatabaseField
	private String password;

	/** Path of the private key file; empty for password authentication. */
	@DatabaseField
	private String key;

	public String getHost() {
		return host;
	}

	public Integer getId() {
		return id;
	}

	public String getKey() {
		// Only this getter turns null into an empty string. The field itself keeps null, so what
		// the DAO stores and matches on does not change.
		return StringSupport.nullToEmpty(key);
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return StringSupport.nullToEmpty(password);
	}

	public Integer getPort() {
		return port;
	}

	public String getUser() {
		return StringSupport.nullToEmpty(user);
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
