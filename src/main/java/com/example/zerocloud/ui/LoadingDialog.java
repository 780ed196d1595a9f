/*
 * Inflates dialog_loading with the given theme and keeps its text view, so setMessage can change
 * the line while the dialog is up.
 */
package com.example.zerocloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.zerocloud.R;

/**
 * A dialog that shows one line of progress text.
 */
public class LoadingDialog extends Dialog {

	private final TextView messageView;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		messageView = (TextView) findViewById(R.id.loading_text);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
}
