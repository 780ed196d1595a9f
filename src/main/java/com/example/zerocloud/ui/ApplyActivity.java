/*
 * Shows one group-join application passed in the intent extra "msg" and lets the user agree to it
 * or refuse it. The message's fields fill the header views. Each action button queues an AgreeTask
 * or RefuseTask on the task thread inherited from BaseActivity, so the work runs off the UI thread
 * and no result is handled here.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.zerocloud.R;
import com.example.zerocloud.application.UILApplication;
import com.example.zerocloud.core.message.GroupMessage;
import com.example.zerocloud.core.message.IntoGroupMessage;
import com.example.zerocloud.core.session.AppSession;
import com.example.zerocloud.db.DatabaseHelper;
import com.example.zerocloud.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ApplyActivity extends BaseActivity implements View.OnClickListener {

	GroupMessage message;
	AppSession appSession;
	Handler handler = new ApplyHandler(this);
	DatabaseHelper dbHelper;

	private CircleImageView headImage;
	private TextView nameView, typeView, reasonView;
	private CheckBox checkBox;

	private Button backButton, refuseButton, agreeButton;
	int messagePosition;
	static boolean isProcessing = false;
	List messageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		message = (GroupMessage) getIntent().getSerializableExtra("msg");
		messagePosition = getIntent().getIntExtra("msgPosition", 0);
		initApplyViews();
		// BaseActivity.onCreate has already created and started taskThread. startTaskThread only
		// creates a thread when it is null and starts it when isRunning is false, so this call
		// normally does nothing.
		startTaskThread();

	}

	private void agreeMessage(GroupMessage message) {
		AgreeTask agreeTask = new AgreeTask(this, message);
		taskThread.addTask(agreeTask);

	}

	private void refuseMessage(GroupMessage message, String reason,
			boolean isBlack) {
		RefuseTask refuseTask = new RefuseTask(this, message, reason, isBlack);
		taskThread.addTask(refuseTask);

	}

	private void initApplyViews() {
		appSession = UILApplication.appSession;
		dbHelper = DatabaseHelper.getInstance(this);
		// This holds a reference to the static list owned by GroupMessageActivity, not a copy.
		messageList = GroupMessageActivity.messageList;
		backButton = (Button) findViewById(R.id.groupmessage_back);
		headImage = (CircleImageView) findViewById(R.id.message_item_head);
		nameView = (TextView) findViewById(R.id.message_item_name);
		typeView = (TextView) findViewById(R.id.message_item_type);
		reasonView = (TextView) findViewById(R.id.message_item_reason);
		checkBox = (CheckBox) findViewById(R.id.message_item_checkbox);
		refuseButton = (Button) findViewById(R.id.refuse);
		agreeButton = (Button) findViewById(R.id.agree);

		// Only IntoGroupApply messages fill the views. For any other type the views keep their
		// layout defaults, while the buttons still work.
		switch (message.getType()) {
		case IntoGroupApply:
			// The cast relies on IntoGroupApply messages being IntoGroupMessage instances.
			IntoGroupMessage groupMsg = (IntoGroupMessage) message;
			// Head images come from the app-wide cache keyed by user id. On a miss the layout's
			// image stays.
			if (UILApplication.headBitmaps.get(groupMsg.getUserId()) != null) {
				headImage.setImageBitmap(UILApplication.headBitmaps
						.get(groupMsg.getUserId()));
			}
			nameView.setText(groupMsg.getUserName());
			typeView.setText(groupMsg.getType().getLabel());
			try {
				if (groupMsg.getReason() != null) {
					// The reason arrives as bytes and is decoded as UTF-8, and a null reason
					// clears the view. UTF-8 is always supported, so the catch is not reached in
					// practice.
					reasonView.setText(new String(groupMsg.getReason(), "UTF-8"));
				} else {
					reasonView.setText("");
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		}
		backButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groupmessage_back:
			finish();
			break;
		case R.id.refuse:

			// The reason is a fixed string, and the checkbox state becomes RefuseTask's isBlack
			// flag.
			refuseMessage(message, "拒绝", checkBox.isChecked());

			break;
		case R.id.agree:

			agreeMessage(message);

			break;
		}
	}

	@Override
	protected void onDestroy() {
		// This screen stops its own task thread on destroy, as BaseActivity.onDestroy does too.
		if (taskThread != null) {
			taskThread.shutdown();
		}
		super.onDestroy();
	}
}
