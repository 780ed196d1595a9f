package com.example.zerocloud.core.request;

import com.example.zerocloud.core.message.SimpleRequest;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A simple request on a logged-in session: the answer adds the account's id, invite code and
 * invite figures.
 */
public class InviteInfo extends SimpleRequest {

	public long accountId;
	public String inviteCode;
	private long limit;
	private long reward;
	private int count;

	@Override
	protected void readFields(DataInputStream in) throws IOException {
		super.readFields(in);
		accountId = in.readLong();
		inviteCode = in.readUTF();
		limit = in.readLong();
		reward = in.readLong();
		count = in.readInt();
	}

	public long getLimit() {
		return limit;
	}

	public long getReward() {
		return reward;
	}
}
