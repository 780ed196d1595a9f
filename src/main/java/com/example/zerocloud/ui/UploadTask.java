/*
 * Resolves a PathInfo on a worker thread. queryRoot must succeed before queryPath is tried, and
 * only when both return SUCCESS is a folder PathNode built from the source and what=3 sent; the
 * first failure is sent as what=-1.
 */
package com.example.zerocloud.ui;

import android.os.Message;

import com.example.zerocloud.bean.PathNode;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.model.PathInfo;

// 依次查询根路径与目标路径，全部成功后设为当前节点
class UploadTask implements BackgroundTask {

	private final ChoicePathActivity activity;
	private final PathInfo source;

	UploadTask(ChoicePathActivity activity, PathInfo source) {
		this.activity = activity;
		this.source = source;
	}

	@Override
	public void run() {
		ErrorCode errorCode = null;
		ErrorCode pathErrorCode = null;
		try {
			// An exception leaves the code null, which is not SUCCESS, so it is reported as
			// what=-1 with a null obj.
			errorCode = source.queryRoot();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (errorCode != ErrorCode.SUCCESS) {
			Message message = new Message();
			message.obj = errorCode;
			message.what = -1;
			activity.handler.sendMessage(message);
		}
		else {
			try {
				pathErrorCode = source.queryPath();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			if (pathErrorCode != ErrorCode.SUCCESS) {
				Message message = new Message();
				message.obj = pathErrorCode;
				message.what = -1;
				activity.handler.sendMessage(message);
			}
			else {
				// currentEntry is written on this thread before what=3 is sent, so the handler's
				// selection update uses the new node.
				activity.currentEntry = new PathNode();
				activity.currentEntry.info = source;
				activity.currentEntry.setFile(false);
				activity.currentEntry.path = source.path;
				activity.currentEntry.label = source.label;

				Message message = new Message();
				message.what = 3;
				activity.handler.sendMessage(message);
			}
		}
	}
}
