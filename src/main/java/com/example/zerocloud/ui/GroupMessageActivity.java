package com.example.zerocloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.core.message.GroupMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the account's group join requests; a tap opens the request in ApplyActivity.
 */
public class GroupMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * One list for the process: ApplyActivity removes the request it answers from it.
	 */
	static List<GroupMessage> messageList = new ArrayList<GroupMessage>();
	Handler handler = new GroupMessageHandler(this);
	GroupMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmessage);
		findViewById(R.id.back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.groupmessage_list);
		adapter = new GroupMessageAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		taskThread.addTask(new GroupMessageLoadTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shows the removal of a request answered in ApplyActivity.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ApplyActivity.class);
		intent.putExtra("msg", messageList.get(position));
		intent.putExtra("msgPosition", position);
		startActivity(intent);
		applySlideTransition();
	}
}
