/*
 * Builds transfers, records and folders in the account's remote space over one shared connection.
 * upload and download only construct a transfer bound to that connection and attach the optional
 * observer; nothing is sent until the caller runs it. toRecord turns a listing entry into a
 * FileEntry owned by this user, and createFolder sends one create request and reports its status.
 */
package com.example.zerocloud.core.account;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.core.message.CreateFileRequest;
import com.example.zerocloud.core.model.FileInfo;
import com.example.zerocloud.core.model.PathInfo;
import com.example.zerocloud.core.transfer.DownloadTransfer;
import com.example.zerocloud.core.transfer.UploadTransfer;
import com.example.zerocloud.network.FileConnection;

import java.util.Observer;

/**
 * The account's file space on the server.
 */
public class Storage {

	public final long userId;
	private final FileConnection connection;

	public Storage(long userId, FileConnection connection) {
		this.userId = userId;
		this.connection = connection;
	}

	/**
	 * Prepares the upload of a local file into a remote folder; execute() runs it.
	 */
	public UploadTransfer upload(String category, String localPath, String remoteFolder, Observer observer) {
		UploadTransfer transfer = new UploadTransfer(connection, category, localPath, remoteFolder, userId);
		// A null observer is simply not attached.
		if (observer != null) {
			transfer.addObserver(observer);
		}
		return transfer;
	}

	public DownloadTransfer download(String category, FileEntry entry, String localPath, Observer observer) {
		DownloadTransfer transfer = new DownloadTransfer(connection, entry, localPath);
		if (observer != null) {
			transfer.addObserver(observer);
		}
		return transfer;
	}

	public FileEntry toRecord(FileInfo info) {
		// Only id and name come from the listing; title, suffix, typeName and count keep their
		// defaults of empty strings and 0.
		FileEntry entry = new FileEntry();
		entry.id = info.id;
		entry.name = info.name;
		entry.userId = userId;
		return entry;
	}

	/**
	 * Creates the folder name inside info's folder; on success the name is appended to info.segments.
	 */
	public ErrorCode createFolder(PathInfo info, String name) {
		// Joins without doubling the slash: "/" with "docs" gives "/docs", and "/work" with "docs"
		// gives "/work/docs".
		String path = info.path.endsWith("/") ? info.path + name : info.path + "/" + name;
		ErrorCode errorCode;
		try {
			errorCode = connection.createFile(new CreateFileRequest("", path, true));
		}
		catch (Exception e) {
			// Any exception from the call, not only a network one, is reported as NETWORK_ERROR
			// rather than thrown.
			return ErrorCode.NETWORK_ERROR;
		}
		if (errorCode == ErrorCode.SUCCESS) {
			// Only segments change; path and label keep their old values until queryPath rebuilds
			// them, which then opens the new folder.
			info.segments.add(name);
		}
		return errorCode;
	}
}
