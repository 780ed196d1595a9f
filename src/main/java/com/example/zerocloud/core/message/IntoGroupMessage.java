/*
 * Value object for one join request read from the log; only groupId is public and changeable, and
 * getType always gives IntoGroupApply.
 */
package com.example.zerocloud.core.message;

import com.example.zerocloud.core.type.MessageType;

/**
 * A user's request to join one of the account's groups.
 */
public class IntoGroupMessage extends GroupMessage {

	public long groupId;
	private long userId;
	private String userName;
	/**
	 * LogQuery fills it with the UTF-8 bytes of the reason string, so it must be decoded as UTF-8.
	 */
	private byte[] reason;

	public IntoGroupMessage(long id, long groupId, long userId, String userName, byte[] reason) {
		this.id = id;
		this.groupId = groupId;
		this.userId = userId;
		this.userName = userName;
		this.reason = reason;
	}

	@Override
	public MessageType getType() {
		return MessageType.IntoGroupApply;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public byte[] getReason() {
		return reason;
	}
}
