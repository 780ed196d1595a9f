package com.example.zerocloud.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.example.zerocloud.R;
import com.example.zerocloud.core.type.VerifyType;

/**
 * Picks how a group verifies a join request; the question is asked only for question verification.
 */
public class ChoiceVerifyActivity extends BaseActivity {

	static VerifyType selectedVerify;
	View questionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_verify);
		questionView = findViewById(R.id.groupverify_question);
		((RadioGroup) findViewById(R.id.groupverify_group)).setOnCheckedChangeListener(new GroupVerifyCheckListener(this));
	}
}
