/*
 * Client for file and group-file operations that reuses the session a prior login produced. Each
 * method sends one request through the inherited transact, passing the command, the body length,
 * the request as body writer, and either the same object as response reader or null when only the
 * status matters. Each call opens and closes its own socket. The one call that changes state is
 * verifyLogin: when it succeeds, it marks the connection logged in and starts the heartbeat timer.
 */
package com.example.zerocloud.network;

import com.example.zerocloud.core.message.OpenFileRequest;
import com.example.zerocloud.core.message.OpenGroupFileRequest;
import com.example.zerocloud.core.message.ReadFileRequest;
import com.example.zerocloud.core.message.ReadGroupFileRequest;
import com.example.zerocloud.core.message.WriteFileRequest;
import com.example.zerocloud.core.message.WriteGroupFileRequest;
import com.example.zerocloud.core.message.CreateGroupFileRequest;
import com.example.zerocloud.core.message.DeleteFileRequest;
import com.example.zerocloud.core.message.DeleteGroupFileRequest;
import com.example.zerocloud.core.message.CreateFileRequest;
import com.example.zerocloud.core.message.VerifyLoginRequest;
import com.example.zerocloud.core.message.GroupReplyRequest;
import com.example.zerocloud.core.request.FileListRequest;
import com.example.zerocloud.core.config.ServerConfig;
import com.example.zerocloud.core.protocol.Command;
import com.example.zerocloud.core.error.ErrorCode;

public class FileConnection extends ServerConnection
{
  /**
   * Connects to the first configured server only. The base constructor probes that server's
   * addresses and leaves host null when none answers, and then every later call fails.
   */
  public FileConnection(ConnectionConfig loginReply, ServerConfig config)
  {
    super(config.servers[0].host, config.servers[0].port);

    // Copied from the login reply. transact puts sessionId into each request header, and when
    // cryptoKey is non-null it wraps both body directions in a cipher stream built from it.
    this.cryptoKey = loginReply.cryptoKey;
    this.sessionId = loginReply.sessionId;
    this.config = config;
  }

  public ErrorCode openFile(OpenFileRequest openFileRequest)
    throws Exception
  {
    try
    {
      // The request is both writer and reader here. Any failure, a timeout included, is swallowed
      // below and replaced by a plain Exception that carries only the message. Non-success
      // statuses are returned, not thrown.
      return transact(Command.OPEN_FILE, openFileRequest.toBytes().length, openFileRequest, openFileRequest);
    }
    catch (Exception e) {
    }
    throw new Exception("openFile error");
  }

  public ErrorCode readFile(ReadFileRequest readFileRequest)
    throws Exception
  {
    try
    {
      return transact(Command.READ_FILE, readFileRequest.toBytes().length, readFileRequest, readFileRequest);
    }
    catch (Exception e) {
    }
    throw new Exception("readFile error");
  }

  public ErrorCode writeFile(WriteFileRequest writeFileRequest)
    throws Exception
  {
    try
    {
      // The announced length is the serialized request plus getDataLength(). Null as listener
      // means the response body is never read, only the status in its header.
      return transact(Command.WRITE_FILE, writeFileRequest.toBytes().length + writeFileRequest.getDataLength(), writeFileRequest, null);
    }
    catch (Exception e) {
    }
    throw new Exception("writeFile error");
  }

  public ErrorCode createFile(CreateFileRequest createFileRequest)
    throws Exception
  {
    try
    {
      // Unlike the other calls, the length comes from getBodyBytes() rather than toBytes(), so
      // that size is what goes into the header.
      return transact(Command.CREATE_FILE, createFileRequest.getBodyBytes().length, createFileRequest, createFileRequest);
    }
    catch (Exception e) {
    }
    throw new Exception("createFile error");
  }

  public ErrorCode deleteFile(DeleteFileRequest deleteFileRequest)
    throws Exception
  {
    try
    {
      // Deletion reads back only the status; null as listener skips the response body.
      return transact(Command.DELETE_FILE, deleteFileRequest.toBytes().length, deleteFileRequest, null);
    }
    catch (Exception e) {
    }
    throw new Exception("deleteFile error");
  }

  public ErrorCode openGroupFile(OpenGroupFileRequest openGroupFileRequest) throws Exception
  {
    try {
      return transact(Command.OPEN_GROUP_FILE, openGroupFileRequest.toBytes().length, openGroupFileRequest, openGroupFileRequest);
    }
    catch (Exception e) {
    }
    throw new Exception("openGroupFile error");
  }

  public ErrorCode readGroupFile(ReadGroupFileRequest readGroupFileRequest) throws Exception {
    try {
      return transact(Command.READ_GROUP_FILE, readGroupFileRequest.toBytes().length, readGroupFileRequest, readGroupFileRequest);
    }
    catch (Exception e) {
    }
    throw new Exception("readGroupFile error");
  }

  public ErrorCode writeGroupFile(WriteGroupFileRequest writeFileRequest) throws Exception {
    try {
      // Same length rule as writeFile: the serialized fields plus the data length.
      return transact(Command.WRITE_GROUP_FILE, writeFileRequest.toBytes().length + writeFileRequest.getDataLength(), writeFileRequest, null);
    }
    catch (Exception e) {
    }
    throw new Exception("writeGroupFile error");
  }

  public ErrorCode createGroupFile(CreateGroupFileRequest createGroupFileRequest) throws Exception {
    try {
      return transact(Command.CREATE_GROUP_FILE, createGroupFileRequest.getBodyBytes().length, createGroupFileRequest, createGroupFileRequest);
    }
    catch (Exception e) {
    }
    throw new Exception("createGroupFile error");
  }

  public ErrorCode deleteGroupFile(DeleteGroupFileRequest deleteGroupFileRequest) throws Exception {
    try {
      return transact(Command.DELETE_GROUP_FILE, deleteGroupFileRequest.toBytes().length, deleteGroupFileRequest, null);
    }
    catch (Exception e) {
    }
    throw new Exception("deleteGroupFile error");
  }

  public ErrorCode verifyLogin(VerifyLoginRequest verifyLoginRequest) throws Exception {
    try {
      // Only SUCCESS marks the session live and starts the 120-second heartbeat. logout later
      // relies on loggedIn to decide whether to stop the timers and send LOGOUT.
      ErrorCode result = transact(Command.VERIFY_LOGIN, verifyLoginRequest.toBytes().length, verifyLoginRequest, null);
      if (result == ErrorCode.SUCCESS) {
        this.loggedIn = true;
        startKeepAlive();
      }
      return result;
    } catch (Exception e) {
      // In this class, only verifyLogin prints the stack trace before the generic exception
      // replaces it.
      e.printStackTrace();
    }
    throw new Exception("verLogin error");
  }

  public ErrorCode listFiles(FileListRequest fileListRequest) throws Exception {
    try {
      // The list request reads its own response body from the stream passed to onResponse.
      return transact(Command.FILE_LIST, fileListRequest.toBytes().length, fileListRequest, fileListRequest);
    }
    catch (Exception e) {
    }
    throw new Exception("listFiles error");
  }

  public ErrorCode replyGroupMessage(GroupReplyRequest groupReplyRequest) throws Exception {
    try {
      return transact(Command.GROUP_REPLY, groupReplyRequest.toBytes().length, groupReplyRequest, null);
    }
    catch (Exception e) {
    }
    throw new Exception("replyGroupMessage error");
  }
}
