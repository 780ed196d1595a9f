package com.example.zerocloud.ui;

/**
 * Work that a screen queues on its TaskThread.
 */
interface BackgroundTask {
	void run();
}
