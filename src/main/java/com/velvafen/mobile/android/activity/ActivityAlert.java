/*
 * Shows push messages as dialogs on an activity with its toolbar hidden. createIntent packs a
 * PushMessage and an is_to_details flag. onCreate and onNewIntent read them, report the click back
 * to the push service, and let handleMessage pick a dialog or a direct jump to order details by
 * message type. Dialog buttons either finish the activity or start an order action after
 * markHandled. The handled flag lets the two EventBus subscribers finish the activity only once
 * the user has acted. A SoundPool, created lazily for the cancel ring, is released in onDestroy.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.db.DBInstance;
import com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import app.media.SoundPlayer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.delivery.pojo.OrderCancelInfo;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAlert extends ImdadaActivity {

  PushMessage pushMessage;
  /**
   * The OrderOperation singleton, the same object the other methods reach through getInstance.
   */
  OrderOperation orderAssigner = OrderOperation.getInstance();
  Order order;
  /**
   * Set by markHandled when the user starts an order action from a dialog. The EventBus handlers
   * finish the activity only while it is true, and onNewIntent clears it for the next message.
   */
  private boolean handled;
  /**
   * Read from the is_to_details extra; only message type 24 looks at it, to skip its dialog and
   * open details directly.
   */
  private boolean isToDetails;

  @Override public int getLayoutId() {
    return R.layout.fragment;
  }

  public static Intent createIntent(Context context, PushMessage message) {
    return createIntent(context, message, false);
  }

  public static Intent createIntent(Context context, PushMessage message, boolean isToDetails) {
    Intent intent = new Intent(context, ActivityAlert.class);
    // FLAG_ACTIVITY_NEW_TASK is required when the intent is started from a context that is not an
    // Activity, such as a receiver or the application.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("message", message);
    intent.putExtra("is_to_details", isToDetails);
    return intent;
  }

  /**
   * Any touch that reaches the activity itself rather than a dialog closes it; the event is still
   * passed to the superclass.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    finish();
    return super.onTouchEvent(event);
  }

  void dismiss() {
    finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    DevUtil.d("qw", "a on");
    super.onCreate(savedInstanceState);
    getActivityComponent().inject(this);
    pushMessage = (PushMessage) getIntentExtras().getSerializable("message");
    isToDetails = getIntentExtras().getBoolean("is_to_details");
    // Without a message there is nothing to show, so the activity closes before reporting feedback
    // or registering with the EventBus.
    if (pushMessage == null) {
      finish();
      return;
    }
    DevUtil.d("qw", pushMessage.getMessageContent());
    hideToolbar();
    // Feedback is reported before any dialog is built, so the click is counted even if handling
    // the message then fails.
    reportPushFeedback();
    eventBus.register(this);
    // showUrlDialog and showOrderAlreadyCanceledDialog parse JSON outside any try, so their parse
    // errors end up here. They are only printed, and the activity stays open with no dialog.
    try {
      handleMessage();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new push reuses this instance. The message and flag are replaced, and handled is reset so
    // events cannot close the new alert until the user acts on it.
    pushMessage = (PushMessage) intent.getSerializableExtra("message");
    isToDetails = intent.getBooleanExtra("is_to_details", false);
    handled = false;
    reportPushFeedback();
    try {
      handleMessage();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  void handleMessage() {
    // Types not listed fall through with nothing shown. Types 10 and 20 go straight to order
    // details; 24 does so only when is_to_details was set.
    switch (pushMessage.getMessageType()) {
      case 5:
        showUrlDialog();
        break;
      case 6:
        showOrderOperationDialog();
        break;
      case 7:
        showOrderAlreadyCanceledDialog(pushMessage.getMessageContent());
        break;
      case 8:
        showOrderDetailDialog();
        break;
      case 9:
        showDialog();
        break;
      case 10:
      case 20:
        grabOrder();
        break;
      case 12:
        try {
          // getString and getInt throw when orderId or replyResult is missing or not convertible,
          // and the catch then shows nothing.
          JSONObject jObject = new JSONObject(pushMessage.getMessageContent());
          showOrderCancelReply(jObject.getString("orderId"), jObject.getInt("replyResult"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case 24:
        if (isToDetails) {
          grabOrder();
        } else {
          showOrderInterceptDialog();
        }
        break;
    }
  }

  private void grabOrder() {
    try {
      // Marked as handled before the detail call, so a later OrderOperationEvent or
      // RejectOrderEvent finishes this activity.
      markHandled();
      JSONObject jObject = new JSONObject(pushMessage.getMessageContent());
      order = new Order();
      order.setId(jObject.optLong("orderId"));
      // The expected fetch time is now in epoch seconds: 1,234,567 ms becomes 1,234 s by integer
      // division. optLong gives 0 for a missing orderId or taskId.
      order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
      OrderOperation.getInstance()
          .detail(getActivity(), order, jObject.optLong("taskId"), "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showOrderDetailDialog() {
    try {
      // Final because the click listener reads orderId and taskId from it later, when the user
      // taps.
      final JSONObject jObject = new JSONObject(pushMessage.getMessageContent());
      new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5,
      "handleOrderDetailDialog").setTitle(pushMessage.getMessageTitle())
          .setMessage(jObject.optString("content"))
          .setCancelTitle(getString(R.string.close))
          .setOtherTitles(new String[] { getString(R.string.watch_detail)})
          .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
            @Override public void onDialogItemClick(Object item, int position) {
              // Throughout this class, -1 is handled as the cancel-title button and 0 as the first
              // of the other titles.
              if (position == -1) {
                ActivityAlert.this.dismiss();
              } else if (position == 0) {
                markHandled();
                order = new Order();
                order.setId(jObject.optLong("orderId"));
                order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                OrderOperation.getInstance()
                    .detail(getActivity(), order, jObject.optLong("taskId"), "");
              }
            }
          })
          .build()
          .setCancelable(false)
          .show();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showDialog() {
    try {
      JSONObject jObject = new JSONObject(pushMessage.getMessageContent());
      new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handleDialog").setTitle(
          pushMessage.getMessageTitle())
          .setMessage(jObject.optString("content"))
          .setCancelTitle(getString(R.string.close))
          .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
            @Override public void onDialogItemClick(Object item, int position) {
              if (position == -1) {
                ActivityAlert.this.dismiss();
              }
            }
          })
          .build()
          .setCancelable(true)
          .setOnDismissListener(new com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener() {
            @Override public void onDismiss(Object item) {
              ActivityAlert.this.dismiss();
            }
          })
          .show();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  void showUrlDialog() {
    final PushMessage.UrlContent urlContent =
        JSON.parseObject(pushMessage.getMessageContent(), PushMessage.UrlContent.class);
    String title = pushMessage.getMessageTitle();
    String message = urlContent.getContent();
    final String webUrl = urlContent.getUrl();
    new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1,
    "handleUrlDialog").setTitle(title)
        .setMessage(message)
        .setCancelTitle(getString(R.string.cancel))
        .setOtherTitles(new String[] { getString(R.string.watch_detail)})
        .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
          @Override public void onDialogItemClick(Object item, int position) {
            if (position == -1) {
              ActivityAlert.this.dismiss();
            } else if (position == 0) {
              // The detail button opens the URL through AppNavigator without marking the message
              // as handled.
              AppNavigator.openUrl(webUrl);
            }
          }
        })
        .build()
        .setCancelable(true)
        .setOnDismissListener(new com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener() {
          @Override public void onDismiss(Object item) {
            ActivityAlert.this.dismiss();
          }
        })
        .show();
  }

  //追单弹窗
  void showOrderOperationDialog() {
    // This dialog cannot be cancelled, so the user must accept or refuse; each choice leads to a
    // second confirmation dialog.
    try {
      final JSONObject jObject = new JSONObject(pushMessage.getMessageContent());
      new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1,
      "toOrderDetailOrAssignOrder").setTitle(
          pushMessage.getMessageTitle())
          .setMessage(jObject.optString("content"))
          .setCancelTitle(getString(R.string.refuse))
          .setOtherTitles(new String[] { getString(R.string.accept_order) })
          .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {

            @Override public void onDialogItemClick(Object item, int position) {
              if (position == 0) {
                // A minimal order is assembled from the push: id, supplier coordinates (optDouble
                // gives NaN when absent) and order status 8. It is wrapped in an OrderTaskInfo for
                // the confirmation step.
                OrderTaskInfo info = new OrderTaskInfo();
                order = new Order();
                order.setId(jObject.optLong("orderId"));
                order.setSupplier_lat(jObject.optDouble("supplierLat"));
                order.setSupplier_lng(jObject.optDouble("supplierLng"));
                order.setOrder_status(8);
                info.setOrder(order);
                showAcceptAssignOrderDialog(info);
              } else if (position == -1) {
                showRejectAssignOrderDialog(jObject.optLong("orderId"));
              }
            }
          })
          .build()
          .setCancelable(false)
          .show();
      // The ring plays only after the dialog has been built and shown without a JSON error.
      SoundPlayer.getInstance().playSound(this, R.raw.add_order_ring);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void showAcceptAssignOrderDialog(final OrderTaskInfo info) {
    // Confirming accepts the assignment with the fetch time stamped at confirmation, not at
    // receipt. Cancelling finishes the whole activity rather than returning to the first dialog.
    new MultiDialogView.Builder(ActivityAlert.this, MultiDialogView.Style.ActionSheet, 0,
    "showAcceptAssignOrderDialog")
        .setTitle(getString(R.string.confirm_accept_assign_order))
        .setMessage(getString(R.string.confirm_accept_assign_order_message))
        .setCancelTitle(getString(R.string.cancel))
        .setOtherTitles(new String[] { getString(R.string.confirm_accept_order)})
        .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
          @Override public void onDialogItemClick(Object item, int position) {
            if (position == 0) {
              markHandled();
              Order order = info.getOrder();
              order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
              orderAssigner.acceptAssign(getActivity(), order);
            } else if (position == -1) {
              ActivityAlert.this.dismiss();
            }
          }
        })
        .build()
        .setCancelable(false)
        .show();
  }

  private void showRejectAssignOrderDialog(final long orderId) {
    new MultiDialogView.Builder(ActivityAlert.this, MultiDialogView.Style.Alert, 2,
    "showRejectAssignOrderDialog").setTitle(getString(R.string.confirm_refuse_append))
        .setMessage(getString(R.string.confirm_refuse_append_message))
        .setCancelTitle(getString(R.string.cancel))
        .setOtherTitles(new String[] { getString(R.string.confirm)})
        .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
          @Override public void onDialogItemClick(Object item, int position) {
            if (position == 0) {
              markHandled();
              // Sends the user id and order id. On success the posted RejectOrderEvent also
              // reaches onHandleOrderRejectEvent here, and since handled was set just before, the
              // activity finishes.
              DadaApplication.getInstance()
                  .getApiV1()
                  .rejectAssignOrder(Transporter.getUserId(), orderId)
                  .compose(RxTransformers.applySchedulers(ActivityAlert.this, true))
                  .as(ActivityAlert.this.autoDisposable())
                  .subscribe(new ResponseSubscriber<ResponseBody>(ActivityAlert.this) {
                    @Override public void onSuccess(ResponseBody res) {
                      RejectOrderEvent event = new RejectOrderEvent();
                      event.setOrderId(orderId);
                      eventBus.post(event);
                    }

                    // On failure or error the superclass handling runs first, then the activity
                    // closes, so no dialog is left waiting.
                    @Override public void onFailure(BaseException e) {
                      super.onFailure(e);
                      ActivityAlert.this.dismiss();
                    }

                    @Override public void onError(Throwable e) {
                      super.onError(e);
                      ActivityAlert.this.dismiss();
                    }
                  });
            } else if (position == -1) {
              ActivityAlert.this.dismiss();
            }
          }
        })
        .build()
        .setCancelable(false)
        .show();
  }

  void showOrderCancelReply(final String orderId, int replyResult) {
    // Only replyResult 1 counts as agreement; any other value shows the refusal dialog.
    if (replyResult == 1) {
      new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1,
      "handOrderCancelReply").setTitle(getString(R.string.supplier_agree))
          .setMessage("你的订单" + orderId + "(订单号)" + "\n" + "商家已同意取消")
          .setCancelTitle(getString(R.string.i_know))
          .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
            @Override public void onDialogItemClick(Object item, int position) {
              ActivityAlert.this.dismiss();
            }
          })
          .build()
          .setOnDismissListener(new com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener() {
            @Override public void onDismiss(Object item) {
              ActivityAlert.this.dismiss();
            }
          })
          .setCancelable(true)
          .show();
    } else {
      new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5,
      "handOrderCancelReply").setTitle(getString(R.string.supplier_not_agree))
          .setMessage("你的订单"
              + orderId
              + "(订单号)"
              + '\n'
              + "商家拒绝取消"
              + '\n'
              + "请在和商家沟通之后再选择是否取消订单"
              + '\n'
              + "如果双方无法达成共识"
              + '\n'
              + "请拨打客服电话进行仲裁")
          .setCancelTitle(getString(R.string.i_know))
          .setOtherTitles(new String[] { getString(R.string.watch_detail)})
          .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
            @Override public void onDialogItemClick(Object item, int position) {
              // Viewing details parses orderId as a long, so a non-numeric id throws
              // NumberFormatException, which the catch only prints. The listener carries an
              // OrderOperationEvent with the success status for that order.
              if (position == 0) {
                try {
                  markHandled();
                  IDadaApiV1.OperationListener listener = new IDadaApiV1.OperationListener();
                  listener.setEvent(new OrderOperationEvent(Long.parseLong(orderId),
                      OrderOperationEvent.getSuccessStatus()));
                  DadaApplication.getInstance()
                      .getApiV1()
                      .getOrderDetail(Long.parseLong(orderId), Transporter.getUserId(),
                          getActivity(), 0, listener);
                } catch (Throwable e) {
                  e.printStackTrace();
                }
              } else if (position == -1) {
                ActivityAlert.this.dismiss();
              }
            }
          })
          .build()
          .setCancelable(false)
          .show();
    }
  }

  /**
   * Created on the first cancel notice and reused for later ones. maxStreams 1 allows one sound at
   * a time, and onDestroy releases it.
   */
  private SoundPool soundPool;

  void showOrderAlreadyCanceledDialog(String cancelInfoJson) {
    if (soundPool == null) {
      soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
      // Every sample is played as soon as its load completes, so each load call below plays the
      // ring once.
      soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
        @Override public void onLoadComplete(SoundPool soundPool, int sampleId, int i1) {
          soundPool.play(sampleId, 1, 1, 0, 0, 1);
        }
      });
    }
    // The sample is loaded again on each cancel notice; playback starts from the listener, not
    // here.
    soundPool.load(ContextHolder.getContext(), R.raw.cancel_order_ring, 0);

    OrderCancelInfo cancelInfo = JsonSerializer.parseObject(cancelInfoJson, OrderCancelInfo.class);
    final String allowanceStr = cancelInfo.getAllowance();
    final long orderId = cancelInfo.getOrderId();
    // The compensation line is added only when allowance is non-empty: an allowance of "8.5" adds,
    // after a blank line, a line that begins "8.5元".
    String message =
        "商家: " + cancelInfo.getSupplierName() + "\n\n" + "收货地址: " + cancelInfo.getReceiverAddress()
            + "\n\n" + "取消原因: " + cancelInfo.getContent() + (TextUtils.isEmpty(allowanceStr)
            ? "" : ("\n\n" + allowanceStr + "元" + "商家取消赔付已到账，请注意查收"));
    new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1,
    "handOrderAlreadyCanceledDialog").setTitle(
        getString(R.string.you_have_an_order_canceled))
        .setMessage(message)
        .setCancelTitle(getString(R.string.i_know))
        .setOtherTitles(new String[] { getString(R.string.watch_detail)})
        .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
          @Override public void onDialogItemClick(Object item, int position) {
            if (position == 0) {
              markHandled();
              order = new Order();
              order.setId(orderId);
              // Opens details with order status 5 and task id 0.
              order.setOrder_status(5);
              order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
              OrderOperation.getInstance()
                  .detail(getActivity(), order, 0L, "");
            } else if (position == -1) {
              ActivityAlert.this.dismiss();
            }
          }
        })
        .build()
        .setCancelable(false)
        .show();
  }

  private void showOrderInterceptDialog() {
    try {
      // Has no cancel title, cannot be cancelled, and handles only position 0, so the detail
      // button is the only action this dialog answers.
      final JSONObject jObject = new JSONObject(pushMessage.getMessageContent());
      new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5,
      "handleOrderInterceptDialog").setTitle(pushMessage.getMessageTitle())
          .setMessage(jObject.optString("content"))
          .setOtherTitles(new String[] { getString(R.string.watch_detail)})
          .setOnItemClickListener2(new com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener(ActivityAlert.this) {
            @Override public void onDialogItemClick(Object item, int position) {
              if (position == 0) {
                markHandled();
                order = new Order();
                order.setId(jObject.optLong("orderId"));
                order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                OrderOperation.getInstance()
                    .detail(getActivity(), order, jObject.optLong("taskId"), "");
              }
            }
          })
          .build()
          .setCancelable(false)
          .show();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void reportPushFeedback() {
    // Nothing is reported without a push id. Failures and errors are ignored, so feedback is best
    // effort.
    if (pushMessage == null || TextUtils.isEmpty(pushMessage.getPushId())) {
      return;
    }
    ApiContainer.getInstance()
        .getPushApi()
        .clickFeedback(pushMessage.getPushId())
        .compose(RxTransformers.applySchedulers(this, false))
        .as(autoDisposable())
        .subscribe(new ResponseSubscriber<ResponseBody>() {

          @Override public void onSuccess(ResponseBody result) {
            if (DevUtil.isDebug()) {
              ToastUtils.show("回调成功了");
            }
            // Marks the stored copy of the message as ClickFeedback; a missing record or a
            // database error is only printed.
            try {
              PushMessage database =
                  DBInstance.getMessage(pushMessage.getPushId());
              database.setFeedback(PushMessage.FeedbackType.ClickFeedback);
              DBInstance.saveMessage(database);
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }

          @Override public void onFailure(BaseException e) {

          }

          @Override public void onError(Throwable e) {

          }
        });
  }

  /**
   * Called right before each order action started from a dialog: detail, accept, reject or order
   * lookup.
   */
  private void markHandled() {
    handled = true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onHandleOrderOperationEvent(
      OrderOperationEvent event) {
    // Events that arrive before the user has acted leave the alert open.
    if (handled) {
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onHandleOrderRejectEvent(
      RejectOrderEvent event) {
    if (handled) {
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Releases the SoundPool, if a cancel notice created one.
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
  }
}
