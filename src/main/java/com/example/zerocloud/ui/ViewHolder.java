/*
 * Caches one row's icon and name views so that FileListAdapter can reuse recycled rows without
 * looking them up again.
 */
package com.example.zerocloud.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	ImageView icon;
	TextView nameView;
	final ChoicePathActivity activity;

	ViewHolder(ChoicePathActivity activity) {
		this.activity = activity;
	}
}
