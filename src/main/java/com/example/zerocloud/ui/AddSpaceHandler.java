/*
 * Runs on the invite page's handler: what=-1 carries an ErrorCode that goes to the activity's
 * error handling, and what=0 carries an InviteInfo whose reward and limit fill an HTML invitation
 * text in the content view.
 */
package com.example.zerocloud.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.request.InviteInfo;
import com.example.zerocloud.util.SizeFormatter;

// 邀请码页面消息处理
class AddSpaceHandler extends Handler {

	private final AddSpaceActivity activity;

	AddSpaceHandler(AddSpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1:
				ErrorCode error = (ErrorCode) msg.obj;
				activity.handleErrorCode(error, activity);
				break;
			case 0:
				InviteInfo info = (InviteInfo) msg.obj;
				long spaceLimit = info.getLimit();
				long rewardSpace = info.getReward();
				String highlightedId = "<font color='#4B9FFA' >" + activity.appSession.getAccount().id + "</font>";
				// The reward uses the short size format and the limit uses the full one; both,
				// together with the account id, are wrapped in the same font color and rendered
				// through Html.fromHtml.
				String rewardText = "<font color='#4B9FFA'>" + SizeFormatter.formatShort(rewardSpace) + "</font>";
				String limitText = "<font color='#4B9FFA'>" + SizeFormatter.format(spaceLimit) + "</font>";
				String htmlText = "\t\t\t\t将您的ID号(" + highlightedId + ")发送给被邀请者,被邀请者注册时,只需将您的ID号码填入(激活码/邀请码)选框中注册即可,每注册成功一位,系统将自动为您和被邀请者各增加(" + rewardText + ")永久空间,空间增加上限为(" + limitText + ").";
				activity.contentView.setText(Html.fromHtml(htmlText));
				break;
		}
	}
}
