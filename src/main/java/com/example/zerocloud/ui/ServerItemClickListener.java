/*
 * Handles a tap on the activity's servers list. An authorized server flips its checked flag; an
 * unauthorized one starts AuthenticationActivity for a result with request code 0 and a slide
 * transition.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.core.model.ServerConfig;

// 已授权则切换勾选状态，否则进入认证页面
class ServerItemClickListener implements AdapterView.OnItemClickListener {

	private final ChoiceServerActivity activity;

	ServerItemClickListener(ChoiceServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServerConfig server = activity.servers.get(position);
		if (server.isAuthorized()) {
			if (server.isChecked()) {
				server.setChecked(false);
			}
			else {
				server.setChecked(true);
			}
		}
		else {
			Intent intent = new Intent(activity, AuthenticationActivity.class);
			activity.startActivityForResult(intent, 0);
			activity.applySlideTransition();
		}
		// The static adapter is refreshed in both branches, so the row redraws with its current
		// checked state.
		ChoiceServerActivity.adapter.notifyDataSetChanged();
	}
}
