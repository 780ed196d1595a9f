/*
 * Receives a response's body stream together with the status decoded from its header.
 */
package com.example.zerocloud.callback;

import com.example.zerocloud.core.stream.ResponseStream;
import com.example.zerocloud.core.error.ErrorCode;

public interface ResponseListener {
	public void onResponse(ResponseStream stream, ErrorCode result);
}
