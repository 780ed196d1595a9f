/*
 * Stores a key for a group: the body is the 8-byte group id followed by the length-prefixed key.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class CreateGroupKeyRequest extends CreateUserKeyRequest {

	private final long groupId;

	public CreateGroupKeyRequest(long groupId, byte[] key) {
		super(key);
		this.groupId = groupId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
		super.writeFields(out);
	}
}
