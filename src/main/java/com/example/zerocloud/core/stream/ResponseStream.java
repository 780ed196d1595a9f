package com.example.zerocloud.core.stream;

import com.example.zerocloud.core.crypto.cipher.CipherStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response body of the given length from the socket, decrypting it when a cipher is
 * given. End of stream comes after length bytes.
 */
public class ResponseStream extends InputStream {

	private final InputStream in;
	private final CipherStream cipher;
	private long remaining;

	public ResponseStream(InputStream in, CipherStream cipher, long length) {
		this.in = in;
		this.cipher = cipher;
		this.remaining = length;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		if (count == 0) {
			return 0;
		}
		if (remaining <= 0) {
			return -1;
		}
		int num = in.read(buffer, offset, (int) Math.min(count, remaining));
		if (num <= 0) {
			return -1;
		}
		remaining -= num;
		if (cipher != null) {
			System.arraycopy(cipher.update(buffer, offset, num), 0, buffer, offset, num);
		}
		return num;
	}
}
