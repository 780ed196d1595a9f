package com.example.zerocloud.network;

import java.util.TimerTask;

/**
 * Keeps the session alive: each run logs in again, which stops the timer once the session fails.
 */
class HeartbeatTask extends TimerTask {

	final ServerConnection client;

	HeartbeatTask(ServerConnection client) {
		this.client = client;
	}

	public void run() {
		try {
			this.client.login();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
