/*
 * Clears the backup name field and closes the backup dialog, so the next time the dialog opens it
 * starts with an empty name.
 */
package com.example.zerocloud.ui;

import android.view.View;

class ContactCancelListener implements View.OnClickListener {

	private final ContactActivity activity;

	ContactCancelListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.fileNameEdit.setText("");
		activity.backupDialog.dismiss();
	}
}
