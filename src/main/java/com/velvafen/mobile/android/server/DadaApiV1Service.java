/*
 * Wraps the transporter's server requests behind the IDadaApiV1 interface. Calls go out through
 * three channels: the injected RestClientV1_0 with callbacks or blocking returns, the injected
 * RestClientV1_0New as Flowables, and the ApiFactory Retrofit API. Request bodies are mostly
 * string-keyed maps built with ChainMap, often carrying device location fields from PhoneInfo and
 * LocationUtil. Callback-style methods usually build an event before the request and either post
 * it on the shared EventBus on success or hand it, with the bus, to CommonEventDadaRestCallback or
 * WrapCallback. Flowable-returning methods only build the request, and the caller subscribes and
 * handles the response. Many methods read the Transporter or User singletons, so they expect a
 * logged-in session.
 */
package com.velvafen.mobile.android.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.mobile.android.activity.protocol.UnAgreeProtocol;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.AbnormalReasonsEvent;
import com.velvafen.mobile.android.event.AbnormalSubmitEvent;
import com.velvafen.mobile.android.event.ActivityDetailEvent;
import com.velvafen.mobile.android.event.ArrivePayEvent;
import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.android.event.CancelOrderReasonEvent;
import com.velvafen.mobile.android.event.CashRuleEvent;
import com.velvafen.mobile.android.event.CodePayFinishEvent;
import com.velvafen.mobile.android.event.ComplainSubmitEvent;
import com.velvafen.mobile.android.event.DadaDetailEvent;
import com.velvafen.mobile.android.event.UpdateAllowceEvent;
import com.velvafen.mobile.android.event.DialogIndexEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.event.ServiceNoticeEvent;
import com.velvafen.mobile.android.event.UrgeOrderEvent;
import com.velvafen.mobile.android.event.UserLoginEvent;
import com.velvafen.mobile.android.http.CallbackV2;
import com.velvafen.mobile.android.http.CommonEventDadaRestCallback;
import com.velvafen.mobile.android.http.DadaApi;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV1_0New;
import com.velvafen.mobile.android.http.RestClientV3_0;
import com.velvafen.mobile.android.http.WrapCallback;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.ObservableWrapper;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.common.service.AwsomeDaemonService;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.view.DadaWebView;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.progress.ProgressAsyncTask;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only the clients and the bus given to the constructor and never reassigns them. Calls on
 * one instance share that EventBus, so every screen subscribed to it sees the events posted here,
 * whichever screen started the request.
 */
public class DadaApiV1Service implements IDadaApiV1 {
  /**
   * Callback and blocking client: methods that take a CallbackV2 or CommonEventDadaRestCallback,
   * and the ones returning ResponseBody directly, go through this field.
   */
  RestClientV1_0 restClientV1;
  RestClientV3_0 restClientV3;
  /**
   * Flowable client: most methods returning Flowable<ResponseBody> pass straight through to it,
   * and acceptAndFetchOrderByOrderId calls blockingFirst on it inside a background task.
   */
  private RestClientV1_0New restClientV1_0New;
  /**
   * Bus on which success and failure events are posted; subscribers tell events of the same class
   * apart by the action or status fields set before posting.
   */
  EventBus eventBus;

  /**
   * The references are stored as given, with no checks, so a null argument only shows up as an
   * exception on the first call that uses that client or the bus.
   */
  public DadaApiV1Service(RestClientV1_0 restClientV1, RestClientV1_0New restClientV1_0New, RestClientV3_0 restClientV3, EventBus eventBus) {
    this.restClientV1 = restClientV1;
    this.restClientV1_0New = restClientV1_0New;
    this.eventBus = eventBus;
    this.restClientV3 = restClientV3;
  }

  @Override
  public RestClientV1_0 v1_0() {
    return restClientV1;
  }

  @Override
  public void acceptAssignOrder(Activity activity, int transporterId, Order order, double lat, double lng) {
    // The dialog is created here and handed to CallbackV2 with the activity; the callback opts
    // into default finish handling below, which is where the dialog's lifetime is handled.
    DialogProgress dialogProgress = DialogProgress.create(activity);
    // The event is built before the request and posted only from onSuccess, so a failed accept
    // leaves subscribers without an OrderOperationEvent for this order.
    OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
    event.setOrderStatus(8);
    event.setNextStatus(2);
    // Only a positive distance is sent; zero or a negative value becomes null. For example 350.5
    // is passed as 350.5, while 0 is passed as null so the client gets no distance for this call.
    Float distance = order.getDistanceBetweenYouAndSupplier() > 0 ? order.getDistanceBetweenYouAndSupplier() : null;
    // The accept goes by order.getId(), with the GPS flag, location provider and accuracy read at
    // call time from LocationUtil and PhoneInfo.
    restClientV1.acceptAssignOrder(transporterId, order.getId(), lat, lng, LocationUtil.isGPSEnableValue(),
            PhoneInfo.locationProvider, PhoneInfo.accuracy, distance, new CallbackV2<ResponseBody>(activity, dialogProgress) {
              @Override
              public void onSuccess(ResponseBody response) {
                eventBus.post(event);
              }

              @Override
              protected boolean isDefaultFailAction() {
                return true;
              }

              @Override
              protected boolean isDefaultFinish() {
                return true;
              }
            });
  }

  /**
   * 抢单后抓单
   *
   * @param activity
   * @param transporterId
   * @param order
   * @param lat
   * @param lng
   */

