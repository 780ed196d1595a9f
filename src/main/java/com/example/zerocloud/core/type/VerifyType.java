package com.example.zerocloud.core.type;

/**
 * How a group checks a join request, in the order of the radios of ChoiceVerifyActivity.
 */
public enum VerifyType {
	Admin, AdminQuestion, Refuse;

	public static VerifyType fromIndex(int index) {
		return values()[index];
	}
}
