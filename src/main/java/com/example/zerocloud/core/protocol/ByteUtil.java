/*
 * Converts numbers to and from big-endian bytes, with the most significant byte first. toLong
 * reads back, from an offset, the 8 bytes that toBytes(long) writes.
 */
package com.example.zerocloud.core.protocol;

/**
 * Big-endian conversions for the message headers.
 */
public class ByteUtil {

	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static byte[] toBytes(long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			// A shift of 56 - 8i puts the top byte at index 0 and the lowest byte at index 7.
			bytes[i] = (byte) (value >>> (56 - 8 * i));
		}
		return bytes;
	}

	/**
	 * Reads the 2-byte unsigned status at offset.
	 */
	public static int toInt(byte[] bytes, int offset) {
		return ((bytes[offset] & 0xff) << 8) | (bytes[offset + 1] & 0xff);
	}

	public static long toLong(byte[] bytes, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (bytes[offset + i] & 0xff);
		}
		return value;
	}
}
