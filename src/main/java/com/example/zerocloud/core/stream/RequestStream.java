/*
 * Output stream that forwards each written range to the wrapped stream, first passing it through
 * the cipher's update when a cipher is set. Single-byte writes take the same array path, and flush
 * only flushes the wrapped stream.
 */
package com.example.zerocloud.core.stream;

import com.example.zerocloud.core.crypto.cipher.CipherStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a request body to the socket, encrypting it when a cipher is given.
 */
public class RequestStream extends OutputStream {

	private final OutputStream out;
	private final CipherStream cipher;
	final long length;

	public RequestStream(OutputStream out, CipherStream cipher, long length) {
		this.out = out;
		this.cipher = cipher;
		this.length = length;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] data, int offset, int count) throws IOException {
		if (cipher == null) {
			out.write(data, offset, count);
		} else {
			// The bytes that update returns are written in place of the plain range.
			out.write(cipher.update(data, offset, count));
		}
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}
}
