/*
 * Handles a tap on the static sharedServers list. Authorized entries toggle their checked flag;
 * others start AuthenticationActivity for a result with request code 0 and a slide transition.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.zerocloud.core.model.ServerConfig;

// 已授权则切换勾选状态，否则进入认证页面
class SharedServerItemClickListener implements AdapterView.OnItemClickListener {

	private final ChoiceServerActivity activity;

	SharedServerItemClickListener(ChoiceServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServerConfig server = ChoiceServerActivity.sharedServers.get(position);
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
		// Only sharedAdapter is refreshed, so ChoiceServerActivity's other adapter is not redrawn
		// by this tap.
		ChoiceServerActivity.sharedAdapter.notifyDataSetChanged();
	}
}
