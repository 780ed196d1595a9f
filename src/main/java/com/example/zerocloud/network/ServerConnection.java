/*
 * Base client for a binary request/response protocol in which each call opens a fresh socket.
 * transact writes a header with the session id, command code and body length, then streams the
 * optional body and reads a 10-byte response header. It lets a listener consume the body, closes
 * the socket and reports the status to a static listener. Subclasses share the session state,
 * which successful calls and logout update and isTimedOut reads. Two timers run scheduled tasks
 * against the same connection.
 */
package com.example.zerocloud.network;

import android.util.Log;

import com.example.zerocloud.callback.RequestBody;
import com.example.zerocloud.callback.ResponseListener;
import com.example.zerocloud.core.observer.ResponseObserver;
import com.example.zerocloud.core.message.LogQuery;
import com.example.zerocloud.core.message.SimpleRequest;
import com.example.zerocloud.core.config.ServerConfig;
import com.example.zerocloud.core.stream.RequestStream;
import com.example.zerocloud.core.stream.ResponseStream;
import com.example.zerocloud.core.crypto.cipher.CipherKey;
import com.example.zerocloud.core.crypto.cipher.CipherStream;
import com.example.zerocloud.core.protocol.ByteUtil;
import com.example.zerocloud.core.protocol.Command;
import com.example.zerocloud.core.error.ErrorCode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Timer;

public class ServerConnection
{
  /**
   * Milliseconds allowed for connect in transact; the read timeout is set separately to the same
   * 20 s.
   */
  public final int connectTimeout = 20000;

  /**
   * Idle limit in milliseconds for isTimedOut: 295000 ms is 4 min 55 s since the last successful
   * call.
   */
  public final int sessionTimeout = 295000;

  public String deviceId;

  public String token;

  public String accountId;

  public String sessionKey;
  /**
   * Static, so one listener hears the outcome of every connection's transact calls.
   */
  static ResultListener resultListener = null;

  /**
   * Stays null, and port stays 0, unless the constructor reached the server.
   */
  public String host = null;

  public int port = 0;

  protected Timer keepAliveTimer = null;

  Timer refreshTimer = null;

  public ServerConfig config = null;

  public CipherKey cryptoKey = null;

  public byte[] sessionId = null;

  public ResponseObserver observer = new ResponseObserver();

  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Set only after a call returns SUCCESS; logout resets it to 0.
   */
  public long lastResponseTime = 0L;

  public long lastActive = 0L;

  public boolean loggedIn = false;

  // Probes the host's addresses; host and port are only kept once a socket connects.
  public ServerConnection(String host, int port) {
    Socket s = null;
    try {
      InetAddress[] addresses = InetAddress.getAllByName(host);
      for (InetAddress address : addresses) {
        // Socket(address, port) either connects or throws; an address that throws is skipped.
        try {
          s = new Socket(address, port);
        } catch (IOException e) {
          continue;
        }
        if (!s.isConnected())
          continue;
        this.host = host;
        this.port = port;
        s.close();
        break;
      }
    } catch (UnknownHostException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (s != null)
        try {
          s.close();
        } catch (IOException e) {
        }
    }
  }

  public static void setResultListener(ResultListener listener)
  {
    resultListener = listener;
  }

  /**
   * Loops until the buffer is full, since one read may return fewer bytes. For example, a 10-byte
   * header arriving as 4 then 6 bytes takes two reads. End of stream, a zero-byte read or any
   * IOException becomes an Exception with the message receive error.
   */
  private void readFully(InputStream in, byte[] buffer)
    throws Exception
  {
    int got = 0;
    try {
      do {
        int num = in.read(buffer, got, buffer.length - got);
        if (num <= 0)
          throw new IOException();
        got += num;
      } while (got != buffer.length);
    }
    catch (IOException e)
    {
      throw new Exception("receive error", e);
    }
  }

  public ErrorCode sendRequest(LogQuery query)
    throws Exception
  {
    try
    {
      return transact(Command.LOG_QUERY, query.toBytes().length, query, query);
    } catch (Exception e) {
      e.printStackTrace();
    }
    throw new Exception("链接异常");
  }

  public ErrorCode sendSimpleRequest(SimpleRequest request)
    throws Exception
  {
    try {
      // No body and a length of 0, but the request still reads the response.
      return transact(Command.SIMPLE_REQUEST, 0L, null, request);
    }
    catch (Exception e) {
    }
    throw new Exception("链接异常");
  }

