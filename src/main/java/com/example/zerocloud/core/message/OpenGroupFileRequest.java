/*
 * Opens a path in a group's space; the 8-byte group id is written before the path.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class OpenGroupFileRequest extends OpenFileRequest {

	private final long groupId;

	public OpenGroupFileRequest(long groupId, String path) {
		super(path);
		this.groupId = groupId;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(groupId);
		super.writeFields(out);
	}
}
