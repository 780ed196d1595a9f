package com.example.zerocloud.core.message;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Asks for a session: the answer holds the session id and its key.
 */
public class SimpleRequest extends Request {

	public byte[] sessionId = new byte[32];
	public byte[] key = new byte[16];

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		in.readFully(sessionId);
		in.readFully(key);
	}
}