  protected ErrorCode transact(Command command, long requestLen, RequestBody requestBody, ResponseListener responseListener)
    throws Exception
  {
    // Stays null until a status is decoded or an exception picks TIMEOUT or NETWORK_ERROR; the
    // finally block reports whatever it holds.
    ErrorCode result = null;
    Socket socket = null;
    try {
      // request header: 768, session id (zeros when absent), command code, body length
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      buffer.write(ByteUtil.toBytes(768));

      if (this.sessionId == null)
        buffer.write(new byte[32]);
      else {
        buffer.write(this.sessionId);
      }
      buffer.write(ByteUtil.toBytes(command.getCode()));
      buffer.write(ByteUtil.toBytes(requestLen));

      socket = new Socket();
      // A new socket per call, with a 20 s connect limit. A null host makes InetSocketAddress
      // throw, which ends up as NETWORK_ERROR.
      socket.connect(new InetSocketAddress(this.host, this.port), connectTimeout);
      socket.setKeepAlive(true);
      socket.setSoTimeout(20000);
      BufferedOutputStream out = new BufferedOutputStream(socket.getOutputStream(), 1440);
      out.write(buffer.toByteArray());

      if (requestBody != null)
      {
        // A fresh cipher per direction per call, built from cryptoKey; with no key the body goes
        // out unencrypted.
        RequestStream requestStream = new RequestStream(out, this.cryptoKey == null ? null : new CipherStream(this.cryptoKey.getKey()), requestLen);
        // An error while writing the body ends the request, as no response can follow.
        try {
          requestBody.writeTo(requestStream);
          requestStream.flush();
        } catch (Exception e) {
          e.printStackTrace();
          throw e;
        }
      }
      else{
        // Without a body only the header was buffered, so it must be flushed before reading, or
        // the server never receives it.
        out.flush();}
      BufferedInputStream responseIn = new BufferedInputStream(socket.getInputStream(), 1440);
      // response header: status code at offset 0, body length at offset 2
      byte[] responseHeader = new byte[10];
      readFully(responseIn, responseHeader);
      int code = ByteUtil.toInt(responseHeader, 0);
      result = ErrorCode.fromCode(code);

      if (responseListener != null)
      {
        // The body length is read only when someone will consume the body. Status-only calls leave
        // the body unread before the socket closes.
        long responseLen = ByteUtil.toLong(responseHeader, 2);
        ResponseStream responseStream = new ResponseStream(responseIn, this.cryptoKey == null ? null : new CipherStream(this.cryptoKey.getKey()), responseLen);

        // The listener must read everything it needs inside onResponse, because the finally block
        // closes the socket right after it returns.
        responseListener.onResponse(responseStream, result);
      }

    }
    catch (SocketTimeoutException e)
    {
      // Read or connect timeouts map to TIMEOUT and are rethrown wrapped. Other failures keep
      // their exception and map to NETWORK_ERROR.
      result = ErrorCode.TIMEOUT;
      throw new Exception("连接超时!", e);
    } catch (Exception e) {
      result = ErrorCode.NETWORK_ERROR;
      throw e;
    }
    finally {
      if (socket != null) {
        try {
          if (!socket.isOutputShutdown()) {
            socket.shutdownOutput();
          }
          if (!socket.isInputShutdown())
            socket.shutdownInput();
        }
        catch (IOException e)
        {
        }
        finally
        {
          socket.close();
          Thread.sleep(0L);
        }
      }
      if (resultListener != null)
        try
        {
          // Listener errors are swallowed so they cannot replace the call's result or exception.
          resultListener.onResult(result);
        }
        catch (Exception e) {
        }
    }

    // Reached only when no exception was thrown, so lastResponseTime tracks the last successful
    // round trip.
    if (result == ErrorCode.SUCCESS)
    {
      this.lastResponseTime = System.currentTimeMillis();
    }
    return result;
  }

  public void startKeepAlive()
  {
    if (this.keepAliveTimer != null)
      this.keepAliveTimer.cancel();
    this.keepAliveTimer = new Timer();
    // Runs at once and then every 120000 ms, replacing any earlier heartbeat timer.
    this.keepAliveTimer.schedule(new HeartbeatTask(this), 0L, 120000L);
  }

  public void startRefreshTimer(long ms)
  {
    if (this.refreshTimer != null)
      this.refreshTimer.cancel();
    this.refreshTimer = new Timer();
    // The first run is immediate; ms must be positive or Timer.schedule throws
    // IllegalArgumentException.
    this.refreshTimer.schedule(new KeepAliveTask(this), 0L, ms);
  }

  public void stopKeepAlive() throws Exception
  {
    try {
      if (this.keepAliveTimer != null)
        this.keepAliveTimer.cancel();
    }
    catch (Exception e) {
      throw new Exception("stopKeepAlive Error");
    }
  }

  public ErrorCode login() throws Exception {
    try {
      // Login sends only the header, with no body and no listener. On a non-success status the
      // heartbeat is stopped, and any exception becomes a generic one.
      ErrorCode result = transact(Command.LOGIN, 0L, null, null);
      if (result != ErrorCode.SUCCESS) {
        stopKeepAlive();
      }
      return result;
    }
    catch (Exception e) {
    }
    throw new Exception("链接异常");
  }

  public void stopRefreshTimer()
  {
    if (this.refreshTimer != null) {
      this.refreshTimer.cancel();
      this.refreshTimer = null;
    }
  }

  public ErrorCode logout() {
    ErrorCode result = null;
    try {
      // Returns null when not logged in or when any step throws. The timers stop before LOGOUT is
      // sent, and the session fields are cleared only if transact returns.
      if (this.loggedIn) {
        stopKeepAlive();
        stopRefreshTimer();

        result = transact(Command.LOGOUT, 0L, null, null);
        this.sessionId = null;
        this.lastResponseTime = 0L;
        this.loggedIn = false;
      }
    }
    catch (Exception e) {
    }
    return result;
  }

  public boolean isTimedOut() {
    Log.e("timeout", " 超时？id and time = " + this.sessionId + " - " + this.lastResponseTime);
    // True with no session, or after 295000 ms without a successful call. After logout
    // lastResponseTime is 0, so the difference is the whole clock value.
    if ((this.sessionId == null) || (System.currentTimeMillis() - this.lastResponseTime > sessionTimeout))
    {
      return true;
    }
    return false;
  }
}
