package com.example.zerocloud.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.example.zerocloud.core.account.Account;
import com.example.zerocloud.core.session.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the logged-in session for every screen and keeps the open screens so that they can all be
 * closed at once.
 */
public class UILApplication extends Application {

	private static UILApplication instance;
	public static AppSession appSession;
	public static Account account;
	public static String dataPath;
	/**
	 * Cached avatars by user id.
	 */
	public static Map<Long, Bitmap> headBitmaps = new HashMap<Long, Bitmap>();
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dataPath = getFilesDir().getPath();
	}

	public static UILApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
