/*
 * Maps the checked group-type radio button to a GroupType index from 0 to 5, in the order friend,
 * student, work, hobby, life, game, and stores it in ChoiceTypeActivity's static selectedType.
 */
package com.example.zerocloud.ui;

import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.core.type.GroupType;

class GroupTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final ChoiceTypeActivity activity;

	GroupTypeCheckListener(ChoiceTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id outside these six leaves selectedType unchanged; because the field is static, the
		// last choice is shared across activity instances.
		switch (checkedId) {
			case R.id.grouptype_friend:
				ChoiceTypeActivity.selectedType = GroupType.fromIndex(0);
				break;
			case R.id.grouptype_student:
				ChoiceTypeActivity.selectedType = GroupType.fromIndex(1);
				break;
			case R.id.grouptype_work:
				ChoiceTypeActivity.selectedType = GroupType.fromIndex(2);
				break;
			case R.id.grouptype_hobby:
				ChoiceTypeActivity.selectedType = GroupType.fromIndex(3);
				break;
			case R.id.grouptype_life:
				ChoiceTypeActivity.selectedType = GroupType.fromIndex(4);
				break;
			case R.id.grouptype_game:
				ChoiceTypeActivity.selectedType = GroupType.fromIndex(5);
				break;
		}
	}
}
