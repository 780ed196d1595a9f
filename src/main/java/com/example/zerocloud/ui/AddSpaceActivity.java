/*
 * Shows the invite screen. It builds a share message that embeds the user's invite code, queues a
 * loader on the inherited task thread, and sends the three buttons to back navigation, a system
 * share chooser or the invited-people list. BaseActivity.onCreate runs first, so appSession and
 * the task thread exist before initInviteViews uses them.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.session.AppSession;

import java.io.File;

public class AddSpaceActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton, infoButton, listButton;
	TextView contentView;
	String inviteText;
	AppSession appSession;

	Handler handler = new AddSpaceHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addspace);
		initInviteViews();
	}

	private void initInviteViews() {
		// The message below reads inviteCode from the session's user info, so the session must
		// already hold user info when this screen opens.
		appSession = UILApplication.appSession;
		backButton = (Button) findViewById(R.id.back);
		contentView = (TextView) findViewById(R.id.addspace_content);
		infoButton = (Button) findViewById(R.id.addspace_toInfo);
		listButton = (Button) findViewById(R.id.addspace_toList);
		backButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);

		inviteText = "\t\t您的好友邀请您加入云端不可见、更无从入侵的“隐私云盘”扩容计划!"
				+ "采用碎片化多云存储技术，密文、私照、通讯录随意存！"
				+ "您只需下载注册时在(激活码/邀请码)框填入(  "
				+ appSession.getUserInfo().inviteCode
				+ "  ),"
				+ "您和好友即可得到永久免费空间奖励!\n软件下载地址:http://download.example/down/";

		loadInviteInfo();
	}

	/**
	 * A null or empty content gives a text/plain intent. Otherwise content is treated as a file
	 * path, and an existing regular file is attached as an image/png stream. subject always goes
	 * in EXTRA_TEXT, and dlgTitle is the chooser's title.
	 */
	public void shareText(String dlgTitle, String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (content == null || "".equals(content)) {
			intent.setType("text/plain");
		} else {
			File f = new File(content);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/png");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_TEXT, subject);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, dlgTitle));
	}

	public void loadInviteInfo() {
		InviteLoader inviteLoader = new InviteLoader(this);
		taskThread.addTask(inviteLoader);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.addspace_toInfo:

			// Passing an empty content makes shareText send inviteText as plain text with no
			// attachment.
			shareText("请选择：", inviteText, "");

			break;
		case R.id.addspace_toList:
			startActivity(new Intent(this, InviatedActivity.class));
			applySlideTransition();
			break;
		}
	}
}
