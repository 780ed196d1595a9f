/*
 * Deletes a file by id; the body is that id as 8 bytes and nothing is read back.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class DeleteFileRequest extends Request {

	private final long id;

	public DeleteFileRequest(long id) {
		this.id = id;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeLong(id);
	}
}
