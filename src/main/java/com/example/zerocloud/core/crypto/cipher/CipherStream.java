package com.example.zerocloud.core.crypto.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CTR keystream with a zero IV. One instance covers one message body; encrypting and
 * decrypting are the same operation.
 */
public class CipherStream {

	private final Cipher cipher;

	public CipherStream(byte[] key) throws Exception {
		cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
	}

	public byte[] update(byte[] data, int offset, int length) {
		byte[] out = cipher.update(data, offset, length);
		return out == null ? new byte[0] : out;
	}
}
