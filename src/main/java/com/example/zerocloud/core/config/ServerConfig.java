package com.example.zerocloud.core.config;

import android.content.Context;

import com.example.zerocloud.R;

/**
 * The configured servers, from the string array "servers"; the first is the one connected to.
 */
public class ServerConfig {

	public com.example.zerocloud.core.model.ServerConfig[] servers;

	public ServerConfig(Context context) {
		String[] entries = context.getResources().getStringArray(R.array.servers);
		servers = new com.example.zerocloud.core.model.ServerConfig[entries.length];
		for (int i = 0; i < entries.length; i++) {
			servers[i] = new com.example.zerocloud.core.model.ServerConfig(entries[i]);
		}
	}
}
