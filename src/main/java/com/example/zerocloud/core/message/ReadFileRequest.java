package com.example.zerocloud.core.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads up to length bytes at offset; fewer come back at the end of the file.
 */
public class ReadFileRequest extends Request {

	private final long id;
	private final long offset;
	private final int length;
	private byte[] data;

	public ReadFileRequest(long id, long offset, int length) {
		this.id = id;
		this.offset = offset;
		this.length = length;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(id);
		out.writeLong(offset);
		out.writeInt(length);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		data = in.readAllBytes();
	}

	public byte[] getData() {
		return data;
	}
}
