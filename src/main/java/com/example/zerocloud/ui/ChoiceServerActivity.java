/*
 * Fills two lists. The first holds the configured servers from core.config.ServerConfig. The
 * second holds the shared servers, each parsed by the model ServerConfig from an entry of the
 * shared_servers resource array. Taps go to ServerItemClickListener and
 * SharedServerItemClickListener.
 */
package com.example.zerocloud.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.example.zerocloud.R;
import com.example.zerocloud.core.model.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the servers and the shared servers; a tap toggles an authorized one or opens authentication.
 */
public class ChoiceServerActivity extends BaseActivity {

	List<ServerConfig> servers;
	/**
	 * The adapters and the shared list are static, so other classes can reach them through the
	 * class; each onCreate replaces them.
	 */
	static ServerListAdapter adapter;
	static List<ServerConfig> sharedServers;
	static ServerListAdapter sharedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_server);
		// Arrays.asList gives a fixed-size list backed by the array, so rows cannot be added to
		// servers.
		servers = Arrays.asList(new com.example.zerocloud.core.config.ServerConfig(this).servers);
		sharedServers = new ArrayList<ServerConfig>();
		for (String entry : getResources().getStringArray(R.array.shared_servers)) {
			sharedServers.add(new ServerConfig(entry));
		}
		adapter = new ServerListAdapter(this, servers);
		sharedAdapter = new ServerListAdapter(this, sharedServers);
		ListView serverList = (ListView) findViewById(R.id.server_list);
		serverList.setAdapter(adapter);
		serverList.setOnItemClickListener(new ServerItemClickListener(this));
		ListView sharedList = (ListView) findViewById(R.id.shared_server_list);
		sharedList.setAdapter(sharedAdapter);
		sharedList.setOnItemClickListener(new SharedServerItemClickListener(this));
	}
}
