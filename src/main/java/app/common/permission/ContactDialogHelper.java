/*
 * Builds the contact, force-send and finish dialogs used while delivering an order, and chains
 * them to the backend calls that decide which one to show. A contact request enters through
 * showContactFlow, which tries the reduce-contact, receiver-reduce and no-call-tip dialogs in turn
 * and otherwise falls through to callWithPopupCheck. That may fetch a birth popup before
 * callVirtualNumber asks the server for dial numbers and then either dials or opens the
 * bind-virtual-number view. Final-state calls report progress to DeliveryProcessManager, fan out
 * to linked orders of a batch delivery and post OrderOperationEvent on EventBus. The static
 * currentDialog keeps a second birth popup from stacking, and a per-order caller-phone override is
 * kept in SharedPrefs under "bind_virtual_num" plus the order id.
 */
package app.common.permission;

import app.net.subscriber.DadaApiSubscriber;
import app.net.subscriber.DadaProgressSubscriber;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.chat.model.ChatConfig;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager;
import com.velvafen.mobile.delivery.event.GoConversationDetailEvent;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.exception.PhoneNumberWatcher;
import com.velvafen.mobile.delivery.order.exception.ActivityForceArrivePhotos;
import com.velvafen.mobile.delivery.order.operation.presenter.MultipleDeliveryFinishHandler;
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper;
import com.velvafen.mobile.delivery.pojo.AlertItemBeen;
import com.velvafen.mobile.delivery.pojo.BirthPhonePopupResult;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData;
import com.velvafen.mobile.delivery.pojo.HearLossVoiceCallInfo;
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.PhoneCallContent;
import com.velvafen.mobile.delivery.pojo.multipledelivery.MultipleDeliveryFinishBean;
import com.velvafen.mobile.delivery.pojo.multipledelivery.MultipleDeliveryFinishSingleOrder;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.ViewBindVirtualNum;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.pelbeza.commons.base.BaseActivity;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.webview.contract.ValueProvider;
import app.dialog.callback.ConfirmCallback;
import app.core.client.delivery.common.setting.FeatureSwitch;
import app.delivery.callback.ActionCallback;
import app.order.barcode.DeliveryContext;
import app.order.barcode.SignFlowPresenter;
import app.order.precondition.PopupHelper;
import app.delivery.process.DeliveryProcessManager;
import app.dialog.callback2.BaseDialogHelper;
import app.dialog.callback2.ItemClickListener;
import app.dialog.callback2.MultiDialogAdapter;
import app.dialog.callback2.OnSubmitListener;
import app.core.click.ClickDebounceUtils;
import app.mvp.BaseView;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.DistanceFormatter;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.KeyboardUtil;
import app.util3.RemoteConfig;
import app.util3.SharedPrefs;

import org.jetbrains.annotations.NotNull;

/**
 * Every member is static. Several methods cast the passed Activity to BaseView to subscribe to API
 * calls, so the host activity is expected to implement BaseView; showContactFlow,
 * showContactDialog and callVirtualPhone return early when it does not.
 */
public class ContactDialogHelper {

    /**
     * Shared across all callers. showBirthPopupDialog sets it and clears it on dismiss, and the
     * two birth-popup request paths return early while it is showing, so only one birth popup is
     * open at a time.
     */
    public static MultiDialogView currentDialog;

