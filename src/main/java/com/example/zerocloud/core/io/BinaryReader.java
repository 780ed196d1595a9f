package com.example.zerocloud.core.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads big-endian numbers and byte runs, as a contact backup file holds them.
 */
public class BinaryReader extends DataInputStream {

	public BinaryReader(InputStream in) {
		super(in);
	}

	/** Exactly n bytes; the end of the stream before them throws. */
	public byte[] readBytes(int n) throws IOException {
		byte[] bytes = new byte[n];
		readFully(bytes);
		return bytes;
	}
}
