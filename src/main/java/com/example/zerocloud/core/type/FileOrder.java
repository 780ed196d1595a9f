package com.example.zerocloud.core.type;

/**
 * Order of a log query's answer; written as its ordinal.
 */
public enum FileOrder {
	fileOrder
}