  @SuppressLint("StaticFieldLeak")
  @Override
  public void acceptAndFetchOrderByOrderId(Activity activity, int transporterId, Order order, double lat, double lng) {
    // Two blocking steps run in order in the background: accept the assignment by task id, then
    // reload the order details by order id. The details request runs only when the accept returned
    // ok, and its response replaces the accept response.
    DialogProgress dialogProgress = DialogProgress.create(activity);
    // The AsyncTask is an anonymous inner class holding the activity, which is the lint warning
    // suppressed above; the progress dialog is passed in so the task can show it while working.
    new ProgressAsyncTask<Order, Void, ResponseBody>(activity, dialogProgress.getProgressDialog()) {
      @Override
      protected ResponseBody doInBackground(Order... params) {
        // The order arrives through execute(order) below, so this local is the same object as the
        // method argument.
        Order order = params[0];
        try {
          // blockingFirst waits on the background thread for the first emission, which is why this
          // request runs inside doInBackground and not on the main thread; no supplier distance is
          // sent here.
          ResponseBody responseBody = restClientV1_0New.acceptAssignOrder(transporterId, order.getTaskId(), lat, lng, LocationUtil.isGPSEnableValue(),
                  PhoneInfo.locationProvider, PhoneInfo.accuracy, null).blockingFirst();
          // A missing or non-ok accept response is returned as is, so onPostExecute sees it and
          // takes the failure branch without a details request being made.
          if (responseBody != null && responseBody.isOk()) {
            responseBody = restClientV1_0New.orderDetails(order.getId(), transporterId).blockingFirst();
          }
          return responseBody;
        } catch (Exception e) {
          return null;
        }
      }

      @Override
      protected void onPostExecute(ResponseBody responseBody) {
        // Dismissed first so that every branch below, including the early return, leaves no dialog
        // on screen.
        dialogProgress.getProgressDialog().dismiss();
        if (responseBody == null) {
          Toasts.shortToastWarn("网络异常，请稍后重试!");
          return;
        }
        // On success the event carries only the order id and success status; unlike
        // acceptAssignOrder, no current or next status is set.
        if (responseBody.isOk()) {
          eventBus.post(new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus()));
        } else {
          // A non-ok answer from either request closes the calling screen and then shows the same
          // warning toast as the null case.
          activity.finish();
          Toasts.shortToastWarn("网络异常，请稍后重试!");
        }
      }

    }.execute(order);
  }


  @Override
  public void acceptOrderByOrderId(Activity activity, int transporterId, Order order, double lat, double lng) {
    // The event is keyed by order.getTaskId(), while the request below sends order.getId();
    // subscribers match on the task id for this flow. It moves status 1 to next status 2.
    OrderOperationEvent event = new OrderOperationEvent(order.getTaskId(), OrderOperationEvent.getSuccessStatus());
    event.setOrderStatus(1);
    event.setNextStatus(2);

    // Every key but supplier_distance is always present; location fields are sampled once when the
    // map is built.
    ChainMap params = ChainMap.create().put("userid", transporterId).put("order_id", order.getId()).put("lat", lat)
            .put("lng", lng).put("gps_enable", LocationUtil.isGPSEnableValue()).put("location_provider", PhoneInfo.locationProvider)
            .put("accuracy", PhoneInfo.accuracy);
    // The distance is truncated to an int before sending: 350.9 becomes 350, and 0 or less leaves
    // the key out entirely.
    if (order.getDistanceBetweenYouAndSupplier() > 0) {
      params.put("supplier_distance", (int) order.getDistanceBetweenYouAndSupplier());
    }

    // No activity or dialog is given to this CallbackV2, unlike acceptAssignOrder; the event is
    // posted only on success.
    restClientV1.orderAcceptByJDOrderId(params.map(), new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
        eventBus.post(event);
      }

      @Override
      protected boolean isDefaultFailAction() {
        return true;
      }

      @Override
      protected boolean isDefaultFinish() {
        return true;
      }
    });
  }

  @Override
  public void toDetailByOrderId(long orderId, int transporterId, final Activity activity,
                                DialogProgress dialogProgress, final ToDetailOptions option) {

    // The option argument is not passed on. The callback shows the progress, and its success
    // callback is empty, so any effect comes from its default handling, which also finishes the dialog.
    restClientV1.orderDetails(orderId, transporterId,
            new CallbackV2<ResponseBody>(activity, dialogProgress) {
              @Override
              public void onSuccess(ResponseBody response) {
              }
            });
  }

  @Override
  public void uploadTransporterAvatar(String avatarKey, final DadaWebView mWebView) {

    // The upload goes out only when a transporter is logged in and the key is non-empty; otherwise
    // the method returns silently with no callback or toast.
    if (Transporter.get() != null && !TextUtils.isEmpty(avatarKey)) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("userId", Transporter.get().getId());
      params.put("url", avatarKey);

      restClientV1.uploadTransporterAvatar(params, new CallbackV2<ResponseBody>() {
        @Override
        public void onSuccess(ResponseBody response) {
          // The web view is optional; when given, it reloads after a successful upload so the page
          // can show the new avatar.
          if (mWebView != null) {
            mWebView.reload();
          }
        }
      });
    }
  }

  @Override
  public void changeTransportPhone(final Activity activity, String oldPhone, String newPhone) {
    // Without a logged-in transporter nothing is sent and the activity stays open. The value
    // passed as oldPhone goes under the key code.
    if (Transporter.get() != null) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("code", oldPhone);
      params.put("phone", newPhone);
      params.put("transporter_id", Transporter.get().getId());

      restClientV1.changeTransportPhone(params, new CallbackV2<ResponseBody>() {
        @Override
        public void onSuccess(ResponseBody response) {
          // The response is checked again inside onSuccess: only an ok response shows the success
          // toast and finishes the activity, and anything else shows a failure toast and keeps the
          // screen open.
          if (response.isOk()) {
            Toasts.shortToastWarn("修改手机号成功");
            activity.finish();
          } else {
            Toasts.shortToastWarn("修改手机号失败");
          }
        }
      });
    }
  }

  @Override
  public void checkTransportOrder() {
    // Sent only with a logged-in transporter; the success callback is empty, so any visible effect
    // comes from CallbackV2's own handling.
    if (Transporter.get() != null) {
      restClientV1.checkTransportOrder(Transporter.get().getId(), new CallbackV2<ResponseBody>() {
        @Override
        public void onSuccess(ResponseBody response) {
        }
      });
    }
  }

  @Override
  public void validateTransportPhone(String oldPhone) {
    // Same key pair as changeTransportPhone minus the new phone; nothing is sent without a
    // logged-in transporter and the success callback is empty.
    if (Transporter.get() != null) {
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("code", oldPhone);
      params.put("transporter_id", Transporter.get().getId());
      restClientV1.validateTransportPhone(params, new CallbackV2<ResponseBody>() {
        @Override
        public void onSuccess(ResponseBody response) {
        }
      });
    }
  }

  /****
   * 获取订单组详情
   *
   * @param transporterId
   * @param orderSetNo
   * @return
   */
  @Override
  public Flowable<ResponseBody> getOrderSetDetail(int transporterId, String orderSetNo) {
    // Returns the Flowable without subscribing, so the caller chooses threads and handles the
    // response and errors.
    return restClientV1_0New.getOrderSetDetail(transporterId, orderSetNo);
  }

  /****
   * 选择订单组
   *
   * @param transporterId
   * @param orderSetNo
   * @param lat
   * @param lng
   * @return
   */
  @Override
  public Flowable<ResponseBody> commitOrderSet(int transporterId, String orderSetNo, double lat, double lng) {

    // The order set is identified by the string orderSetNo under order_set_no, alongside the same
    // GPS, provider and accuracy fields the single-order accepts send.
    HashMap<String, Object> params = ChainMap.create("userid", transporterId).put("order_set_no", orderSetNo).put("lat", lat)
            .put("lng", lng).put("gps_enable", LocationUtil.isGPSEnableValue())
            .put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy).map();
    return restClientV1_0New.commitOrderSet(params);
  }

  @Override
  public Flowable<ResponseBody> evaluation(int transporterId, String description, int evaluation_type, String evaluation_images, long orderId, long evaluationEntry) {

    // evaluation_images is sent as one string under evaluation_image, not as a list; the
    // transporter id goes under evaluation_transporter.
    HashMap<String, Object> params = ChainMap.create("evaluation_transporter", transporterId).put("evaluation_type", evaluation_type)
            .put("evaluation_image", evaluation_images).put("evaluation_description", description).put("order_id", orderId)
            .put("evaluation_entry", evaluationEntry).map();
    return restClientV1_0New.evaluation(params);
  }

  @Override
  public Flowable<ResponseBody> smsList(int transporterId) {
    return restClientV1_0New.tempSmsList(transporterId);
  }

  /**
   * 设置短信
   *
   * @param transporterId
   * @param isOpen
   * @param curSmsId
   * @return
   */
  @Override
  public Flowable<ResponseBody> setSms(int transporterId, boolean isOpen, int curSmsId) {
    // The boolean becomes 1 or 0 for the server: isOpen true sends isOpen=1, false sends isOpen=0.
    HashMap<String, Object> params = ChainMap.create("transporterId", transporterId).put("isOpen", isOpen ? 1 : 0)
            .put("curSmsId", curSmsId).map();
    return restClientV1_0New.setSms(params);
  }

  @Override
  public Flowable<ResponseBody> getMyTaskWaitDoneNum() {
    return restClientV1_0New.getMyTaskWaitDoneNum();
  }

  /**
   * 驳回订单组
   *
   * @param transporterId
   * @param orderSetNo
   * @return
   */
  @Override
  public Flowable<ResponseBody> rejectAssignOrder(int transporterId, long orderSetNo) {
    // The order-set number here is a long, while getOrderSetDetail and commitOrderSet take it as a
    // String.
    return restClientV1_0New.rejectAssignOrder(transporterId, orderSetNo);
  }

  /****
   * 到店
   *
   * @param lat
   * @param lng
   */
  @Override
  public void arrive(Activity activity, Order order, int transporterId, double lat, double lng, String force, boolean isFromScan) {
    int currentOrderNum = OrderProcessManager.getInstance().getOrderNowProcessNum(activity, order);
    // This request keys the transporter as transporter_id, while fetchOrder uses userid and
    // orderid for the same ids; force is sent unchanged as a string.
    Map<String, Object> params = ChainMap.create("transporter_id", transporterId).put("order_id", order.getId()).put("lat", lat).put("lng", lng)
            .put("gps_enable", LocationUtil.isGPSEnableValue()).put("location_provider", PhoneInfo.locationProvider)
            .put("accuracy", PhoneInfo.accuracy).put("force", force).map();
    // The scan flag comes from the order itself: order.isFromScan() true sends is_scan_code=1,
    // false sends 0.
    params.put("is_scan_code", order.isFromScan() ? 1 : 0);
    ProgressOperation dialogProgress = DialogProgress.create(activity);
    // The event moves status 100 to next status 2 and is handed to WrapCallback with the dialog,
    // so its posting depends on that callback's success path.
    OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
    event.setOrderStatus(100);
    event.setNextStatus(2);
    // The progress is shown here, before the request.
    dialogProgress.showProgress();
    // When the server refuses with a status, WrapCallback calls onFailOrderProcess, which turns
    // the status into a failing OrderOperationEvent through processOrderStatus.
    restClientV1.arrive(params, new WrapCallback<ResponseBody>(activity, event, dialogProgress) {

      @Override
      protected void onFailOrderProcess(Activity activity, int status, ResponseBody response) {
        processOrderStatus(order, status, activity);
      }

      @Override
      protected boolean isDefaultFailAction() {
        return true;
      }
    });
  }


  @Override
  public void fetchOrder(Activity activity, Order order, int transporterId, double lat, double lng) {
    int currentOrderNum = OrderProcessManager.getInstance().getOrderNowProcessNum(activity, order);
    // Same GPS fields as arrive, but the keys are userid and orderid; order.isFromScan() again
    // sets is_scan_code to 1 or 0.
    Map<String, Object> params = ChainMap.create("userid", transporterId).put("orderid", order.getId()).put("lat", lat).put("lng", lng)
            .put("gps_enable", LocationUtil.isGPSEnableValue())
            .put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy).map();
    params.put("is_scan_code", order.isFromScan() ? 1 : 0);

    DialogProgress dialogProgress = DialogProgress.create(activity);
    // This event is set to status 3 and handed to the callback, which is expected to post it.
    OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
    event.setOrderStatus(3);
    dialogProgress.showProgress();
    // Refusals with a status go to processOrderStatus, and default failure handling is forced on
    // in the same way as in arrive.
    restClientV1.fetchTask(params, new WrapCallback<ResponseBody>(activity, event, dialogProgress) {

      @Override
      protected void onFailOrderProcess(Activity activity, int status, ResponseBody response) {
        processOrderStatus(order, status, activity);
      }

      @Override
      protected boolean isDefaultFailAction() {
        return true;
      }
    });
  }

  /**
   * 驳回
   *
   * @param transporterId
   * @param orderId
   */
  @Override
  public void rejectAssignOrder(int transporterId, long orderId, Activity activity, boolean showDefaultInfo) {
    // The order id is stored on the event before the request, so subscribers can match the reject
    // result to the order it concerns.
    RejectOrderEvent event = new RejectOrderEvent();
    event.setOrderId(orderId);
    restClientV1.rejectAssignOrder(transporterId, orderId, new CommonEventDadaRestCallback<RejectOrderEvent>(activity, showDefaultInfo, event, eventBus));
  }

  /**
   * 到付金额
   *
   * @param orderId
   */
  @Override
  public void getArrivePayValue(long orderId, Activity activity, boolean showDefaultInfo) {
    ArrivePayEvent event = new ArrivePayEvent();
    // The event starts empty; the callback gets the activity and showDefaultInfo, so any progress
    // or message shown follows that flag.
    restClientV1.getArrivePayValue(orderId, new CommonEventDadaRestCallback<ArrivePayEvent>(activity, showDefaultInfo, event, eventBus));
  }

  /**
   * 取消订单
   *
   * @param orderId
   */
  @Override
  public void cancelOrder(Activity activity, List<String> imgUrls, int reasonId, long orderId) {
    // Without a logged-in user a warning toast is shown and no request is made, so no CancelEvent
    // is posted either.
    if (User.get() == null) {
      Toasts.shortToastWarn("用户未登录");
      return;
    }

    ChainMap chain = ChainMap.create("order_id", orderId).put("cancel_reason_id", reasonId)
            .put("user_id", User.get().getUserid());
    // img_url is added only when Arrays.isEmpty reports the list non-empty; otherwise the key is
    // absent from the body rather than sent as an empty list.
    if (!Arrays.isEmpty(imgUrls)) {
      chain.put("img_url", imgUrls);
    }
    // Order and reason ids are set on the event up front so the subscriber that receives it on
    // success knows what was cancelled and why.
    final CancelEvent event = new CancelEvent();
    event.setOrderId(orderId);
    event.setReasonId(reasonId);
    // The second constructor argument is the literal true; the event is posted only from
    // onSuccess.
    restClientV1.orderCancle(chain.map(), new CallbackV2<ResponseBody>(activity, true) {

      @Override
      public void onSuccess(ResponseBody response) {
        eventBus.post(event);
      }
    });
  }

  /**
   * 取消原因
   */
  @Override
  public void orderCancleReasonList(long orderId, Activity activity, boolean showDefaultInfo) {
    CancelOrderReasonEvent event = new CancelOrderReasonEvent();
    // Uses the longer CommonEventDadaRestCallback constructor with the extra arguments 2 and null,
    // the same form used by the other reason-list fetches below.
    restClientV1.orderCancleReasonList(orderId, new CommonEventDadaRestCallback<CancelOrderReasonEvent>(activity, showDefaultInfo, 2, null, event, eventBus));
  }

  /**
   * 取货异常列表
   */
  @Override
  public void getDaoJiaOrderFetchErrors(int transporterId, long orderId, Activity activity, boolean showDefaultInfo) {
    AbnormalReasonsEvent event = new AbnormalReasonsEvent();
    // Fetches the reason list for a fetch problem; the result comes back as an
    // AbnormalReasonsEvent, the same event class complainPickReasons uses, so subscribers must not
    // rely on the class alone.
    restClientV1.getDaoJiaOrderFetchErrors(transporterId, orderId, new CommonEventDadaRestCallback<AbnormalReasonsEvent>(activity, showDefaultInfo, 2, null, event, eventBus));
  }

  /**
   * 取货异常提交
   */
  @Override
  public void submitDaoJiaOrderFetchErrors(int transporterId, long orderId, String failInfoCode, Activity activity, boolean showDefaultInfo) {
    AbnormalSubmitEvent event = new AbnormalSubmitEvent();
    // The map is sent as built; this callback receives neither the activity nor showDefaultInfo,
    // so no dialog is tied to this submission.
    ChainMap chainMap = ChainMap.create().put("user_id", transporterId).put("order_id", orderId).put("fail_info_code", failInfoCode);
    restClientV1.submitDaoJiaOrderFetchErrors(chainMap.map(), new CommonEventDadaRestCallback<AbnormalSubmitEvent>(event, eventBus));
  }

  /**
   * 拣货投诉原因
   */
  @Override
  public void complainPickReasons(long orderId, Activity activity, boolean showDefaultInfo) {
    AbnormalReasonsEvent event = new AbnormalReasonsEvent();
    // Shares AbnormalReasonsEvent and the longer callback form with getDaoJiaOrderFetchErrors.
    restClientV1.complainPickReasons(orderId, new CommonEventDadaRestCallback<AbnormalReasonsEvent>(activity, showDefaultInfo, 2, null, event, eventBus));
  }

  /**
   * 提交拣货投诉
   */
  @Override
  public void pickComplainSubmit(long orderId, int transporterId, int reasonId, Activity activity, boolean showDefaultInfo) {
    ComplainSubmitEvent event = new ComplainSubmitEvent();
    // Action 1 marks the picking complaint, which ActivityDaojiaShopComplian waits for.
    event.setAction(1);
    // The body carries order_id, user_id and reason_id, all sent as given.
    restClientV1.pickComplainSubmit(ChainMap.create("order_id", orderId).put("user_id", transporterId).put("reason_id", reasonId).map(),
        new CommonEventDadaRestCallback<ComplainSubmitEvent>(activity, showDefaultInfo, event, eventBus));
  }

  /**
   * 获取投诉列表
   */
  @Override
  public void getComplaintInfo(Activity activity, boolean showDefaultInfo) {
    ComplainSubmitEvent event = new ComplainSubmitEvent();
    // Action 2 marks the complaint-list fetch on the shared ComplainSubmitEvent class; this call
    // takes no activity into the callback.
    event.setAction(2);
    restClientV1.getComplaintInfo(new CommonEventDadaRestCallback<ComplainSubmitEvent>(event, eventBus));
  }

  /**
   * 提交投诉
   */
  @Override
  public void submitComplaintInfo(Activity activity, long orderId, int complaintId, String info, boolean showDefaultInfo) {
    ComplainSubmitEvent event = new ComplainSubmitEvent();
    // Action 3 marks the complaint submission, so the three ComplainSubmitEvent uses (1, 2 and 3)
    // can be told apart on the bus.
    event.setAction(3);
    restClientV1.submitComplaintInfo(ChainMap.create("orderId", orderId).put("complaintId", complaintId).put("info", info).map(), new CommonEventDadaRestCallback<ComplainSubmitEvent>(activity, showDefaultInfo, event, eventBus));
  }

  /**
   * ks 联系收货人 恢复 收货中状态
   */
  @Override
  public void contactSituation(long orderId) {
    // A non-positive order id is only logged and skips both the event and the request.
    if (orderId <= 0) {
      DevUtil.e("dev", "contact ks orderid <= 0");
      return;
    }
    // The status-2 event is posted before the request is sent, so screens update at once and are
    // not told if the server call later fails.
    OrderOperationEvent event = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
    event.setOrderStatus(2);
    eventBus.post(event);
    restClientV1.contactSituation(ChainMap.create("order_id", orderId).map(), new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {

      }
    });
  }

  /**
   * 服务通知列表
   */
  @Override
  public void noticeList(int categoryId, int userId, int transporterId) {
    // Action 1 marks the notice-list answer; isDefaultSuccess returns false, and the posted event
    // carries only that action.
    ServiceNoticeEvent event = new ServiceNoticeEvent();
    event.setAction(1);
    restClientV1.noticeList(categoryId, userId, transporterId, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody responseBody) {
        eventBus.post(event);
      }

      @Override
      protected boolean isDefaultSuccess() {
        return false;
      }
    });
  }

  /**
   * 服务通知 消息列表
   */
  @Override
  public void noticeDetaliList(int categoryId, int page, int count, int userId) {
    ServiceNoticeEvent event = new ServiceNoticeEvent();
    // Action 2 marks the paged message list, so subscribers can tell it from the category list
    // posted by noticeList.
    event.setAction(2);
    restClientV1.noticeDetailList(categoryId, page, count, userId, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody responseBody) {
        eventBus.post(event);
      }

      @Override
      protected boolean isDefaultSuccess() {
        return false;
      }
    });
  }

  @Override
  public void noticeStatus(int transporterId) {
    // The success callback is empty, so the result reaches nothing in this class.
    restClientV1.noticeStatus(transporterId, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody responseBody) {
      }

    });
  }

  @Override
  public void noticeUpdate(int userId, int categoryId, int msgId) {
    // The three ids are sent under camelCase keys, unlike the snake_case keys most requests in
    // this class use.
    ChainMap params = ChainMap.create("userId", userId).put("categoryId", categoryId).put("msgId", msgId);
    restClientV1.noticeUpdate(params.map(), new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
      }
    });
  }

  @Override
  public void urgeOrderMessage(int transporterId, long orderId) {
    UrgeOrderEvent event = new UrgeOrderEvent();
    // Action 1 marks the urge-message answer; the client takes orderId before transporterId, the
    // reverse of this method's parameters.
    event.setAction(1);
    restClientV1.urgeOrderMessage(orderId, transporterId, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
        eventBus.post(event);
      }
    });
  }

  @Override
  public ResponseBody urgeOrderMessageSync(int transporterId, long orderId) {
    // Synchronous counterpart of urgeOrderMessage: it returns the response directly and posts no
    // event, so callers must run it off the main thread.
    return restClientV1.urgeOrderMessage(orderId, transporterId);
  }

  @Override
  public void commentFetch(long orderId, int commentType) {
    // Either id being zero or negative skips the request with no feedback; the success callback is
    // empty.
    if (orderId <= 0 || commentType <= 0) {
      return;
    }
    restClientV1.commentFetch(orderId, commentType, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
      }
    });
  }

  @Override
  public void commentTemplateFetch(int commentType, int commentParamsType) {
    // Both type arguments must be positive or nothing is requested.
    if (commentType <= 0 || commentParamsType <= 0) {
      return;
    }
    restClientV1.commentTemplateFetch(commentType, commentParamsType, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
      }
    });
  }

  @Override
  public void beforeFinishCommentCheck(long orderId) {
    // A non-positive order id sends nothing.
    if (orderId <= 0) {
      return;
    }
    restClientV1.beforeFinishCommentCheck(orderId, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
      }
    });
  }

  @Override
  public void commentAllowCheck(long orderId) {
    // Guard on the order id, as in beforeFinishCommentCheck.
    if (orderId <= 0) {
      return;
    }
    restClientV1.commentAllowCheck(orderId, new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
      }
    });
  }

  @Override
  public void commentPriceFetch() {
    // Takes no arguments and has an empty success callback.
    restClientV1.commentPriceFetch(new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
      }
    });
  }

  @Override
  public void replyUrgeOrder(long orderId, int replyReasonId) {
    UrgeOrderEvent event = new UrgeOrderEvent();
    // Action 2 marks the reply, as against action 1 for the urge message itself.
    event.setAction(2);
    ChainMap chainMap = ChainMap.create("order_id", orderId)
            .put("reply_reason_id", replyReasonId);
    // This request goes through DadaApi.jsonV1_0() instead of the injected restClientV1.
    DadaApi.jsonV1_0().replyUrgeOrder(chainMap.map(), new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
        eventBus.post(event);
      }
    });
  }


  @Override
  public void insurancePurchase(long orderId, Activity activity) {
    // Needs a logged-in transporter, as Transporter.get() is dereferenced without a check.
    ChainMap chainMap = ChainMap.create("user_id", Transporter.get().getId());
    restClientV1.insurancePurchase(chainMap.map(), new CallbackV2<ResponseBody>(activity, true) {
      @Override
      public void onSuccess(ResponseBody response) {
        // The toast appears only for an ok response; other responses show nothing from this
        // method.
        if (response.isOk()) {
          Toasts.shortToastWarn("订购费用已到账");
        }
      }
    });
  }


  /**
   * 获取派单弹窗
   */
  @Override
  public void dialogIndex(int transporterId, Activity activity) {
    DialogIndexEvent event = new DialogIndexEvent();
    // The transporter id is read from Transporter.get(); the callback gets no activity, so no
    // dialog is shown for this fetch.
    restClientV1.dialogIndex(Transporter.get().getId(), new CommonEventDadaRestCallback<DialogIndexEvent>(event, eventBus));
  }

  /**
   * 同步加载个人信息
   * @param transporterId
   * @return
   */
  @Override
  public ResponseBody dadaDetail(int transporterId) {
    // Synchronous, as the method's own doc says: it returns the response from the calling thread
    // and posts no event.
    return restClientV1.dadaDetai(ChainMap.create("userid", transporterId).map());
  }

  /**
   * 获取骑士个人信息
   */
  @Override
  public void dadaDetail(int transporterId, Activity activity, boolean showDefaultInfo) {
    DadaDetailEvent event = new DadaDetailEvent();
    // Async form of dadaDetail: the same userid map, with the result handed to the callback as a
    // DadaDetailEvent.
    restClientV1.dadaDetai(ChainMap.create("userid", transporterId).map(), new CommonEventDadaRestCallback<DadaDetailEvent>(activity, showDefaultInfo, event, eventBus));
  }

  @Override
  public void updataAllowce(int transporterId, int cityId, Activity activity, boolean show) {
    // A fresh UpdateAllowceEvent goes to the callback with the show flag; transporterId and cityId
    // are sent as given.
    restClientV1.allowanceNotice(transporterId, cityId, new CommonEventDadaRestCallback<UpdateAllowceEvent>(activity, show, new UpdateAllowceEvent(), eventBus));
  }

  /**
   * 提现规则
   */
  @Override
  public void getCashRule(Activity activity, boolean showDefaultInfo) {
    CashRuleEvent event = new CashRuleEvent();
    // The cash-rule fetch takes no arguments; showDefaultInfo is passed on to the callback.
    restClientV1.getCashRule(new CommonEventDadaRestCallback<CashRuleEvent>(activity, showDefaultInfo, event, eventBus));
  }

  /**
   * 取得我的媒体列表
   */
  @Override
  public void getMyPhotoList(int transporterId, Activity activity, boolean showDefaultInfo, int from) {
    PhotoEvent event = new PhotoEvent();
    event.setAction(1);
    // from == 12 switches to the history list of the other photo flow and returns early; any other
    // value uses the regular list. Both branches use action 1 and give the callback no activity.
    if (from == 12) { // 如果是统一送货
      restClientV1.getMyJDHistoryPhotoList(transporterId, new CommonEventDadaRestCallback<PhotoEvent>(event, eventBus));
      return;
    }
    restClientV1.getMyPhotoList(transporterId, new CommonEventDadaRestCallback<PhotoEvent>(event, eventBus));
  }

  @Override
  public void addMyPhoto(String imgUrl, int transporterId, Activity activity, boolean showDefaultInfo, int from) {
    PhotoEvent event = new PhotoEvent();
    event.setAction(1);

    // Same switch on from == 12 as getMyPhotoList; both branches send imageUrl and transporterId
    // and use action 1.
    if (from == 12) {
      restClientV1.addMyJDPhoto(ChainMap.map("imageUrl", imgUrl).put("transporterId", transporterId).map(), new CommonEventDadaRestCallback<PhotoEvent>(activity, showDefaultInfo, event, eventBus));
      return;
    }
    restClientV1.addMyPhoto(ChainMap.map("imageUrl", imgUrl).put("transporterId", transporterId).map(), new CommonEventDadaRestCallback<PhotoEvent>(activity, showDefaultInfo, event, eventBus));
  }

  /*******
   * 以下几个方法除了 参数不同，其他均相同
   * 选择相册或拍照 之前的对话框，用户拒绝了
   * 1.  refuseMaterialPhoto  取材
   * 2.  refuseTakePhoto      拍照
   */

  @Override
  public void refuseMaterialPhoto(int transporterId, Activity activity, boolean showDefaultInfo) {
    PhotoEvent event = new PhotoEvent();
    // Action 3 marks a refused material photo, so it can be told from the refused take-photo event
    // (action 4) on the bus.
    event.setAction(3);
    restClientV1.refuseMaterialPhoto(ChainMap.create("transporterId", transporterId).map(), new CommonEventDadaRestCallback<PhotoEvent>(activity, showDefaultInfo, event, eventBus));
  }

  @Override
  public void refuseTakePhoto(int transporterId, Activity activity, boolean showDefaultInfo, int from) {
    PhotoEvent event = new PhotoEvent();
    event.setAction(4);

    // This switch tests from == 13, not 12 as in the photo list and add calls; the transporter id
    // is read from Transporter.get() in both branches.
    if (from == 13) {
      restClientV1.refuseTakeJDPhoto(ChainMap.create("transporterId", Transporter.get().getId()).map(), new CommonEventDadaRestCallback<PhotoEvent>(event, eventBus));
    } else {
      restClientV1.refuseTakePhoto(ChainMap.create("transporterId", Transporter.get().getId()).map(), new CommonEventDadaRestCallback<PhotoEvent>(event, eventBus));
    }
  }

  @Override
  public ResponseBody addMaterialPhoto(String imageUrl, int transporterId) {
    // Synchronous; the transporter id in the body comes from Transporter.get().
    return restClientV1.addMaterialPhoto(ChainMap.map("imageUrl", imageUrl).put("transporterId", Transporter.get().getId()).map());
  }

  @Override
  public ResponseBody addMyPhoto(String imageUrl, int transporterId, int from) {
    // Blocking version of addMyPhoto with the same from == 12 switch and no event.
    if (from == 12) {
      return restClientV1.addMyJDPhoto(ChainMap.map("imageUrl", imageUrl).put("transporterId", Transporter.get().getId()).map());
    }
    return restClientV1.addMyPhoto(ChainMap.map("imageUrl", imageUrl).put("transporterId", Transporter.get().getId()).map());
  }

  @Override
  public ResponseBody getMyPhotoList(int transporterId, int from) {
    // Blocking version of getMyPhotoList with the same from == 12 switch.
    if (from == 12) {
      return restClientV1.getMyJDHistoryPhotoList(transporterId);
    }
    return restClientV1.getMyPhotoList(transporterId);
  }

  /**
   * app 完成确认货款
   */
  @Override
  public void codPayFinish(long orderId, Activity activity, boolean showDefaultInfo) {
    CodePayFinishEvent event = new CodePayFinishEvent();
    // The callback gets only the event and the bus, so no dialog or activity is involved.
    restClientV1.codPayFinish(orderId, new CommonEventDadaRestCallback<CodePayFinishEvent>(event, eventBus));
  }

  /**
   * 开启推送
   *
   * @param orderId
   * @return
   */
  @Override
  public ResponseBody openPush(int orderId) {
    // Synchronous; the order id is an int here, unlike the long ids used elsewhere.
    return restClientV1.openPush(orderId);
  }

  /**
   * 关闭推送
   *
   * @param orderId
   * @return
   */
  @Override
  public ResponseBody closePush(int orderId) {
    // Synchronous counterpart of openPush with the same int id.
    return restClientV1.closePush(orderId);
  }

  @Override
  public void logout(int transporterId, Activity activity, boolean showDefaultInfo) {
    // Public logout always uses action 2 on the UserLoginEvent.
    logout(transporterId, activity, showDefaultInfo, 2);
  }

  /**
   * Reads the user id from User.get() without a null check, so a logged-in user is required; the
   * action tells subscribers which login-flow step answered.
   */
  private void logout(int transporterId, Activity activity, boolean showDefaultInfo, int action) {
    UserLoginEvent event = new UserLoginEvent();
    event.setAction(action);
    restClientV1.logout(
            ChainMap.create("userid", User.get().getUserid()).map()
            , new CommonEventDadaRestCallback<UserLoginEvent>(activity, showDefaultInfo, event, eventBus)
    );
  }

  @Override
  public void sendSMSCode(String phone, Activity activity, boolean showDefaultInfo) {
    restClientV1.sendSMSCode(ChainMap.create("phone", phone).map(), new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
        // onSuccess still checks isOk, so a non-ok answer shows the failure toast instead of the
        // success one.
        if (response.isOk()) {
          Toasts.shortToastSuccess("发送成功");
        } else {
          Toasts.shortToastFailed("发送失败");
        }
      }

    });
  }

  /**
   * 活动详情
   *
   * @param pageId
   * @param activity
   * @param showDefaultInfo
   */
  @Override
  public void activityDetail(Activity activity, int pageId, boolean showDefaultInfo) {
    ActivityDetailEvent event = new ActivityDetailEvent();
    // The page id is sent as given and the callback receives the activity and showDefaultInfo.
    restClientV1.activityDetail(pageId, new CommonEventDadaRestCallback<ActivityDetailEvent>(activity, showDefaultInfo, event, eventBus));
  }

  /**
   * 我发取消 取消
   *
   * @param orderId
   * @param cancelReasonId
   * @param userId
   * @param imgUrl
   * @return
   */
  @Override
  public ResponseBody orderCancle(long orderId, int cancelReasonId, int userId, List<String> imgUrl) {
    // Same body as cancelOrder, including the empty-list rule for img_url, but the user id is a
    // parameter and the call is synchronous with no event.
    ChainMap chain = ChainMap.create("order_id", orderId).put("cancel_reason_id", cancelReasonId)
            .put("user_id", userId);
    if (!Arrays.isEmpty(imgUrl)) {
      chain.put("img_url", imgUrl);
    }

    return restClientV1.orderCancle(chain.map());
  }

  @Override
  public void activityShare(int pageId, int transporterId) {
    // The transporter id in the body comes from Transporter.get(); the success callback is empty.
    restClientV1.activityShare(ChainMap.create("pageId", pageId).put("transporterId", Transporter.get().getId()).map(), new CallbackV2<ResponseBody>() {
      @Override
      public void onSuccess(ResponseBody response) {
      }
    });
  }

  @Override
  public Flowable<ResponseBody> getOrderDetailByFromOrder(long orderId, int userId) {
    // Reuses the details endpoint that acceptAndFetchOrderByOrderId calls in blocking form.
    return restClientV1_0New.orderDetails(orderId, userId);
  }

  /**
   * 到付金额
   *
   * @param fromOrderId
   * @return
   */
  @Override
  public Flowable<ResponseBody> getArrivePayValue(long fromOrderId) {
    // Flowable form of getArrivePayValue: no event is posted and the caller handles the response.
    return restClientV1_0New.getArrivePayValue(fromOrderId);
  }

  /**
   * 驳回订单
   */
  @Override
  public Flowable<ResponseBody> rejectAssign(int userId, long fromOrderId, long orderId, int rejectReasonId, double lat, double lng) {
    // All six arguments are passed to the client unchanged.
    return restClientV1_0New.rejectAssign(userId, fromOrderId, orderId, rejectReasonId, lat, lng);
  }


  @Override
  public Flowable<ResponseBody> applyCantDeliver(int userId, long fromOrderId, int reasonId) {
    // fromOrderId is sent under order_id.
    HashMap<String, Object> params = ChainMap.create("order_id", fromOrderId).
            put("reason_id", reasonId).
            put("user_id", userId).
            map();
    return restClientV1_0New.applyCantDeliver(params);
  }

  /**********
   * 以下为 任务池中的方法 **********
   *************/
  @Override
  public void pullTask(int userId, double lat, double lng, int orderType, int cityId, int pageIndex, int pageLength, int showStatus, ResponseCallback callback) {
    // The caller's ResponseCallback is passed straight through; no event is built or posted.
    restClientV1.pullTask(userId, lat, lng, orderType, cityId, pageIndex, pageLength, showStatus, callback);
  }


  @Override
  public Flowable<ResponseBody> applyOrderTimeLimitProtect(int userId, long fromOrderId) {
    // fromOrderId is sent under order_id, as in applyCantDeliver.
    HashMap<String, Object> map = ChainMap.create("order_id", fromOrderId)
            .put("user_id", userId).map();
    return restClientV1_0New.applyOrderTimeLimitProtect(map);
  }

  @Override
  public Flowable<ResponseBody> rejectSevenFresh(long orderId, int reasonId, String remark) {
    return restClientV1_0New.rejectSevenFresh(orderId, reasonId, remark);
  }

  @Override
  public Flowable<ResponseBody> getRejectSevenFreshReasons() {
    return restClientV1_0New.getRejectSevenFreshReasons();
  }

  @Override
  public Flowable<ResponseBody> acceptAndFetchSevenFresh(String thirdOrderNo, int orderId, String orderNo, int orderfrom, double lat, double lng) {
    // The user id is read from User.get(), and the location provider, accuracy and GPS flag are
    // sampled here; the trailing 1 is passed to the client as a fixed value.
    return restClientV1_0New.acceptAndFetchSevenFresh(User.get().getUserid(), thirdOrderNo, orderId, orderNo, orderfrom, lat, lng, LocationUtil.isGPSEnableValue(), PhoneInfo.locationProvider, PhoneInfo.accuracy, 1);
  }

  @Override
  public Flowable<ResponseBody> getSevenFreshDetail(long userId, int transporterId, String orderNo) {
    return restClientV1_0New.getSevenFreshDetail(userId, transporterId, orderNo);
  }

  /****
   * 投诉举报
   *
   * @param userId
   * @param orderId
   * @param reasonId
   * @param details
   * @param picUrls
   * @return
   */
  @Override
  public Flowable<ResponseBody> submitInform(long userId, long orderId, long reasonId, String details, List<String> picUrls) {
    // pic_urls receives the list as given, and a null list is passed through as null.
    HashMap<String, Object> map = ChainMap.create("user_id", userId)
            .put("order_id", orderId)
            .put("reason_id", reasonId)
            .put("details", details)
            .put("pic_urls", picUrls).map();
    return restClientV1_0New.submitInform(map);
  }

  /****
   * 验证取货码接口
   *
   * @param userId
   * @param fromOrderId
   * @param sendCode
   * @return
   */
  @Override
  public Flowable<ResponseBody> checkSendCode(long userId, long fromOrderId, String sendCode) {
    // The parcel code goes under send_code, with fromOrderId as order_id.
    return restClientV1_0New.checkSendCode(ChainMap.create("user_id", userId)
            .put("order_id", fromOrderId)
            .put("send_code", sendCode).map()
    );
  }

  /**
   * 绑定多个订单号返回集合
   *
   * @param orderId
   * @param jdOrderNos
   * @return
   */
  @Override
  public Flowable<ResponseBody> bindOrders(long orderId, List<String> jdOrderNos, int isScanCode, Map<String, Integer> orderNoScanStatusMap) {
    // Location comes from the values last stored in PhoneInfo, not from arguments, and the user id
    // from User.get(), so a logged-in user is required.
    return restClientV1_0New.bindOrders(ChainMap.create("order_id", orderId)
            .put("jd_order_no_list", jdOrderNos)
            .put("user_id", User.get().getUserid())
            .put("lat", PhoneInfo.lat)
            .put("lng", PhoneInfo.lng)
            .put("gps_enable", LocationUtil.isGPSEnableValue())
            .put("accuracy", PhoneInfo.accuracy)
            .put("is_scan_code", isScanCode)
            .put("order_no_scan_status_map", orderNoScanStatusMap)
            .map());
  }

  @Override
  public Flowable<ResponseBody> checkDeliveryOrder(long userId, long deliveryId) {
    // deliveryId is sent under order_id.
    return restClientV1_0New.checkDeliveryOrder(ChainMap.create("user_id", userId)
            .put("order_id", deliveryId).map());
  }

  @Override
  public Flowable<ResponseBody> getPromptInfo(long orderId) {
    return restClientV1_0New.getPromptInfo(orderId);
  }

  @Override
  public Flowable<ResponseBody> getTrainingSuggest(long orderId) {
    // The second argument is read from AwsomeDaemonService.getId() at call time.
    return restClientV1_0New.getTrainingSuggest(orderId, AwsomeDaemonService.getId());
  }

  /**
   * 获取取货明细
   *
   * @param orderId
   * @return
   */
  @Override
  public Flowable<ResponseBody> getFetchDetails(long orderId) {
    return restClientV1_0New.getFetchDetails(orderId);
  }

  /**
   * 获取收货明细
   *
   * @param orderId
   * @return
   */
  @Override
  public Flowable<ResponseBody> getConfirmDetails(long orderId) {
    return restClientV1_0New.getConfirmDetails(orderId);
  }

  /**
   * 取货扫码
   *
   * @param orderId
   * @param fromOrderId
   * @param scanItem
   * @return
   */
  @Override
  public Flowable<ResponseBody> fetchCityExpressItem(long orderId, long fromOrderId, String scanItem) {
    // Three ids map to three keys: orderId goes to delivery_id, fromOrderId to order_id, and the
    // scanned item to send_code.
    return restClientV1_0New.fetchCityExpressItem(ChainMap.create("delivery_id", orderId)
            .put("order_id", fromOrderId)
            .put("send_code", scanItem)
            .map());
  }

  /**
   * 收货扫码
   *
   * @param orderId
   * @param fromOrderId
   * @return
   */
  @Override
  public Flowable<ResponseBody> confirmCityExpressItem(long orderId, long fromOrderId) {
    // Same id mapping as fetchCityExpressItem, without a scanned item.
    return restClientV1_0New.confirmCityExpressItem(ChainMap.create("delivery_id", orderId)
            .put("order_id", fromOrderId)
            .map());
  }

  /**
   * 取货
   *
   * @param activity
   * @param order
   */
  @Override
  public void fetchCityExpressList(Activity activity, Order order, int from) {
    // currentOrderNum is not used. This event, with status 3, is passed to the callback.
    int currentOrderNum = OrderProcessManager.getInstance().getOrderNowProcessNum(activity, order);
    // Only delivery_id is sent, taken from order.getId().
    HashMap<String, Object> params = ChainMap.create("delivery_id", order.getId()).map();

    DialogProgress dialogProgress = DialogProgress.create(activity);
    OrderOperationEvent event = new OrderOperationEvent(order.getId(), OrderOperationEvent.getSuccessStatus());
    event.setOrderStatus(3);
    // The progress is shown before the request, and the dialog is handed to WrapCallback together
    // with the status-3 event.
    dialogProgress.showProgress();
    restClientV1.fetchCityExpressList(params, new WrapCallback<ResponseBody>(activity, event, dialogProgress) {

      @Override
      protected void onFailOrderProcess(Activity activity, int status, ResponseBody response) {
        processOrderStatus(order, status, activity);
      }

      // This override returns the parent's value, so default failure handling here follows
      // WrapCallback instead of being forced on as in arrive and fetchOrder.
      @Override
      protected boolean isDefaultFailAction() {
        return super.isDefaultFailAction();
      }
    });
  }

  /**
   * 收货完成
   *
   * @param orderId
   * @return
   */
  @Override
  public Flowable<ResponseBody> confirmCityExpressList(long orderId) {
    // Completion sends only delivery_id.
    return restClientV1_0New.confirmCityExpressList(ChainMap.create("delivery_id", orderId)
            .map());
  }

  /**
   * 上传收货凭证
   *
   * @param orderId
   * @param fromOrderId
   * @param imageUrlList
   * @return
   */
  @Override
  public Flowable<ResponseBody> uploadReceiptUrl(long orderId, long fromOrderId, List<String> imageUrlList) {
    // The list is converted to an array, so imageUrlList must not be null;
    // uploadReplenishmentPhotos sends its list as is instead.
    return restClientV1_0New.uploadCityExpressPhoto(ChainMap.create("delivery_id", orderId)
            .put("order_id", fromOrderId)
            .put("receipt_uris", imageUrlList.toArray())
            .map());
  }

  /*****
   * 取货码重发
   *
   * @param fromOrderId
   * @return
   */
  @Override
  public Flowable<ResponseBody> resendParcelCode(long fromOrderId) {
    // Only order_id is sent for the resend.
    return restClientV1_0New.resendParcelCode(ChainMap.create("order_id", fromOrderId)
            .map());
  }

  @Override
  public Flowable<ResponseBody> getAfterServiceFetchDetails(long fromOrderId) {
    return restClientV1_0New.getAfterServiceFetchDetails(fromOrderId);
  }

  /**
   * 补货定位
   *
   * @param deliveryId
   * @param qrcode
   * @return
   */
  @Override
  public Flowable<ResponseBody> checkReplenishmentPosition(long deliveryId, String qrcode) {
    // The scanned QR text is sent under qrcode next to delivery_id.
    return restClientV1_0New.checkReplenishmentPosition(ChainMap.create("delivery_id", deliveryId)
            .put("qrcode", qrcode)
            .map());
  }

  /**
   * 补货信息获取
   *
   * @param deliveryId
   * @return
   */
  @Override
  public Flowable<ResponseBody> getReplenishmentDetails(long deliveryId) {
    return restClientV1_0New.getReplenishmentDetails(deliveryId);
  }

  /**
   * 完成补货
   *
   * @param deliveryId
   * @return
   */
  @Override
  public Flowable<ResponseBody> completeReplenishment(long deliveryId) {
    // pickUpMoonReplenishment delegates to this method, so both send the same request.
    return restClientV1_0New.completeReplenishment(ChainMap.create("delivery_id", deliveryId)
            .map());
  }

  /**
   * 上传、修改补货凭证
   *
   * @param deliveryId
   * @param imgs
   * @return
   */
  @Override
  public ResponseBody uploadReplenishmentPhotos(long deliveryId, List<String> imgs) {
    // Synchronous, on restClientV1; the image list is sent under receipt_uris as given.
    return restClientV1.uploadReplenishmentPhotos(ChainMap.create("delivery_id", deliveryId)
            .put("receipt_uris", imgs)
            .map());
  }

  /***
   * 校验行李否绑定
   *
   * @param deliveryId
   * @param jdOrderNoList
   * @return
   */
  @Override
  public Flowable<ResponseBody> carloadLuggageCheck(long deliveryId, List<String> jdOrderNoList) {
    // The order numbers go under jd_order_nos, which carloadLuggageFetch also uses.
    return restClientV1_0New.carloadLuggageCheck(ChainMap.create("delivery_id", deliveryId)
            .put("jd_order_nos", jdOrderNoList)
            .map());
  }

  /**
   * 取货 上传收货凭证
   *
   * @param deliveryId
   * @param imgs
   * @param jdOrderNos
   * @return
   */
  @Override
  public ResponseBody carloadLuggageFetch(long deliveryId, List<String> imgs, List<String> jdOrderNos) {
    // Synchronous; sends receipt images and order numbers under the same keys as
    // carloadLuggageCheck.
    return restClientV1.carloadLuggageFetch(ChainMap.create("delivery_id", deliveryId)
            .put("receipt_uris", imgs)
            .put("jd_order_nos", jdOrderNos)
            .map());
  }

  /***
   * 获取专车收货明细
   *
   * @param deliveryId
   * @return
   */
  @Override
  public Flowable<ResponseBody> getCarloadTransferDetail(long deliveryId) {
    return restClientV1_0New.getCarloadTransferDetail(deliveryId);
  }

  /***
   * 专车绑定小车
   *
   * @param deliveryId
   * @return
   */
  @Override
  public Flowable<ResponseBody> carloadTransferConfirm(long deliveryId) {
    // Only delivery_id is sent.
    return restClientV1_0New.carloadTransferConfirm(ChainMap.create("delivery_id", deliveryId).map());
  }


  /***
   * 骑士状态状态数据校验
   *
   * @param userId
   * @param orderId
   * @return
   */
  @Override
  public Flowable<ResponseBody> getSelfieStatus(int userId, long orderId) {
    // Checks for one order: the force-check argument is passed as null.
    return restClientV1_0New.getSelfieStatus(userId, orderId, null);
  }

  /**
   * 检查自拍
   *
   * @param userId
   * @param forceCheck
   * @return
   */
  @Override
  public Flowable<ResponseBody> getSelfieStatus(int userId, boolean forceCheck) {
    // Overload without an order: the order argument is null and forceCheck is passed as given.
    return restClientV1_0New.getSelfieStatus(userId, null, forceCheck);
  }

  /**
   * 检查协议
   *
   * @param userId
   * @return
   */
  @Override
  public Flowable<ResponseBody> checkAgreeProtocol(int userId) {
    return restClientV1_0New.checkAgreeProtocol(userId);
  }

  @Override
  public Flowable<ResponseBody> agreeProtocol(int userId, List<UnAgreeProtocol.UnAgreeChild> agreements) {
    // The agreement children are put in the body as a list object, unconverted.
    return restClientV1_0New.agreeProtocol(ChainMap.create("transporterId", userId)
            .put("agreementList", agreements)
            .map());
  }

  /****
   * 反馈意见信息获取
   *
   * @return
   */
  @Override
  public Flowable<ResponseBody> getFeedbackBaseInfo() {
    return restClientV1_0New.getFeedbackBaseInfo();
  }

  @Override
  public Flowable<ResponseBody> uploadFeedback(int transporterId, long orderId, int feedbackId, String feedbackInfo) {
    // Keys are camelCase; uploadOrderFeedback wraps this same request.
    return restClientV1_0New.uploadFeedback(ChainMap.create("transporterId", transporterId)
            .put("orderId", orderId)
            .put("feedbackId", feedbackId)
            .put("feedbackInfo", feedbackInfo)
            .map());
  }

  @Override
  public Flowable<ResponseBody> uploadNetworkCheckResult(long transporterId, int networkType, String dnsDomain) {
    // networkType is sent as inspectionType and dnsDomain as inspectionMsg.
    return restClientV1_0New.uploadNetworkCheckResult(ChainMap.create("transporterId", transporterId)
            .put("inspectionType", networkType)
            .put("inspectionMsg", dnsDomain).map());
  }

  /**
   * 获取保险卡片
   *
   * @return
   */
  @Override
  public Flowable<ResponseBody> getInsuranceCard() {
    return restClientV1_0New.getInsuranceCard();
  }

  @Override
  public Flowable<ResponseBody> getScreenAds(long transporterId, String transporterPhone, int transporterStatus, int networkEnv) {
    // The platform is sent as the fixed string android.
    return restClientV1_0New.getScreenAds(transporterId, transporterPhone, transporterStatus, networkEnv, "android");
  }

  @Override
  public Flowable<ResponseBody> getBanner(int position) {
    return restClientV1_0New.getBanner(position);
  }

  @Override
  public Flowable<ResponseBody> checkMonitorUrl() {
    return restClientV1_0New.checkMonitorUrl();
  }

  @Override
  public Flowable<ResponseBody> checkCarloadNumberValid(long orderId, String number, int type) {
    // number is sent under code and type as given.
    return restClientV1_0New.checkCarloadNumberValid(ChainMap.create("delivery_id", orderId)
            .put("code", number)
            .put("type", type)
            .map());
  }

  @Override
  public Flowable<ResponseBody> deleteCarloadItem(long orderId, String jdOrderNo) {
    // A single order number goes under jd_order_no.
    return restClientV1_0New.deleteCarloadItem(ChainMap.create("delivery_id", orderId)
            .put("jd_order_no", jdOrderNo)
            .map());
  }

  @Override
  public Flowable<ResponseBody> getCarloadList(long orderId, int source) {
    return restClientV1_0New.getCarloadList(orderId, source);
  }

  @Override
  public Flowable<ResponseBody> confirmCarloadStick(long orderId, long fromOrderId) {
    // Same delivery_id and order_id mapping as the city-express scans.
    return restClientV1_0New.confirmCarloadStick(ChainMap.create("delivery_id", orderId)
            .put("order_id", fromOrderId)
            .map());
  }

  @Override
  public Flowable<ResponseBody> getTransporterDetails(int transporterId) {
    // Flowable form of the userid lookup used by dadaDetail.
    return restClientV1_0New.getTransporterDetails(ChainMap.create("userid", transporterId)
            .map());
  }

  @Override
  public Flowable<ResponseBody> checkFetchTime(long orderId) {
    return restClientV1_0New.checkFetchTime(orderId);
  }

  @Override
  public Flowable<ResponseBody> autoInsurance(int transportId, boolean newAutoStatus) {
    // The boolean is sent unconverted under action, unlike setSms which turns its flag into 1 or
    // 0.
    return restClientV1_0New.autoInsurance(ChainMap.create("user_id", transportId).put("action", newAutoStatus).map());
  }

  /**
   * The calls below have no method on the injected REST clients; they go through the older
   * Retrofit API that ApiFactory creates on the same host. Where a neighbouring call sends the
   * same data its keys are reused; otherwise the keys are named after the arguments.
   */
  @Override
  public ApiFactory.DadaApiV1 getApi() {
    // Asks the ApiFactory singleton on every call; nothing is cached in this class.
    return ApiFactory.getInstance().getDadaApiV1();
  }

  /**
   * Builds the shared four-key body for the ApiFactory order calls, reading PhoneInfo at call
   * time. For example (12, 345) gives transporter_id=12, order_id=345 plus the last stored lat and
   * lng.
   */
  private Map<String, Object> orderParams(int transporterId, long orderId) {
    return ChainMap.create("transporter_id", transporterId).put("order_id", orderId)
            .put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng).map();
  }

  @Override
  public Flowable<ResponseBody> orderAccept(int transporterId, long orderId) {
    // orderAccept and acceptOrder send the same request with the same body.
    return getApi().acceptOrder(orderParams(transporterId, orderId));
  }

  @Override
  public Flowable<ResponseBody> orderAcceptAndFetch(int transporterId, long orderId) {
    // Accept and fetch in one request, with the same four-key body as orderAccept.
    return getApi().acceptAndFetchOrder(orderParams(transporterId, orderId));
  }

  @Override
  public Flowable<ResponseBody> acceptOrder(int transporterId, long orderId) {
    return getApi().acceptOrder(orderParams(transporterId, orderId));
  }

  @Override
  public Flowable<ResponseBody> confirmAssignOrder(int transporterId, long orderId) {
    // Same client call as the first step of acceptAndFetchOrderByOrderId, but with the order id
    // passed here and the location stored in PhoneInfo instead of arguments.
    return restClientV1_0New.acceptAssignOrder(transporterId, orderId, PhoneInfo.lat, PhoneInfo.lng, LocationUtil.isGPSEnableValue(),
            PhoneInfo.locationProvider, PhoneInfo.accuracy, null);
  }

  @Override
  public Flowable<ResponseBody> checkStoreArrived(long orderId) {
    // checkStoreArrived and checkHelpBuyArrived call the same endpoint and differ only in the
    // second argument, 0 here and 1 there.
    return getApi().checkStoreArrived(orderId, 0);
  }

  @Override
  public Flowable<ResponseBody> checkHelpBuyArrived(long orderId) {
    return getApi().checkStoreArrived(orderId, 1);
  }

  @Override
  public Flowable<ResponseBody> transporterTakeOrder(long orderId) {
    // transporterTakeOrder and orderMarkFetch send the same fetch request, both using the
    // logged-in transporter's id.
    return getApi().fetchOrder(orderParams(Transporter.get().getId(), orderId));
  }

  @Override
  public Flowable<ResponseBody> orderMarkFetch(long orderId) {
    return getApi().fetchOrder(orderParams(Transporter.get().getId(), orderId));
  }

  @Override
  public Flowable<ResponseBody> getRedeliverTimes(long orderId) {
    // Passes the order id straight to getApi().
    return getApi().getRedeliverTimes(orderId);
  }

  @Override
  public ObservableWrapper<String> reportDeliveryFailed(int transporterId, long orderId, int reasonId, String redeliverDay, String redeliverHour) {
    // Keys as applyCantDeliver sends them; the two redeliver keys are named after the arguments.
    return new ObservableWrapper<String>(getApi().applyDeliveryFailed(ChainMap.create("order_id", orderId)
            .put("reason_id", reasonId).put("user_id", transporterId)
            .put("redeliver_day", redeliverDay).put("redeliver_hour", redeliverHour).map()), String.class);
  }

  @Override
  public Flowable<ResponseBody> checkChangePhone() {
    // The transporter id is read from the singleton, so a session is required.
    return getApi().checkChangePhone(Transporter.get().getId());
  }

  @Override
  public Flowable<ResponseBody> changePhone(String code, String phone) {
    // The keys changeTransportPhone sends.
    return getApi().changePhone(ChainMap.create("code", code).put("phone", phone)
            .put("transporter_id", Transporter.get().getId()).map());
  }

  @Override
  public Flowable<ResponseBody> verifyCode(String code) {
    // The keys validateTransportPhone sends.
    return getApi().validatePhone(ChainMap.create("code", code).put("transporter_id", Transporter.get().getId()).map());
  }

  @Override
  public Flowable<ResponseBody> getMyPhotos(int transporterId, int type) {
    // Both arguments are passed straight to getApi().
    return getApi().getMyPhotos(transporterId, type);
  }

  @Override
  public Flowable<ResponseBody> reuploadPhoto(String url, int type) {
    // Differs from uploadUserPhoto by adding the type and by reading the id from Transporter.get()
    // instead of a parameter.
    return getApi().addMyPhoto(ChainMap.create("transporterId", Transporter.get().getId()).put("url", url).put("type", type).map());
  }

  @Override
  public Flowable<ResponseBody> uploadUserPhoto(String url, int transporterId) {
    // Same addMyPhoto endpoint as reuploadPhoto, without a type key.
    return getApi().addMyPhoto(ChainMap.create("transporterId", transporterId).put("url", url).map());
  }

  @Override
  public Flowable<ResponseBody> uploadActionPhoto(String url, int action) {
    // The action argument is sent under the key type to the material-photo endpoint.
    return getApi().addMaterialPhoto(ChainMap.create("transporterId", Transporter.get().getId()).put("url", url).put("type", action).map());
  }

  @Override
  public Flowable<ResponseBody> getPhotoResult(int transporterId, int type) {
    return getApi().getPhotoResult(transporterId, type);
  }

  @Override
  public Flowable<ResponseBody> purchaseEquipment() {
    return getApi().purchaseEquipment(ChainMap.create("transporterId", Transporter.get().getId()).map());
  }

  @Override
  public Flowable<ResponseBody> getComplaintReasons() {
    return getApi().getComplaintInfo();
  }

  @Override
  public Flowable<ResponseBody> submitComplaint(long orderId, Integer reasonId, String content) {
    // reasonId is a boxed Integer, so a null is put into the body as null; user_id comes from
    // Transporter.get().
    return getApi().addOrderComplaint(ChainMap.create("order_id", orderId).put("reason_id", reasonId)
            .put("content", content).put("user_id", Transporter.get().getId()).map());
  }

  @Override
  public Flowable<ResponseBody> uploadErrorPhotos(long orderId, int reasonId, int transporterId, List<String> urls) {
    // Same keys as submitInform except that ids are passed as given; reportErrorPhotos delegates
    // here.
    return getApi().uploadErrorPhotos(ChainMap.create("order_id", orderId).put("reason_id", reasonId)
            .put("user_id", transporterId).put("pic_urls", urls).map());
  }

  @Override
  public Flowable<ResponseBody> getCardInfo() {
    // The card request uses the logged-in transporter's id.
    return getApi().getCardInfo(Transporter.get().getId());
  }

  @Override
  public Flowable<ResponseBody> fetchWalletInfo(int transporterId) {
    return getApi().fetchWalletInfo(transporterId);
  }

  @Override
  public Flowable<ResponseBody> verifyParcelCode(int transporterId, long orderId, String code) {
    // Reuses checkSendCode; the int transporter id widens to the long user_id it expects.
    return checkSendCode(transporterId, orderId, code);
  }

  @Override
  public Flowable<ResponseBody> getJdOrderSet(int merchantId, boolean needDetail) {
    return getApi().getJdOrderSet(merchantId, needDetail);
  }

  @Override
  public Flowable<ResponseBody> sendCommentSms(long orderId, int templateId) {
    return getApi().sendCommentSms(orderId, templateId);
  }

  @Override
  public Flowable<ResponseBody> getCommentTemplates(int limit, int page) {
    // limit goes before page, in the order the API declares them.
    return getApi().getCommentTemplates(limit, page);
  }

  @Override
  public Flowable<ResponseBody> getSmsPrice() {
    return getApi().getSmsPrice();
  }

  @Override
  public Flowable<ResponseBody> getCancelReasons(int transporterId, long orderId) {
    return getApi().getCancelReasons(transporterId, orderId);
  }

  @Override
  public Flowable<ResponseBody> getCancelReasons(long orderId) {
    // Overload that fills in the transporter id from Transporter.get().
    return getApi().getCancelReasons(Transporter.get().getId(), orderId);
  }

  @Override
  public Flowable<ResponseBody> cancelOrder(long orderId, int cancelReasonId, int transporterId, List<String> imgUrl) {
    // Builds the same body as the blocking orderCancle, including the img_url rule, but sends it
    // through the ApiFactory endpoint.
    ChainMap chain = ChainMap.create("order_id", orderId).put("cancel_reason_id", cancelReasonId)
            .put("user_id", transporterId);
    if (!Arrays.isEmpty(imgUrl)) {
      chain.put("img_url", imgUrl);
    }
    return getApi().cancelDadaOrder(chain.map());
  }

  @Override
  public ObservableWrapper<String> uploadOrderFeedback(int transporterId, long orderId, int feedbackId, String content) {
    // Wraps the Flowable from uploadFeedback with String.class as the target type, so the same
    // request is made.
    return new ObservableWrapper<String>(uploadFeedback(transporterId, orderId, feedbackId, content), String.class);
  }

  @Override
  public Flowable<ResponseBody> uploadFetchPhotos(long orderId, List<String> urls, List<String> jdOrderNos) {
    // Keys here are camelCase (orderId, photos, jdOrderNos), unlike the snake_case order calls
    // above.
    return getApi().uploadPickupPhotos(ChainMap.create("orderId", orderId).put("photos", urls)
            .put("jdOrderNos", jdOrderNos).map());
  }

  @Override
  public Flowable<ResponseBody> submitShelfPhotos(long orderId, List<String> urls) {
    // Shelf photos use the same orderId and photos keys as the pickup photos.
    return getApi().uploadShelfPhotos(ChainMap.create("orderId", orderId).put("photos", urls).map());
  }

  @Override
  public Flowable<ResponseBody> bindJdPackages(long orderId, List<String> jdOrderNos, int isScanCode, Map<String, Integer> scanStatus) {
    // Alias that forwards every argument to bindOrders, so it also needs a logged-in user.
    return bindOrders(orderId, jdOrderNos, isScanCode, scanStatus);
  }

  @Override
  public ObservableWrapper<NoticePhotoInfo> fetchNoticePhotoInfo(int transporterId, boolean background) {
    // The background flag is passed through and the result is typed as NoticePhotoInfo by the
    // wrapper.
    return new ObservableWrapper<NoticePhotoInfo>(getApi().fetchNoticePhotoInfo(transporterId, background), NoticePhotoInfo.class);
  }

  @Override
  public Flowable<ResponseBody> pickUpMoonReplenishment(long orderId) {
    // Alias of completeReplenishment, with orderId sent as delivery_id.
    return completeReplenishment(orderId);
  }

  @Override
  public Flowable<ResponseBody> cancelOrder(int transporterId, long orderId, String failInfoCode) {
    // The keys submitDaoJiaOrderFetchErrors sends.
    return getApi().reportJdFetchFail(ChainMap.create().put("user_id", transporterId).put("order_id", orderId)
            .put("fail_info_code", failInfoCode).map());
  }

  @Override
  public ObservableWrapper<String> submitCantDeliverReason(int transporterId, long orderId, int reasonId, String redeliverDay, String redeliverHour) {
    // Alias of reportDeliveryFailed with the same arguments.
    return reportDeliveryFailed(transporterId, orderId, reasonId, redeliverDay, redeliverHour);
  }

  @Override
  public Flowable<ResponseBody> getAbnormalReasons(int transporterId, long orderId) {
    // Both ids are passed straight to getApi().
    return getApi().getJdFetchFailInfo(transporterId, orderId);
  }

  @Override
  public Flowable<ResponseBody> cancelJdOrder(int transporterId, long orderId, String failInfoCode) {
    // Forwards to the three-argument cancelOrder overload, so the body is the fetch-fail report,
    // not a cancellation with reason and images.
    return cancelOrder(transporterId, orderId, failInfoCode);
  }

  @Override
  public Flowable<ResponseBody> reportErrorPhotos(long orderId, int reasonId, int transporterId, List<String> urls) {
    // Alias of uploadErrorPhotos.
    return uploadErrorPhotos(orderId, reasonId, transporterId, urls);
  }

  @Override
  public Flowable<ResponseBody> checkParcelCode(int transporterId, long orderId, String code) {
    // Goes through verifyParcelCode and then checkSendCode, so all three names send the same
    // request.
    return verifyParcelCode(transporterId, orderId, code);
  }

  @Override
  public ObservableWrapper<NoticePhotoInfo> getNoticePhotoInfo(int transporterId, boolean background) {
    // Alias of fetchNoticePhotoInfo.
    return fetchNoticePhotoInfo(transporterId, background);
  }

  @Override
  public Flowable<ResponseBody> verifyIdentity(String code) {
    // Alias of verifyCode, which needs a logged-in transporter.
    return verifyCode(code);
  }

  @Override
  public Flowable<ResponseBody> fetchUrgeOrder(int transporterId, long orderId) {
    // The API takes orderId first and transporterId second, as the callback-based urgeOrderMessage
    // does.
    return getApi().urgeOrderMessage(orderId, transporterId);
  }

  @Override
  public void getOrderDetail(long orderId, int transporterId, Activity activity, int source, OperationListener listener) {
    // No dialog is passed, and the options carry the listener's event or null when there is no
    // listener.
    toDetailByOrderId(orderId, transporterId, activity, null,
            new ToDetailOptions().withOrderEvent(listener == null ? null : listener.getEvent()));
  }

  @Override
  public void openOrderDetail(long orderId, int transporterId, Activity activity, int source, OperationListener listener) {
    // Alias of getOrderDetail with the same arguments.
    getOrderDetail(orderId, transporterId, activity, source, listener);
  }

  /**
   * An order step that the server refused with a status code: the order has moved on elsewhere, so
   * an event that is not a success carries that status to the screens, which reload the order.
   */
  private void processOrderStatus(Order order, int status, Activity activity) {
    // The event carries the literal fail status and the server's code unchanged. For example a
    // refusal with status 5 posts an event for this order with orderStatus 5 and the fail status.
    OrderOperationEvent event = new OrderOperationEvent(order.getId(), "fail");
    event.setOrderStatus(status);
    eventBus.post(event);
  }

  @Override
  public void recordList(int userId, int startTime, long endTime, int pageNumber, int pageSize, Activity activity, boolean showDefaultInfo) {
    // startTime is an int while endTime is a long; both are sent as given under camelCase keys.
    restClientV1.recordList(ChainMap.create("userid", userId).put("startTime", startTime).put("endTime", endTime)
        .put("pageNumber", pageNumber).put("pageSize", pageSize).map(),
        new CommonEventDadaRestCallback<com.velvafen.mobile.android.event.RecordListEvent>(activity, showDefaultInfo, new com.velvafen.mobile.android.event.RecordListEvent(), eventBus));
  }

  @Override
  public void bankList(Activity activity, boolean showDefaultInfo) {
    // The event is built with 0 and given action 3 before the request, so the callback delivers it
    // in that state.
    com.velvafen.mobile.android.event.BankEvent event = new com.velvafen.mobile.android.event.BankEvent(0);
    event.setAction(3);
    restClientV1.bankList(new CommonEventDadaRestCallback<com.velvafen.mobile.android.event.BankEvent>(activity, showDefaultInfo, event, eventBus));
  }

  @Override
  public void verifySMSCode(String phone, String code, Activity activity, boolean show) {
    // The phone is stored on the event so the subscriber knows which number the code was checked
    // for; event type 3 marks this verification.
    com.velvafen.mobile.android.event.SMSCodeEvent event = new com.velvafen.mobile.android.event.SMSCodeEvent();
    event.setEventType(3);
    event.setPhone(phone);
    restClientV1.verifySMSCode(ChainMap.create("phone", phone).put("code", code).map(),
        new CommonEventDadaRestCallback<com.velvafen.mobile.android.event.SMSCodeEvent>(activity, show, event, eventBus));
  }

  @Override
  public void resetPassword(String phone, String code, int type, String password, Activity activity, boolean show) {
    // The password is hashed with MD5 over its bytes in the platform default charset (UTF-8 on
    // Android) before it is put in the map, so only the hash is sent; a null password throws here.
    restClientV1.resetPassword(ChainMap.create("phone", phone).put("code", code).put("type", type)
            .put("password", com.pelbeza.commons.tools.MD5.getMD5(password.getBytes())).map(),
        new CommonEventDadaRestCallback<com.velvafen.mobile.android.event.ResetPassEvent>(activity, show, new com.velvafen.mobile.android.event.ResetPassEvent(), eventBus));
  }
}
