package com.example.zerocloud.core.crypto.cipher;

/**
 * The 16-byte session key that the server hands out with a new session.
 */
public class CipherKey {

	private final byte[] key;

	public CipherKey(byte[] key) {
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
}
