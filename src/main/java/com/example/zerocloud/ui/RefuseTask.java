/*
 * A ReplyTask whose request refuses the message's join request, passing on the reason and whether
 * to blacklist the applicant.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.core.message.GroupMessage;
import com.example.zerocloud.core.message.GroupReplyRequest;

// 拒绝入群申请，isBlack 时拉入黑名单
class RefuseTask extends ReplyTask {

	RefuseTask(ApplyActivity activity, GroupMessage message, String reason, boolean isBlack) {
		super(activity, new GroupReplyRequest(message.id, false, reason, isBlack));
	}
}
