/*
 * Backs up the device contacts in the background. It reads them once if they are not yet cached,
 * writes them with the device name and backup name to a file, and uploads that file under the CP
 * category to the account's backup path. It then reports to the activity handler: what=0 with the
 * result entry, or what=-1 with an ErrorCode.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.request.ContactBackupRequest;
import com.example.zerocloud.core.transfer.UploadTransfer;
import com.example.zerocloud.core.type.Platform;
import com.example.zerocloud.core.type.TransferState;

// 备份联系人
class ContactBackupTask implements BackgroundTask {

	final ContactActivity activity;

	ContactBackupTask(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Contacts are cached on the activity, so a later backup reuses the first read instead of
		// querying again.
		if (activity.localContacts == null) {
			activity.localContacts = activity.contactQuery.readContacts(0);
		}
		if (activity.localContacts.size() == 0) {
			// Posted as a Runnable so the dismiss and toast run on handler's thread.
			activity.handler.post(new EmptyContactsNotifier(this));
		}
		else {
			// The platform ordinal and contact count are appended to the backup name, e.g. name
			// "home" with 12 contacts becomes "home&" + ordinal + "#12".
			activity.pendingName += "&" + Platform.Android.ordinal() + "#" + activity.localContacts.size();
			ContactBackupRequest request = new ContactBackupRequest(activity.localContacts, activity.account.getDeviceName(), activity.pendingName);
			try {
				String filePath = request.writeToFile();
				UploadTransfer task = activity.account.getStorage().upload("CP", filePath, activity.account.getBackupPath(), null);
				task.addObserver(activity);
				task.execute();
				// The state is checked as soon as execute() returns; anything but Completed is
				// sent as a failure carrying the transfer's error.
				if (task.state == TransferState.Completed) {
					Message message = new Message();
					message.what = 0;
					message.obj = task.result;
					activity.handler.sendMessage(message);
				}
				else {
					Message message = new Message();
					message.what = -1;
					message.obj = task.error;
					activity.handler.sendMessage(message);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = -1;
				message.obj = ErrorCode.GENERAL_ERROR;
				activity.handler.sendMessage(message);
			}
		}
	}
}
