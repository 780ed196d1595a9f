/*
 * Screen that only shows the authentication layout. Its back control finishes it, returning to the
 * screen below.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.view.View;

import com.example.zerocloud.R;

/**
 * Shown for a server that is not authorized yet.
 */
public class AuthenticationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		findViewById(R.id.authentication_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
