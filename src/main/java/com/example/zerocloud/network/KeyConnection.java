/*
 * Client for fetching and creating user and group keys, reusing a logged-in session's key and id.
 * Fetch calls pass the request as response reader so it can take the key from the body. Create
 * calls pass null and get only the status.
 */
package com.example.zerocloud.network;

import com.example.zerocloud.core.message.GetGroupKeyRequest;
import com.example.zerocloud.core.message.GetUserKeyRequest;
import com.example.zerocloud.core.message.CreateGroupKeyRequest;
import com.example.zerocloud.core.message.CreateUserKeyRequest;
import com.example.zerocloud.core.protocol.Command;
import com.example.zerocloud.core.error.ErrorCode;

public class KeyConnection extends ServerConnection {
	/**
	 * Takes host and port directly instead of from a ServerConfig, and leaves config null.
	 */
	public KeyConnection(ConnectionConfig config, String host, int port) {
		super(host, port);
		cryptoKey = config.cryptoKey;
		sessionId = config.sessionId;
	}

	public ErrorCode getGroupKey(GetGroupKeyRequest groupKey) throws Exception {
		try {
			return transact(Command.GET_GROUP_KEY, groupKey.toBytes().length, groupKey,
					groupKey);
		} catch (Exception e) {
		}
		// The cause is dropped, so callers see only this message. Non-success statuses come back
		// as return values.
		throw new Exception(" getGroupKey Error");
	}

	public ErrorCode getUserKey(GetUserKeyRequest userKey) throws Exception {
		try {
			return transact(Command.GET_USER_KEY, userKey.toBytes().length, userKey, userKey);
		} catch (Exception e) {
		}
		throw new Exception(" getUserKey  Error");
	}

	public ErrorCode createGroupKey(CreateGroupKeyRequest createGroupKey) throws Exception {
		try {
			return transact(Command.CREATE_GROUP_KEY, createGroupKey.toBytes().length,
					createGroupKey, null);
		} catch (Exception e) {
		}
		throw new Exception(" createGroupKey  Error");
	}

	public ErrorCode createUserKey(CreateUserKeyRequest createUserKey) throws Exception {
		try {
			return transact(Command.CREATE_USER_KEY, createUserKey.toBytes().length,
					createUserKey, null);
		} catch (Exception e) {
		}
		throw new Exception("  createUserKey Error");
	}
}
