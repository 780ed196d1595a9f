/*
 * Empties the backup name field on click, leaving the backup dialog open and nothing else changed.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ContactClearListener implements View.OnClickListener {

	private final ContactActivity activity;

	ContactClearListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.fileNameEdit.setText("");
	}
}
