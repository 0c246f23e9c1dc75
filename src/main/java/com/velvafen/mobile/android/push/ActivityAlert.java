/*
 * Shows one dialog chosen by a push message's type and closes itself once the user has finished
 * with it. A caller builds the launch intent with createIntent or createIntentWithDetails.
 * onCreate reads the message and the details flag, reports the push click, registers on the event
 * bus, then dispatches through onCloseClicked; onNewIntent repeats the read, report and dispatch
 * for a later push. Dialog buttons either finish the screen through onCloseClicked2 or start an
 * order action. Most actions call markOperated first, and the two event-bus handlers finish the
 * screen only after that flag is set.
 */
package com.velvafen.mobile.android.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.api.AlertTracker;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.store.ClockSyncStore;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ResponseCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.order.operation.operator.AcceptOrderOperation;
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter;
import com.velvafen.mobile.delivery.pojo.OrderCancelInfo;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.SoundUtil;
import com.velvafen.mobile.android.view.multidialog.OnDialogDismissListener;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.lidroid.xutils.exception.BaseException;
import app.util3.JsonUtil2;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import javax.inject.Inject;

/**
 * 推送弹出对话框，这里只用于显示对话框。
 */
public class ActivityAlert extends ImdadaActivity {

    /**
     * Order built by the latest dialog action. Each action replaces it with a fresh Order that
     * carries only the id and the few fields that branch sets.
     */
    Order order;
    /**
     * Message being shown, replaced on every onNewIntent. Every dialog builder reads its type,
     * title and content, so onCreate finishes before dispatch when it is null.
     */
    PushMessage pushMessage;
    /**
     * Filled by getActivityComponent2().inject in onCreate. Only the accept branch of
     * showAcceptAssignDialog uses it.
     */
    @Inject
    AcceptOrderOperation orderOperator;
    /**
     * Set by markOperated just before an order action and never cleared here. The event handlers
     * close the screen only when it is true, so an OrderOperationEvent or RejectOrderEvent that
     * arrives before any action leaves the dialog up.
     */
    private boolean orderOperated;
    /**
     * Read only for message type 24: true opens order detail at once, false shows the intercept
     * dialog first.
     */
    private boolean toDetails;

    /**
     * Passes false for isToDetails, so a type 24 push shows the intercept dialog rather than
     * jumping to order detail.
     */
    public static Intent createIntent(Context activity, PushMessage pushMessage) {
        return createIntentWithDetails(activity, pushMessage, false);

    }

    public static Intent createIntentWithDetails(Context activity, PushMessage pushMessage, boolean isToDetails) {
        Intent intent = new Intent(activity, ActivityAlert.class);
        // The context may be a non-activity context, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from one. The extra keys "message" and "is_to_details" must match
        // the reads in onCreate and onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", pushMessage);
        intent.putExtra("is_to_details", isToDetails);
        return intent;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event delivered to the activity itself finishes the screen before the base
        // handling runs.
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * Shared close path for dialog buttons, dismiss listeners, request failures and a dispatch
     * that throws in onCreate.
     */
    void onCloseClicked2() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DevUtil.d("qw", "a on");
        super.onCreate(savedInstanceState);

        // Injection runs before dispatch, because the accept flow in showAcceptAssignDialog calls
        // orderOperator.
        getActivityComponent2().inject(this);

        // If reading the extras throws, for example because they are absent or of another type,
        // the screen finishes instead of crashing.
        try {
            pushMessage = (PushMessage) getIntentExtras().getSerializable("message");
            toDetails = getIntentExtras().getBoolean("is_to_details");
        } catch (Exception e) {
            finish();
            return;
        }
        // getSerializable gives null when the "message" key is absent, so there is nothing to
        // show.
        if (pushMessage == null) {
            finish();
            return;
        }
        DevUtil.d("qw", pushMessage.getMessageContent());
        initActivity();
        // The click is reported before any dialog appears, so it is sent even if the dialog then
        // fails to build.
        markPushFeedback();

        // Registration comes before dispatch so that events posted by dialog actions reach the
        // handlers. An example is the RejectOrderEvent posted after a successful reject.
        eventBus.register(this);
        // A throw while building the dialog, such as a fastjson parse failure in onBackClicked,
        // closes the screen rather than leaving an empty activity on top.
        try {
            onCloseClicked();
        } catch (Throwable t) {
            t.printStackTrace();
            onCloseClicked2();
        }
    }

