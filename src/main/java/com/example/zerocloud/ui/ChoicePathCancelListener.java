/*
 * Closes the activity's confirm dialog on click and leaves the current entry and the typed name
 * unchanged.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ChoicePathCancelListener implements View.OnClickListener {

	private final ChoicePathActivity activity;

	ChoicePathCancelListener(ChoicePathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirmDialog.dismiss();
	}
}
