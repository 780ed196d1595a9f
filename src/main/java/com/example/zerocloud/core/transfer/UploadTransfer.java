/*
 * Uploads a local file. It first creates the remote file under remoteFolder, then sends the
 * contents as write requests at increasing offsets, stopping at the first failed status. The
 * FileEntry in result carries the id the create request received, the local file's name and
 * userId. execute blocks until done and notifies observers once.
 */
package com.example.zerocloud.core.transfer;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.core.message.CreateFileRequest;
import com.example.zerocloud.core.message.WriteFileRequest;
import com.example.zerocloud.core.type.TransferState;
import com.example.zerocloud.network.FileConnection;

import java.io.File;
import java.io.FileInputStream;
import java.util.Observable;

/**
 * Creates the remote file and writes the local one into it in chunks. When done, state is
 * Completed with result, or Failed with error, and the observers are notified.
 */
public class UploadTransfer extends Observable {

	/**
	 * Chunk size shared with DownloadTransfer, which treats a read answer shorter than this as the
	 * end of the file.
	 */
	static final int CHUNK = 64 * 1024;

	private final FileConnection connection;
	private final String category;
	private final String localPath;
	private final String remoteFolder;
	private final long userId;
	public TransferState state = TransferState.Running;
	public FileEntry result;
	public ErrorCode error;

	public UploadTransfer(FileConnection connection, String category, String localPath, String remoteFolder, long userId) {
		this.connection = connection;
		this.category = category;
		this.localPath = localPath;
		this.remoteFolder = remoteFolder;
		this.userId = userId;
	}

	public void execute() {
		File file = new File(localPath);
		// Adds a slash only when one is missing: folder "/docs" with file "a.txt" gives
		// "/docs/a.txt", and folder "/" gives "/a.txt".
		String path = (remoteFolder.endsWith("/") ? remoteFolder : remoteFolder + "/") + file.getName();
		long offset = 0;
		try (FileInputStream in = new FileInputStream(file)) {
			CreateFileRequest create = new CreateFileRequest(category, path, false);
			error = connection.createFile(create);
			byte[] buffer = new byte[CHUNK];
			int count;
			// An empty local file sends no write request but still succeeds, with the created file
			// as its result.
			while (error == ErrorCode.SUCCESS && (count = in.read(buffer)) > 0) {
				error = connection.writeFile(new WriteFileRequest(create.id, offset, buffer, count));
				// The offset grows by the bytes actually read, so the last, shorter chunk lands
				// right after the previous one.
				offset += count;
			}
			if (error == ErrorCode.SUCCESS) {
				result = new FileEntry();
				result.id = create.id;
				result.name = file.getName();
				result.userId = userId;
			}
		} catch (Exception e) {
			e.printStackTrace();
			error = ErrorCode.NETWORK_ERROR;
		}
		// A failed create or write leaves result null, so observers should check state before
		// reading it.
		state = error == ErrorCode.SUCCESS ? TransferState.Completed : TransferState.Failed;
		setChanged();
		notifyObservers();
	}
}
