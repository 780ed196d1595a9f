package com.example.zerocloud.core.type;

/**
 * Kind of a group, in the order of the radios of ChoiceTypeActivity.
 */
public enum GroupType {
	Friend, Student, Work, Hobby, Life, Game;

	public static GroupType fromIndex(int index) {
		return values()[index];
	}
}
