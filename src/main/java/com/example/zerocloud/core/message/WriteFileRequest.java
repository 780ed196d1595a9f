/*
 * Sends a 20-byte header of id, offset and length, then length bytes of data, so 4096 bytes of
 * data make a 4116-byte body.
 */
package com.example.zerocloud.core.message;

import com.example.zerocloud.core.stream.RequestStream;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes length bytes of data at offset. The fields go first, then the data itself.
 */
public class WriteFileRequest extends Request {

	private final long id;
	private final long offset;
	private final byte[] data;
	private final int length;

	public WriteFileRequest(long id, long offset, byte[] data, int length) {
		this.id = id;
		this.offset = offset;
		this.data = data;
		this.length = length;
	}

	public int getDataLength() {
		return length;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(id);
		out.writeLong(offset);
		out.writeInt(length);
	}

	@Override
	public void writeTo(RequestStream stream) throws Exception {
		// toBytes gives only the header; the data is appended here, so the whole body exists only
		// through writeTo.
		super.writeTo(stream);
		stream.write(data, 0, length);
	}
}
