package com.example.zerocloud.core.session;

import com.example.zerocloud.core.account.Account;
import com.example.zerocloud.core.account.AccountInfo;
import com.example.zerocloud.core.config.ServerConfig;
import com.example.zerocloud.core.crypto.cipher.CipherKey;
import com.example.zerocloud.core.error.ErrorCode;
import com.example.zerocloud.core.message.SimpleRequest;
import com.example.zerocloud.core.message.VerifyLoginRequest;
import com.example.zerocloud.core.request.InviteInfo;
import com.example.zerocloud.network.ConnectionConfig;
import com.example.zerocloud.network.FileConnection;
import com.example.zerocloud.network.ServerConnection;

/**
 * Logs in to the first configured server and keeps the account it gives.
 */
public class AppSession {

	private AccountInfo userInfo;
	private Account account;

	/**
	 * Opens a session, logs it in with name and password, then reads the account's id and invite
	 * code. A failure status is returned as it is; a broken connection throws.
	 */
	public ErrorCode login(ServerConfig config, String name, String password) throws Exception {
		ServerConnection server = new ServerConnection(config.servers[0].host, config.servers[0].port);
		SimpleRequest session = new SimpleRequest();
		ErrorCode result = server.sendSimpleRequest(session);
		if (result != ErrorCode.SUCCESS) {
			return result;
		}
		FileConnection connection = new FileConnection(new ConnectionConfig(new CipherKey(session.key), session.sessionId), config);
		result = connection.verifyLogin(new VerifyLoginRequest(name, password));
		if (result != ErrorCode.SUCCESS) {
			return result;
		}
		InviteInfo info = new InviteInfo();
		result = connection.sendSimpleRequest(info);
		if (result == ErrorCode.SUCCESS) {
			userInfo = new AccountInfo(info.accountId, info.inviteCode, session.sessionId);
			account = new Account(info.accountId, connection);
		}
		return result;
	}

	public AccountInfo getUserInfo() {
		return userInfo;
	}

	public Account getAccount() {
		return account;
	}
}
