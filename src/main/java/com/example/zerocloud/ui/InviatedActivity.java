/*
 * Shows the invited-friends layout with only the back button wired; tapping it calls
 * onBackPressed.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.view.View;

import com.example.zerocloud.R;

/**
 * Invited friends screen, opened from the invite screen's list button.
 */
public class InviatedActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inviated);
		findViewById(R.id.back).setOnClickListener(this);
	}

	/**
	 * Ignores which view was clicked.
	 */
	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
