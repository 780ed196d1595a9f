/*
 * Collects the account name and password, shows the loading dialog and queues a LoginTask. The
 * task posts openMain on success; a failure code reaches handleErrorCode, which dismisses the
 * dialog before the base handling runs.
 */
package com.example.zerocloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.zerocloud.R;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.util.ToastUtil;

/**
 * Start screen: logs in with account and password on the task thread, then opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText accountEdit, passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountEdit = (EditText) findViewById(R.id.login_account);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		loadingDialog.show();
		// The texts are read here on the UI thread, and the task gets only the strings. A second
		// tap queues a second login behind the first.
		taskThread.addTask(new LoginTask(this, accountEdit.getText().toString(), passwordEdit.getText().toString()));
	}

	// 登录成功：进入主页
	void openMain() {
		loadingDialog.dismiss();
		startActivity(new Intent(this, MainActivity.class));
		applySlideTransition();
		// finish() takes login off the back stack, so pressing back in MainActivity does not
		// return here.
		finish();
	}

	@Override
	public void handleErrorCode(ErrorCode code, Context context) {
		loadingDialog.dismiss();
		super.handleErrorCode(code, context);
	}

	public void handleLoginError() {
		ToastUtil.show(this, getString(R.string.login_error));
		passwordEdit.setText("");
	}
}
