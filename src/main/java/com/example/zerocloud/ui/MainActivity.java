/*
 * Wires each home button to open its screen. BUTTONS and SCREENS are parallel arrays, so the
 * button at index i opens the class at index i.
 */
package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.zerocloud.R;

/**
 * Home screen after login: one button per screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both arrays must keep the same length and order; adding a screen means adding to both at the
	 * same position.
	 */
	private static final int[] BUTTONS = { R.id.main_contact, R.id.main_addspace, R.id.main_groupmessage,
			R.id.main_choicepath, R.id.main_choiceserver, R.id.main_choicetype, R.id.main_choiceverify };
	private static final Class<?>[] SCREENS = { ContactActivity.class, AddSpaceActivity.class, GroupMessageActivity.class,
			ChoicePathActivity.class, ChoiceServerActivity.class, ChoiceTypeActivity.class, ChoiceVerifyActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == v.getId()) {
				startActivity(new Intent(this, SCREENS[i]));
				applySlideTransition();
			}
		}
	}
}
