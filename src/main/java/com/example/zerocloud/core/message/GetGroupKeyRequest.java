package com.example.zerocloud.core.message;

/**
 * Gets the key stored for a group; the body is the group id alone.
 */
public class GetGroupKeyRequest extends GetUserKeyRequest {

	public GetGroupKeyRequest(long groupId) {
		super(groupId);
	}
}
