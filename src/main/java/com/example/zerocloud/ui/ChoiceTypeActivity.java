/*
 * Shows the group-type radio group and hands each check change to a GroupTypeCheckListener built
 * with this activity. selectedType is static, so a value stored there outlives the screen.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.core.type.GroupType;

/**
 * Picks the type of a group.
 */
public class ChoiceTypeActivity extends BaseActivity {

	static GroupType selectedType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_type);
		((RadioGroup) findViewById(R.id.grouptype_group)).setOnCheckedChangeListener(new GroupTypeCheckListener(this));
	}
}
