/*
 * Stores the verify choice in ChoiceVerifyActivity's static selectedVerify as VerifyType index 0,
 * 1 or 2, and shows the question view only for index 1.
 */
package com.example.zerocloud.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.core.type.VerifyType;

// 只有选择问题验证时才显示问题输入
class GroupVerifyCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final ChoiceVerifyActivity activity;

	GroupVerifyCheckListener(ChoiceVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The view is set INVISIBLE rather than GONE, so it keeps its space in the layout; an
		// unknown id changes neither the field nor the view.
		switch (checkedId) {
			case R.id.groupverify_admin:
				ChoiceVerifyActivity.selectedVerify = VerifyType.fromIndex(0);
				activity.questionView.setVisibility(View.INVISIBLE);
				break;
			case R.id.groupverify_adminqs:
				ChoiceVerifyActivity.selectedVerify = VerifyType.fromIndex(1);
				activity.questionView.setVisibility(View.VISIBLE);
				break;
			case R.id.groupverify_refuse:
				ChoiceVerifyActivity.selectedVerify = VerifyType.fromIndex(2);
				activity.questionView.setVisibility(View.INVISIBLE);
				break;
		}
	}
}
