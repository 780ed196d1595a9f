package com.example.zerocloud.network;

import com.example.zerocloud.core.crypto.cipher.CipherKey;

/**
 * The key and session id that a session request answered with.
 */
public class ConnectionConfig {

	public final CipherKey cryptoKey;
	public final byte[] sessionId;

	public ConnectionConfig(CipherKey cryptoKey, byte[] sessionId) {
		this.cryptoKey = cryptoKey;
		this.sessionId = sessionId;
	}
}
