package com.example.zerocloud.core.error;

/**
 * Status of a server transaction. The codes are the 2-byte status of a response; TIMEOUT and
 * NETWORK_ERROR are only set by the client.
 */
public enum ErrorCode {
	SUCCESS(0), GENERAL_ERROR(1), NEED_LOGIN(2), SESSION_EXPIRED(3), LOGGED_OUT(4), NO_ACTION(5),
	INVALID_ACTIVATION_CODE(6), TIMEOUT(7), NETWORK_ERROR(8);

	private final int code;

	ErrorCode(int code) {
		this.code = code;
	}

	/**
	 * An unknown status counts as GENERAL_ERROR.
	 */
	public static ErrorCode fromCode(int code) {
		for (ErrorCode errorCode : values()) {
			if (errorCode.code == code) {
				return errorCode;
			}
		}
		return GENERAL_ERROR;
	}
}
