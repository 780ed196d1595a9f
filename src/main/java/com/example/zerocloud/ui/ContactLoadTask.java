/*
 * Fetches the detailed CP-category file list for the account's storage owner and converts each
 * file into a FileEntry with its backup name parsed. The list is sent to the activity handler as
 * what=1; any failure sends what=-1 instead.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.file.FileEntry;
import com.example.zerocloud.core.model.FileInfo;
import com.example.zerocloud.core.request.FileListRequest;

import java.util.ArrayList;

// 加载联系人备份记录列表
class ContactLoadTask implements BackgroundTask {

	private final ContactActivity activity;

	ContactLoadTask(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ErrorCode errorCode = null;
		FileInfo[] fileInfos;
		ArrayList<FileEntry> contacts;
		try {
			// The request asks for the same CP category that backups are uploaded under.
			FileListRequest request = new FileListRequest();
			request.setOwner(activity.account.getStorage().userId);
			request.setCategory("CP");
			request.setDetailed(true);
			// A failed listing throws to the outer catch, which sends what=-1 with its code instead of
			// the list.
			errorCode = activity.account.getConnection().listFiles(request);
			if (errorCode != ErrorCode.SUCCESS) {
				throw new Exception("GetFileInfoList Error");
			}

			fileInfos = request.getFiles();
			contacts = new ArrayList();

			// An empty file array still produces what=1, carrying an empty list.
			for (int i = 0; i < fileInfos.length; i++) {
				FileEntry contact = null;
				// A record that fails to convert is left out; errors parsing its name are logged and
				// skipped.
				try {
					contact = activity.account.getStorage().toRecord(fileInfos[i]);
				}
				catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				try {
					ContactActivity.parseBackupName(activity, contact);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				contacts.add(contact);

				if (errorCode != ErrorCode.SUCCESS) {
					throw new Exception("DeleteFileInfo Error");
				}
			}

			// 将显示列表的消息传到主handler
			Message message = new Message();
			message.what = 1;
			message.obj = contacts;
			activity.handler.sendMessage(message);
		}
		catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = -1;
			// A null code means listFiles never returned one, and this is reported as
			// NETWORK_ERROR; otherwise the code it returned is sent.
			message.obj = errorCode == null ? ErrorCode.NETWORK_ERROR : errorCode;
			activity.handler.sendMessage(message);
		}
	}
}
