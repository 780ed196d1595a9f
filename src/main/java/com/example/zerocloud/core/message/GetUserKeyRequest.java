/*
 * Sends the owner id as 8 bytes and reads back a 4-byte length followed by that many key bytes.
 */
package com.example.zerocloud.core.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Gets the key stored for a user.
 */
public class GetUserKeyRequest extends Request {

	private final long ownerId;
	private byte[] key;

	public GetUserKeyRequest(long ownerId) {
		this.ownerId = ownerId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(ownerId);
	}

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		// getKey stays null until a successful reply is read; a body shorter than the stated
		// length throws EOFException from readFully.
		key = new byte[in.readInt()];
		in.readFully(key);
	}

	public byte[] getKey() {
		return key;
	}
}
