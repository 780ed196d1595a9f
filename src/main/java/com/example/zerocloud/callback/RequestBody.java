package com.example.zerocloud.callback;

import com.example.zerocloud.core.stream.RequestStream;

public interface RequestBody {
	/**
	 * Writes the request body, exactly the bytes that the declared length counts.
	 */
	public abstract void writeTo(RequestStream stream) throws Exception;
}
