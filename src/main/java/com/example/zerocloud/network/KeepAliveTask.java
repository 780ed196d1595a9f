/*
 * Timer task that, on each run, sends the same log query over the given connection, with the
 * connection's observer attached to it.
 */
package com.example.zerocloud.network;

import com.example.zerocloud.core.message.LogQuery;
import com.example.zerocloud.core.type.FileOrder;

import java.util.Date;
import java.util.TimerTask;

class KeepAliveTask extends TimerTask
{
  final ServerConnection client;

  KeepAliveTask(ServerConnection client)
  {
    this.client = client;
  }

  public void run()
  {
    LogQuery query = new LogQuery(new Date(0L), new Date(0L), 0L, 99999L, FileOrder.fileOrder, true);
    query.addObserver(this.client.observer);
    try
    {
      this.client.sendRequest(query);
    }
    catch (Exception e)
    {
      // Catching here keeps the Timer thread alive.
      e.printStackTrace();
    }
  }
}
