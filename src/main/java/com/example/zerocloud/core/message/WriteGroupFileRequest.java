/*
 * Writes to a file in a group's space; the group id leads the header, making it 28 bytes, and the
 * inherited writeTo still appends the data last.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class WriteGroupFileRequest extends WriteFileRequest {

	private final long groupId;

	public WriteGroupFileRequest(long groupId, long id, long offset, byte[] data, int length) {
		super(id, offset, data, length);
		this.groupId = groupId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
		super.writeFields(out);
	}
}
