/*
 * Shows a transparent alert screen for a push message and turns the message into one dialog or one
 * direct order action. onCreate and onNewIntent read the PushMessage and the details flag from the
 * intent, record the push click, and call dispatchMessage. dispatchMessage switches on the message
 * type and calls a show method or autoAcceptOrder, each of which parses getMessageContent as JSON
 * or a pojo. Button and dismiss callbacks end the screen through closeAlert or finish. Paths that
 * start an order action call markOperated first, so the EventBus subscribers finish the screen
 * only after an order or reject event that follows such an action.
 */
package com.velvafen.mobile.delivery.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.OpenPushEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.chaseorder.ChaseOrderManager;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.plugin.ExpSceneType;
import com.velvafen.mobile.delivery.pojo.CommonDialogBiz;
import com.velvafen.mobile.delivery.pojo.OrderCancelInfo;
import com.velvafen.mobile.delivery.pojo.OrderCancelPushInfo;
import com.velvafen.mobile.delivery.pojo.OrderModifyAddressPushInfo;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.message.ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo;
import com.velvafen.mobile.delivery.pojo.message.FullTimeAssignExpOrderTipMessage;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TimeOutRemindInfo;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkPrepare;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.velvafen.mobile.ui.view.button.PrimarySlideButton;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.tools.DevUtil;

import app.config.flags.ConfigFlags;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import app.core.click.ClickGuard;
import app.camera.launch.CameraLauncher;
import app.timeout.TimeoutLogger;
import app.delivery.api.TaskOperationApi;
import app.navigation.RouteNavigator;
import app.common.permission.OrderDialogs;
import app.common.permission.StoreToolDialogs;
import app.common.permission.WorkModeUtils;
import app.voice.sound.VoiceSoundPlayer;
import app.ui.binding.SlowExtendDialogBinding;
import lib.app.delivery.biz.dialog.PushDialog;
import app.dialog.callback2.BaseDialogHelper;
import app.dialog.callback2.ItemClickListener;
import k.i.g.f.m.r0.vibration.VibrationHelper;
import app.settings.sound.SoundSettings;
import app.dialog.queue.DismissListener;
import app.order.accept.OrderAcceptor;
import app.order.barcode.SignFlowPresenter;
import app.push.CommonPushDialog;
import app.push.TransferOrderAlert2;
import app.push.PushClickTracker;
import app.push.PushInsuranceDialog;
import app.push.TransferOrderAlert;
import app.ui.slide.SlideListener;
import app.util3.AppContextHolder;
import app.util3.EventParams;
import app.util3.HtmlUtil;
import app.util3.JsonUtil2;
import app.util3.StatusBarUtil;
import app.util3.UrlParamBuilder;
import app.image.target.ImageRequestBuilder;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Short-lived activity holding the current push and the state its dialogs share. Handlers build
 * their dialogs on this activity, and their callbacks read the fields below long after dispatch
 * returns.
 */
public class ActivityAlert extends ImdadaActivity {
    /**
     * The push being handled. It is replaced on each onNewIntent, and click callbacks read this
     * field rather than a copy, so an open dialog sees whatever message arrived last.
     */
    public PushMessage pushMessage;
    /**
     * Created only by showOrderCanceledDialog to play the cancel ring, and released and set back
     * to null in onDestroy.
     */
    public SoundPool soundPool;
    /**
     * Nothing in this class assigns it. The accept paths set originFrom to 10 and call grabTask on
     * it, so it must be set before they run or they throw NullPointerException.
     */
    public OrderAcceptor orderDispatcher;
    /**
     * The Order most recently built from push content for an accept or detail action. Each handler
     * that needs one creates a new instance and overwrites this field.
     */
    public Order currentOrder;
    /**
     * Set by markOperated just before an order action starts. The two event subscribers finish the
     * screen only when this is true, so an order or reject event that arrives before any action
     * here leaves the alert open.
     */
    public boolean orderOperated;
    /**
     * Read from the is_to_details extra. Only message type 24 looks at it: true sends the push
     * straight to autoAcceptOrder, false shows the intercept dialog instead.
     */
    public boolean toDetails;

    /**
     * Builds the launch intent with the details flag false, so a type 24 message launched this way
     * shows the intercept dialog.
     */
    public static Intent newIntent(Context context, PushMessage message) {
        return newIntent(context, message, false);
    }

