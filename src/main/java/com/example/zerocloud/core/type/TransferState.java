/*
 * Outcome of an upload or download; it stays Running until execute finishes.
 */
package com.example.zerocloud.core.type;

public enum TransferState {
	Running, Completed, Failed
}
