/*
 * Subclasses describe their body by overriding writeFields and their reply by overriding
 * readFields; both default to nothing, giving an empty body and no parsing. toBytes collects the
 * fields into a byte array that writeTo sends in one write, and subclasses may extend writeTo to
 * append raw data after it.
 */
package com.example.zerocloud.core.message;

import com.example.zerocloud.callback.RequestBody;
import com.example.zerocloud.callback.ResponseListener;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.stream.RequestStream;
import com.example.zerocloud.core.stream.ResponseStream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request whose body is a few fields and which reads its own response body. Only a successful
 * response is read.
 */
public abstract class Request implements RequestBody, ResponseListener {

	protected void writeFields(DataOutputStream out) throws IOException {
	}

	protected void readFields(DataInputStream in) throws IOException {
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// DataOutputStream adds no buffering of its own, so every byte is already in the buffer
		// without a flush.
		writeFields(new DataOutputStream(buffer));
		return buffer.toByteArray();
	}

	@Override
	public void writeTo(RequestStream stream) throws Exception {
		stream.write(toBytes());
	}

	@Override
	public void onResponse(ResponseStream stream, ErrorCode result) {
		if (result != ErrorCode.SUCCESS) {
			// On any other status the reply body is left unread and the fields keep their earlier
			// values.
			return;
		}
		try {
			readFields(new DataInputStream(stream));
		} catch (IOException e) {
			// Wrapped as unchecked because onResponse may not throw IOException; a truncated reply
			// ends here.
			throw new IllegalStateException("response error", e);
		}
	}
}
