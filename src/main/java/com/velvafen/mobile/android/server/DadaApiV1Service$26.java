/*
 * Response callback for a request that needs no follow-up: onOk does nothing, and failures and
 * errors get only the base callback's handling.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

class DadaApiV1Service$26 extends ResponseCallback
{
  final DadaApiV1Service service;

  DadaApiV1Service$26(DadaApiV1Service service)
  {
    super();
    this.service = service;
  }

  public void onOk(ResponseBody body)
  {
  }
}
