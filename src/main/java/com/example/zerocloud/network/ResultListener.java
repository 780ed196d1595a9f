/*
 * Static hook that transact tells the status each call ended with.
 */
package com.example.zerocloud.network;

import com.example.zerocloud.core.error.ErrorCode;

public interface ResultListener
{
  public void onResult(ErrorCode result);
}
