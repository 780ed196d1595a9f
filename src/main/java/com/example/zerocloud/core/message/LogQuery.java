/*
 * Writes a 37-byte query body of two dates, offset, limit, order and unread flag, and parses the
 * reply into IntoGroupMessage objects. onResponse replaces the kept list and then hands that same
 * list to the observers.
 */
package com.example.zerocloud.core.message;

import com.example.zerocloud.callback.RequestBody;
import com.example.zerocloud.callback.ResponseListener;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.stream.RequestStream;
import com.example.zerocloud.core.stream.ResponseStream;
import com.example.zerocloud.core.type.FileOrder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * Queries the account's log of group messages between two dates (0 leaves a bound open). Each
 * response, failed or not, notifies the observers with the messages read.
 */
public class LogQuery extends Observable implements RequestBody, ResponseListener {

	private final Date from;
	private final Date to;
	private final long offset;
	private final long limit;
	private final FileOrder order;
	private final boolean unreadOnly;
	private List<GroupMessage> messages = new ArrayList<GroupMessage>();

	public LogQuery(Date from, Date to, long offset, long limit, FileOrder order, boolean unreadOnly) {
		this.from = from;
		this.to = to;
		this.offset = offset;
		this.limit = limit;
		this.order = order;
		this.unreadOnly = unreadOnly;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buffer);
		// A null date throws NullPointerException here; each date goes out as its millisecond
		// value.
		out.writeLong(from.getTime());
		out.writeLong(to.getTime());
		out.writeLong(offset);
		out.writeLong(limit);
		// The enum's ordinal is sent, so reordering FileOrder's constants changes what the server
		// receives.
		out.writeInt(order.ordinal());
		out.writeBoolean(unreadOnly);
		return buffer.toByteArray();
	}

	@Override
	public void writeTo(RequestStream stream) throws Exception {
		stream.write(toBytes());
	}

	@Override
	public void onResponse(ResponseStream stream, ErrorCode result) {
		// A fresh list for each reply; on any status but SUCCESS it stays empty and the observers
		// get an empty list.
		List<GroupMessage> list = new ArrayList<GroupMessage>();
		try {
			if (result == ErrorCode.SUCCESS) {
				DataInputStream in = new DataInputStream(stream);
				// A leading 4-byte count; zero or a negative count gives no messages.
				for (int i = in.readInt(); i > 0; i--) {
					// Each message is id, group id and user id (8 bytes each), then user name and
					// reason as UTF strings.
					list.add(new IntoGroupMessage(in.readLong(), in.readLong(), in.readLong(), in.readUTF(),
							in.readUTF().getBytes("UTF-8")));
				}
			}
		} catch (IOException e) {
			// Thrown before messages is replaced or the observers are told, so both keep the
			// previous result.
			throw new IllegalStateException("response error", e);
		}
		messages = list;
		// Without setChanged, notifyObservers would do nothing.
		setChanged();
		notifyObservers(list);
	}

	public List<GroupMessage> getMessages() {
		return messages;
	}
}
