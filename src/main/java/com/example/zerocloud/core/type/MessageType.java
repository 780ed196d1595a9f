/*
 * Kinds of group message, each with a display label.
 */
package com.example.zerocloud.core.type;

public enum MessageType {
	IntoGroupApply("申请加入群");

	private final String label;

	MessageType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
