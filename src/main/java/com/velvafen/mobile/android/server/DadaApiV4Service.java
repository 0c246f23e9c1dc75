/*
 * Wraps version 4 REST calls for opening task details, loading heat maps, registering and logging
 * in, and turns each server response into UI effects and EventBus posts. Every method starts an
 * asynchronous request and does its work inside a ResponseCallback subclass bound to the calling
 * Activity. Register and login both send success into setTransprtAndResident, which saves the User
 * and then issues a second, version 1 request; only that request's success stores the Transporter
 * and posts LoginSuccessEvent. The version 2 client is stored, but no method here calls it.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.event.LoginSuccessEvent;
import com.velvafen.mobile.android.event.RefreshHeatMapDataEvent;
import com.velvafen.mobile.android.event.RegisterSuccessEvent;
import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV2_0;
import com.velvafen.mobile.android.http.RestClientV4_0;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.operation.RefreshIdGenerator;
import com.velvafen.mobile.android.pojo.HeatMapArea;
import com.velvafen.mobile.android.pojo.HeatMapData;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Toasts;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

/**
 * Instances are built with their three clients and the bus by DadaApiV4Service_Factory.
 */
public class DadaApiV4Service implements IDadaApiV4 {

  /**
   * Name of the child node in the version 1 detail response that holds the Transporter; it is
   * assigned in the static block at the end.
   */
  private static final String TRANSPORTER;
  private RestClientV4_0 restClientV4_0;
  private RestClientV1_0 restClientV1_0;
  private RestClientV2_0 restClientV2_0;
  /**
   * Bus shared by all callbacks below; every result in this class reaches listeners through it
   * rather than through return values.
   */
  EventBus eventBus;

  public DadaApiV4Service(RestClientV4_0 restClientV4_0, RestClientV1_0 restClientV1_0,
      RestClientV2_0 restClientV2_0, EventBus eventBus) {
    this.restClientV4_0 = restClientV4_0;
    this.restClientV1_0 = restClientV1_0;
    this.restClientV2_0 = restClientV2_0;
    this.eventBus = eventBus;
  }

  @Override
  public void toDetailByTaskId(final long taskId, int taskSource, final Activity activity,
      ProgressOperation progressOperation, final ToDetailOptions options) {
    // A caller may pass null to get a default dialog progress for the activity.
    if (progressOperation == null) {
      progressOperation = DialogProgress.create(activity);
    }
    // Copied into a final local because the parameter was reassigned above and the anonymous
    // callback can only capture effectively final variables.
    final ProgressOperation progress = progressOperation;
    restClientV4_0.taskDetail(taskId, taskSource,
        RefreshIdGenerator.getInstance().getRefreshId(),
        new ResponseCallback(activity, progress) {
          @Override
          public void onOk(ResponseBody responseBody) {
            Task task = responseBody.getContentAs(Task.class);
            // Types other than 1 and 2 open no screen but still reach postEvent below.
            switch (task.getType()) {
              case 1://单号
                Order order = task.getDefaultOrder();
                order.setTaskId(taskId);
                order.setConfirm_content_type(task.getConfirm_content_type());
                order.setDistance_display(task.getDistance_display());
                // options is optional; without it the task source on the order is left untouched.
                if (options != null) {
                  order.setTaskSource(options.taskSource);
                }
                ActivityNewOrderDetail.startIntent(getActivity(), task);
                break;
              case 2://多单
                ActivityNewOrderDetail.startIntent(getActivity(), task);
                break;
            }
            postEvent();
          }

          // On a server-side failure, a minimal Order is built from the known task id and options
          // so FailOperation can choose a specific reaction; only if it reports the failure as
          // unhandled does the default ResponseCallback handling run.
          @Override
          public void onFailed(ResponseBody responseBody) {
            Order order = new Order();
            order.setTaskId(taskId);
            if (options != null) {
              order.setTask_order_over_time_allowance(options.taskOverTimeAllowce);
              order.setTaskSource(options.taskSource);
            }
            boolean isHandleResult = FailOperation.getInstance()
                .handleOrderFailed(getActivity(), responseBody, order, null);
            if (!isHandleResult) {
              super.onFailed(responseBody);
            }
            postEvent();
          }

          // Network or conversion errors get the default handling, then still post the caller's
          // event.
          @Override
          protected void onError(RetrofitError error) {
            super.onError(error);
            postEvent();
          }

          // Called at the end of all three outcomes, so a caller waiting on options.event hears
          // back whether the detail opened, failed or errored; nothing is posted when options or
          // its event is null.
          private void postEvent() {
            if (options != null && options.event != null) {
              eventBus.post(options.event);
            }
          }
        });
  }

  /**
   * Fetches heat map areas around lat/lng and posts them as a RefreshHeatMapDataEvent; a null body
   * or null content posts nothing.
   */
  @Override
  public void dadaHeatMap(final Activity activity, int order_count, double lat, double lng) {
    restClientV4_0.dadaHeatMap(order_count, lat, lng,
        new ResponseCallback(activity, true, 2, null) {
          @Override
          public void onOk(ResponseBody responseBody) {
            if (responseBody != null) {
              HeatMapData heatMapData = responseBody.getContentAs(HeatMapData.class);
              if (heatMapData != null) {
                // Starts true and flips on any area whose value is not the string "0": values
                // "0","0" show the toast below, "0","3" do not, and an empty area list also leaves
                // it true.
                boolean allZero = true;
                for (HeatMapArea heatMapArea : heatMapData.areas) {
                  if (!"0".equals(heatMapArea.value)) {
                    allZero = false;
                  }
                }
                if (allZero) {
                  Toasts.longToast("滑一滑地图,周围还有更多订单等您抢哦");
                }
                // Posted whether or not every area was zero, so the map refreshes even when the
                // hint toast shows.
                eventBus.post(new RefreshHeatMapDataEvent(heatMapData));
              }
            }
          }
        });
  }

