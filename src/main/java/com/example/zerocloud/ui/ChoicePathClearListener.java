/*
 * Empties the activity's input field on click; the current entry and any pending new name are left
 * untouched.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ChoicePathClearListener implements View.OnClickListener {

	private final ChoicePathActivity activity;

	ChoicePathClearListener(ChoicePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.inputEdit.setText("");
	}
}
