/*
 * Issues version 5 nearby-order and task-pool requests whose results travel back as a
 * RefreshNearOrdersEvent on the EventBus. Each method first builds the event and attaches the
 * caller's listener, then hands the event and the bus to a CommonEventDadaRestCallback. A null
 * listener means no request is sent at all.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.RefreshNearOrdersEvent;
import com.velvafen.mobile.android.http.CommonEventDadaRestCallback;
import com.velvafen.mobile.android.http.RestClientV5_0;

import org.greenrobot.eventbus.EventBus;

public class DadaApiV5Service implements IDadaApiV5 {

  private RestClientV5_0 restClientV5_0;
  private EventBus eventBus;

  public DadaApiV5Service(RestClientV5_0 restClientV5_0, EventBus eventBus) {
    this.restClientV5_0 = restClientV5_0;
    this.eventBus = eventBus;
  }

  @Override
  public void randomAvailableNearList(int orderCount, double lat, double lng, String filter,
      int order_count_max, String city_owner_cities, int order_time_types, int task_type,
      String item_type_ids, boolean isFirst, Object listener) {
    RefreshNearOrdersEvent nearOrdersEvent = new RefreshNearOrdersEvent();
    nearOrdersEvent.setListener(listener);
    // isFirst becomes the event's show-assign flag; randomTaskPool leaves that flag unset.
    nearOrdersEvent.setShowAssign(isFirst);
    if (listener != null) {
      restClientV5_0.randomAvailableNearList(orderCount, lat, lng, filter, order_count_max,
          city_owner_cities, order_time_types, task_type, item_type_ids,
          new CommonEventDadaRestCallback<RefreshNearOrdersEvent>(nearOrdersEvent, eventBus));
    }
  }

  @Override
  public void randomTaskPool(int supplierId, double lat, double lng, String adcode, int assignPoint,
      int limitRunningCount, String refreshId, Object listener) {
    RefreshNearOrdersEvent nearOrdersEvent = new RefreshNearOrdersEvent();
    nearOrdersEvent.setListener(listener);
    // The event is created even when listener is null, but it is then discarded without any
    // network call.
    if (listener != null) {
      restClientV5_0.randomTaskPool(supplierId, lat, lng, adcode, assignPoint, limitRunningCount, refreshId,
          new CommonEventDadaRestCallback<RefreshNearOrdersEvent>(nearOrdersEvent, eventBus));
    }
  }
}