  /**
   * Same flow as dadaHeatMap against the far-distance endpoint, including the all-zero toast and
   * the RefreshHeatMapDataEvent post.
   */
  @Override
  public void dadaFarDistanceHeatMap(final Activity activity, int order_count, double lat,
      double lng) {
    restClientV4_0.dadaFarDistanceHeatMap(order_count, lat, lng,
        new ResponseCallback(activity, true, 2, null) {
          @Override
          public void onOk(ResponseBody responseBody) {
            if (responseBody != null) {
              HeatMapData heatMapData = responseBody.getContentAs(HeatMapData.class);
              if (heatMapData != null) {
                boolean allZero = true;
                for (HeatMapArea heatMapArea : heatMapData.areas) {
                  if (!"0".equals(heatMapArea.value)) {
                    allZero = false;
                  }
                }
                if (allZero) {
                  Toasts.longToast("滑一滑地图,周围还有更多订单等您抢哦");
                }
                eventBus.post(new RefreshHeatMapDataEvent(heatMapData));
              }
            }
          }
        });
  }

  /**
   * On success the phone the caller passed is saved onto the returned User.
   */
  @Override
  public void register(Activity activity, final String phone, String invite_code, String vcode,
      String device_code) {
    restClientV4_0.register(phone, invite_code, vcode, device_code,
        new ResponseCallback(activity, true) {
          @Override
          public void onOk(ResponseBody responseBody) {
            if (responseBody != null) {
              setTransprtAndResident(responseBody, phone);
              // Posted right after the transporter request is started, so RegisterSuccessEvent can
              // arrive before LoginSuccessEvent and before Transporter is stored.
              eventBus.post(new RegisterSuccessEvent());
              AppLogSender.setAccumulateLog("10011", phone);
            }
          }

          @Override
          public void onFailed(ResponseBody responseBody) {
            // Error code "110" gets a closable alert showing the server message; other codes get
            // the default handling, and a null body is ignored entirely.
            if (responseBody != null) {
              if ("110".equals(responseBody.getErrorCode())) {
                new MultiDialogView("registerONFailed",
                    getActivity().getString(R.string.register_fail), responseBody.getErrorMsg(),
                    getActivity().getString(R.string.close), null, null, getActivity(),
                    MultiDialogView.Style.Alert, 3, new DialogItemClickListener() {
                  @Override
                  public void onDialogItemClick(Object tag, int number) {

                  }
                }).setCancelable(true).show();
              } else {
                super.onFailed(responseBody);
              }
            }
          }

          @Override
          protected void onError(RetrofitError error) {
            super.onError(error);
          }
        });
  }

  /**
   * Same flow as register, but success shows a toast instead of posting RegisterSuccessEvent;
   * LoginSuccessEvent comes later from setTransprtAndResident.
   */
  @Override
  public void login(Activity activity, final String phone, String invite_code, String vcode,
      String device_code) {
    restClientV4_0.login(phone, invite_code, vcode, device_code,
        new ResponseCallback(activity, true) {

          @Override
          public void onOk(ResponseBody responseBody) {
            if (responseBody != null) {
              setTransprtAndResident(responseBody, phone);
              Toasts.shortToast("登录成功！");
            }
          }

          @Override
          public void onFailed(ResponseBody responseBody) {
            // Unlike register, a null body here falls through to the default failure handling
            // rather than being ignored.
            if (responseBody != null && "110".equals(responseBody.getErrorCode())) {
              new MultiDialogView("loginOnFailed", getActivity().getString(R.string.login_fail),
                  responseBody.getErrorMsg(), getActivity().getString(R.string.close), null, null,
                  getActivity(), MultiDialogView.Style.Alert, 3,
                  new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int number) {

                    }
                  }).setCancelable(true).show();
            } else {
              super.onFailed(responseBody);
            }
          }
        });
  }

  /**
   * Shared success path for register and login: persists the User with the given phone, then
   * requests the transporter detail for that user id.
   */
  final void setTransprtAndResident(ResponseBody responseBody, String phone) {
    try {
      // Blanks the stored "order_filter_prompt_info" value on each successful register or login.
      SharedPreferencesHelper.getPackageNameInstance()
          .putString("order_filter_prompt_info", "");

      User user = responseBody.getContentAs(User.class);
      user.setPhone(phone);
      User.put(user);
      int userId = User.get().getUserid();
      if (User.get() != null) {
        // LoginSuccessEvent is posted only after this request succeeds with a non-null body, after
        // Transporter has been stored.
        restClientV1_0.dadaDetai(ChainMap.create("userid", userId).map(),
            new ResponseCallback() {
              @Override
              public void onOk(ResponseBody responseBody) {
                if (responseBody != null) {
                  Transporter.put(responseBody.getContentChildAs(TRANSPORTER, Transporter.class));
                  eventBus.post(new LoginSuccessEvent());
                }
              }
            });
      }
    } catch (Exception e) {
      // An exception thrown here, for example while reading the User, is printed and swallowed; if
      // it happens before the request is sent, no Transporter is stored and no LoginSuccessEvent
      // follows.
      e.printStackTrace();
    }
  }

  static {
    TRANSPORTER = "transporter";
  }
}
