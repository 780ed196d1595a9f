/*
 * Opens a path; the body is the path as a UTF string and a successful reply holds id (8 bytes),
 * folder flag (1 byte) and size (8 bytes).
 */
package com.example.zerocloud.core.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OpenFileRequest extends Request {

	private final String path;
	public long id;
	public boolean folder;
	public long size;

	public OpenFileRequest(String path) {
		this.path = path;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeUTF(path);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		// The three fields keep 0 and false unless the reply succeeds.
		id = in.readLong();
		folder = in.readBoolean();
		size = in.readLong();
	}
}
