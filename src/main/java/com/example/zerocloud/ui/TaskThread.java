/*
 * Tasks are taken from a blocking queue, so the thread waits while the queue is empty. An
 * exception thrown by a task is printed and the loop goes on. shutdown clears running and
 * interrupts the wait, so take() ends the thread.
 */
package com.example.zerocloud.ui;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs a screen's background tasks one after another, in the order they were added.
 */
public class TaskThread extends Thread {

	private final LinkedBlockingQueue<BackgroundTask> tasks = new LinkedBlockingQueue<BackgroundTask>();
	private volatile boolean running;

	public TaskThread() {
		setDaemon(true);
	}

	@Override
	public synchronized void start() {
		running = true;
		super.start();
	}

	public boolean isRunning() {
		return running;
	}

	void addTask(BackgroundTask task) {
		tasks.add(task);
	}

	public void shutdown() {
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		while (running) {
			try {
				tasks.take().run();
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
