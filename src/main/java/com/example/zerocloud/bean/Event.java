/*
 * Immutable contact event: a day as milliseconds with its event type, both fixed at construction.
 */
package com.example.zerocloud.bean;

import com.example.zerocloud.core.type.EventType;

public class Event {

	/** Milliseconds at the start of the day. */
	private final long date;
	private final EventType type;

	public Event(long date, EventType type) {
		this.date = date;
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public EventType getType() {
		return type;
	}
}
