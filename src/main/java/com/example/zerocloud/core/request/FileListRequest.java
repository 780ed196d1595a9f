/*
 * Sends the owner, category, folder and detailed flag as a list request, then parses the answer
 * into FileInfo entries that getFiles returns. Until an answer is read, getFiles returns an empty
 * array. The setters only count if they are called before the request is written. The detailed
 * flag must not change before the answer is read, because readFields uses it to decide whether
 * size and time follow each entry.
 */
package com.example.zerocloud.core.request;

import com.example.zerocloud.core.message.Request;
import com.example.zerocloud.core.model.FileInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Lists one folder of an owner's space ("/" unless set), in one category or, when the category
 * is empty, in all.
 */
public class FileListRequest extends Request {

	private long owner;
	private String category = "";
	private String folder = "/";
	private boolean detailed;
	private FileInfo[] files = new FileInfo[0];

	public void setOwner(long owner) {
		this.owner = owner;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setDetailed(boolean detailed) {
		this.detailed = detailed;
	}

	public FileInfo[] getFiles() {
		return files;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(owner);
		out.writeUTF(category);
		out.writeUTF(folder);
		out.writeBoolean(detailed);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		files = new FileInfo[in.readInt()];
		for (int i = 0; i < files.length; i++) {
			FileInfo info = new FileInfo();
			info.id = in.readLong();
			info.name = in.readUTF();
			info.folder = in.readBoolean();
			// Without this flag the answer carries only id, name and folder for each entry, and
			// size and time are left unset.
			if (detailed) {
				info.size = in.readLong();
				info.time = in.readLong();
			}
			files[i] = info;
		}
	}
}
