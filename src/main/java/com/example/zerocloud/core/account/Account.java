package com.example.zerocloud.core.account;

import android.os.Build;

import com.example.zerocloud.network.FileConnection;

/**
 * The logged-in account: its id, its connection and its storage.
 */
public class Account {

	public long id;
	private final FileConnection connection;
	private final Storage storage;

	public Account(long id, FileConnection connection) {
		this.id = id;
		this.connection = connection;
		this.storage = new Storage(id, connection);
	}

	public long getUserId() {
		return id;
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	/**
	 * Remote folder that holds the contact backups.
	 */
	public String getBackupPath() {
		return "/";
	}

	public Storage getStorage() {
		return storage;
	}

	public FileConnection getConnection() {
		return connection;
	}
}