    /**
     * The extra keys written here, message and is_to_details, are the same keys that onCreate and
     * onNewIntent read back.
     */
    public static Intent newIntent(Context context, PushMessage message, boolean toDetails) {
        Intent intent = new Intent(context, ActivityAlert.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", message);
        intent.putExtra("is_to_details", toDetails);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DevUtil.d("qw", "a on");
        super.onCreate(savedInstanceState);
        // When this config flag is on, the alert finishes at once if the lifecycle tracker holds
        // the start-work preparation screen, the random check screen or the camera activity class.
        // This way no alert is shown over those screens.
        if (ConfigFlags.isFlagEnabled("huawei_bug_workaround")) {
            // The camera class may be null. The && guard skips the camera check then, and only the
            // other two screens are tested.
            Class cameraClazz = CameraLauncher.findCameraActivityClass();
            if (DadaApplication.getInstance().getActivityLifecycleTracker()
                    .hasActivity(ActivityStartWorkPrepare.class) ||
                    DadaApplication.getInstance().getActivityLifecycleTracker()
                            .hasActivity(ActivityRandomCheck.class) ||
                    (cameraClazz != null && DadaApplication.getInstance().getActivityLifecycleTracker()
                            .hasActivity(cameraClazz))) {
                finish();
                return;
            }
        }
        // Component setup runs after the early exit and before the extras are read, so a screen
        // dropped by the check above never reaches it.
        getActivityComponent().openAlert(this);
        // Any exception while reading the extras finishes the screen, including a
        // ClassCastException when the message extra holds another type.
        try {
            pushMessage = (PushMessage) getIntentExtras().getSerializable("message");
            toDetails = getIntentExtras().getBoolean("is_to_details");
        } catch (Exception ex) {
            finish();
            return;
        }

        // A missing message extra also finishes the screen here, because every later step
        // dereferences pushMessage.
        if (pushMessage == null) {
            finish();
            return;
        }
        DevUtil.d("qw", pushMessage.getMessageContent());
        hideToolbar();

        // The click is recorded before dispatch, so it still counts when a handler throws.
        PushClickTracker.onPushClicked(pushMessage.getPushId(), pushMessage.getStatKey());

        // Registration comes before dispatch so that subscribers are active while the dialogs are
        // up. onHandleOrderRejectEvent, for example, relies on it.
        eventBus.register(this);
        // If a handler throws anything, the alert closes instead of crashing onCreate; the stack
        // trace is only printed.
        try {
            dispatchMessage();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            closeAlert();
        }
    }

    /**
     * Finishes the screen when an order operation event arrives, but only after this screen has
     * started an action itself through markOperated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent orderOperationEvent) {
        if (orderOperated) finish();
    }

    /**
     * Same rule for rejections. showRejectAssignDialog posts a RejectOrderEvent on success after
     * marking the screen operated, and that event lands here and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderRejectEvent(RejectOrderEvent rejectOrderEvent) {
        if (orderOperated) finish();
    }

    @Override
    public void onContentReady() {
        // An intent carrying this extra as true gets a fully translucent status bar with alpha 0
        // in place of the base setup. A missing extra defaults to false.
        if (getIntentExtras().getBoolean("isFromExceptionReportFoodSlowExtendDeliveryTimePush", false)) {
            StatusBarUtil.setTranslucentStatusBar(this, 0.0F);
        } else {
            super.onContentReady();
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        // Uses the same extra as onContentReady, so the transparency answer matches the
        // translucent bar set there.
        if (getIntentExtras().getBoolean("isFromExceptionReportFoodSlowExtendDeliveryTimePush", false)) {
            return true;
        }
        return super.isStatusBarTransparent();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        pushMessage = (PushMessage) newIntent.getSerializableExtra("message");
        // The flag defaults to false when the new intent does not carry it.
        toDetails = newIntent.getBooleanExtra("is_to_details", false);
        if (pushMessage != null) {
            PushClickTracker.onPushClicked(pushMessage.getPushId(), pushMessage.getStatKey());
        }
        try {
            dispatchMessage();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();

        return super.onTouchEvent(event);
    }

    private void markOperated() {
        orderOperated = true;
    }

    /**
     * Switches on the numeric message type. Each listed case calls exactly one handler. An
     * unlisted type does nothing and leaves the screen open with no dialog. Both callers wrap the
     * call because handlers can throw on malformed content.
     */
    void dispatchMessage() {
        // pushMessage must be non-null here. onCreate guarantees this, but onNewIntent does not,
        // so a null message fails on this line.
        switch (pushMessage.getMessageType()) {
            case 4:
                showUserInfoUpdateDialog();
                break;
            case 5:
                showUrlDialog();
                break;
            case 6:
                showAppointOrderDialog();
                break;
            case 7:
                showOrderCanceledDialog(pushMessage.getMessageContent());
                break;
            case 8:
                showOrderDetailDialog();
                break;
            case 9:
                showHandleDialog();
                break;
            // Types 10 and 20 share a case: neither shows a dialog, and both accept the order
            // straight away.
            case 10:
            case 20:
                autoAcceptOrder();
                break;
            case 150:
                showTransferDialog();
                break;
            case 180:
                showTimeOutDialog();
                break;
            // Type 24 accepts directly when the intent asked for details, and otherwise asks first
            // through the intercept dialog.
            case 24:
                if (toDetails) {
                    autoAcceptOrder();
                } else {
                    showOrderInterceptDialog();
                }
                break;
            case 140:
                showCommonDialog();
                break;
            case 290:
                showFullTimeAssignDialog();
                break;
            // The content must be a JSON object with orderId and an int replyResult. A missing key
            // throws JSONException, which is printed, and no dialog is shown.
            case 12:
                try {
                    JSONObject jsonObject = new JSONObject(pushMessage.getMessageContent());
                    showOrderCancelReply(jsonObject.getString("orderId"), jsonObject.getInt("replyResult"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The field is passed in explicitly; the handler's parameter of the same name shadows
            // it inside that method.
            case 310: {
                showFoodSlowExtendDialog(pushMessage);

                break;
            }
            case 170: {
                showModifyAddressDialog();
                break;
            }
            case 171: {
                showOrderCancelPushDialog();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Parses the content into OrderModifyAddressPushInfo. A null result finishes the screen.
     * Otherwise a real-time log with orderId and updateAddressType is sent before the shared
     * address dialog is shown on this activity.
     */
    private void showModifyAddressDialog() {
        OrderModifyAddressPushInfo info = JsonUtil2.parseObject(pushMessage.getMessageContent(), OrderModifyAddressPushInfo.class);
        if (info == null) {
            finish();
            return;
        }
        AppLogSender.setRealTimeLog("1006276", EventParams.of("orderId", info.getOrderId()).put("updateAddressType", info.getUpdateAddressType()).getParams());
        CommonAddressDialogView.showModifyAddressDialog(info, this);
    }

    /**
     * Same pattern for OrderCancelPushInfo. A null parse finishes; otherwise orderId and didFetch
     * are logged, then the cancel dialog from CommonAddressDialogView is shown.
     */
    private void showOrderCancelPushDialog() {
        OrderCancelPushInfo info = JsonUtil2.parseObject(pushMessage.getMessageContent(), OrderCancelPushInfo.class);
        if (info == null) {
            finish();
            return;
        }
        AppLogSender.setRealTimeLog("1006279", EventParams.of("orderId", info.getOrderId()).put("didFetch", info.getDidFetch()).getParams());
        CommonAddressDialogView.showCancelAddressDialog(info, this);
    }

    /**
     * Builds a PushDialog from the bound layout. The icon, main title and subtitle each hide when
     * their value is null, and the two titles are set as HTML. A null parse only returns, so
     * unlike the address handlers the screen stays open with no dialog.
     */
    private void showFoodSlowExtendDialog(PushMessage pushMessage) {
        ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo info = JsonUtil2.parseObject(pushMessage.getMessageContent(), ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo.class);
        if (null == info) {
            return;
        }
        SlowExtendDialogBinding slowExtendDialogBinding = SlowExtendDialogBinding.inflate(getLayoutInflater(), null, false);

        // The two lambdas are PushDialog's callbacks: one sends the log through
        // logFoodSlowExtendEvent, the other finishes the activity through finishOnDismiss. The
        // boolean and numeric arguments are passed as they stand.
        PushDialog pushDialog = new PushDialog(this, true, false, 3, () -> logFoodSlowExtendEvent(info), () -> finishOnDismiss());

        // Visibility checks only for null, so an empty icon URL or title still leaves its view
        // visible.
        slowExtendDialogBinding.imgIcon.setVisibility(info.getIcon() == null ? View.GONE : View.VISIBLE);
        new ImageRequestBuilder().context(this).url(info.getIcon()).into(slowExtendDialogBinding.imgIcon);

        slowExtendDialogBinding.tvTopTitle.setVisibility(info.getMainTitle() == null ? View.GONE : View.VISIBLE);
        HtmlUtil.setHtmlText(slowExtendDialogBinding.tvTopTitle, info.getMainTitle());

        slowExtendDialogBinding.tvCancelMsg.setVisibility(info.getSubTitle() == null ? View.GONE : View.VISIBLE);
        HtmlUtil.setHtmlText(slowExtendDialogBinding.tvCancelMsg, info.getSubTitle());

        // The button only dismisses the dialog; this listener does not finish the screen itself.
        slowExtendDialogBinding.tvIKnow.setOnClickListener(view -> {
            // Drops rapid repeat taps on the same view, so a double tap cannot dismiss twice.
            if (ClickGuard.isFastClick(view)) return;
            pushDialog.dismiss();
        });

        pushDialog.setContentView(slowExtendDialogBinding.getRoot());
        pushDialog.show();
    }

    /**
     * Typed to return Kotlin Unit so it can serve as the PushDialog callback; the null it returns
     * carries nothing.
     */
    public static Unit logFoodSlowExtendEvent(ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo info) {
        AppLogSender.setRealTimeLog("1006643", EventParams.of("orderId", info.getOrderId()).getParams());
        return null;
    }


    /**
     * Action sheet that confirms accepting an assigned order. Position 0 is the confirm button and
     * grabs the task. Every click, confirm or cancel, then reaches closeAlert at the end of the
     * callback.
     */
    private void showAcceptAssignDialog(final OrderTaskInfo taskInfo) {
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet
                , 0, "showAcceptAssignOrderDialog")
                .setTitle(getString(R.string.confirm_accept_assign_order))
                .setMessage(getString(R.string.confirm_accept_assign_order_message))
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons(getString(R.string.confirm_accept_order))
                .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                    @Override
                    public void onDialogItemClick(Object s, int position) {
                        // Only the confirm position runs the grab; any other position falls
                        // through to closeAlert without touching the order.
                        if (position == 0) {

                            Order order = taskInfo.getOrder();
                            // The expected fetch time is set in epoch seconds by integer division;
                            // for example, 12345 ms becomes 12 s.
                            order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                            // The grab runs against whichever activity is on top, which may be
                            // this alert. A log is sent only when that top activity is an
                            // ActivityAlert, or when there is no top activity, in which case
                            // nothing is grabbed.
                            Activity activity = DadaApplication
                                    .getInstance()
                                    .getActivityLifecycleTracker()
                                    .getTopActivity();
                            if (activity != null) {
                                // originFrom is set to 10 immediately before each grab, here and
                                // in acceptOrderFromPush.
                                orderDispatcher.originFrom = 10;
                                orderDispatcher.grabTask(activity, order);
                                if (activity instanceof ActivityAlert) {
                                    AppLogSender.setRealTimeLog("930833", EventParams
                                            .create()
                                            .put("activity_name", activity.getClass().getCanonicalName())
                                            .getParams());
                                }
                            } else {
                                AppLogSender.setRealTimeLog("930832", EventParams
                                        .create()
                                        .put("activity_name", "null")
                                        .getParams());
                            }
                        }
                        closeAlert();

                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();

    }

    /**
     * Handles an appointed-order push. When ChaseOrderManager has appointment enabled, it plays
     * the ring, passes the order id to fetchTask and closes with no UI. Otherwise it shows an
     * alert with accept and refuse buttons. A content string that is not JSON is printed, and no
     * dialog appears.
     */
    public void showAppointOrderDialog() {
        try {
            final JSONObject jsonObject = new JSONObject(pushMessage.getMessageContent());
            if (ChaseOrderManager.isOrderAppointEnabled()) {
                VoiceSoundPlayer.INSTANCE.loadSound(this, R.raw.add_order_ring, VolumeSettingType.WAIT_ACCEPT);

                // optLong yields 0 when orderId is missing or not numeric, so fetchTask can
                // receive 0.
                final long orderId = jsonObject.optLong("orderId");
                ChaseOrderManager.getInstance().fetchTask(orderId);
                closeAlert();
                return;
            }
            // The buttons come from a separate layout, and setCustomView places that layout inside
            // the alert.
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_appoint_order_acccept_button, null);
            PrimarySlideButton tvAlertAppointAccept = (PrimarySlideButton) layout.findViewById(R.id.tvAlertAppointOrderAccept);
            CommonButtonLinearLayout tvAlertAppointRefuse = (CommonButtonLinearLayout) layout.findViewById(R.id.tvAlertAppointOrderRefuse);
            // This one setting decides both whether the accept button can slide and which listener
            // is attached below.
            final boolean isAcceptSlideSwitchOpen = VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name());
            tvAlertAppointAccept.setSlideEnable(isAcceptSlideSwitchOpen);
            MultiDialogView alertDialog = new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "toOrderDetailOrAssignOrder")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage(jsonObject.optString("content"))
                    .setCustomView(layout)
                    .create()
                    .setTouchOutsideCancel(false)
                    .show();
            // The ring is loaded only after the dialog has been shown.
            VoiceSoundPlayer.INSTANCE.loadSound(this, R.raw.add_order_ring, VolumeSettingType.WAIT_ACCEPT);
            if (isAcceptSlideSwitchOpen) {
                // With sliding on, a completed slide is the accept gesture; starting the slide
                // only vibrates if vibration is enabled.
                tvAlertAppointAccept.setOnSlideCompleteListener(new SlideListener() {
                    @Override
                    public void onSlideStart() {
                        VibrationHelper.INSTANCE.vibrateIfEnabled();
                    }

                    @Override
                    public void onSlideEvent(MotionEvent ev) {

                    }

                    @Override
                    public void onSlideEnd() {
                        // Same steps as onAcceptClicked, but without the fast-click guard: dismiss
                        // the alert, then accept.
                        if (alertDialog != null)
                            alertDialog.dismiss();
                        acceptOrderFromPush(jsonObject);
                    }
                });
            } else {
                // A plain tap accepts when the slide setting is off.
                tvAlertAppointAccept.setOnClickListener(v -> onAcceptClicked(alertDialog, jsonObject, v));
            }
            // Refuse uses a tap in both modes.
            tvAlertAppointRefuse.setOnClickListener(v -> onRejectClicked(alertDialog, jsonObject, v));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuse path: ignores repeat taps, dismisses the appointment alert, then asks for
     * confirmation with the order id, which is 0 when absent.
     */
    private void onRejectClicked(final MultiDialogView alertDialog, final JSONObject jsonObject, final View v) {
        if (ClickGuard.isFastClick(v)) return;
        if (alertDialog != null)
            alertDialog.dismiss();
        final long orderId = jsonObject.optLong("orderId");
        showRejectAssignDialog(orderId);
    }

    /**
     * Tap accept path used when sliding is off. It dismisses the alert before building the order.
     */
    private void onAcceptClicked(final MultiDialogView alertDialog, final JSONObject jsonObject, final View v) {
        if (ClickGuard.isFastClick(v)) return;
        if (alertDialog != null)
            alertDialog.dismiss();
        acceptOrderFromPush(jsonObject);
    }

    /**
     * Confirms refusing an appended order. Position 0 confirms and -1 cancels, and cancel closes
     * the alert. On confirm the screen is marked operated before the request, so the
     * RejectOrderEvent posted on success finishes it through onHandleOrderRejectEvent.
     */
    private void showRejectAssignDialog(final long orderId) {
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "showRejectAssignOrderDialog")
                .setTitle(getString(R.string.confirm_refuse_append))
                .setMessage(getString(R.string.confirm_refuse_append_message))
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons(getString(R.string.confirm))
                .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                    @Override
                    public void onDialogItemClick(Object s, int position) {
                        if (position == 0) {
                            markOperated();

                            // The request is sent with the user id and order id, wrapped by
                            // RxHelper's retry-and-dialog transformer, and bound with
                            // bindAutoDisposable.
                            DadaApplication.getInstance().getSessionManager()
                                    .fetchAcceptStatus(Transporter.getUserId(), orderId)
                                    .compose(RxHelper.<ResponseBody>retryAndShowDialog(ActivityAlert.this, true))
                                    .as(ActivityAlert.this.bindAutoDisposable())
                                    .subscribe(new LegacyProgressSubscriber<ResponseBody>(ActivityAlert.this) {
                                        @Override
                                        public void showErrorToast(BaseException bException) {
                                            super.showErrorToast(bException);
                                            // A request that ends in an error toast closes the
                                            // alert, because no RejectOrderEvent will follow.
                                            closeAlert();
                                        }

                                        @Override
                                        public void onSuccess(ResponseBody data) {
                                            RejectOrderEvent rejectOrderEvent = new RejectOrderEvent();
                                            rejectOrderEvent.setOrderId(orderId);
                                            ActivityAlert.this.eventBus.post(rejectOrderEvent);
                                        }

                                        @Override
                                        public void onError(Throwable throwable) {
                                            super.onError(throwable);
                                            // Any other error also closes the alert after the base
                                            // handling.
                                            closeAlert();
                                        }
                                    });
                        } else if (position == -1) {
                            // Cancel closes the alert without any request.
                            closeAlert();
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();

    }

    /**
     * Builds a minimal Order from the push JSON: id, supplier coordinates, business type and
     * jdType, with order status fixed at 8. Through the opt getters, missing keys give 0 for longs
     * and ints and NaN for the coordinates.
     */
    private void acceptOrderFromPush(JSONObject jsonObject) {
        OrderTaskInfo ti = new OrderTaskInfo();
        currentOrder = new Order();
        currentOrder.setId(jsonObject.optLong("orderId"));
        currentOrder.setSupplier_lat(jsonObject.optDouble("supplierLat"));
        currentOrder.setSupplier_lng(jsonObject.optDouble("supplierLng"));
        currentOrder.setOrderBusinessType(jsonObject.optInt("orderBusinessType"));
        currentOrder.setJd_type(jsonObject.optInt("jdType"));
        // Status 8 is set as it stands; the same Order is wrapped in the OrderTaskInfo that either
        // branch below uses.
        currentOrder.setOrder_status(8);
        ti.setOrder(currentOrder);
        // 工作模式为 "1" 时直接接单，否则先弹出确认弹窗
        if ("1".equals(WorkModeUtils.getCurrentWorkMode())) {
            // Direct path: stamps the fetch time in seconds and grabs against the top activity.
            // With no top activity nothing is grabbed, yet the alert still closes.
            Order order = ti.getOrder();
            order.setExpect_fetch_time(System.currentTimeMillis() / 1000);
            Activity activity = DadaApplication
                    .getInstance()
                    .getActivityLifecycleTracker()
                    .getTopActivity();
            orderDispatcher.originFrom = 10;
            if (activity != null) {
                orderDispatcher.grabTask(activity, order);
            }
            closeAlert();
        } else {
            // Other work modes go through the confirmation sheet, which grabs only on confirm and
            // closes either way.
            showAcceptAssignDialog(ti);
        }
    }

    /**
     * Common exit used by dialog callbacks. It only finishes the activity, and onDestroy then
     * releases the sound pool.
     */
    public void closeAlert() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Frees the pool created for the cancel ring. It stays null when no cancel alert ever
        // played.
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * A replyResult of 1 shows an agreed notice that closes the alert on its button or on any
     * dismissal, including an outside touch. Any other value shows a refused notice with a detail
     * button. Detail marks the screen operated and accepts the order with an OrderOperationEvent
     * attached to the options; such an event reaching onHandleOrderOperationEvent then finishes
     * the screen.
     */
    public void showOrderCancelReply(String orderId, int replyResult) {
        if (replyResult == 1) {
            // The order id is placed into the fixed message text as it came in the content string.
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert
                    , 1, "handOrderCancelReply")
                    .setTitle(getString(R.string.supplier_agree))
                    .setMessage("你的订单" + orderId + "(订单号)" + "\n商家已同意取消")
                    .setCancelText(getString(R.string.i_know))
                    .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                        @Override
                        public void onDialogItemClick(Object s, int position) {
                            // Any position on the agreed notice closes the alert.
                            closeAlert();
                        }
                    })
                    .create()
                    .setOnDismissListener(o -> onOrderCancelReplyDismiss(o))
                    .setTouchOutsideCancel(true)
                    .show();
        } else {
            // The refused notice disables outside touch, so only its two buttons end it.
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert
                    , 5, "handOrderCancelReply")
                    .setTitle(getString(R.string.supplier_not_agree))
                    .setMessage("你的订单" + orderId + "(订单号)"
                            + "\n商家拒绝取消"
                            + "\n请在和商家沟通之后再选择是否取消订单"
                            + "\n如果双方无法达成共识"
                            + "\n请拨打客服电话进行仲裁")
                    .setCancelText(getString(R.string.i_know))
                    .setDestructiveButtons(getString(R.string.watch_detail))
                    .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                        @Override
                        public void onDialogItemClick(Object s, int position) {
                            if (position == 0) {
                                try {
                                    // The id is parsed with Long.parseLong inside the try, so a
                                    // non-numeric id is printed and the screen stays open, with
                                    // orderOperated already set.
                                    markOperated();
                                    TaskOperationApi.OperationOptions options = new TaskOperationApi.OperationOptions();
                                    // The event carries the parsed id and the success status from
                                    // OrderOperationEvent.getSuccessStatus.
                                    options.setEvent(new OrderOperationEvent(Long.parseLong(orderId), OrderOperationEvent.getSuccessStatus()));
                                    DadaApplication.getInstance().getSessionManager().acceptOrderWithOptions(Long.parseLong(orderId), Transporter.getUserId(),
                                            getActivity(), 0, options, 0);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            } else if (position == -1) {
                                closeAlert();
                            }

                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show();
        }

    }

    /**
     * Dismiss callback of the agreed notice; it closes the alert.
     */
    private void onOrderCancelReplyDismiss(Object o) {
        closeAlert();
    }

    /**
     * 订单取消提示
     */
    public void showOrderCanceledDialog(final String push) {
        // The ring plays only when the cancel reminder setting allows. The pool has one stream,
        // and each sample plays as soon as it finishes loading: full volume on both channels,
        // priority 0, no loop, normal rate.
        if (SoundSettings.INSTANCE.shouldRemind(VolumeSettingType.CANCEL)) {
            if (null == soundPool) {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundPool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                });
            }
            // Each call loads the ring again into the same pool. Playback starts from the
            // load-complete listener, not here.
            soundPool.load(AppContextHolder.getContext(), R.raw.cancel_order_ring, 0);
        }

        // The content is parsed into OrderCancelInfo. Its allowance, supplier name, receiver
        // address and reason make up the message.
        OrderCancelInfo orderCancelInfo = JsonUtil2.parseObject(push, OrderCancelInfo.class);


        String deliveredMoney = orderCancelInfo.getAllowance();
        final long orderId = orderCancelInfo.getOrderId();
        // The compensation line appears only for a non-empty allowance. An allowance of 5 appends
        // a blank line and then 5 with the fixed text; null or empty appends nothing.
        String money = TextUtils.isEmpty(deliveredMoney) ? "" : ("\n\n" + deliveredMoney + "元商家取消赔付已到账，请注意查收");
        String message = "商家: " + orderCancelInfo.getSupplierName() + "\n\n收货地址: " + orderCancelInfo.getReceiverAddress() + "\n\n取消原因: " +
                orderCancelInfo.getContent() + money;

        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handOrderAlreadyCanceledDialog")
                .setTitle(getString(R.string.you_have_an_order_canceled))
                .setMessage(message)
                .setCancelText(getString(R.string.i_know))
                .setDestructiveButtons(getString(R.string.watch_detail))
                .setOnDialogItemClickListener(new BaseDialogHelper(this) {

                    @Override
                    public void onDialogItemClick(Object obj, int position) {
                        // Detail marks the screen operated and opens the order through the sign
                        // flow with status 5, task id 0 and the current time in seconds. Close
                        // ends the screen. Each branch sends its own log with the order id.
                        if (position == 0) {
                            markOperated();
                            currentOrder = new Order();
                            currentOrder.setId(orderId);
                            currentOrder.setOrder_status(5);
                            currentOrder.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                            SignFlowPresenter.getInstance().acceptTask(getActivity(), currentOrder, 0, "");
                            AppLogSender.setRealTimeLog("1006100", EventParams.create().put("orderId", orderId).getParams());
                        } else if (position == -1) {
                            closeAlert();
                            AppLogSender.setRealTimeLog("1006101", EventParams.create().put("orderId", orderId).getParams());
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();
        // The show log is sent once the dialog has been built and shown.
        AppLogSender.setRealTimeLog("1006099", EventParams.create().put("orderId", orderId).getParams());

    }

    /**
     * Information-only dialog: the title comes from the push and the text from the content field.
     * Closing it, or dismissing it with an outside touch, closes the alert. Content that is not
     * JSON is printed, and no dialog appears.
     */
    private void showHandleDialog() {
        try {
            final JSONObject jsonObject = new JSONObject(pushMessage.getMessageContent());
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert
                    , 1, "handleDialog")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage(jsonObject.optString("content"))
                    .setCancelText(getString(R.string.i_know))
                    .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                        @Override
                        public void onDialogItemClick(Object s, int position) {
                            if (position == -1) {
                                closeAlert();
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(true)
                    .setOnDismissListener(o -> onHandleDialogDismiss(o))
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onHandleDialogDismiss(Object o) {
        closeAlert();
    }

    /**
     * Handles a URL push. When the content has neither a left nor a right button, it shows a
     * simple dialog whose detail button opens the URL. When either button is present, it inflates
     * PushInsuranceDialog's view with both buttons and closeAlert as its finish callback. Each
     * branch sends its own show log with the whole message and the work mode.
     */
    private void showUrlDialog() {
        final PushMessage.UrlContent urlContent = JSON.parseObject(pushMessage.getMessageContent(),
                PushMessage.UrlContent.class);
        String popTitle = pushMessage.getMessageTitle();
        String popContent = urlContent.getContent();
        PushMessage.Button btnActionLeft = urlContent.getButtonLeft();
        PushMessage.Button btnActionRight = urlContent.getButtonRight();
        final String urlAlert = urlContent.getUrl();
        // The URL goes through appendParam with resourceBitChannel set to knightApp_push before
        // either open path uses it.
        final String finalUrl = UrlParamBuilder.appendParam(urlAlert
                , "resourceBitChannel", "knightApp_push");
        // The top activity is read once when the dialog is built, and the click callback later
        // reuses that value.
        Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();
        if (btnActionRight == null && btnActionLeft == null) {
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "handleUrlDialog")
                    .setTitle(popTitle)
                    .setMessage(popContent)
                    .setCancelText(getString(R.string.cancel))
                    .setDestructiveButtons(getString(R.string.watch_detail))
                    .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                        @Override
                        public void onDialogItemClick(Object s, int position) {
                            // Cancel closes the alert and logs type 0. Detail logs type 1 and
                            // opens the URL, without calling closeAlert itself.
                            if (position == -1) {
                                closeAlert();
                                AppLogSender.setRealTimeLog("1006324", EventParams
                                        .of("data", pushMessage)
                                        .put("type", 0)
                                        .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                                        .getParams());
                            } else if (position == 0) {
                                AppLogSender.setRealTimeLog("1006324", EventParams
                                        .of("data", pushMessage)
                                        .put("type", 1)
                                        .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                                        .getParams());
                                // Mini program URLs open through OrderDialogs.showWechatDialog on
                                // the captured top activity; any other URL opens in the simple web
                                // view.
                                if (UrlParamBuilder.isMiniProgramUrl(finalUrl)) {
                                    OrderDialogs.showWechatDialog(topActivity, finalUrl, 5);
                                } else {
                                    RouteNavigator.openWebViewSimple(finalUrl);
                                }
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(true)
                    .setOnDismissListener(o -> onUrlDialogDismiss(o))
                    .show();
            AppLogSender.setRealTimeLog("1006323", EventParams
                    .of("data", pushMessage)
                    .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams());
        } else {
            // The inflated view gets the push id and a closeAlert reference, so its own buttons
            // can end the screen.
            View view = PushInsuranceDialog.INSTANCE.inflateInsuranceView(this
                    , btnActionLeft, btnActionRight, popTitle, popContent
                    , pushMessage.getPushId(), this::closeAlert
            );
            // The custom view sits in an alert that an outside touch can cancel, and any dismissal
            // closes the alert.
            new MultiDialogView.Builder(this)
                    .setTag("showPushInsurancePopupWindow")
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(0)
                    .setCustomView(view)
                    .create()
                    .setOnDismissListener(o -> onPushPopupDismiss(o))
                    .setTouchOutsideCancel(true)
                    .show();
            AppLogSender.setRealTimeLog("1006321", EventParams
                    .of("data", pushMessage)
                    .put("curWorkMode", WorkModeUtils.getCurrentWorkMode())
                    .getParams());
        }
    }

    private void onUrlDialogDismiss(Object o) {
        closeAlert();
    }

    private void onPushPopupDismiss(Object o) {
        closeAlert();
    }

    /**
     * Kotlin-Unit-typed callback for the food-slow PushDialog; it finishes the screen and returns
     * null.
     */
    public Unit finishOnDismiss() {
        finish();
        return null;
    }

    /**
     * 显示用户信息被更改后的弹窗
     */
    private void showUserInfoUpdateDialog() {
        // Title and body come straight from the message fields, not from parsed content.
        String title = pushMessage.getMessageTitle();
        String message = pushMessage.getMsgBody();

        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1,
                "handleUserInfoUpdate")
                .setTitle(title)
                .setMessage(message)
                .setIconResId(R.drawable.dialog_alert)
                .setDestructiveButtons(getString(R.string.know_it))
                .setOnCloseListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull Object any) {
                        closeAlert();
                    }
                })
                .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                    @Override
                    public void onDialogItemClick(Object s, int position) {
                        // The button only calls Transporter.update(2) and does not close the
                        // screen; only the close listener above finishes it.
                        Transporter.update(2);
                    }
                })
                .create()
                .show();
    }

    /**
     * Order detail push. Close ends the screen. Detail marks the screen operated, opens the order
     * using orderId and taskId, both 0 when absent, and closes the alert in both work modes.
     */
    private void showOrderDetailDialog() {
        try {
            final JSONObject jsonObject = new JSONObject(pushMessage.getMessageContent());
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert
                    , 5, "handleOrderDetailDialog")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage(jsonObject.optString("content"))
                    .setCancelText(getString(R.string.close))
                    .setDestructiveButtons(getString(R.string.watch_detail))
                    .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                        @Override
                        public void onDialogItemClick(Object s, int position) {
                            if (position == -1) {
                                closeAlert();
                            } else if (position == 0) {
                                // Marked before navigating, so an order event raised by the sign
                                // flow finishes this screen.
                                markOperated();
                                // JD mode opens the fenvivex detail page; other modes open the order
                                // through the sign flow with the task id.
                                if (WorkModeUtils.isJdMode()) {
                                    RouteNavigator.openFenvivexOrderDetailById(jsonObject.optLong("orderId"),false);
                                } else {
                                    currentOrder = new Order();
                                    currentOrder.setId(jsonObject.optLong("orderId"));
                                    currentOrder.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                                    SignFlowPresenter.getInstance().acceptTask(getActivity(), currentOrder, jsonObject.optLong("taskId"), "");
                                }
                                closeAlert();
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Intercept dialog with only a detail button and outside touch disabled. The button handler
     * neither dismisses nor calls closeAlert. It marks the screen operated, so a later
     * OrderOperationEvent is what finishes it.
     */
    private void showOrderInterceptDialog() {
        try {
            final JSONObject jsonObject = new JSONObject(pushMessage.getMessageContent());
            new MultiDialogView.Builder(this, MultiDialogView.Style.Alert
                    , 5, "handleOrderInterceptDialog")
                    .setTitle(pushMessage.getMessageTitle())
                    .setMessage(jsonObject.optString("content"))
                    .setDestructiveButtons(getString(R.string.watch_detail))
                    .setOnDialogItemClickListener(new BaseDialogHelper(this) {
                        @Override
                        public void onDialogItemClick(Object s, int position) {
                            // Only position 0 acts; other positions leave the dialog as is.
                            if (position == 0) {
                                markOperated();
                                currentOrder = new Order();
                                currentOrder.setId(jsonObject.optLong("orderId"));
                                currentOrder.setExpect_fetch_time(System.currentTimeMillis() / 1000);
                                SignFlowPresenter.getInstance().acceptTask(getActivity(), currentOrder, jsonObject.optLong("taskId"), "");
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts with no dialog, using orderId and taskId from the content, both 0 when absent.
     * orderOperated is set before parsing, so even when parsing fails the screen finishes on the
     * next order event. The sign flow receives getActivity3, as the code stands.
     */
    private void autoAcceptOrder() {
        try {
            markOperated();
            JSONObject jsonObject = new JSONObject(pushMessage.getMessageContent());
            currentOrder = new Order();
            currentOrder.setId(jsonObject.optLong("orderId"));
            currentOrder.setExpect_fetch_time(System.currentTimeMillis() / 1000);
            SignFlowPresenter.getInstance().acceptTask(getActivity3(), currentOrder, jsonObject.optLong("taskId"), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeout reminder. The message lists the order id, receiver and address, one per line. Close
     * and detail each log a click with the work mode and the push switch state before closing.
     * Detail acts only when the order id is non-null. The exposure log is sent after the dialog is
     * shown.
     */
    private void showTimeOutDialog() {
        final TimeOutRemindInfo remindInfo = JsonUtil2.parseObject(pushMessage.getMessageContent()
                , TimeOutRemindInfo.class);
        // A null parse finishes the screen before any dialog or log.
        if (remindInfo == null) {
            finish();
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("运单号：").append(remindInfo.getOrderId()).append("\n");
        stringBuilder.append("收货人姓名：").append(remindInfo.getReceiver()).append("\n");
        stringBuilder.append("收货地址：").append(remindInfo.getReceiveAddress()).append("\n");
        new MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(5)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setTag("showOrderTimeoutDialog")
                .setTitle(remindInfo.getTitle())
                .setTitleGravity(Gravity.CENTER)
                .setMessage(stringBuilder.toString())
                .setCancelText(getString(R.string.i_known))
                .setDestructiveButtons(getString(R.string.watch_detail))
                .setMessageGravity(Gravity.START)
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object s, int position) {
                        // Close logs click code 0 with the push id, then closes.
                        if (position == -1) {
                            TimeoutLogger.logTimeOut("timeoutPopupClick"
                                    , WorkModeUtils.getCurrentWorkMode()
                                    , Transporter.get().getIs_open_push()
                                    , pushMessage.getPushId()
                                    , "0", "", remindInfo);
                            closeAlert();
                        } else if (position == 0
                                && remindInfo.getOrderId() != null) {
                            // Detail logs click code 1 with the link id, then opens the order
                            // detail and closes.
                            TimeoutLogger.logTimeOut("timeoutPopupClick"
                                    , WorkModeUtils.getCurrentWorkMode()
                                    , Transporter.get().getIs_open_push()
                                    , pushMessage.getLinkId(), "1"
                                    , "", remindInfo);
                            RouteNavigator.openOrderDetailSimple(ActivityAlert.this, remindInfo.getOrderId());
                            closeAlert();
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .setOnDismissListener(o -> onTimeoutDismiss(o))
                .show();
        // Exposure log with the link id and empty click code, sent right after show.
        TimeoutLogger.logTimeOut("timeoutPopupEp"
                , WorkModeUtils.getCurrentWorkMode()
                , Transporter.get().getIs_open_push()
                , pushMessage.getLinkId(), "", "", remindInfo);
    }

    private void onTimeoutDismiss(Object o) {
        closeAlert();
    }

    /**
     * Transfer order push. A null parse finishes the screen. Either view builder gets an item
     * callback that finishes the screen, and dismissing the dialog also finishes it. The show log
     * is wrapped so that any exception it throws is ignored.
     */
    private void showTransferDialog() {
        TransferOrderDetail transferOrderDetail =
                JsonUtil2.parseObject(pushMessage.getMessageContent(), TransferOrderDetail.class);
        if (transferOrderDetail == null) {
            finish();
            return;
        }
        // isOrderListDetailGray(true) picks TransferOrderAlert2's view; otherwise
        // TransferOrderAlert builds it.
        View view = GrayscaleUtil.isOrderListDetailGray(true) ?
                TransferOrderAlert2.createTransferAlertView(this, transferOrderDetail, new ItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull Object any) {
                        finish();
                    }
                }) :
                TransferOrderAlert.createAlertView(this, transferOrderDetail, new ItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull Object any) {
                        finish();
                    }
                });
        // Empty tag and icon type 0; outside touch is off, so the view's callback or a dismiss
        // ends the screen.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0
                , "")
                .setCustomView(view)
                .create()
                .setTouchOutsideCancel(false)
                .setOnDismissListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(Object any) {
                        finish();
                    }
                })
                .show();
        try {
            // Logs the transfer id, the work mode and from set to 2.
            AppLogSender.setRealTimeLog("1006761", EventParams.of
                    ("orderId", transferOrderDetail.getId())
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("from", 2).getParams());
        } catch (Exception e) {

        }
    }

    /**
     * Common bottom dialog. A null parse sends a log and finishes. Otherwise the view builder
     * depends on the addition's business source: ID_YOUJIAN uses StoreToolDialogs, and anything
     * else, including a missing addition, uses CommonPushDialog. Both dismiss listeners log and
     * then finish.
     */
    private void showCommonDialog() {
        final CommonDialogBiz dialogBiz = JsonUtil2
                .parseObject(pushMessage.getMessageContent(), CommonDialogBiz.class);
        if (dialogBiz != null) {
            // Logs the parsed object before the view is built.
            AppLogSender.sendLogNew(1106224, EventParams.of("content", dialogBiz).getParams());
            View view;
            if (dialogBiz.getAddition() != null
                    && dialogBiz.getAddition().getBusinessSource() == CommonDialogBiz.ID_YOUJIAN) {
                view = StoreToolDialogs.createAlertDialogView(this, dialogBiz, new DismissListener() {
                    @Override
                    public void onDismiss() {
                        AppLogSender.sendLogNew(1106227, EventParams.of("content", dialogBiz).getParams());
                        finish();
                    }
                });
            } else {
                DismissListener dismissListener = new DismissListener() {
                    @Override
                    public void onDismiss() {
                        AppLogSender.sendLogNew(1106227, EventParams.of("content", dialogBiz).getParams());
                        finish();
                    }
                };
                view = CommonPushDialog.createDialogView(this, dialogBiz, dismissListener);
            }
            // isIsClose decides whether an outside touch may cancel the bottom dialog.
            boolean isClose = dialogBiz.isIsClose();
            new MultiDialogView.Builder(this, MultiDialogView.Style.CustomBottom, 0
                    , "")
                    .setCustomView(view)
                    .create()
                    .setTouchOutsideCancel(isClose)
                    .setOnDismissListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(Object any) {
                            closeAlert();
                        }
                    })
                    .show();
            // For ID_OPEN_PUSH an OpenPushEvent is posted on the default EventBus after the dialog
            // is shown, together with a real-time log with empty params.
            if (dialogBiz.getAddition() != null
                    && dialogBiz.getAddition().getBusinessSource() == CommonDialogBiz.ID_OPEN_PUSH) {
                EventBus.getDefault().post(new OpenPushEvent());
                AppLogSender.setRealTimeLog("1006190", "");
            }
            // Show log, sent for every parsed dialog.
            AppLogSender.sendLogNew(1106226, EventParams.of("content", dialogBiz).getParams());
        } else {
            // A null parse sends this log with empty params before finishing.
            AppLogSender.sendLogNew(1106225, "");
            finish();
        }
    }

    private void showFullTimeAssignDialog() {
        final FullTimeAssignExpOrderTipMessage tipMessage = JsonUtil2
                .parseObject(pushMessage.getMessageContent(), FullTimeAssignExpOrderTipMessage.class);
        if (tipMessage == null) {
            return;
        }
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0
                , "handleFullTimeAssignExpOrderDialog")
                .setTitle(tipMessage.getContent())
                .setTitleGravity(Gravity.CENTER)
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setCancelText(getString(R.string.i_know))
                .setOtherButtons(getString(R.string.go_to_view))
                .setOnCloseListener(o -> onDialogFinish(o))
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object s, int position) {
                        // On go to view, jump type 1 opens the gold take list and 2 the
                        // wait-delivery guide, each with its scene and 0. Any other type does
                        // nothing.
                        if (position == 0) {
                            if (tipMessage.getButtonJumpType().intValue() == 1) {
                                APKCareUtil.openGoldTakeList(ExpSceneType.SCENE_DIALOG_2_LAND, 0L);
                            } else if (tipMessage.getButtonJumpType().intValue() == 2) {
                                APKCareUtil.openWaitDeliveryGuide(ExpSceneType.SCENE_DIALOG_2_DELIVERY, 0L);
                            }
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show();
    }

    /**
     * Close listener target for the full-time assign dialog; it finishes the screen.
     */
    private void onDialogFinish(Object o) {
        finish();
    }
}
