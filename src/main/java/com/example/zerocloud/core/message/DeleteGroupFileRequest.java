/*
 * Deletes a file in a group's space; the 8-byte group id goes before the file id, making a 16-byte
 * body.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class DeleteGroupFileRequest extends DeleteFileRequest {

	private final long groupId;

	public DeleteGroupFileRequest(long groupId, long id) {
		super(id);
		this.groupId = groupId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
		super.writeFields(out);
	}
}
