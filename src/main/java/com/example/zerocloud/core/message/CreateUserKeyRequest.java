/*
 * Sends one key as a 4-byte length then its bytes, so a 16-byte key makes a 20-byte body; no reply
 * field is read.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Stores the logged-in account's key.
 */
public class CreateUserKeyRequest extends Request {

	private final byte[] key;

	public CreateUserKeyRequest(byte[] key) {
		this.key = key;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeInt(key.length);
		out.write(key);
	}
}
