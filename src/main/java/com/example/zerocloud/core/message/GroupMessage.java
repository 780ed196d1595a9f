package com.example.zerocloud.core.message;

import com.example.zerocloud.core.type.MessageType;

import java.io.Serializable;

/**
 * A message of the account's log; the id names it in a reply.
 */
public abstract class GroupMessage implements Serializable {

	public long id;

	public abstract MessageType getType();
}
