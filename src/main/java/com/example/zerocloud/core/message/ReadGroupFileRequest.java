/*
 * Reads from a file in a group's space; the body is group id, file id and offset (8 bytes each)
 * plus length (4 bytes), 28 bytes.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class ReadGroupFileRequest extends ReadFileRequest {

	private final long groupId;

	public ReadGroupFileRequest(long groupId, long id, long offset, int length) {
		super(id, offset, length);
		this.groupId = groupId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
		super.writeFields(out);
	}
}
