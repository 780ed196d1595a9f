/*
 * Adapts the static GroupMessageActivity.messageList to list rows that show the applicant's name
 * and the message type's label. It reads the list on every call rather than copying it, so a clear
 * or refill shows only after notifyDataSetChanged.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.core.message.IntoGroupMessage;

// 群消息列表：申请人与消息类型
class GroupMessageAdapter extends BaseAdapter {

	private final GroupMessageActivity activity;

	GroupMessageAdapter(GroupMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return GroupMessageActivity.messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return GroupMessageActivity.messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused; both text fields are set below, so a
			// recycled row shows no stale text.
			convertView = View.inflate(activity, R.layout.item_groupmessage, null);
		}
		// IntoGroupApply is the only message type.
		IntoGroupMessage message = (IntoGroupMessage) getItem(position);
		((TextView) convertView.findViewById(R.id.groupmessage_item_name)).setText(message.getUserName());
		((TextView) convertView.findViewById(R.id.groupmessage_item_type)).setText(message.getType().getLabel());
		return convertView;
	}
}
