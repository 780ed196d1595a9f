/*
 * Posted to the handler by RestoreCallback when deleting contacts fails; when run, it closes the
 * loading dialog and shows a toast asking the user to pick another restore method.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.util.ToastUtil;

// 删除联系人被系统禁止时的提示
class RestoreDeniedNotifier implements Runnable {

	private final RestoreCallback callback;

	RestoreDeniedNotifier(RestoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.handler.activity.loadingDialog.dismiss();
		ToastUtil.show(callback.handler.activity, "  系统禁止了删除操作\n请选择其他恢复方式");
	}
}
