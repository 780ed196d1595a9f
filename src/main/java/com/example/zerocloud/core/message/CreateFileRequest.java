/*
 * Sends category, path and a folder flag through DataOutputStream; a successful reply gives the
 * new id as a long.
 */
package com.example.zerocloud.core.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Creates a file or a folder at an absolute path; the answer is its id.
 */
public class CreateFileRequest extends Request {

	private final String category;
	private final String path;
	private final boolean folder;
	/**
	 * Stays 0 unless a successful reply is read.
	 */
	public long id;

	public CreateFileRequest(String category, String path, boolean folder) {
		this.category = category;
		this.path = path;
		this.folder = folder;
	}

	public byte[] getBodyBytes() throws IOException {
		return toBytes();
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// writeUTF puts a 2-byte length before each string; a null category or path throws
		// NullPointerException.
		out.writeUTF(category);
		out.writeUTF(path);
		out.writeBoolean(folder);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		id = in.readLong();
	}
}
