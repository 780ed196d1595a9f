/*
 * Sends name then password, each as a length-prefixed UTF string; no field is read from the reply.
 */
package com.example.zerocloud.core.message;

import java.io.DataOutputStream;
import java.io.IOException;

public class VerifyLoginRequest extends Request {

	private final String name;
	private final String password;

	public VerifyLoginRequest(String name, String password) {
		this.name = name;
		this.password = password;
	}

	@Override
	protected void writeFields(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(password);
	}
}