    /**
     * Null-tolerant so click handlers can pass a dialog that may not have been built.
     */
    public static void dismissDialog(MultiDialogView dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Queries the server for finish preconditions; the response is handled by
     * FinishPreConditionsCallback, which may submit the finish and open the designation flow. A
     * null activity or a non-BaseView host yields a null baseView, which is passed on as is.
     */
    public static void requestFinishPreConditions(Activity activity, final BaseOrder order) {
        BaseView baseView = activity instanceof BaseView ? (BaseView) activity : null;

        // isBatch 判断逻辑
        boolean isBatch = order != null
                && CollectionUtils.isNotEmpty(order.getTogetherOrderIds())
                && order.getTogetherOrderIds().size() > 0;

        // isBatch is true when the order lists at least one together-order id, e.g. ids [11, 12]
        // gives true and an empty list gives false; the request also carries type 5.
        ApiContainer.getInstance().getOrderApi().getFinishPreConditions(
                EventParams.of("orderId", order.getId())
                        .put("type", 5)
                        .put("isBatch", isBatch)
                        .getParams()
        ).subscribeWithOptions(baseView, false, true, new FinishPreConditionsCallback(baseView, order, activity));
    }

    /**
     * Dials first, then marks the current process step done, so the step counts as complete even
     * though the call itself cannot be observed afterwards.
     */
    public static void dialAndReportCall(Context context, String calleePhone, Order order, int processCode, int sourceType) {
        PhoneHelper.dialPhone(context, calleePhone);
        DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), processCode, order.getId());
        // Only these two process codes trigger the batch fan-out that completes the same step on
        // linked orders; any other code completes only this order.
        if (processCode == 5030
                || processCode == 11030) {
            reportMultipleDeliveryFinish(context, sourceType, order, true);
        }
        // A non-positive id still dials and completes the process but posts no
        // OrderOperationEvent.
        if (order.getId() <= 0) {
            return;
        }
        OrderOperationEvent orderOperationEvent = new OrderOperationEvent(order.getId(),
                OrderOperationEvent.getSuccessStatus());
        // Listeners of this event read status 2 from the order id; showBirthPopupDialog posts the
        // same event after its own auto-completion.
        orderOperationEvent.setOrderStatus(2);
        org.greenrobot.eventbus.EventBus.getDefault().post(orderOperationEvent);
    }

    /**
     * Single-button alert whose only button dials the given phone through dialAndReportCall, so
     * tapping it also reports the process step.
     */
    public static void showForceContactDialog(
            String title,
            String subTitle,
            String btnLabel,
            Activity activity,
            String phone,
            Order order,
            int processCode,
            int sourceType) {

        // Touching outside closes the alert only on the three list or main pages identified by
        // getValue2(); on every other page, such as an order detail, the rider must use the
        // button.
        boolean outsideCanceled =
                activity instanceof ValueProvider &&
                        ("ActivityMyTask".equals(((ValueProvider) activity).getValue2()) ||
                                "ActivityLandDeliveryTaskList".equals(((ValueProvider) activity).getValue2()) ||
                                "ActivityMain".equals(((ValueProvider) activity).getValue2()));

        new MultiDialogView("alertForceContact", title, subTitle, null, null,
                new String[]{btnLabel},
                activity, MultiDialogView.Style.Alert, 6,
                new BaseDialogHelper(activity) {
                    @Override
                    public void onDialogItemClick(Object obj, int which) {
                        // Index 0 is the single button; other indices, if any are delivered, do
                        // nothing.
                        if (which == 0) {
                            dialAndReportCall(getActivity(), phone, order, processCode, sourceType);
                        }
                    }
                })
                .setTouchOutsideCancel(outsideCanceled)
                .show();
    }

    /**
     * Asks the server whether a birth popup must be shown before contact. The popup is shown only
     * when the server says so and the activity is still alive; every other outcome, including
     * network errors and failures, falls back to callVirtualNumber so the rider can still call.
     */
    public static void showBirthPopupOrContact(final Activity activity, final int sourceType, final BaseOrder order, final String noCallFeaturePhoneToast, final String noCallFeaturePhoneScene, final boolean isFinalState) {
        MultiDialogView dialogView = currentDialog;
        // Blocks a second request while a birth popup from an earlier tap is still on screen.
        if (dialogView != null && dialogView.isShowing()) {
            return;
        }
        // Unchecked cast: the activity must implement BaseView or this throws ClassCastException.
        final BaseView baseView = (BaseView) activity;
        ApiContainer.getInstance().getOrderApi().getBirthPhonePopup(EventParams.create().put("orderId", order.getId())
                .put("sourceType", sourceType)
                .put("orderStatus", order.getOrder_status())
                .getParams())
                .subscribe(baseView, new DadaProgressSubscriber<BirthPhonePopupResult>(baseView) {
            @Override
            public void onDadaSuccess(BirthPhonePopupResult birthPhonePopupResult) {
                if (birthPhonePopupResult != null && Boolean.TRUE.equals(birthPhonePopupResult.getPopup())
                        && !activity.isFinishing() && !activity.isDestroyed()) {
                    // isFinalOrderState is false here, so the popup does not auto-complete the
                    // process step as showContactDialog's path does.
                    showBirthPopupDialog(birthPhonePopupResult, activity, false, order, sourceType);
                } else {
                    callVirtualNumber(activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
                }
            }

            @Override
            public void onDadaError(Throwable exception) {
                callVirtualNumber(activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
                callVirtualNumber(activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
            }
        });
    }

    /**
     * The birth popup is only considered when the caller allows it and the rider is in one of the
     * three work modes checked here; otherwise the number is queried directly.
     */
    public static void callWithPopupCheck(
            boolean allowBirthPopup,
            Activity activity,
            int sourceType,
            BaseOrder order,
            String noCallFeaturePhoneToast,
            String noCallFeaturePhoneScene,
            boolean isFinalState
    ) {
        if (allowBirthPopup && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())) {
            showBirthPopupOrContact(activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
        } else {
            callVirtualNumber(activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
        }
    }

    /**
     * Returns true whenever the manager says the no-call tip applies, whether it shows the
     * low-credit dialog or falls through to calling; false lets showContactFlow try the next step.
     */
    public static boolean tryReduceContactDialog(
            boolean allowBirthPopup,
            Activity activity,
            int sourceType,
            BaseOrder order,
            String noCallFeaturePhoneToast,
            String noCallFeaturePhoneScene,
            boolean isFinalState) {
        ReduceContactReceiverDialogManager.Companion manager = ReduceContactReceiverDialogManager.Companion;
        if (manager.shouldShowNoCallTip(order)) {
            // When the dialog cannot be shown, the rider is not blocked and goes straight to the
            // birth-popup check or the call.
            if (manager.canShowLowCreditDialog(activity, sourceType, order)) {
                manager.showNoAllowContactDialog(activity, order, new ReduceContactReceiverDialogManager.ContactDialogCallback() {
                    @Override
                    public void onPhoneCall() {
                        callVirtualNumber(activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
                    }

                    @Override
                    public void onImContact() {
                        // In the work mode checked here the conversation screen is opened
                        // directly; in all others a GoConversationDetailEvent is posted for a
                        // subscriber to open it. Both read receiver data from order.getImInfo(),
                        // which must be non-null.
                        if (WorkModeUtils.isJdMode()) {
                            RouteNavigator.openConversationShort(order, order.getImInfo().getReceiverNickName(),
                                    order.getImInfo().getReceiverPin(), order.getImInfo().getReceiverAppId(), null,
                                    2, new ChatConfig());
                        } else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new GoConversationDetailEvent(order,
                                    order.getImInfo().getReceiverNickName(), order.getImInfo().getReceiverPin(),
                                    order.getImInfo().getReceiverAppId(), null, 2));
                        }
                    }
                });
            } else {
                // 展示弹窗或拨打
                callWithPopupCheck(allowBirthPopup, activity, sourceType, order, noCallFeaturePhoneToast,
                        noCallFeaturePhoneScene, isFinalState);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows a no-call tip dialog for delivery-page contacts and returns true when shown. Unlike
     * the two reduce-contact steps, it returns false when it does not show, so the caller
     * continues.
     */
    public static boolean tryNoCallTipDialog(
            Activity activity,
            int sourceType,
            BaseOrder order,
            String noCallFeaturePhoneToast,
            String noCallFeaturePhoneScene,
            boolean isFinalState) {
        // FinalStateOrder instances qualify only when the no-call feature is on and they carry no
        // new-style tip info; plain Order instances qualify without this check.
        boolean shouldShowNoCallNew = (order instanceof FinalStateOrder) &&
                ReduceContactReceiverDialogManager.Companion.isNoCallFeatureOn() &&
                order.getNoCallTipInfoNew() == null;

        // All must hold: qualifying order type, sourceType 2, the order's no-call flag, one of
        // three work modes, and a live activity. For example a FinalStateOrder with sourceType 1
        // returns false.
        if ((order instanceof Order || shouldShowNoCallNew)
                && sourceType == 2
                && order.isNoCallTip()
                && (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())
                && !activity.isFinishing() && !activity.isDestroyed()) {

            ContactDialogCallback callback = new ContactDialogCallback() {
                @Override
                public void onCallAction() {
                    callVirtualNumber(activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
                }

                @Override
                public void onFinishAction() {
                    // Finishing is only wired for Order; for other BaseOrder types the finish
                    // button just closes the dialog.
                    if (order instanceof Order) {
                        checkMultipleDeliveryThenFinish(activity, order);
                    }
                }
            };

            // Tip type 1 selects the variant without the finish button, so onFinishAction is never
            // invoked from it.
            if (order.getNoCallTipType() == 1) {
                showNoContactNoDesDialog(activity, order, callback);
            } else {
                showNoContactDialog(activity, order, callback);
            }
            return true;
        }
        return false;
    }

    /**
     * Same shape as tryReduceContactDialog but driven by the manager's newer checks and its
     * reduce-contact dialog; returns true whenever shouldShowNoCallTipNew holds.
     */
    public static boolean tryReceiverReduceDialog(
            boolean allowPopup,
            Activity activity,
            int sourceType,
            BaseOrder order,
            String toastWhenNoPhone,
            String logScene,
            boolean isFinalState
    ) {
        ReduceContactReceiverDialogManager.Companion manager = ReduceContactReceiverDialogManager.Companion;
        if (manager.shouldShowNoCallTipNew(order)) {
            // If the dialog is not allowed, the contact still proceeds through callWithPopupCheck
            // and the method still returns true.
            if (manager.shouldShowNoCallDialog(activity, sourceType, order)) {
                ReduceContactReceiverDialogManager.ContactDialogCallback callback = new ReduceContactReceiverDialogManager.ContactDialogCallback() {
                    @Override
                    public void onPhoneCall() {
                        callVirtualNumber(activity, sourceType, order, toastWhenNoPhone, logScene, isFinalState);
                    }

                    @Override
                    public void onImContact() {
                        if (WorkModeUtils.isJdMode()) {
                            RouteNavigator.openConversationShort(order, order.getImInfo().getReceiverNickName(),
                                    order.getImInfo().getReceiverPin(), order.getImInfo().getReceiverAppId(), null,
                                    2, new ChatConfig());
                        } else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new GoConversationDetailEvent(order,
                                    order.getImInfo().getReceiverNickName(), order.getImInfo().getReceiverPin(),
                                    order.getImInfo().getReceiverAppId(), null, 2));
                        }
                    }
                };
                manager.showReduceContactDialog(activity, order, callback);
            } else {
                callWithPopupCheck(allowPopup, activity, sourceType, order, toastWhenNoPhone, logScene, isFinalState);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the vehicle check before requesting finish preconditions; the finish request happens
     * only on success, and a failure ends the flow here with nothing shown by this code.
     */
    public static void finishWithSamCheck(final Activity activity, final BaseOrder order) {
        Runnable finishFlow = () -> requestFinishPreConditions(activity, order);
        // Non-Order orders pass null, leaving the vehicle check to decide how to treat a missing
        // order.
        Order o = order instanceof Order ? (Order) order : null;
        SamVehicleCheckHelper.checkVehicle(o, new ActionCallback() {
            @Override public void onSuccess() { finishFlow.run(); }
            @Override public void onFailure(String reason) { }
        });
    }

    /**
     * With either the grayscale or the feature switch off, the rider goes straight to the
     * reservation check and finish; with both on, the multiple-delivery handler runs first.
     */
    public static void checkMultipleDeliveryThenFinish(
            Activity activity,
            BaseOrder order
    ) {
        if (!GrayscaleUtil.isInDeliveryTogetherTaskList() || !FeatureSwitch.isMultipleFinishEnabled()) {
            // 开关关闭，直接走送达流程
            showContactDialogOrFinish(activity, order);
            return;
        }

        // 判断 activity 类型
        if (activity instanceof ImdadaActivity && order instanceof Order) {
            DeliveryContext deliveryContext =
                    new DeliveryContext.DeliveryContextBuilder((Order) order, (ImdadaActivity) activity)
                            .setFinishFromType(1)
                            .build();
            // The lambda is the continuation the handler runs to carry on with the normal
            // single-order finish.
            new MultipleDeliveryFinishHandler().handle(deliveryContext, () -> showContactDialogOrFinish(activity, order));
        } else {
            // 不是ImdadaActivity，直接走送达流程
            showContactDialogOrFinish(activity, order);
        }
    }

    /**
     * Opens the app's own web view screen for the link.
     */
    public static void openWebView(Context context, String link) {
        context.startActivity(ActivityWebView.createIntent(context, link));
    }

    /**
     * Any link starting with "http" (which includes https) opens in the web view; anything else is
     * treated as a package name. The link must be non-null.
     */
    public static void openLink(Context context, String link) {
        if (link.startsWith("http")) {
            openWebView(context, link);
        } else {
            launchAppOrMarket(context, link);
        }
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW for it; if none exists startActivity
     * throws to the caller.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Tries to start the app with that package name; any exception while resolving or starting it
     * falls back to its app-store page.
     */
    public static void launchAppOrMarket(Context context, String packageName) {
        Intent launchIntent = null;
        try {
            launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            // packagename 跳应用市场
            try {
                // If no store app handles the store URI, the same package is opened on a web page
                // in a browser instead.
                openBrowser(context,
                        "market://details?id=" + packageName);
            } catch (Exception marketException) {
                // packagename 跳应用市场
                openBrowser(context,
                        "https://a.app.qq.com/o/simple.jsp?pkgname="
                                + packageName);
            }
        }
    }

    /**
     * Shows a server-driven alert with a close button and one or two link buttons; each button
     * dismisses the alert before opening its link through openLink.
     */
    public static void showAlertDialog(Activity activity, AlertItemBeen alertItem) {
        Context context = new WeakReference<>(activity).get();
        View alertView = LayoutInflater.from(context).inflate(R.layout.layout_dadaview_alert, null);
        LinearLayout btnClose = (LinearLayout) alertView.findViewById(R.id.alert_btn_close);
        TextView tvMsg = (AppCompatTextView) alertView.findViewById(R.id.alert_tv_msg);
        TextView btnCommit = (AppCompatTextView) alertView.findViewById(R.id.alert_btn_commit);
        TextView btnLook = (AppCompatTextView) alertView.findViewById(R.id.alert_btn_look);
        // The alert cannot be closed by touching outside; only the buttons close it.
        MultiDialogView alertDialog = new MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0, "startAlert")
                .setCustomView(alertView)
                .create()
                .setTouchOutsideCancel(false)
                .show();
        tvMsg.setText(alertItem.getTitle());
        btnClose.setOnClickListener(v -> {
            if (ClickDebounceUtils.isFastClick(v)) {
                return;
            }
            dismissDialog(alertDialog);
        });
        // With no tips-button name, the look button is hidden and the commit button is stretched
        // to fill the row.
        if (TextUtils.isEmpty(alertItem.getTipsButtonName())) {
            btnLook.setVisibility(View.GONE);
            btnCommit.setText(alertItem.getButtonName());
            btnCommit.setOnClickListener(v -> {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                dismissDialog(alertDialog);
                openLink(context, alertItem.getButtonLink());
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are raw pixel values (40 left and right), not dp.
            params.setMargins(40, 0, 40, 0);
            params.weight = 1.0F;
            btnCommit.setLayoutParams(params);
        } else {
            // With a tips-button name, both buttons show and each opens its own link.
            btnLook.setVisibility(View.VISIBLE);
            btnLook.setText(alertItem.getTipsButtonName());
            btnLook.setOnClickListener(v -> {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                dismissDialog(alertDialog);
                openLink(context, alertItem.getTipsButtonLink());
            });
            btnCommit.setText(alertItem.getButtonName());
            btnCommit.setOnClickListener(v -> {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }
                dismissDialog(alertDialog);
                openLink(context, alertItem.getButtonLink());
            });
        }
    }

    /**
     * Submits a finish request directly, used after a designation condition is returned by the
     * preconditions call. Does nothing for a null order; the order must be an Order because it is
     * cast when handed to finishTask.
     */
    public static void finishOrder(BaseOrder order, Activity activity) {
        if (order == null) return;
        FinishTaskRequestParamData financeRequest = new FinishTaskRequestParamData();
        financeRequest.orderId = order.getId();
        financeRequest.userId = Transporter.getUserId();
        financeRequest.lat = PhoneInfo.lat;
        financeRequest.lng = PhoneInfo.lng;
        // The request carries fixed values: force "11", an empty finish code, preconditions scene
        // 5 and finish-from type 1, with the rider's current position from PhoneInfo.
        financeRequest.force = "11";
        financeRequest.finishCode = "";
        financeRequest.preConditionsSceneId = 5;
        financeRequest.finishFromType = 1;

        // The current process code is read before submitting so finishTask receives the step the
        // order is on.
        int processCode = DeliveryProcessManager.getInstance()
                .getProcessCode(order.getOrder_process_info(), financeRequest.orderId);
        OrderOperationEvent orderOperationEvent =
                new OrderOperationEvent(financeRequest.orderId, OrderOperationEvent.getSuccessStatus());
        // The event describes a move from status 3 to 4 and is passed to finishTask rather than
        // posted here.
        orderOperationEvent.setOrderStatus(3);
        orderOperationEvent.setNextStatus(4);
        DadaApplication.getInstance().getConfigStore().finishTask(activity, (Order) order, financeRequest,
                financeRequest.force, processCode, orderOperationEvent);
    }

    /**
     * Sends a log keyed by the given number with only the order id as payload.
     */
    public static void sendOrderLog(Order order, int key) {
        AppLogSender.sendLogNew(key, EventParams.create()
                .put("orderId", order.getId()).getParams());
    }

    /**
     * Action sheet asking the rider to confirm a forced delivery.
     */
    public static void showForceSendConfirm(Activity activity, Order order, String msg) {
        MultiDialogView multiDialogView =
                new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet,
                        1, "forceSendConfrim")
                        .setMessage(msg)
                        .setCancelText(activity.getString(R.string.cancel))
                        .setDestructiveButtons(activity.getString(R.string.txt_submit)).create();
        multiDialogView.setOnItemClickListener(new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(@NotNull Object object, int itemPosition) {
                // Position 0 is the confirm button and submits the order with code "319"; any
                // click, including cancel, then force-dismisses the sheet.
                if (itemPosition == 0) {
                    SignFlowPresenter.getInstance().submitOrder(activity, false, order, "319", null);
                }
                multiDialogView.forceDismiss();
            }
        });
        multiDialogView.show();
    }

    /**
     * A reservation popup may take over; it then runs finishWithSamCheck itself when done, so the
     * direct call below runs only when nothing intercepted.
     */
    public static void showContactDialogOrFinish(Activity activity, BaseOrder order) {
        boolean shouldIntercept = PopupHelper.showReservationPopup(activity, order,
                () -> finishWithSamCheck(activity, order));
        if (shouldIntercept) return;
        finishWithSamCheck(activity, order);
    }

    /**
     * Actions offered by the two no-call-tip dialogs; the finish action is only reachable from
     * showNoContactDialog.
     */
    public interface ContactDialogCallback {
        void onCallAction();
        void onFinishAction();
    }

    /**
     * @param noCallFeaturePhoneToast 非空时，查询不到可拨打号码则提示该文案
     * @param isFinalState             最终态订单查询虚拟号时作为 isUpdate 参数上传
     */
    public static void showContactFlow(
            boolean allowBirthPopup,
            Activity activity,
            int sourceType,
            BaseOrder order,
            String noCallFeaturePhoneToast,
            String noCallFeaturePhoneScene,
            boolean isFinalState) {

        // A host that is not a BaseView gets no dialog and no call.
        if (!(activity instanceof BaseView)) return;

        // Order matters: the first step that returns true ends the flow, and only when all three
        // decline does the plain call path run.
        if (tryReduceContactDialog(allowBirthPopup, activity, sourceType, order,
                noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState)) return;

        if (tryReceiverReduceDialog(allowBirthPopup, activity, sourceType, order,
                noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState)) return;

        if (tryNoCallTipDialog(activity, sourceType, order,
                noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState)) return;

        callWithPopupCheck(allowBirthPopup, activity, sourceType, order,
                noCallFeaturePhoneToast, noCallFeaturePhoneScene, isFinalState);
    }

    /**
     * @param noCallFeaturePhoneToast 非空时，查询不到可拨打号码则提示该文案
     */
    public static void showContactFlowShort(
            boolean allowBirthPopup,
            Activity activity,
            int sourceType,
            BaseOrder order,
            String noCallFeaturePhoneToast,
            String noCallFeaturePhoneScene) {
        // Same as showContactFlow with isFinalState false, so a FinalStateOrder query sends
        // isUpdate false.
        showContactFlow(allowBirthPopup, activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, false);
    }

    public static void showFinalStateContactFlow(Activity activity, int sourceType, FinalStateOrder order) {
        // No birth popup and no toast text, so callVirtualNumber uses its generic failure toast on
        // an empty result.
        ContactDialogHelper.showContactFlow(false, activity, sourceType, order, null, "FINISH", false);
    }

    public static void showFinishContactFlow(
            boolean allowBirthPopup,
            Activity activity,
            int sourceType,
            Order order) {
        // Finish-scene contact with no no-phone toast and isFinalState false.
        ContactDialogHelper.showContactFlowShort(allowBirthPopup, activity, sourceType, order, null, "FINISH");
    }

    // 获取订单详情的联系信息
    public static void checkContactShowThenCall(
            Activity activity,
            Order order,
            ConfirmCallback callback) {
        // Checks with the server whether a contact is required before a pickup action;
        // callback.onConfirm continues the caller's action when no contact is needed or the check
        // fails.
        if (!(activity instanceof BaseView)) {
            return;
        }
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        BaseView baseView = (BaseView) activity;
        if (order == null) {
            return;
        }
        ApiContainer.getInstance().getOrderApi().validatePreVirtualInfo(order.getId())
                .subscribe(baseView, new DadaProgressSubscriber<JSONObject>(baseView) {
                    @Override
                    public void onDadaSuccess(JSONObject data) {
                        // When contact is needed, callback.onConfirm is never called, so the
                        // pickup action waits for the rider to act again.
                        if (data.getBooleanValue("show")) {
                            // Scene "FETCH" makes showNoPhoneToast false in callVirtualNumber, so
                            // the "needContact" text is never shown as a toast on this path.
                            showContactFlowShort(false, activity, 1,
                                    order, "needContact",
                                    "FETCH");
                        } else {
                            callback.onConfirm();
                        }
                    }

                    // Errors and failures do not block the caller; they continue as if no contact
                    // were needed.
                    @Override
                    public void onDadaError(Throwable exception) {
                        callback.onConfirm();
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        callback.onConfirm();
                    }
                });
    }

    /**
     * Bottom-sheet dialog offering finish or contact. Each button dismisses the sheet before
     * invoking the callback so a new dialog from the callback is not stacked under it.
     */
    public static void showNoContactDialog(Activity activity, BaseOrder order, final ContactDialogCallback callback) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.layout_no_contact_dialog, null);

        // The empty cancel listener leaves cancel without side effects while the dialog can still
        // be closed by touching outside.
        final MultiDialogView dialog = new MultiDialogView.Builder(activity)
                .setCustomView(customView)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setIconType(0)
                .setCancelListener(new OnSubmitListener() {
                    @Override
                    public void onSubmit() {

                    }
                })
                .create()
                .setupCustomBottomLayout()
                .setOutsideTouchMode(true)
                .setTouchOutsideCancel(true);

        ImageView ivClose = (ImageView) customView.findViewById(R.id.iv_no_contact_dialog_close);
        TextView tvContent = (TextView) customView.findViewById(R.id.tv_no_contact_dialog_content);

        CommonButtonLinearLayout btnFinish = (CommonButtonLinearLayout) customView.findViewById(R.id.tv_no_contact_dialog_finish);
        CommonButtonLinearLayout btnContact = (CommonButtonLinearLayout) customView.findViewById(R.id.tv_no_contact_dialog_contact);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // The tip text is rendered as HTML; with no text the layout's default content stays.
        if (!TextUtils.isEmpty(order.getNoCallTipTxt())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.setText(Html.fromHtml(order.getNoCallTipTxt(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_COMPACT : Build.VERSION.SDK_INT));
            } else {
                tvContent.setText(Html.fromHtml(order.getNoCallTipTxt()));
            }
        }

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The finish action runs after dismissal and before the log, so a failure inside
                // the callback would skip the log.
                callback.onFinishAction();

                AppLogSender.setRealTimeLog("1006541", EventParams
                        .of("orderId", null != order ? order.getId() : -1L)
                        .getParams());
            }
        });

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onCallAction();

                AppLogSender.setRealTimeLog("1006542", EventParams
                        .of("orderId", null != order ? order.getId() : -1L)
                        .getParams());
            }
        });

        // The shown log is sent after show(), once per dialog opening rather than per click.
        dialog.show();

        AppLogSender.setRealTimeLog("1006540", EventParams
                .of("orderId", order.getId())
                .getParams());
    }

    /**
     * Variant with a title, an acknowledge button and a contact button; it never calls
     * onFinishAction.
     */
    public static void showNoContactNoDesDialog(Activity activity, BaseOrder order, final ContactDialogCallback callback) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.layout_no_contact_no_des_dialog, null);

        final MultiDialogView dialog = new MultiDialogView.Builder(activity)
                .setCustomView(customView)
                .setIconType(0)
                .create()
                .setOutsideTouchMode(true)
                .setTouchOutsideCancel(true);

        TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);

        CommonButtonLinearLayout btnKnow = (CommonButtonLinearLayout) customView.findViewById(R.id.tv_i_know);
        CommonButtonLinearLayout btnContact = (CommonButtonLinearLayout) customView.findViewById(R.id.tv_no_contact_dialog_contact);

        // The acknowledge button only closes the dialog and triggers no action or log.
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        if (!TextUtils.isEmpty(order.getNoCallTipTxt())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvTitle.setText(Html.fromHtml(order.getNoCallTipTxt(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.FROM_HTML_MODE_COMPACT : Build.VERSION.SDK_INT));
            } else {
                tvTitle.setText(Html.fromHtml(order.getNoCallTipTxt()));
            }
        }


        // Sends the same contact log code as showNoContactDialog, so the two variants are not told
        // apart by this log.
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onCallAction();

                AppLogSender.setRealTimeLog("1006542", EventParams
                        .of("orderId", null != order ? order.getId() : -1L)
                        .getParams());
            }
        });

        dialog.show();

        AppLogSender.setRealTimeLog("1006540", EventParams
                .of("orderId", order.getId())
                .getParams());
    }

    // 更换主叫手机号
    public static void showChangePhoneDialog(
            final Activity activity,
            final TextView tvPhoneNum,
            final long orderId,
            final MultiDialogView dialog) {
        // The open log carries user id, timestamp and order id.
        HashMap<String, Object> openLogParams = EventParams.create()
                .put("userId", Transporter.getUserId())
                .put("time", System.currentTimeMillis())
                .getParams();
        openLogParams.put("orderId", orderId);
        AppLogSender.setRealTimeLog("30030", openLogParams);
        View changePhoneView =
                activity.getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num_change_phone, null);
        final View tvWrongNum = changePhoneView.findViewById(R.id.tv_wrong_num);
        final EditText etContent = (EditText) changePhoneView.findViewById(R.id.et_content);
        MultiDialogView.Builder builder = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "ldchangePhoneByVirtualNum")
                .setCancelText(activity.getString(R.string.cancel))
                .setDestructiveButtons(activity.getString(R.string.confirm)).setCancelable(false);
        builder.setCustomView(changePhoneView);

        final MultiDialogView changePhoneDialog = builder.create();
        // The watcher receives the error label and the dialog, which it needs to react to edits;
        // the confirm button starts disabled below.
        etContent.addTextChangedListener(new PhoneNumberWatcher(tvWrongNum, changePhoneDialog));
        changePhoneDialog.setOnItemClickListener(new BaseDialogHelper(activity) {
            @Override
            public void onDialogItemClick(Object o, int itemPosition) {
                boolean closePop = false;
                // Position 0 is confirm. An invalid number only reveals the error label and keeps
                // the dialog open.
                if (itemPosition == 0) {
                    final String phone = etContent.getText().toString();
                    if (!PhoneHelper.isMobileNumber(phone)) {
                        tvWrongNum.setVisibility(View.VISIBLE);
                    } else {
                        tvWrongNum.setVisibility(View.INVISIBLE);
                        Activity currentActivity = getActivity();
                        if (currentActivity instanceof BaseView) {
                            BaseView baseView = (BaseView) currentActivity;
                            // A valid number is sent to the server; only on success does the shown
                            // caller number change and the dialog close. The request is skipped
                            // when the host is not a BaseView.
                            ApiContainer.getInstance().getCallApi().updateBindPhone(EventParams.create()
                                    .put("orderId", orderId)
                                    .put("callerPhone", phone)
                                    .getParams())
                                    .subscribe(baseView, new DadaProgressSubscriber(baseView) {
                                        @Override
                                        public void onDadaSuccess(Object data) {
                                            tvPhoneNum.setText(phone);
                                            DDToast.showShort("更换使用手机号成功！");
                                            changePhoneDialog.forceDismiss();
                                            KeyboardUtil.hideKeyboard(changePhoneView);
                                        }
                                    });
                        }
                    }
                    // close is logged as 1 for any confirm tap, valid or not, and 0 for other
                    // positions.
                    closePop = true;
                }
                AppLogSender.setRealTimeLog("30031", EventParams.create()
                        .put("userId", Transporter.getUserId())
                        .put("time", System.currentTimeMillis())
                        .put("orderId", orderId)
                        .put("close", closePop ? 1 : 0).getParams());
            }
        });
        // When this dialog is dismissed, the dialog passed in is shown again, returning the rider
        // to the call screen.
        changePhoneDialog.setTouchOutsideCancel(true)
                .setDismissListener(() -> dialog.show())
                .show();
        // Disabled after show() so the confirm button exists; the rider cannot confirm until it is
        // re-enabled.
        changePhoneDialog.setButtonEnabled(0, false);
    }

    public static void showVirtualNumDialog(
            final Activity activity,
            String callPhone,
            String receiverPhone,
            final String calleePhone,
            final int calleeType,
            final int entranceId,
            long orderId, boolean isFinal, final Runnable onFinish) {
        // Shows the call confirmation with the caller's virtual number; confirming is handled by
        // VirtualNumClickListener, which notifies the server and then dials calleePhone.
        AppLogSender.setRealTimeLog("30028", EventParams.create()
                .put("userId", Transporter.getUserId())
                .put("time", System.currentTimeMillis())
                .put("orderId", orderId).getParams());
        MultiDialogView.Builder alertBuilder = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert,
                6, "ContactByVirtualNum");
        alertBuilder
                .setTitle("马上致电客户")
                .setMessage("请遵守配送流程，并使用礼貌用语")
                .setDestructiveButtons(activity.getString(R.string.call))
                .setItemClickListener(new VirtualNumClickListener(orderId, calleeType, entranceId, activity, isFinal, calleePhone, onFinish));
        View view = activity.getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num_ld, null);
        final TextView tvVirtualNum = (TextView) view.findViewById(R.id.tv_phone_num);
        // The caller number is formatted for display only; the number that is dialled is
        // calleePhone.
        tvVirtualNum.setText(DistanceFormatter.formatPhone(callPhone));
        ((TextView) view.findViewById(R.id.tv_receiver_phone)).setText("客户手机号：" + receiverPhone);
        ((TextView) view.findViewById(R.id.tv_tip)).setText(Html.fromHtml(activity.getString(R.string.contact_receiver_dialog)));
        alertBuilder.setCustomView(view);
        final MultiDialogView bindVirtualNumDialog = alertBuilder.create();
        bindVirtualNumDialog.setTouchOutsideCancel(true).show();
        // Opens the change-phone dialog before dismissing this one; that dialog re-shows this one
        // on its own dismissal.
        view.findViewById(R.id.tv_change_phone_num).setOnClickListener(v -> {
            if (ClickDebounceUtils.isFastClick(v)) {
                return;
            }

            showChangePhoneDialog(activity, tvVirtualNum, orderId, bindVirtualNumDialog);
            bindVirtualNumDialog.dismiss();
        });
    }

    /**
     * 绑定虚拟号流程
     *
     * @param isFinalState 为 true 时，直接拨打前标记该订单已呼叫
     * @param onFinish     直接拨打后执行
     */
    public static void callVirtualPhone(
            final Activity activity,
            long orderId, int calleeType, final int entranceId,
            final boolean isFinalState, final Runnable onFinish) {
        // The start log is sent only for entrance 2, even when the host is not a BaseView and no
        // request follows.
        if (entranceId == 2) {
            AppLogSender.setRealTimeLog("30016", EventParams.create()
                    .put("type", calleeType)
                    .put("userId", Transporter.getUserId())
                    .put("orderId", orderId)
                    .put("time", System.currentTimeMillis())
                    .getParams());
        }
        if (!(activity instanceof BaseView)) return;
        BaseView baseView = (BaseView) activity;
        ApiContainer.getInstance().getCallApi().getBeforeCallContent(EventParams.create()
                .put("orderId", orderId)
                .put("calleeType", calleeType)
                .put("entranceId", entranceId)
                .getParams())
                .subscribe(baseView, new DadaProgressSubscriber<PhoneCallContent>(baseView) {
                    @Override
                    public void onDadaSuccess(PhoneCallContent result) {
                        // No virtual dialog in the result means the callee can be dialled
                        // directly, so onFinish runs right after dialling; otherwise it is
                        // deferred to the confirmation dialog's listener.
                        if (result.getVirtualPhoneDialog() == null) {
                            if (isFinalState) {
                                DeliveryProcessManager.getInstance().markCalledBeforeFinish(orderId);
                            }
                            String phone = result.getCalleePhone();
                            PhoneHelper.dialPhone(activity, phone);
                            onFinish.run();
                        } else {
                            showVirtualNumDialog(activity, result.getVirtualPhoneDialog().getCallerPhone(),
                                    result.getVirtualPhoneDialog().getReceiverPhone(),
                                    result.getCalleePhone(), calleeType, entranceId,
                                    orderId, isFinalState, onFinish);
                        }
                    }
                });
    }

    /**
     * Lets the rider replace the caller phone used for this order, then reopens the contact UI.
     * The new number is only stored locally, not sent to the server here.
     */
    public static void showChangeVirtualPhoneDialog(final Activity activity, BaseOrder order, ContactSituationInfo contactSituationInfo, int sourceType, String noCallFeaturePhoneToast, String noCallFeaturePhoneScene) {
        View changePhoneView =
                activity.getLayoutInflater().inflate(R.layout.custom_view_bind_virtual_num_change_phone, null);
        final View tvWrongNum = changePhoneView.findViewById(R.id.tv_wrong_num);
        final EditText etContent = (EditText) changePhoneView.findViewById(R.id.et_content);
        MultiDialogView.Builder builder = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "changePhoneByVirtualNum")
                .setCancelText(activity.getString(R.string.cancel))
                .setDestructiveButtons(activity.getString(R.string.confirm)).setCancelable(false);
        builder.setCustomView(changePhoneView);

        final MultiDialogView changePhoneDialog = builder.create();
        etContent.addTextChangedListener(new PhoneNumberWatcher(tvWrongNum, changePhoneDialog));
        changePhoneDialog.setOnItemClickListener(new BaseDialogHelper(activity) {
            @Override
            public void onDialogItemClick(Object o, int itemPosition) {
                // Position 0 is confirm; an invalid number reveals the error label and leaves the
                // dialog open.
                if (itemPosition == 0) {
                    final String phone = etContent.getText().toString();
                    if (!PhoneHelper.isMobileNumber(phone)) {
                        tvWrongNum.setVisibility(View.VISIBLE);
                    } else {
                        tvWrongNum.setVisibility(View.INVISIBLE);
                        // Stored per order, e.g. order 123 uses key "bind_virtual_num123";
                        // queryVirtualNumDialog and callVirtualNumber read it as currentPhone.
                        SharedPrefs.getInstance().putString("bind_virtual_num" + order.getId(), phone);
                        AppLogSender.setRealTimeLog("1006267", EventParams
                                .of("orderId", order.getId())
                                .put("changePhone", phone)
                                .getParams());
                        DDToast.showShort("更换手机号码成功！");
                        // With situation info present and an Order, the final-state contact dialog
                        // reopens; with situation info but a non-Order, nothing reopens. Without
                        // it, the generic flow reopens with isFinalState true.
                        if (contactSituationInfo != null) {
                            if (order instanceof Order) {
                                showContactDialog(activity, contactSituationInfo, (Order) order, sourceType);
                            }
                        } else {
                            showContactFlow(false, activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, true);
                        }
                        changePhoneDialog.forceDismiss();
                        KeyboardUtil.hideKeyboard(changePhoneView);
                    }
                } else {
                    // Cancel and other positions reopen the same contact UI without saving
                    // anything.
                    if (contactSituationInfo != null) {
                        if (order instanceof Order) {
                            showContactDialog(activity, contactSituationInfo, (Order) order, sourceType);
                        }
                    } else {
                        showContactFlow(false, activity, sourceType, order, noCallFeaturePhoneToast, noCallFeaturePhoneScene, true);
                    }
                    changePhoneDialog.forceDismiss();
                    KeyboardUtil.hideKeyboard(changePhoneView);
                }
            }
        });
        // Outside touches do not close it, so the rider always passes through one of the buttons
        // that reopen the contact UI.
        changePhoneDialog.setTouchOutsideCancel(false).show();
        changePhoneDialog.setButtonEnabled(0, false);
    }

    /**
     * Shows the birth popup and records it in currentDialog. When isFinalOrderState is true it
     * also completes the current process step and posts an event as if the call had been made.
     */
    public static void showBirthPopupDialog(BirthPhonePopupResult result,
                                            Activity activity, boolean isFinalOrderState,
                                            BaseOrder order, int sourceType) {
        View birthPopupView = LayoutInflater.from(activity).inflate(R.layout.layout_birth_pop_dialog, null);

        // The cancel listener only logs the dismissal; the dialog can also be closed by touching
        // outside.
        currentDialog = new MultiDialogView.Builder(activity)
                .setCustomView(birthPopupView)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setIconType(0)
                .setCancelListener(new OnSubmitListener() {
                    @Override
                    public void onSubmit() {
                        // 弹窗消失埋点
                        AppLogSender.setAccumulateLog("1006459", EventParams
                                .of("orderId", order.getId())
                                .getParams());
                    }
                })
                .create()
                .setupCustomBottomLayout()
                .setOutsideTouchMode(true)
                .setTouchOutsideCancel(true);

        TextView tvBirthPopupTitle = (TextView) birthPopupView.findViewById(R.id.tv_birth_pop_title);
        TextView tvBirthPopupOrderId = (TextView) birthPopupView.findViewById(R.id.tv_birth_pop_order_id);
        TextView tvBirthPopupSender = (TextView) birthPopupView.findViewById(R.id.tv_birth_pop_sender);
        TextView tvBirthPopupSenderAddress = (TextView) birthPopupView.findViewById(R.id.tv_birth_pop_sender_address);
        TextView tvBirthPopupReceiver = (TextView) birthPopupView.findViewById(R.id.tv_birth_pop_receiver);
        TextView tvBirthPopupReceiverAddress = (TextView) birthPopupView.findViewById(R.id.tv_birth_pop_receiver_address);
        TextView tvBirthPopupSubmit = (TextView) birthPopupView.findViewById(R.id.tv_birth_pop_submit);

        // An empty or null context string is rendered as an empty HTML string rather than passed
        // through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvBirthPopupTitle.setText(Html.fromHtml(TextUtils.isEmpty(result.getPopupContext()) ? "" : result.getPopupContext()
                    , Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvBirthPopupTitle.setText(Html.fromHtml(TextUtils.isEmpty(result.getPopupContext()) ? "" : result.getPopupContext()));
        }


        // Each empty field is shown as an empty string so stale layout text is not left visible.
        tvBirthPopupOrderId.setText(TextUtils.isEmpty(result.getOrderId()) ? "" : result.getOrderId());
        tvBirthPopupSender.setText(TextUtils.isEmpty(result.getSenderName()) ? "" : result.getSenderName());
        tvBirthPopupSenderAddress.setText(TextUtils.isEmpty(result.getSenderAddress()) ? "" : result.getSenderAddress());
        tvBirthPopupReceiver.setText(TextUtils.isEmpty(result.getReceiverName()) ? "" : result.getReceiverName());
        tvBirthPopupReceiverAddress.setText(TextUtils.isEmpty(result.getReceiverAddress()) ? "" : result.getReceiverAddress());

        tvBirthPopupSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return;
                }

                currentDialog.dismiss();
            }
        });

        // The listener clears currentDialog only if it still points to this dialog, so a newer
        // popup stored there is not lost when an older one closes.
        final MultiDialogView birthDialog = currentDialog;
        birthDialog.setDismissListener(() -> {
            if (currentDialog == birthDialog) {
                currentDialog = null;
            }
        });

        currentDialog.show();
        // 弹窗弹出埋点
        AppLogSender.setAccumulateLog("1006458", EventParams
                .of("orderId", order.getId())
                .getParams());

        // Auto-completion runs right after showing, without waiting for the rider to act on the
        // popup.
        if (isFinalOrderState) {
            // 自动完成当前联系流程
            int processCode = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId());
            DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), processCode, order.getId());
            if (processCode == 5030
                    || processCode == 11030) {
                reportMultipleDeliveryFinish(activity, sourceType, order, true);
            }

            // As in dialAndReportCall, a non-positive id skips only the event.
            if (order.getId() <= 0) {
                return;
            }

            OrderOperationEvent orderOperationEvent = new OrderOperationEvent(order.getId(),
                    OrderOperationEvent.getSuccessStatus());
            orderOperationEvent.setOrderStatus(2);
            org.greenrobot.eventbus.EventBus.getDefault().post(orderOperationEvent);
        }
    }

    /**
     * Shows the bind-virtual-number contact view. Whether it may be closed depends on the host
     * page, and the two listeners dial and, for final-state calls, report the contact step.
     */
    public static void showBindVirtualNumDialog(
            Activity activity,
            ContactSituationInfo contactSituationInfo,
            int sourceType,
            String currentPhone,
            NewVirtualPhoneResult phoneResult, final BaseOrder order, final int processCode,
            final boolean isFinalState, final String noCallFeatureToast, String noCallFeatureScene) {
        // Closable by default on the three list or main pages; the order detail page is closable
        // only when the order itself allows it.
        boolean isCurrentPageCanCloseContact = false;
        boolean canCloseContactDialog = false;
        if (activity instanceof ValueProvider) {
            isCurrentPageCanCloseContact =
                    "ActivityMyTask".equals(((ValueProvider) activity).getValue2()) ||
                            "ActivityLandDeliveryTaskList".equals(((ValueProvider) activity).getValue2()) ||
                            "ActivityMain".equals(((ValueProvider) activity).getValue2());
            canCloseContactDialog = isCurrentPageCanCloseContact;
            if ("ActivityNewOrderDetail".equals(((ValueProvider) activity).getValue2())
                    && order != null
                    && order.isCanCloseContactDialog()) {
                canCloseContactDialog = true;
            }
        }
        ViewBindVirtualNum viewBindVirtualNum = new ViewBindVirtualNum(activity, null);

        // Hearing-loss call info is passed only for delivery-page contacts (sourceType 2) on an
        // Order in status 3; otherwise null is passed.
        if (2 == sourceType && order instanceof Order && order.getOrder_status() == 3) {
            HearLossVoiceCallInfo hearLossVoiceCallInfo = ((Order) order)
                    .getHearLossInfo();

            if (hearLossVoiceCallInfo != null) {
                // Marks which kind of page opened the call: 1 for the list or main pages, 2 for
                // any other.
                hearLossVoiceCallInfo.setFromPage(isCurrentPageCanCloseContact ? 1 : 2);
            }

            // The first argument is true only for final-state calls on pages that may not close
            // the dialog; the no-call flag is set whenever a toast text is given.
            viewBindVirtualNum.setupContent(isFinalState && !canCloseContactDialog,
                    phoneResult, currentPhone, sourceType, order.getId(), true,
                    !TextUtils.isEmpty(noCallFeatureToast), noCallFeatureScene, hearLossVoiceCallInfo, order);
        } else {
            viewBindVirtualNum.setupContent(isFinalState && !canCloseContactDialog,
                    phoneResult, currentPhone, sourceType, order.getId(), true,
                    !TextUtils.isEmpty(noCallFeatureToast), noCallFeatureScene, null, order);
        }
        viewBindVirtualNum.showContactDialog(
                new ViewBindVirtualNum.ContactActionListener() {
                    @Override
                    public void onChangePhone() {
                        showChangeVirtualPhoneDialog(activity, order, contactSituationInfo,
                                sourceType, noCallFeatureToast, noCallFeatureScene);
                    }

                    @Override
                    public void onCallPhone(String phone) {
                        int transportId = Transporter.getUserId();

                        // Stats are logged only for a known rider id; 0 means no id.
                        if (transportId != 0) {
                            logVirtualCallStats(order.getId(), transportId,
                                    sourceType, 1);
                        }

                        // Final-state calls go through dialAndReportCall, which completes the step
                        // and posts the event; a non-Order order in this case dials nothing.
                        if (isFinalState) {
                            if (order instanceof Order) {
                                dialAndReportCall(activity, phone, (Order) order, processCode, sourceType);
                            }
                        } else {
                            PhoneHelper.dialPhone(activity, phone);
                        }
                    }
                },
                () -> {
                    // The second listener repeats the final-state reporting without dialling; its
                    // event carries no explicit order status.
                    if (isFinalState) {
                        // 电话联系行为成功后，会对该订单上报电话流程完成，任务完成电话完成
                        DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), processCode,
                                order.getId());
                        if (processCode == 5030 || processCode == 11030) {
                            // 拨打电话后，请求接口，触发关联任务的电话完成流程
                            reportMultipleDeliveryFinish(activity, sourceType, order, true);
                        }

                        OrderOperationEvent orderOperationEvent =
                                new OrderOperationEvent(order.getId(),
                                        OrderOperationEvent.getSuccessStatus());
                        org.greenrobot.eventbus.EventBus.getDefault().post(orderOperationEvent);
                    }
                });
    }

    /**
     * Completes the contact step on the other orders of a batch delivery after the main order's
     * call was reported.
     */
    public static void reportMultipleDeliveryFinish(Context context, int sourceType, BaseOrder order,
                                                    boolean isFinal) {
        // The remote switch defaults to 1; any other value turns the fan-out off.
        if (RemoteConfig.getIntConfig("a_dada_batch_finish_phone_process_close", 1) != 1) {
            return;
        }

        // Also requires the grayscale flag, a live Activity that is a BaseView, and the
        // crowd/full-time or hotel work mode; the smart-service mode is not included here.
        if (!GrayscaleUtil.isInDeliveryTogetherComponentPush() ||
                !(context instanceof Activity) || !(context instanceof BaseView)
                || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()
                || (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode())) {
            return;
        }

        // Only final-state calls from the delivery source (sourceType 2) fan out.
        if (isFinal && sourceType == 2 && order != null) {
            BaseView baseView = (BaseView) context;
            Activity activity = (Activity) context;

            ApiContainer.getInstance().getOrderApi().getTogetherTaskList(
                    EventParams.of("orderId", order.getId())
                            .put("orderStatus", order.getOrder_status())
                            .getParams()
            ).subscribeSilently(baseView, new DadaApiSubscriber<MultipleDeliveryFinishBean>(false) {
                @Override
                public void onDadaSuccess(MultipleDeliveryFinishBean result) {
                    // The activity is checked again because the response arrives asynchronously;
                    // an empty list means nothing to complete.
                    if (activity.isFinishing() || activity.isDestroyed() || result == null
                            || (result.getInDeliveryTogetherOrderVoList() == null ||
                            result.getInDeliveryTogetherOrderVoList().isEmpty())) {
                        return;
                    }
                    // Any exception during the loop or logging is swallowed so a bad linked-order
                    // entry cannot crash the caller.
                    try {
                        // 取货任务详情点击拨打电话后，会对关联订单上报电话流程完成，任务完成电话完成
                        for (MultipleDeliveryFinishSingleOrder re : result.getInDeliveryTogetherOrderVoList()) {
                            // The main order is skipped because its step was already completed by
                            // the caller; entries missing an id or process info are skipped too.
                            if (re == null
                                    || Objects.equals(re.getOrderId(), order.getId())  // 主订单已上报，过滤
                                    || re.getOrderProcessInfo() == null || re.getOrderId() == null) {
                                continue;
                            }

                            int rProcessCode = DeliveryProcessManager.getInstance().getProcessCode(
                                    re.getOrderProcessInfo(), re.getOrderId());
                            // Only linked orders whose current step is one of the same two codes
                            // are completed; others are left as they are.
                            if (rProcessCode == 5030 || rProcessCode == 11030) {
                                DeliveryProcessManager.getInstance().completeProcess(re.getOrderProcessInfo(),
                                        rProcessCode, re.getOrderId());
                            }
                        }
                        AppLogSender.setAccumulateLog("1006676", EventParams
                                .of("orderId", order.getId())
                                .put("togetherOrderIds", result.getTogetherOrderIds())
                                .getParams());
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Final-state contact entry. Outside the three work modes the numbers are queried at once;
     * inside them a birth-popup check comes first, and every non-popup outcome still reaches
     * queryVirtualNumDialog.
     */
    public static void showContactDialog(Activity activity, ContactSituationInfo contactSituationInfo, final Order order, int sourceType) {
        if (!(activity instanceof BaseView)) return;
        BaseView baseView = (BaseView) activity;
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        if (order == null) {
            return;
        }

        if (!WorkModeUtils.isCrowdOrFullTimeMode() && !WorkModeUtils.isHotelMode() && !WorkModeUtils.isSmartServiceMode()) {
            queryVirtualNumDialog(contactSituationInfo, order, sourceType, baseView, activityWeakReference);
        } else {
            // Same guard as showBirthPopupOrContact, so a popup opened by either path blocks both.
            MultiDialogView dialogView = currentDialog;
            if (dialogView != null && dialogView.isShowing()) {
                return;
            }
            ApiContainer.getInstance().getOrderApi().getBirthPhonePopup(EventParams.create().put("orderId", order.getId())
                    .put("sourceType", sourceType)
                    .put("orderStatus", order.getOrder_status())
                    .getParams())
                    .subscribe(baseView, new DadaProgressSubscriber<BirthPhonePopupResult>(baseView) {
                        @Override
                        public void onDadaError(Throwable exception) {
                            queryVirtualNumDialog(contactSituationInfo, order, sourceType, baseView, activityWeakReference);
                        }

                        @Override
                        public void onDadaSuccess(BirthPhonePopupResult birthPhonePopupResult) {
                            if (birthPhonePopupResult != null && Boolean.TRUE.equals(birthPhonePopupResult.getPopup())
                                    && !activity.isFinishing() && !activity.isDestroyed()) {
                                // isFinalOrderState true makes the popup auto-complete the contact
                                // step.
                                showBirthPopupDialog(birthPhonePopupResult, activity, true, order, sourceType);
                            } else {
                                queryVirtualNumDialog(contactSituationInfo, order, sourceType, baseView, activityWeakReference);
                            }
                        }

                        @Override
                        public void onDadaFailure(ApiResponse response) {
                            queryVirtualNumDialog(contactSituationInfo, order, sourceType, baseView, activityWeakReference);
                        }
                    });
        }
    }

    /**
     * Final-state number query. A virtual number with a known caller phone opens the bind dialog
     * in final-state mode; any other non-empty result opens the force-contact alert for the first
     * dial number. response must be non-null.
     */
    public static void queryVirtualNumDialog(
            final ContactSituationInfo response,
            final Order order,
            final int sourceType,
            final BaseView baseView,
            final WeakReference<Activity> activityWeakReference) {
        // Read once before the request so both dialog paths report the same step.
        final int processCode = DeliveryProcessManager.getInstance().
                getProcessCode(order.getOrder_process_info(), order.getId());

        final String extraLabel = TextUtils.isEmpty(response.getTitle()) ? null : response.getTitle();
        String desc = TextUtils.isEmpty(response.getDesc()) ? "" : "\n" + response.getDesc();
        // The subtitle line is null when the subtitle is empty, even if a description exists.
        // Example: subtitle "A" with desc "B" gives "A\nB"; subtitle "A" with no desc gives "A".
        final String endLabel = TextUtils.isEmpty(response.getSubtitle()) ? null : response.getSubtitle() + desc;

        // Uses the per-order override saved by showChangeVirtualPhoneDialog, falling back to the
        // rider's own phone.
        final String currentPhone = SharedPrefs.getInstance().getString("bind_virtual_num" + order.getId(),
                Transporter.getUserPhone());
        ApiContainer.getInstance().getOrderApi().getContactPopup(EventParams.create().put("orderId", order.getId())
                .put("sourceType", sourceType)
                .put("currentPhone", currentPhone)
                .getParams())
                .subscribe(baseView, new DadaProgressSubscriber<NewVirtualPhoneResult>(baseView) {
                    @Override
                    public void onDadaSuccess(NewVirtualPhoneResult result) {
                        if (result != null && CollectionUtils.isNotEmpty(result.getDialNums())) {
                            // An empty currentPhone cannot be bound, so the result is treated like
                            // a real number.
                            if (result.isVirtualNum() && !TextUtils.isEmpty(currentPhone)) {
                                showBindVirtualNumDialog(activityWeakReference.get(), response,
                                        sourceType, currentPhone, result, order, processCode, true, null,
                                        "FINISH");
                            } else {
                                showForceContactDialog(extraLabel, endLabel, "呼叫", activityWeakReference.get(),
                                        result.getDialNums().get(0),
                                        order, processCode, sourceType);
                            }
                        } else {
                            // A null result or no dial numbers shows the generic failure toast and
                            // opens nothing.
                            DDToast.showShort("电话查询失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {
                        super.onDadaFailure(apiResponse);
                        // On error code 2401 the per-order override is removed, so the next query
                        // falls back to the rider's own phone.
                        if ("2401".equals(apiResponse.getErrorCode())) {
                            SharedPrefs.getInstance().remove("bind_virtual_num" + order.getId());
                        }
                    }
                });
    }

    /**
     * Contact-time number query. Example: toast "x" with scene "FINISH" shows "x" on empty
     * results, errors and failures; the same toast with scene "FETCH" uses the generic handling
     * instead. The activity must implement BaseView.
     */
    public static void callVirtualNumber(Activity activity, int sourceType, BaseOrder order, String noCallFeaturePhoneToast, String noCallFeaturePhoneScene, boolean isFinalState) {
        // 非取货场景且带提示文案时，查询失败直接提示该文案
        boolean showNoPhoneToast = !"FETCH".equals(noCallFeaturePhoneScene) && !TextUtils.isEmpty(noCallFeaturePhoneToast);
        BaseView baseView = (BaseView) activity;
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        String currentPhone = SharedPrefs.getInstance().getString("bind_virtual_num" + order.getId(),
                Transporter.getUserPhone());
        EventParams params = EventParams.create().put("orderId", order.getId())
                .put("sourceType", sourceType)
                .put("currentPhone", currentPhone)
                .put("scene", noCallFeaturePhoneScene);
        // isUpdate is only sent for FinalStateOrder; other orders never carry it.
        if (order instanceof FinalStateOrder) {
            params.put("isUpdate", isFinalState);
        }
        HashMap<String, Object> map = params.getParams();
        ApiContainer.getInstance().getOrderApi().getContactPopup(map)
                .subscribe(baseView, new DadaProgressSubscriber<NewVirtualPhoneResult>(baseView) {
                    @Override
                    public void onDadaSuccess(NewVirtualPhoneResult result) {
                        if (result != null && CollectionUtils.isNotEmpty(result.getDialNums())) {
                            // processCode 0 and isFinalState false here mean the bind dialog only
                            // dials and reports nothing.
                            if (result.isVirtualNum() && !TextUtils.isEmpty(currentPhone)) {
                                showBindVirtualNumDialog(activityWeakReference.get(), null, sourceType, currentPhone,
                                        result, order, 0, false, noCallFeaturePhoneToast, noCallFeaturePhoneScene);
                            } else {
                                // Non-virtual results are dialled immediately, with no
                                // confirmation dialog.
                                PhoneHelper.dialPhone(activityWeakReference.get(), result.getDialNums().get(0));
                            }
                        } else if (showNoPhoneToast) {
                            DDToast.showShort(noCallFeaturePhoneToast);
                        } else {
                            DDToast.showShort("电话查询失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onDadaError(Throwable exception) {
                        // With no toast text or in the "FETCH" scene, the base subscriber's own
                        // error handling runs instead.
                        if (showNoPhoneToast) {
                            DDToast.showShort(noCallFeaturePhoneToast);
                        } else {
                            super.onDadaError(exception);
                        }
                    }

                    @Override
                    public void onDadaFailure(ApiResponse response) {
                        if (showNoPhoneToast) {
                            DDToast.showShort(noCallFeaturePhoneToast);
                        } else {
                            super.onDadaFailure(response);
                        }
                        // The override is cleared on 2401 whichever toast was shown.
                        if ("2401".equals(response.getErrorCode())) {
                            SharedPrefs.getInstance().remove("bind_virtual_num" + order.getId());
                        }
                    }
                });
    }

    /**
     * Builds, but does not show, the sheet shown when a finish is attempted away from the
     * receiver, centred on the receiver's location. The caller shows the returned dialog.
     */
    public static MultiDialogView createForceSendDialog(boolean allowReceiveCode, int usableCount,
                                                        float zoom, Activity activity, Bundle bundle, Order order, final OrderDialogHandler orderDialogs) {
        if (allowReceiveCode) {
            MultiDialogView dialog = new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet,
                    0, "finishNotNearReceiver")
                    .setTitle(activity.getString(R.string.force_to_send_title))
                    .setMessage(activity.getString(R.string.force_to_send_msg))
                    .setFooterText(activity.getString(R.string.force_to_send_attention))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setOtherButtons(activity.getString(R.string.force_to_send))
                    .setDestructiveButtons(activity.getString(R.string.finish_with_receive_code))
                    .setLocation(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()))
                    .setMapMode(5)
                    .setMapBundle(bundle)
                    .setMapZoom(zoom)
                    .setCancelable(false)
                    .create()
                    .setTouchOutsideCancel(true);

            final MultiDialogView multiDialogView = dialog;
            dialog.setOnItemClickListener(new BaseDialogHelper() {
                @Override
                public void onDialogItemClick(Object object, int itemPosition) {
                    // In this branch position 1 submits the forced finish with code "319" and
                    // position 0 opens the receive-code input; cancel and other positions do
                    // nothing and leave the sheet open.
                    if (itemPosition == 1) {
                        SignFlowPresenter.getInstance().submitOrder(activity, false, order, "319", null);
                        multiDialogView.forceDismiss();
                    } else if (itemPosition == 0) {
                        // With no uses left the sheet stays open and a toast explains why.
                        if (usableCount > 0) {
                            orderDialogs.showInputCodeDialog(activity, order, 3, 0, "", 1);
                            multiDialogView.forceDismiss();
                        } else {
                            DDToast.showShort("已超过使用次数，无法使用收货码送达");
                        }
                    }
                }
            });
            return dialog;
        } else {
            // Without receive codes only the forced-send button exists, so index 0 submits; this
            // listener never dismisses the sheet itself.
            MultiDialogView dialog = new MultiDialogView("finishNotNearReceiver",
                    activity.getString(R.string.force_to_send_title),
                    activity.getString(R.string.send_place_error),
                    activity.getString(R.string.force_to_send_attention),
                    activity.getString(R.string.cancel),
                    new String[]{activity.getString(R.string.force_to_send)},
                    null,
                    activity,
                    MultiDialogView.Style.ActionSheet,
                    new LatLng(order.getReceiver_lat(), order.getReceiver_lng()),
                    5,
                    bundle,
                    zoom,
                    new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(Object object, int which) {
                            if (which == 0) {
                                SignFlowPresenter.getInstance().submitOrder(activity, false, order, "319", null);
                            }
                        }
                    });
            dialog.setTouchOutsideCancel(true);
            return dialog;
        }
    }

    /**
     * Maps a failed-finish event onto createForceSendActionSheet; allow_finish_code equal to 1
     * enables the receive-code button. A fresh OrderDialogs handles code input.
     */
    public static MultiDialogView createForceSendDialogFromEvent(OrderFailEvent event,
                                                                 BaseActivity activity) {
        return createForceSendActionSheet(event.getAllow_finish_code() == 1,
                event.getAllow_position_exception_count(),
                event.isEnable_exception_photo(),
                event.getDistance(),
                activity,
                activity.getExtras2(),
                event.getOrder(),
                new OrderDialogs(),
                event.getRequestLat(),
                event.getRequestLng()
        );
    }

    /**
     * Builds a force-send sheet whose buttons depend on what the order allows, so clicks are
     * matched by label text instead of by index. Logs each choice and dismisses on any chosen
     * button.
     */
    public static MultiDialogView createForceSendActionSheet(boolean allowReceiveCode, int usableCount,
                                                             boolean allowPhotoFinish, float zoom, final Activity activity, Bundle bundle,
                                                             final Order order, final OrderDialogHandler orderDialogs,
                                                             double requestLat, double requestLng) {
        LinkedList<String> orderButtons = new LinkedList<String>();
        final String finishReceivePin = activity.getString(R.string.finish_with_receive_code);
        final String finishPhoto = activity.getString(R.string.finish_with_photo);
        final String force = activity.getString(R.string.force_to_send);
        // Order of destructive buttons: receive code first when allowed, then photo finish when
        // allowed; either may be absent.
        if (allowReceiveCode) {
            orderButtons.add(finishReceivePin);
        }

        if (allowPhotoFinish) {
            orderButtons.add(finishPhoto);
        }

        MultiDialogView dialog = new MultiDialogView.Builder(activity,
                MultiDialogView.Style.ActionSheet,
                0, "finishNotNearReceiver")
                .setTitle(activity.getString(R.string.force_to_send_title))
                .setMessage(allowReceiveCode ?
                        activity.getString(R.string.force_to_send_msg)
                        : activity.getString(R.string.send_place_error))
                .setFooterText(activity.getString(R.string.force_to_send_attention))
                .setCancelText(activity.getString(R.string.cancel))
                .setOtherButtons(force)
                .setDestructiveButtons(orderButtons.toArray(new String[]{}))
                .setLocation(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()))
                .setMapMode(5)
                .setMapBundle(bundle)
                .setMapZoom(zoom)
                .setCancelable(false)
                .setCancelListener(new OnSubmitListener() {
                    @Override
                    public void onSubmit() {
                        sendOrderLog(order, 1106067);
                    }
                })
                .create()
                .setTouchOutsideCancel(true);
        // The location the finish request was made from is set separately from the receiver
        // location.
        dialog.setRequestLocation(new LatLng(requestLat, requestLng));
        final MultiDialogView multiDialogView = dialog;
        dialog.setOnItemClickListener(new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(@NotNull Object object, int itemPosition) {
                // A negative position is treated as cancel: it is logged with the cancel code and
                // the sheet is not dismissed here.
                if (itemPosition < 0) {
                    sendOrderLog(order, 1106067);
                    return;
                }
                // The label of the tapped item decides the action, e.g. with only photo allowed
                // its label is matched by finishPhoto.
                String item = ((MultiDialogView) object).getItems().get(itemPosition).getText();
                if (TextUtils.equals(item, finishReceivePin)) {
                    // The receive-code branch toasts when no uses remain, but the sheet is still
                    // dismissed afterwards.
                    if (usableCount > 0) {
                        orderDialogs.showInputCodeDialog(activity, order,
                                3, 0, "", 1);
                        multiDialogView.forceDismiss();
                    } else {
                        DDToast.showShort("已超过使用次数，无法使用收货码送达");
                    }
                    sendOrderLog(order, 1106064);
                }
                if (TextUtils.equals(item, finishPhoto)) {
                    Intent intent = new Intent(activity, ActivityForceArrivePhotos.class);
                    intent.putExtra("order_id",
                            order.getId());
                    final Activity activityForCallback = activity;
                    // The activity must be an AppCompatActivity for this cast. The photo screen's
                    // result comes back through ResultFragment with request code 100, and only a
                    // reported success opens the forced-send confirmation.
                    ResultFragment.launch((AppCompatActivity) activity, "force.send.photo",
                            intent, 100, data -> {
                                if (data.getBooleanExtra("isSuccess", false)) {
                                    showForceSendConfirm(activityForCallback, order,
                                            AppContextHolder.getContext().getString(R.string.force_send_confirm_photo));
                                }
                            });
                    sendOrderLog(order, 1106065);
                }
                if (TextUtils.equals(item, force)) {
                    showForceSendConfirm(activity, order,
                            AppContextHolder.getContext().getString(R.string.force_send_confirm_no_photo));
                    sendOrderLog(order, 1106066);
                }
                // Runs for every non-negative position, after whichever branch matched.
                multiDialogView.forceDismiss();
            }
        });
        // The sheet's creation is logged here, even before the caller shows it.
        sendOrderLog(order, 1106063);
        return dialog;
    }

    /**
     * Logs a call with the timestamp in seconds, serialized to a JSON string before sending.
     */
    public static void logVirtualCallStats(long orderId, long transportId, int type, int isVirtual) {
        AppLogSender.setAccumulateLog("10150", JsonUtil2.toJson(EventParams.of("order_id", orderId)
                .put("transporter_id", transportId)
                .put("type", type)
                .put("isVirtual", isVirtual)
                .put("log_time", DateUtils2.currentTimeSeconds())
                .getParams()));
    }

}
