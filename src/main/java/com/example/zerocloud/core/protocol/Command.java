package com.example.zerocloud.core.protocol;

/**
 * Request commands; the code is written as an int in the request header.
 */
public enum Command {
	SIMPLE_REQUEST(1), VERIFY_LOGIN(2), LOGIN(3), LOGOUT(4), LOG_QUERY(5), FILE_LIST(6),
	CREATE_FILE(7), OPEN_FILE(8), READ_FILE(9), WRITE_FILE(10), DELETE_FILE(11),
	CREATE_GROUP_FILE(12), OPEN_GROUP_FILE(13), READ_GROUP_FILE(14), WRITE_GROUP_FILE(15), DELETE_GROUP_FILE(16),
	GET_USER_KEY(17), CREATE_USER_KEY(18), GET_GROUP_KEY(19), CREATE_GROUP_KEY(20), GROUP_REPLY(21);

	private final int code;

	Command(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
