/*
 * Parsing is strict: fewer than five parts throw ArrayIndexOutOfBoundsException, and a port that
 * is not a plain integer, surrounding spaces included, throws NumberFormatException.
 */
package com.example.zerocloud.core.model;

/**
 * One storage server, read from an entry "name,host,port,authorized,checked".
 */
public class ServerConfig {

	public String name;
	public String host;
	public int port;
	private boolean authorized;
	private boolean checked;

	public ServerConfig(String entry) {
		String[] parts = entry.split(",");
		name = parts[0];
		host = parts[1];
		port = Integer.parseInt(parts[2]);
		// parseBoolean yields true only for "true" in any letter case; anything else, such as "
		// true", is false.
		authorized = Boolean.parseBoolean(parts[3]);
		checked = Boolean.parseBoolean(parts[4]);
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
