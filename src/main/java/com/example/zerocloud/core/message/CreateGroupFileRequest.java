/*
 * Create request aimed at a group's space: the 8-byte group id goes before the inherited fields.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class CreateGroupFileRequest extends CreateFileRequest {

	private final long groupId;

	public CreateGroupFileRequest(long groupId, String category, String path, boolean folder) {
		super(category, path, folder);
		this.groupId = groupId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		// Must come before super.writeFields so the group id leads the body.
		out.writeLong(groupId);
		super.writeFields(out);
	}
}
