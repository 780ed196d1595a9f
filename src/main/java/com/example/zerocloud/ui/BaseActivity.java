/*
 * Base screen that the shown activities extend. onCreate starts a per-activity TaskThread, records
 * itself as currentActivity, builds a loading dialog, reads the device id and registers with the
 * application, and onDestroy shuts the thread down. onStop and onResume queue tasks that report
 * the whole app moving to the background and back. handleErrorCode maps error codes to a toast, a
 * login retry or an app exit.
 */
package com.example.zerocloud.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.session.AppSession;
import com.example.zerocloud.util.ToastUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {

	/**
	 * Points at the activity most recently created. Nothing shown here clears it when that
	 * activity is destroyed.
	 */
	public static BaseActivity currentActivity;

	public LoadingDialog loadingDialog;
	String deviceId;
	AppSession appSession;
	Handler handler = new BaseHandler(this);
	protected TaskThread taskThread;
	/**
	 * Starts true. onStop sets it false only when the process has left the foreground, and
	 * onResume uses it to queue ForegroundTask once per return. Because it is an instance field,
	 * only the activity that saw the stop reports the return.
	 */
	boolean isForeground = true;

	private void initAppReference() {
		currentActivity = this;
		appSession = UILApplication.appSession;
	}
	
	public static void scheduleDelayedTask(Context context) {
        Timer timer = new Timer();
        TimerTask task = new DelayedRestartTask(context);
        // Runs DelayedRestartTask once, 500 ms later, on the Timer's own background thread.
        timer.schedule(task, 500L);
    }

	private void initLoadingAndDeviceId() {
		loadingDialog = new LoadingDialog(this, R.style.FullHeightDialog);
		loadingDialog.setMessage("正在加载···");
		loadingDialog.setCanceledOnTouchOutside(false);
		deviceId = ((TelephonyManager) getSystemService("phone")).getDeviceId();
	}

	public void exitApp() {
		UILApplication.getInstance().finishAllActivities();
		// Ends the process right after finishing the tracked activities, so tasks still queued on
		// any task thread never run.
		System.exit(0);
	}

    /**
     * A null code is only logged. NEED_LOGIN casts context to LoginActivity, so that code may only
     * be passed from the login screen. SESSION_EXPIRED and LOGGED_OUT both end the app through
     * exitApp, and codes that match no branch show their toString as a toast.
     */
    public void handleErrorCode(ErrorCode code, Context  context )
	{   
   		if(code == null)
   			Log.e("abc", "异常 - "+context.getClass().getCanonicalName());
   		else
   	   	if (code == ErrorCode.SESSION_EXPIRED)
   		{
   		ToastUtil.show(context, code.toString());
   		Log.e("abc", "SessionId - "+context.getClass().getCanonicalName());
   		BaseActivity.this.exitApp();
   		}
   		else if ((code == ErrorCode.GENERAL_ERROR))
   			ToastUtil.show(context, code.toString());
   		else if ((code == ErrorCode.NEED_LOGIN))
   		{
   		    LoginActivity loginActivity = (LoginActivity)context;
   		    loginActivity.handleLoginError();
   		}
   		else if ((code == ErrorCode.NO_ACTION))
   		{
   		    //nothing to do
   		}
   		else if ((code == ErrorCode.INVALID_ACTIVATION_CODE))
   		{
   			ToastUtil.show(context, "请输入正确的激活码");
   		}
   		else if ((code == ErrorCode.LOGGED_OUT))
   		{    
   			// The session ID is cleared and the login screen started before the process exits.
   			this.appSession.getUserInfo().sessionId=null;
   			startActivity(new Intent(this, LoginActivity.class));
   			BaseActivity.this.exitApp();  
   		}
   		else
   			ToastUtil.show(context, code.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An exception from super.onCreate is logged and setup continues.
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The thread starts first so that subclasses can queue tasks as soon as super.onCreate
		// returns.
		startTaskThread();
		initAppReference();
		initLoadingAndDeviceId();
		UILApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		taskThread.shutdown();
		super.onDestroy();
	}

	public void applySlideTransition() {
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isForeground) {
			isForeground = true;
			ForegroundTask foregroundTask = new ForegroundTask(this);
			taskThread.addTask(foregroundTask);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Moving between this app's own screens leaves the process in the foreground, so only a
		// real switch away queues BackgroundStateTask.
		if (!isAppForeground()) {
			isForeground = false;
			BackgroundStateTask backgroundTask = new BackgroundStateTask(this);
			taskThread.addTask(backgroundTask);
		}
	}

	public int getVersionCode(Context context) {
		// The method returns -1 when the hard-coded package name is not found.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo("com.example.zerocloud", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getVersion", e.getMessage());
		}
		return versionCode;
	}

	public void hideKeyboard() {
		// peekDecorView returns null before the window has a decor view, and the token is null
		// when the view is not attached, so both are checked.
		View view = getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null) {
			((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo("com.example.zerocloud", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getVersion", e.getMessage());
		}
		return versionName;
	}

	// 判断当前程序是否处于前台
	public boolean isAppForeground() {
		// Only a process named exactly as the package counts, and only at IMPORTANCE_FOREGROUND. A
		// null process list gives false.
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
			if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the thread lazily and starts it only when isRunning is false, so a second call on a
	 * running thread does nothing.
	 */
	protected void startTaskThread() {
		if (taskThread == null) {
			taskThread = new TaskThread();
		}
		if (!taskThread.isRunning()) {
			taskThread.start();
		}
	}
}