    /**
     * A second push that arrives while this screen is alive reuses it. The message is replaced and
     * reported, toDetails is read again, and a failure here leaves the screen open.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        pushMessage = (PushMessage) intent.getSerializableExtra("message");
        toDetails = intent.getBooleanExtra("is_to_details", false);
        markPushFeedback();
        try {
            onCloseClicked();
        } catch (Throwable th) {
            th.printStackTrace();
        }

    }


    // 按推送消息类型弹出对应的对话框
    void onCloseClicked() {
        // Unlisted types fall to the empty default: nothing is shown, and the screen stays until a
        // touch finishes it.
        switch (pushMessage.getMessageType()) {

            case 12:
                // Content must be a JSON object holding orderId and replyResult. A missing key or
                // bad JSON throws JSONException, which is only printed, so no dialog appears and
                // the screen stays open.
                try {
                    JSONObject order = new JSONObject(pushMessage.getMessageContent());
                    showOrderCancelReply(order.getString("orderId"), order.getInt("replyResult"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                showAlertDialog();
                break;
            case 5:
                onBackClicked();
                break;
            // Types 10 and 20 skip any dialog and go straight to order detail.
            case 10:
            case 20:
                grabOrder();
                break;
            case 8:
                showOrderDetailDialog();
                break;
            case 7:
                showOrderCanceledDialog(pushMessage.getMessageContent());
                break;
            case 9:
                showNoticeDialog();
                break;
            case 6:
                onFeedbackSent();
                break;
            case 24:
                if (toDetails) {
                    grabOrder();
                } else {
                    showOrderInterceptDialog();
                }
                break;
            default:
        }
    }

    private void showAlertDialog() {
        String title = pushMessage.getMessageTitle();
        String content = pushMessage.getMsgBody();
        // Dismissal closes the screen, while the single button only calls Transporter.update() and
        // does not close it itself.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handleUserInfoUpdate")
                .setTitle(title)
                .setMessage((CharSequence) content)
                .setIcon(R.drawable.dialog_alert)
                .setOtherTitles(new String[]{getString(R.string.know_it)})
                .setOnDismissListener(new OnDialogDismissListener() {
                    @Override
                    public void onDismiss(Object dialog) {
                        onCloseClicked2();
                    }
                })
                .setOnItemClickListener(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object dialog, int dialogId) {
                        Transporter.update();
                    }
                }).build()
                .show();
    }

    private void grabOrder() {
        try {
            // markOperated runs before parsing, so orderOperated is true even when the content is
            // not valid JSON and no navigation happens.
            markOperated();
            final JSONObject jo = new JSONObject(pushMessage.getMessageContent());
            order = new Order();
            // optLong gives 0 when "orderId" or "taskId" is missing, so order detail still opens
            // with id 0 rather than failing.
            order.setId(jo.optLong("orderId"));
            // Expected fetch time is in epoch seconds; for example 1700000000123 ms becomes
            // 1700000000.
            order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
            OrderOperationPresenter.getInstance().toOrderDetail(getHostActivity(), order, jo.optLong("taskId"), "");
        } catch (JSONException el) {
            el.printStackTrace();
        }
    }

    private void showOrderDetailDialog() {
        try {
            final JSONObject object = new JSONObject(pushMessage.getMessageContent());
            // The dialog cannot be cancelled. Id -1 closes the screen; id 0 opens order detail and
            // leaves the screen for the event handlers to close once orderOperated is set.
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5, "handleOrderDetailDialog")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage((CharSequence) object.optString("content"))
                    .setCancelTitle(getString(R.string.close))
                    .setOtherTitles(new String[]{getString(R.string.watch_detail)})
                    .setOnItemClickListener(new DialogItemClickListener(this) {
                        @Override
                        public void onDialogItemClick(Object dialog, int dialogId) {
                            if (dialogId == -1) {
                                onCloseClicked2();
                            } else if (dialogId == 0) {
                                markOperated();
                                order = new Order();
                                order.setId(object.optLong("orderId"));
                                order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                                OrderOperationPresenter.getInstance().toOrderDetail(getActivity(), order, object.optLong("taskId"), "");
                            }
                        }
                    }).build().setCancelable(false).show();
        } catch (JSONException el) {
            el.printStackTrace();
        }
    }

    private void showNoticeDialog() {
        try {
            JSONObject object = new JSONObject(pushMessage.getMessageContent());
            // Cancellable, so both a dialogId of -1 and any dismissal close the screen; other ids
            // do nothing.
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handleDialog")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage((CharSequence) object.optString("content"))
                    .setCancelTitle(getString(R.string.i_know))
                    .setOnItemClickListener(new DialogItemClickListener(this) {
                        @Override
                        public void onDialogItemClick(Object dialog, int dialogId) {
                            if (dialogId == -1) {
                                onCloseClicked2();
                            }
                        }
                    }).build().setCancelable(true).setOnDismissListener(new OnDialogDismissListener() {
                @Override
                public void onDismiss(Object dialog) {
                    onCloseClicked2();
                }
            }).show();
        } catch (JSONException el) {
            el.printStackTrace();
        }

    }

    void onBackClicked() {
        // fastjson parses outside any try block. Malformed content throws up to onCreate, which
        // closes the screen, or to onNewIntent, which only prints it.
        final PushMessage.UrlContent obj =
                JSON.parseObject(pushMessage.getMessageContent(), PushMessage.UrlContent.class);
        final String title = pushMessage.getMessageTitle();
        final String content = obj.getContent();
        final String url = obj.getUrl();
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handleUrlDialog")
                .setTitle(title)
                .setMessage((CharSequence) content)
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.watch_detail)}).setOnItemClickListener(new DialogItemClickListener(this) {
            @Override
            public void onDialogItemClick(Object dialog, int dialogId) {
                if (dialogId == -1) {
                    onCloseClicked2();
                } else if (dialogId == 0) {
                    // Opening the URL neither marks the screen as operated nor finishes it.
                    AppNavigator.openUrl(url);
                }

            }
        }).build().setCancelable(true).setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss(Object dialog) {
                onCloseClicked2();
            }
        }).show();
    }


    void onFeedbackSent() {
        try {
            final JSONObject object = new JSONObject(pushMessage.getMessageContent());
            // Id 0 leads to the accept confirmation and id -1 to the reject confirmation. Neither
            // closes this dialog's screen directly, and the dialog cannot be cancelled.
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "toOrderDetailOrAssignOrder")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage((CharSequence) object.optString("content"))
                    .setCancelTitle(getString(R.string.refuse))
                    .setOtherTitles(new String[]{getString(R.string.accept_order)})
                    .setOnItemClickListener(new DialogItemClickListener(this) {
                        @Override
                        public void onDialogItemClick(Object dialog, int dialogId) {
                            if (dialogId == 0) {
                                OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
                                order = new Order();
                                order.setId(object.optLong("orderId"));
                                // optDouble gives NaN when a coordinate key is missing, and the
                                // order is sent on with that value.
                                order.setSupplier_lat(object.optDouble("supplierLat"));
                                order.setSupplier_lng(object.optDouble("supplierLng"));
                                // The order is given status 8 before it is handed to the accept
                                // confirmation.
                                order.setOrder_status(8);
                                orderTaskInfo.setOrder(order);
                                showAcceptAssignDialog(orderTaskInfo);
                            } else if (dialogId == -1) {
                                showRejectAssignDialog(object.optLong("orderId"));
                            }
                        }
                    }).build().setCancelable(false).show();
            // The ring starts after show() and plays even if no button is ever pressed.
            SoundUtil.getInstance().play(this, R.raw.add_order_ring);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an assigned order after a second confirmation. Unlike the other order actions it
     * never calls markOperated, and onCloseClicked2 runs after every choice, accept or not.
     */
    private void showAcceptAssignDialog(final OrderTaskInfo orderTaskInfo) {
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 0, "showAcceptAssignOrderDialog")
                .setTitle(getString(R.string.confirm_accept_assign_order))
                .setMessage((CharSequence) getString(R.string.confirm_accept_assign_order_message))
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.confirm_accept_order)})
                .setOnItemClickListener(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object dialog, int dialogId) {
                        if (dialogId == 0) {
                            Order order = orderTaskInfo.getOrder();
                            order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                            // The accept uses whatever activity the application lifecycle reports
                            // on top, which need not be this screen.
                            Activity act = DadaApplication.getInstance()
                                    .getActivityLifecycle().getTopActivity();
                            if (act != null) {
                                orderOperator.acceptOrder(act, order);
                                // The activity-name log is written only when the top activity is
                                // an ActivityAlert. When there is no top activity the accept is
                                // skipped and a different event is logged instead.
                                if (act instanceof ActivityAlert)
                                    AppLogger.log("930833",
                                            MapBuilder.create()
                                                    .put("activity_name", act.getClass().getCanonicalName())
                                                    .build());
                            } else {
                                AppLogger.log("930832", MapBuilder.create()
                                        .put("activity_name", "null")
                                        .build());
                            }
                        }
                        onCloseClicked2();
                    }
                })
                .build().setCancelable(false)
                .show();
    }

    private void showRejectAssignDialog(final long orderId) {
        // Id 0 sends the reject request; id -1 closes the screen. The dialog cannot be cancelled,
        // so one of the two must be chosen.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "showRejectAssignOrderDialog")
                .setTitle(getString(R.string.confirm_refuse_append))
                .setMessage((CharSequence) getString(R.string.confirm_refuse_append_message))
                .setCancelTitle(getString(R.string.cancel))
                .setOtherTitles(new String[]{getString(R.string.confirm)})
                .setOnItemClickListener(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object dialog, int dialogId) {
                        if (dialogId == 0) {
                            // Setting the flag before the request means the RejectOrderEvent
                            // posted on success reaches onHandleOrderRejectEvent in this activity
                            // and finishes it.
                            markOperated();
                            DadaApplication.getInstance().getApiV1().rejectAssignOrder(Transporter.getUserId(), orderId)
                                    .compose(ResponseTransformer
                                            .transform(getMvpView(), true)).as(getMvpView()
                                    .autoDisposable())
                                    .subscribe(new ResponseSubscriber(getMvpView()) {
                                        @Override
                                        public void onSuccess(Object objectResponseBody) {
                                            ResponseBody body = (ResponseBody) objectResponseBody;
                                            RejectOrderEvent event = new RejectOrderEvent();
                                            event.setOrderId(orderId);
                                            eventBus.post(event);
                                        }

                                        @Override
                                        public void onFailure(BaseException e) {
                                            // Failures and errors run the base handling first and
                                            // then close the screen, so the user is not left on a
                                            // dialog whose action failed.
                                            super.onFailure(e);
                                            onCloseClicked2();
                                        }

                                        @Override
                                        public void onError(Throwable exception) {
                                            super.onError(exception);
                                            onCloseClicked2();
                                        }
                                    });
                        } else if (dialogId == -1) {
                            onCloseClicked2();
                        }
                    }
                })
                .build().setCancelable(false)
                .show();
    }

    /**
     * A result of 1 means the agree dialog. Every other value, such as 0 or 2, shows the refuse
     * dialog, whose detail choice requests order detail.
     */
    void showOrderCancelReply(final String orderNo, int result) {
        if (result == 1) {

            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handOrderCancelReply")
                    .setTitle(getString(R.string.supplier_agree))
                    .setMessage((CharSequence) ("你的订单" + orderNo + "(订单号)\n商家已同意取消"))
                    .setCancelTitle(getString(R.string.i_know))
                    .setOnItemClickListener(new DialogItemClickListener(this) {

                        @Override
                        public void onDialogItemClick(Object dialog, int dialogId) {
                            // Any item, and any dismissal as well, closes the screen.
                            onCloseClicked2();
                        }

                    }).build().setOnDismissListener(new OnDialogDismissListener() {
                @Override
                public void onDismiss(Object dialog) {
                    onCloseClicked2();
                }
            }).setCancelable(true).show();
        } else {
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5, "handOrderCancelReply")
                    .setTitle(getString(R.string.supplier_not_agree))
                    .setMessage((CharSequence) ("你的订单" + orderNo + "(订单号)\n" + "商家拒绝取消\n请在和商家沟通之后再选择是否取消订单\n如果双方无法达成共识\n请拨打客服电话进行仲裁"))
                    .setCancelTitle(getString(R.string.i_know))
                    .setOtherTitles(new String[]{getString(R.string.watch_detail)})
                    .setOnItemClickListener(new DialogItemClickListener(this) {
                        @Override
                        public void onDialogItemClick(Object dialog, int dialogId) {
                            if (dialogId == 0) {
                                try {
                                    // Flagged before parsing, so a non-numeric orderNo sets
                                    // orderOperated and then throws NumberFormatException. That
                                    // exception is caught and printed and the screen stays open.
                                    markOperated();
                                    // getOrderDetail receives an UrgeRequest carrying an
                                    // OrderOperationEvent built for this order with the default
                                    // type, and task id 0.
                                    AlertTracker.UrgeRequest urge = new AlertTracker.UrgeRequest();
                                    urge.setEvent(new OrderOperationEvent(Long.parseLong(orderNo), OrderOperationEvent.defaultType()));
                                    DadaApplication.getInstance()
                                            .getApiV1()
                                            .getOrderDetail(Long.parseLong
                                                    (orderNo),
                                                    Transporter.getUserId(),
                                                    getActivity(),
                                                    0, urge);
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                            } else if (dialogId == -1) {
                                onCloseClicked2();
                            }
                        }
                    })
                    .build().setCancelable(false).show();
        }
    }

    /**
     * Created once on first use and released in onDestroy. It lives across repeated cancel pushes
     * so the ring is not set up again each time.
     */
    private SoundPool soundPool;

    void showOrderCanceledDialog(String content) {
        if (soundPool == null) {
            // One stream at a time on the music stream; the last argument is the sample-rate
            // quality, left at 0.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            // Loading is asynchronous, so playback starts from the load-complete callback. It
            // plays once at full volume on both channels, with no loop and at normal rate.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
        }
        // Every cancel push loads the ring again, and each load then plays once when it completes.
        soundPool.load(HandlerUtils.getContext(), R.raw.cancel_order_ring, 0);

        OrderCancelInfo orderCancelInfo = JsonUtil2.parse(content, OrderCancelInfo.class);
        String allowance = orderCancelInfo.getAllowance();
        // An empty allowance adds nothing. An allowance of "5" appends a blank line and a note
        // that 5 yuan of merchant-cancellation compensation has arrived.
        allowance = TextUtils.isEmpty(allowance) ? "" : ("\n\n" + allowance + "元商家取消赔付已到账，请注意查收");
        final long orderId = orderCancelInfo.getOrderId();
        String name = orderCancelInfo.getSupplierName();
        String address = orderCancelInfo.getReceiverAddress();
        String reason = orderCancelInfo.getContent();
        String msg = "商家: " + name + "\n\n收货地址: " + address + "\n\n取消原因: " + reason + allowance;

        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handOrderAlreadyCanceledDialog")
                .setTitle(getString(R.string.you_have_an_order_canceled)).setMessage((CharSequence) msg).setCancelTitle(getString(R.string.i_know))
                .setOtherTitles(new String[]{getString(R.string.watch_detail)}).setOnItemClickListener(new DialogItemClickListener(this) {
            public void onDialogItemClick(Object dialog, int dialogId) {
                if (dialogId == 0) {
                    markOperated();
                    order = new Order();
                    order.setId(orderId);
                    // The order is given status 5, and task id 0 is passed because a cancel push
                    // carries no task.
                    order.setOrder_status(5);
                    order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                    OrderOperationPresenter.getInstance().toOrderDetail(getActivity(), order, 0, "");
                } else if (dialogId == -1) {
                    onCloseClicked2();
                }

            }
        }).build().setCancelable(false).show();
    }

    private void showOrderInterceptDialog() {
        try {
            final JSONObject object = new JSONObject(pushMessage.getMessageContent());
            // No cancel title is set and the dialog cannot be cancelled. Only id 0 is handled, so
            // no branch here calls onCloseClicked2; the screen closes through the event handlers
            // after order detail opens.
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 5, "handleOrderInterceptDialog")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage((CharSequence) object.optString("content"))
                    .setOtherTitles(new String[]{getString(R.string.watch_detail)})
                    .setOnItemClickListener(new DialogItemClickListener(this) {
                        @Override
                        public void onDialogItemClick(Object dialog, int dialogId) {
                            if (dialogId == 0) {
                                markOperated();
                                order = new Order();
                                order.setId(object.optLong("orderId"));
                                order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                                OrderOperationPresenter.getInstance().toOrderDetail(getActivity(), order, object.optLong("taskId"), "");
                            }
                        }
                    }).build().setCancelable(false).show();
        } catch (JSONException el) {
            el.printStackTrace();
        }
    }

    private void markPushFeedback() {
        // Pushes with no id are not reported.
        if (pushMessage == null || TextUtils.isEmpty(pushMessage.getPushId())) {
            return;
        }
        // Reports the click and is tied to this activity's lifetime through autoDisposable.
        ApiFactory.ApiContainer.getInstance()
                .getPushApi()
                .reportPushClick(this.pushMessage.getPushId())
                .compose(ResponseTransformer.transform(this, false))
                .as(autoDisposable())
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object responseBody) {
                        ResponseBody body = (ResponseBody) responseBody;
                        if (DevUtil.isDebug()) {
                            ToastUtils.show("回调成功了");
                        }
                        PushMessage msg;
                        try {
                            // On success the stored copy of the message is loaded by push id and
                            // marked with ClickFeedback. Any throw, such as from a message that
                            // was never stored, is caught so the callback cannot crash.
                            msg = ClockSyncStore.getMessage(pushMessage.getPushId());
                            msg.setFeedback(PushMessage.FeedbackType.ClickFeedback);
                            ClockSyncStore.saveMessage(msg);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    // Errors and failures are ignored, so the stored message keeps its old
                    // feedback and the report is not retried.
                    @Override
                    public void onError(Throwable exception) {
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                    }
                });
    }

    private void markOperated() {
        orderOperated = true;
    }


    /**
     * Runs on the main thread and closes the screen only after this activity has started an order
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (orderOperated) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderRejectEvent(RejectOrderEvent event) {
        if (orderOperated) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            // Frees the pool's native resources; nulling it means a later call to
            // showOrderCanceledDialog would build a new pool.
            soundPool.release();
            soundPool = null;
        }
    }
}
