/*
 * Toggles the soft keyboard through the context's InputMethodManager when a Timer runs it. Because
 * it toggles, running it while the keyboard is already up hides it.
 */
package com.example.zerocloud.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

// 对话框显示后弹出软键盘
class DelayedRestartTask extends TimerTask {

	private final Context context;

	DelayedRestartTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
