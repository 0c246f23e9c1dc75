/*
 * Reports the result of an SMS code request over the service's event bus. Each outcome posts a new
 * SMSCodeEvent with event type 2 that differs only in status: onOk posts 1, onFailed posts 2 and
 * onError posts 3, so subscribers read the outcome from the status field.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.SMSCodeEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class DadaApiV1Service$25 extends ResponseCallback
{
  final DadaApiV1Service service;

  DadaApiV1Service$25(DadaApiV1Service service)
  {
    super();
    this.service = service;
  }

  public void onOk(ResponseBody body)
  {
    SMSCodeEvent event = new SMSCodeEvent();
    event.setStatus(1);
    event.setEventType(2);
    this.service.eventBus.post(event);
  }

  public void onFailed(ResponseBody body)
  {
    // The base failure handling runs before the event is posted.
    super.onFailed(body);
    SMSCodeEvent event = new SMSCodeEvent();
    event.setStatus(2);
    event.setEventType(2);
    this.service.eventBus.post(event);
  }

  protected void onError(RetrofitError error)
  {
    super.onError(error);
    SMSCodeEvent event = new SMSCodeEvent();
    event.setStatus(3);
    event.setEventType(2);
    this.service.eventBus.post(event);
  }
}
