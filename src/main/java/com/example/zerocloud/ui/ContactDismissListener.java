/*
 * Closes the tip dialog on click without starting any restore of the selected backup.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ContactDismissListener implements View.OnClickListener {

	private final ContactActivity activity;

	ContactDismissListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.tipDialog.dismiss();
	}
}
