/*
 * Receives a chosen PathNode, refreshes the activity's selection with it, then stores it as the
 * activity's current entry.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.bean.PathNode;

// 选择路径后的回调
class ChoicePathCallback implements PathSelectCallback {

	private final ChoicePathActivity activity;

	ChoicePathCallback(ChoicePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(PathNode node) {
		ChoicePathActivity.updateSelection(activity, node);
		activity.currentEntry = node;
	}
}
