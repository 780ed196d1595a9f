/*
 * Downloads a remote file by sending read requests of CHUNK bytes at growing offsets and appending
 * each answer to the local file. When done it records state and error, sets result, and notifies
 * observers once. execute runs on the calling thread from start to end.
 */
package com.example.zerocloud.core.transfer;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.core.message.ReadFileRequest;
import com.example.zerocloud.core.type.TransferState;
import com.example.zerocloud.network.FileConnection;

import java.io.FileOutputStream;
import java.util.Observable;

/**
 * Reads a remote file in chunks into a local path, replacing what it held. A chunk shorter than
 * asked ends the file.
 */
public class DownloadTransfer extends Observable {

	private final FileConnection connection;
	private final FileEntry entry;
	private final String localPath;
	public TransferState state = TransferState.Running;
	public FileEntry result;
	public ErrorCode error;

	public DownloadTransfer(FileConnection connection, FileEntry entry, String localPath) {
		this.connection = connection;
		this.entry = entry;
		this.localPath = localPath;
	}

	public void execute() {
		try (FileOutputStream out = new FileOutputStream(localPath)) {
			long offset = 0;
			byte[] data;
			do {
				ReadFileRequest read = new ReadFileRequest(entry.id, offset, UploadTransfer.CHUNK);
				error = connection.readFile(read);
				data = read.getData();
				if (error == ErrorCode.SUCCESS) {
					out.write(data);
					offset += data.length;
				}
			} while (error == ErrorCode.SUCCESS && data.length == UploadTransfer.CHUNK);
			result = entry;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a local write failure, is reported as NETWORK_ERROR.
			error = ErrorCode.NETWORK_ERROR;
		}
		state = error == ErrorCode.SUCCESS ? TransferState.Completed : TransferState.Failed;
		setChanged();
		notifyObservers();
	}
}
