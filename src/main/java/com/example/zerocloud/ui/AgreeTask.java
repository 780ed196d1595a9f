/*
 * Passes ReplyTask a GroupReplyRequest for this message's id, with fixed flags and a fixed reply
 * text.
 */
package com.example.zerocloud.ui;

import com.example.zerocloud.core.message.GroupMessage;
import com.example.zerocloud.core.message.GroupReplyRequest;

// 同意入群申请
class AgreeTask extends ReplyTask {

	AgreeTask(ApplyActivity activity, GroupMessage message) {
		super(activity, new GroupReplyRequest(message.id, true, "同意", false));
	}
}
