package com.example.zerocloud.core.observer;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the messages that the log query it watches read last.
 */
public class ResponseObserver implements Observer {

	public List messages;

	@Override
	public void update(Observable observable, Object data) {
		messages = (List) data;
	}
}
