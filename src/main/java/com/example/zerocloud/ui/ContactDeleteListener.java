/*
 * Starts restoring the selected backup, passing 0 as the second argument of restoreBackup, then
 * closes the tip dialog.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ContactDeleteListener implements View.OnClickListener {

	private final ContactActivity activity;

	ContactDeleteListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.restoreBackup(activity.selectedBackup, 0);
		activity.tipDialog.dismiss();
	}
}
