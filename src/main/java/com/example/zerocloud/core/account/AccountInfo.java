package com.example.zerocloud.core.account;

/**
 * What the server tells of the logged-in account.
 */
public class AccountInfo {

	public long id;
	public String inviteCode;
	public byte[] sessionId;

	public AccountInfo(long id, String inviteCode, byte[] sessionId) {
		this.id = id;
		this.inviteCode = inviteCode;
		this.sessionId = sessionId;
	}
}
