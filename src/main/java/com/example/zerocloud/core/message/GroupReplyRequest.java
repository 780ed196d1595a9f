/*
 * Body layout is message id (8 bytes), agree flag (1 byte), reason as a length-prefixed UTF
 * string, then blacklist flag (1 byte); nothing is read back.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Answers a join request; with blacklist the user may not ask again.
 */
public class GroupReplyRequest extends Request {

	private final long messageId;
	private final boolean agree;
	private final String reason;
	private final boolean blacklist;

	public GroupReplyRequest(long messageId, boolean agree, String reason, boolean blacklist) {
		this.messageId = messageId;
		this.agree = agree;
		this.reason = reason;
		this.blacklist = blacklist;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(messageId);
		out.writeBoolean(agree);
		// A null reason throws NullPointerException; an empty reason still writes its 2-byte
		// length.
		out.writeUTF(reason);
		out.writeBoolean(blacklist);
	}
}
