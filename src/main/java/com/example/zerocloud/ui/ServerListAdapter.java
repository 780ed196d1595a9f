/*
 * Shows a list of ServerConfig entries as checked text rows, each with the server's name and its
 * current check state.
 */
package com.example.zerocloud.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.example.zerocloud.core.model.ServerConfig;

import java.util.List;

// 一行显示服务器名称与勾选状态
class ServerListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ServerConfig> servers;

	ServerListAdapter(Context context, List<ServerConfig> servers) {
		this.context = context;
		// The list is kept by reference, not copied, so changes to it show after
		// notifyDataSetChanged.
		this.servers = servers;
	}

	@Override
	public int getCount() {
		return servers.size();
	}

	@Override
	public Object getItem(int position) {
		return servers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The platform's checked-item layout is a single CheckedTextView, which is why
			// convertView is cast directly; a reused row is refilled below.
			convertView = View.inflate(context, android.R.layout.simple_list_item_checked, null);
		}
		CheckedTextView row = (CheckedTextView) convertView;
		row.setText(servers.get(position).name);
		row.setChecked(servers.get(position).isChecked());
		return row;
	}
}
