package app.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.basic.module.pojo.network.ApiResponse;

import app.order.barcode.OrderErrorHandler;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.pojo.AcceptResponse;
import com.velvafen.mobile.delivery.pojo.ComAbnormalReason;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.FinishChoices;
import com.velvafen.mobile.delivery.pojo.NoAckResidentOrder;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.SignType;
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder;
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList;
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventData;
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventV2Data;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.callback.ConfirmCallback;
import app.dialog.callback.DismissCallback;
import app.dialog.callback.MultiDialogListener;
import app.dialog.callback.RetryCallback;
import app.dialog.callback.StatefulCallback;
import app.dialog.callback2.BaseDialogHelper;
import app.mvp.BaseView;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import order.accept.alert.ArriveCallback;

/**
 * The order dialogs: every prompt the order flows show (accept, pickup, finish, calls, exceptions,
 * permissions and errors) as a MultiDialogView alert. A button's callback runs when that button
 * is tapped; the cancel button only closes the dialog. The instance keeps the dialog it showed
 * last, so dismiss() and isDialogShowing() refer to it, and the state of the sign-content dialog
 * (selected sign type and typed verification code).
 */
public class OrderDialogs implements OrderDialogHandler {

    /** Takes the task once every check before accepting has passed. */
    public interface OrderAcceptListener {
        void accept(OrderTaskInfo orderTaskInfo);
    }

    private MultiDialogView currentDialog;
    private int selectedIndex = -1;
    private String verifyCode = "";

    public OrderDialogs() {
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** One alert; button 0 is the first of buttons, -1 the cancel button. */
    private static MultiDialogView alert(Context context, String tag, String title, CharSequence message,
                                         String cancel, BaseDialogHelper listener, String... buttons) {
        MultiDialogView.Builder builder = new MultiDialogView.Builder(context, MultiDialogView.Style.Alert, 0, tag)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true);
        if (cancel != null) {
            builder.setCancelText(cancel);
        }
        if (buttons != null && buttons.length > 0) {
            builder.setOtherButtons(buttons);
        }
        if (listener != null) {
            builder.setItemClickListener(listener);
        }
        return builder.create().show();
    }

    private static BaseDialogHelper onButton(final int button, final Runnable action) {
        return new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object item, int status) {
                if (status == button && action != null) {
                    action.run();
                }
            }
        };
    }

    private static void dismissed(MultiDialogView.DismissListener listener) {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private MultiDialogView keep(MultiDialogView dialog) {
        currentDialog = dialog;
        return dialog;
    }

    private static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openSettings(Activity activity, String action) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ---- state the extracted listeners read -------------------------------------------------

    public static int getSelectedIndex(OrderDialogs dialogs) {
        return dialogs.selectedIndex;
    }

    public static String getVerifyCode(OrderDialogs dialogs) {
        return dialogs.verifyCode;
    }

    /** The confirm button is enabled only while the text is not empty. */
    public static void enableIfNotEmpty(TextView textView, String text) {
        if (textView != null) {
            textView.setEnabled(!TextUtils.isEmpty(text));
        }
    }

    /** The checkbox only records the choice; the task is taken through the listener. */
    public static void onConfirmAcceptChecked(CheckBox checkbox, OrderTaskInfo orderTaskInfo,
                                              OrderAcceptListener listener, MultiDialogView dialogView) {
        if (dialogView != null) {
            dialogView.dismiss();
        }
        if (checkbox != null && checkbox.isChecked() && listener != null) {
            listener.accept(orderTaskInfo);
        }
    }

    public static void callAcceptTask(OrderDialogs dialogs, OrderTaskInfo taskInfo, Activity activity,
                                      OrderAcceptListener listener) {
        if (listener != null) {
            listener.accept(taskInfo);
        }
    }

    public static void callStartWork(OrderDialogs dialogs, Activity activity, boolean autoOrder) {
        dialogs.dismiss();
    }

    public static void callAutoOrderStatus(OrderDialogs dialogs, Activity activity, boolean autoOrderChecked,
                                           ResponseBody responseBody) {
        callStartWork(dialogs, activity, autoOrderChecked);
    }

    /** The sign content was confirmed: the dialog closes and the callback gets the choice. */
    public static void callFinishChoice(OrderDialogs dialogs, FinishChoices choices, MultiDialogView dialog,
                                        long orderId, SignConfirmCallback callback, String verifyCode) {
        FinishChoices.SignContentParent content = null;
        List<FinishChoices.SignContentParent> contents = choices == null ? null : choices.getSignContent();
        if (contents != null && dialogs.selectedIndex >= 0 && dialogs.selectedIndex < contents.size()) {
            content = contents.get(dialogs.selectedIndex);
        }
        if (callback != null) {
            callback.onSignConfirmed(content, dialog, verifyCode);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // ---- subscribers whose bodies live in the extracted callback classes ------------------------

    public abstract class ResponseBodyCallback extends DadaApiSubscriber<ResponseBody> {
    }

    public abstract class AcceptResponseCallback extends DadaApiSubscriber<AcceptResponse> {
    }

    // ---- static dialogs ---------------------------------------------------------------------

    public static void showWechatDialog(final Activity activity, final String url, int source) {
        alert(activity, "wechat" + source, "提示", "即将打开微信，是否继续？", "取消",
                onButton(0, () -> openUrl(activity, url)), "打开");
    }

    public static void showErrorDialog(Activity activity, ApiResponse.ErrorDialog errorDialog) {
        if (errorDialog == null) {
            return;
        }
        alert(activity, "errorDialog", errorDialog.getErrorTitle(), errorDialog.getErrorText(), null, null, "我知道了");
    }

    /**
     * Account-restriction errors (411, 425, 427, 429): the server's error dialog when it sends
     * one, else its error message.
     */
    public static void showFengDialogWithImage(Activity activity, ApiResponse<?> response, Order order,
                                               OrderErrorHandler.FailOptions options) {
        if (activity == null || response == null) {
            return;
        }
        if (response.getErrorDialog() != null) {
            showErrorDialog(activity, response.getErrorDialog());
        } else {
            showAlertMessage(activity, response.getErrorMsg());
        }
    }

    /** The land home's rank notice (direct push). */
    public static void showRankDialog(Activity activity, com.velvafen.mobile.delivery.pojo.landdelivery.LandRankData data) {
        if (activity != null && data != null) {
            alert(activity, "landRank", data.getTitle(), data.getContent(), null, null, "我知道了");
        }
    }

    /** The land home's score notice (direct push). */
    public static void showScoreDialog(Activity activity, com.velvafen.mobile.delivery.pojo.landdelivery.LandScoreData data) {
        if (activity != null && data != null) {
            alert(activity, "landScore", data.getTitle(), data.getContent(), null, null, "我知道了");
        }
    }

    public static void showAlertMessage(Activity activity, String message) {
        alert(activity, "alertMessage", null, message, null, null, "我知道了");
    }

    public static void showEpidemicDialog(Activity activity, ApiResponse response) {
        if (activity == null || response == null) {
            return;
        }
        alert(activity, "epidemic", "提示", response.getErrorMsg(), null, null, "我知道了");
    }

    public static void showExitAppDialog(final Activity activity, String title, String message) {
        MultiDialogView dialog = new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "exitApp")
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setOtherButtons("退出")
                .setItemClickListener(onButton(0, () -> {
                    if (activity != null) {
                        activity.finishAffinity();
                    }
                }))
                .create();
        dialog.show();
    }

    /** 快招弹窗（实名认证页返回时）：取消按钮关闭页面，按钮 0 跳转小程序。 */
    public static void showQuickRecruitmentDialog(Activity activity, com.velvafen.mobile.delivery.pojo.ConfigQuickRecruitment config,
                                                  final Runnable onClose, final Runnable onJump) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "quickRecruitment")
                .setTitle(config.getTitle())
                .setMessage(config.getMessage())
                .setCancelText("关闭")
                .setDestructiveButtons("去看看")
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (status == 0) {
                            if (onJump != null) {
                                onJump.run();
                            }
                        } else if (onClose != null) {
                            onClose.run();
                        }
                    }
                })
                .create()
                .show();
    }

    public static void showPermissionInfoDialog(Activity activity, String message, final StatefulCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        alert(activity, "permissionInfo", "权限说明", message, "取消", new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object item, int status) {
                if (callback == null) {
                    return;
                }
                if (status == 0) {
                    callback.onSuccess();
                }
                callback.onComplete();
            }
        }, "知道了");
    }

    public static void showPermissionDialog(Activity activity, String message, MultiDialogListener listener) {
        showCommonDialog(activity, message, listener);
    }

    /** Button 0 reports onViewShown, the cancel button onViewHidden; each gets the dialog. */
    public static void showCommonDialog(Activity activity, String message, final MultiDialogListener listener) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "commonDialog")
                .setMessage(message)
                .setCancelText("取消")
                .setOtherButtons("确定")
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (listener == null || !(item instanceof MultiDialogView)) {
                            return;
                        }
                        MultiDialogView dialog = (MultiDialogView) item;
                        if (status == 0) {
                            listener.onViewShown(dialog, dialog.getDialogView());
                        } else {
                            listener.onViewHidden(dialog, dialog.getDialogView());
                        }
                    }
                })
                .create()
                .show();
    }

    public static void showConfirmDialog(Activity activity, int iconType, String title, String message, String cancel,
                                         String confirm, int messageGravity, boolean cancelable, boolean titleBold,
                                         boolean closeVisible, final StatefulCallback callback) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, iconType, "confirmDialog")
                .setTitle(title)
                .setMessage(message)
                .setMessageGravity(messageGravity)
                .setCancelable(cancelable)
                .setTitleBold(titleBold)
                .setCloseVisible(closeVisible)
                .setCancelText(cancel)
                .setOtherButtons(confirm)
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (callback == null) {
                            return;
                        }
                        if (status == 0) {
                            callback.onStart();
                            callback.onSuccess();
                            callback.onComplete();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * A two-button alert whose buttons the server names, its text left-aligned: the left (cancel)
     * button calls onStart, the right one onSuccess, and onComplete runs when it closes.
     */
    public static void showNewCommonDialogLeft(Activity activity, Integer iconType, String title, String message,
                                               String left, String right, final StatefulCallback callback) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, iconType == null ? 0 : iconType, "newCommonDialogLeft")
                .setTitle(title)
                .setMessage(message)
                .setMessageGravity(android.view.Gravity.START)
                .setCancelText(left)
                .setOtherButtons(right)
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (callback == null) {
                            return;
                        }
                        if (status == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onStart();
                        }
                    }
                })
                .setDismissListener(new MultiDialogView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                })
                .create()
                .show();
    }

    public static void showConfirmAcceptDialog(Activity activity, final OrderTaskInfo taskInfo,
                                               final MultiDialogView.DismissListener retryListener) {
        alert(activity, "confirmAccept", "接单失败", "是否重新接单？", "取消",
                onButton(0, () -> dismissed(retryListener)), "重试");
    }

    public static void showEquipmentCoverageAcceptDialog(AcceptResponse response, Activity activity,
                                                         final MultiDialogView.DismissListener listener, long taskId) {
        String tip = response == null ? null : response.getTip();
        alert(activity, "equipmentCoverage" + taskId, "接单提示", tip, null,
                onButton(0, () -> dismissed(listener)), "继续接单");
    }

    public static void showNaviDoingDialog(Activity activity, final MultiDialogView.DismissListener listener) {
        alert(activity, "naviDoing", null, "正在导航中，是否重新导航？", "取消",
                onButton(0, () -> dismissed(listener)), "确定");
    }

    public static void showNewNaviDialog(Activity activity, final MultiDialogView.DismissListener listener) {
        alert(activity, "newNavi", null, "是否开始导航？", "取消",
                onButton(0, () -> dismissed(listener)), "开始导航");
    }

    public static void showConfirmExitNaviDialog(Activity activity, final MultiDialogView.DismissListener listener) {
        alert(activity, "exitNavi", null, "确定结束导航吗？", "取消",
                onButton(0, () -> dismissed(listener)), "结束导航");
    }

    public static void showBankcardNotBoundDialog(final Activity activity) {
        alert(activity, "bankcardNotBound", "提示", "您还没有绑定银行卡", "取消", null, "知道了");
    }

    public static void showOldBankcardDialog(Activity activity, BankcardOldList oldBankList) {
        StringBuilder names = new StringBuilder();
        if (oldBankList != null && oldBankList.getPayBindList() != null) {
            for (BankcardOldList.PayBindListBean bean : oldBankList.getPayBindList()) {
                if (names.length() > 0) {
                    names.append('\n');
                }
                names.append(bean.getName());
            }
        }
        alert(activity, "oldBankcard", "以下银行卡需要重新绑定", names, null, null, "我知道了");
    }

    public static void showMultiCallPhoneDialog(final Context context, final List<String> phones) {
        if (phones == null || phones.isEmpty()) {
            return;
        }
        new MultiDialogView.Builder(context, MultiDialogView.Style.ActionSheet, 0, "multiCallPhone")
                .setCancelText("取消")
                .setOtherButtons(phones.toArray(new String[0]))
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (status >= 0 && status < phones.size()) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(status)));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                })
                .create()
                .show();
    }

    public static void showUnregisteredPhoneDialog(Activity activity, String phone, BaseDialogHelper listener) {
        alert(activity, "unregisteredPhone", "手机号未注册", phone + " 尚未注册，是否立即注册？", "取消", listener, "注册");
    }

    public static void showDispatchNotNearDialog(Activity activity, float distance, double lat, double lng,
                                                 BaseDialogHelper listener) {
        alert(activity, "dispatchNotNear", "距离提示", "您距离取货点约" + Math.round(distance) + "米，确定取货吗？",
                "取消", listener, "确定取货");
    }

    public static void showReturnSiteDialog(BaseView view, BaseDialogHelper listener) {
        if (!(view instanceof Activity)) {
            return;
        }
        alert((Activity) view, "returnSite", "返回站点", "确定将订单退回站点吗？", "取消", listener, "确定");
    }

    public static void showOfflineUploadDialog(Activity activity, int status, long orderId,
                                               final BaseDialogHelper listener) {
        // The callers' listeners open the order on button 0 ("查看").
        alert(activity, "offlineUpload" + orderId, "离线订单上传",
                status == 1 ? "订单" + orderId + "上传成功" : "订单" + orderId + "上传失败", null,
                listener, "查看");
    }

    // ---- OrderDialogHandler -----------------------------------------------------------------

    @Override
    public void showConfirmPickupDialog(Activity activity, final MultiDialogView.DismissListener listener) {
        keep(alert(activity, "confirmPickup", "确认取货", "请确认已取到货物", "取消",
                onButton(0, () -> dismissed(listener)), "确认取货"));
    }

    @Override
    public void showCancelTransferDialog(Activity activity, boolean isResident, final MultiDialogView.DismissListener listener) {
        keep(alert(activity, "cancelTransfer", "取消转单", isResident ? "确定取消常驻单转单吗？" : "确定取消转单吗？",
                "取消", onButton(0, () -> dismissed(listener)), "确定"));
    }

    @Override
    public void showLocalFinishDialog(Activity activity, final MultiDialogView.DismissListener listener) {
        keep(alert(activity, "localFinish", "完成订单", "网络不佳，是否本地完成订单？", "取消",
                onButton(0, () -> dismissed(listener)), "本地完成"));
    }

    @Override
    public void showRetryDialog(Activity activity, final MultiDialogView.DismissListener listener) {
        keep(alert(activity, "retrySubmit", null, "提交失败，是否重试？", "取消",
                onButton(0, () -> dismissed(listener)), "重试"));
    }

    @Override
    public void showInputDestinationDialog(Activity context, FinishChoices.AlterContent alterContent, Order order,
                                           final MultiDialogView.DismissListener listener) {
        keep(alert(context, "inputDestination", alterContent == null ? null : alterContent.getTitle(),
                alterContent == null ? null : alterContent.getContent(), "取消",
                onButton(0, () -> dismissed(listener)), "确定"));
    }

    @Override
    public void showCallPhoneDialog(final Activity activity, final String phoneNumber) {
        keep(alert(activity, "callPhone", null, phoneNumber, "取消", onButton(0, () -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            activity.startActivity(intent);
        }), "呼叫"));
    }

    @Override
    public void showInputCodeDialog(Activity activity, Order order, int phoneId, int codeType,
                                    String confirmCodeFull, int confirmCodeLast4) {
        showInputCodeDialogSimple(activity, order, 4, codeType);
    }

    @Override
    public void showCommonCallDialog(Activity activity, final MultiDialogView.DismissListener listener) {
        keep(alert(activity, "commonCall", null, "请先联系收货人", "取消",
                onButton(0, () -> dismissed(listener)), "拨打电话"));
    }

    @Override
    public void showOrderCommonCallDialog(Activity context, FinishChoices.AlterContent alterContent,
                                          final MultiDialogView.DismissListener callListener,
                                          final MultiDialogView.DismissListener orderListener) {
        keep(alert(context, "orderCommonCall", alterContent == null ? null : alterContent.getTitle(),
                alterContent == null ? null : alterContent.getContent(), "取消", new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (status == 0) {
                            dismissed(callListener);
                        } else if (status == 1) {
                            dismissed(orderListener);
                        }
                    }
                }, "拨打电话", "继续操作"));
    }

    @Override
    public void showUntiedBankCardDialog(Activity context, final View.OnClickListener listener) {
        keep(alert(context, "untieBankCard", "解绑银行卡", "确定解绑该银行卡吗？", "取消",
                onButton(0, () -> {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }), "解绑"));
    }

    @Override
    public void showAcceptSecondConfirmDialog(Activity context, final ConfirmCallback confirmCallback) {
        keep(alert(context, "acceptSecondConfirm", "确认接单", "确定接此单吗？", "取消",
                onButton(0, () -> {
                    if (confirmCallback != null) {
                        confirmCallback.onConfirm();
                    }
                }), "确认接单"));
    }

    @Override
    public void showOrderAcceptDialog(Activity context, Order order, final MultiDialogView.DismissListener dismissListener) {
        keep(alert(context, "orderAccept", "接单成功", null, null,
                onButton(0, () -> dismissed(dismissListener)), "我知道了"));
    }

    @Override
    public void showComponentAlert(Activity context, ComponentAlert alertData, final MultiDialogView.DismissListener dismissListener) {
        keep(alert(context, "componentAlert", null, alertData == null ? null : String.valueOf(alertData), null,
                onButton(0, () -> dismissed(dismissListener)), "我知道了"));
    }

    @Override
    public void showCancelCertainDialog(Activity context, ComAbnormalReason codeStruct, final ArriveCallback arriveCallback) {
        keep(alert(context, "cancelCertain", "取消确认", "确定取消吗？", "取消",
                onButton(0, () -> {
                    if (arriveCallback != null) {
                        arriveCallback.onArrived();
                    }
                }), "确定"));
    }

    @Override
    public void showEnterCertainGuide(Activity context) {
        keep(alert(context, "enterCertainGuide", "认证引导", "请先完成认证", null, null, "我知道了"));
    }

    @Override
    public void showSignTypeChoices(Activity activity, final List<SignType> choices, final SignTypeCallback signTypeCallback,
                                    long taskSize) {
        if (choices == null || choices.isEmpty()) {
            return;
        }
        final String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = choices.get(i).getTypeName();
        }
        keep(new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "signTypeChoices")
                .setTitle("请选择签收方式")
                .setCancelText("取消")
                .setOtherButtons(names)
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (status >= 0 && status < choices.size() && signTypeCallback != null) {
                            selectedIndex = status;
                            signTypeCallback.onSignTypeSelected(choices.get(status),
                                    item instanceof MultiDialogView ? (MultiDialogView) item : currentDialog);
                        }
                    }
                })
                .create()
                .show());
    }

    @Override
    public void showSignContentDialog(Activity activity, final FinishChoices choices, final SignConfirmCallback signConfirmCallback,
                                      List<String> finishListener, long finishPostFinishException) {
        final List<FinishChoices.SignContentParent> contents =
                choices == null || choices.getSignContent() == null ? new ArrayList<>() : choices.getSignContent();
        String[] names = new String[contents.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = contents.get(i).getTypeName();
        }
        selectedIndex = -1;
        keep(new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "signContent")
                .setTitle("签收内容")
                .setCancelText("取消")
                .setOtherButtons(names)
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (status >= 0 && status < contents.size()) {
                            selectedIndex = status;
                            callFinishChoice(OrderDialogs.this, choices,
                                    item instanceof MultiDialogView ? (MultiDialogView) item : currentDialog,
                                    0L, signConfirmCallback, verifyCode);
                        }
                    }
                })
                .create()
                .show());
    }

    @Override
    public void showForceCallDialog(Activity activity, FinishChoices.AlterContent alterContent,
                                    MultiDialogView.DismissListener alertListener, MultiDialogView.DismissListener localListener) {
        showOrderCommonCallDialog(activity, alterContent, alertListener, localListener);
    }

    @Override
    public void showWifiScanTipsDialog(final Activity activity) {
        keep(alert(activity, "wifiScanTips", "提示", "开启WLAN扫描可提高定位精度", "取消",
                onButton(0, () -> openSettings(activity, Settings.ACTION_WIFI_SETTINGS)), "去开启"));
    }

    @Override
    public void showExceptionReportStatus(Activity activity, ExceptionReportResultEventV2Data eventData, final DismissCallback onDismissed) {
        keep(alert(activity, "exceptionReportStatus", "异常上报", "异常上报已提交", null,
                onButton(0, () -> {
                    if (onDismissed != null) {
                        onDismissed.onDismiss();
                    }
                }), "我知道了"));
    }

    @Override
    public void showRootTip(Activity activity) {
        keep(alert(activity, "rootTip", "安全提示", "检测到设备已root，存在安全风险", null, null, "我知道了"));
    }

    @Override
    public void showUniquePassiveOrderDialog(Activity context, UniquePassiveOrder data) {
        keep(alert(context, "uniquePassiveOrder", "订单提示", data == null ? null : "订单" + data.getOrderId(), null, null, "我知道了"));
    }

    @Override
    public void showFinishTipsDialog(Activity context, final MultiDialogView.DismissListener isSign,
                                     final MultiDialogView.DismissListener onDismissed, List<String> isMultipleOrder,
                                     long expectedCount) {
        keep(alert(context, "finishTips", "完成订单", "确定完成" + expectedCount + "单吗？", "取消", new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object item, int status) {
                if (status == 0) {
                    dismissed(isSign);
                }
                dismissed(onDismissed);
            }
        }, "确定"));
    }

    @Override
    public void showExceptionReportV2(ExceptionReportResultEventV2Data eventData, final MultiDialogView.DismissListener onDismissed,
                                      final RetryCallback retryCallback) {
        keep(alert(MultiDialogView.getTopActivity(), "exceptionReportV2", "异常上报", "异常上报失败", "关闭", new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object item, int status) {
                if (status == 0 && retryCallback != null) {
                    retryCallback.onRetry();
                }
                dismissed(onDismissed);
            }
        }, "重试"));
    }

    @Override
    public void showExceptionReportResult(Activity activity, ExceptionReportResultEventData data, final DismissCallback callback) {
        keep(alert(activity, "exceptionReportResult", "异常上报", "异常上报已提交", null,
                onButton(0, () -> {
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }), "我知道了"));
    }

    @Override
    public void showRejectAssignDialog(Activity context, final MultiDialogView.DismissListener dismissListener) {
        keep(alert(context, "rejectAssign", "拒绝派单", "确定拒绝该派单吗？", "取消",
                onButton(0, () -> dismissed(dismissListener)), "拒绝"));
    }

    @Override
    public void showSleepDialog(Activity activity, boolean fromOrderList) {
        keep(alert(activity, "sleep", "休息中", "当前为休息状态，开工后才能接单", null, null, "我知道了"));
    }

    @Override
    public void handleCanFinish(BaseView baseView) {
        if (baseView instanceof Activity) {
            keep(alert((Activity) baseView, "canFinish", "完成订单", "请先完成任务指引后再完成订单", null, null, "我知道了"));
        }
    }

    @Override
    public void showLeaveShopDialog(BaseView baseView) {
        if (baseView instanceof Activity) {
            keep(alert((Activity) baseView, "leaveShop", "离店提示", "确定离开商家吗？", "取消", null, "确定"));
        }
    }

    @Override
    public boolean showForceUnRootDialog(Activity activity, String msg, final MultiDialogView.DismissListener onDismissed) {
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        keep(alert(activity, "forceUnRoot", "安全提示", msg, null,
                onButton(0, () -> dismissed(onDismissed)), "我知道了"));
        return true;
    }

    @Override
    public boolean showGpsEnableIfNeeded(final Activity activity) {
        if (activity == null) {
            return false;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false;
        }
        keep(alert(activity, "gpsEnable", "开启定位", "请开启GPS定位服务", "取消",
                onButton(0, () -> openSettings(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS)), "去开启"));
        return true;
    }

    @Override
    public boolean showWifiDisabledDialog(final Activity activity) {
        if (activity == null) {
            return false;
        }
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)
                activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.isWifiEnabled()) {
            return false;
        }
        keep(alert(activity, "wifiDisabled", "开启WLAN", "开启WLAN可提高定位精度", "取消",
                onButton(0, () -> openSettings(activity, Settings.ACTION_WIFI_SETTINGS)), "去开启"));
        return true;
    }

    @Override
    public void showMockLocationIfNeeded() {
        Activity activity = MultiDialogView.getTopActivity();
        if (activity != null && Settings.Secure.getInt(activity.getContentResolver(), "mock_location", 0) != 0) {
            showMockLocationDialog(activity);
        }
    }

    @Override
    public boolean showMockLocationDialog(final Activity activity) {
        if (activity == null || Settings.Secure.getInt(activity.getContentResolver(), "mock_location", 0) == 0) {
            return false;
        }
        keep(alert(activity, "mockLocation", "安全提示", "请关闭模拟位置后再使用", null,
                onButton(0, () -> openSettings(activity, Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)), "去关闭"));
        return true;
    }

    /** Digits only; the typed code is kept for the verification request. */
    @Override
    public void setupInputView(EditText inputView, final LinearLayout container, int separatorIndex, int phoneId) {
        if (inputView == null) {
            return;
        }
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s == null ? "" : s.toString();
                if (container == null) {
                    return;
                }
                for (int i = 0; i < container.getChildCount(); i++) {
                    View child = container.getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setText(i < verifyCode.length() ? String.valueOf(verifyCode.charAt(i)) : "");
                    }
                }
            }
        });
    }

    @Override
    public void resetVerifyCodeBoxes(EditText inputView, LinearLayout container) {
        // Callers run this from the input's onTextChanged: the boxes mirror the input, which is
        // left as it is (setting its text here would re-enter the watcher).
        verifyCode = inputView == null || inputView.getText() == null ? "" : inputView.getText().toString();
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setText(i < verifyCode.length() ? String.valueOf(verifyCode.charAt(i)) : "");
                }
            }
        }
    }

    @Override
    public void showOrderInterceptDialog(Activity context, String message) {
        keep(alert(context, "orderIntercept", "提示", message, null, null, "我知道了"));
    }

    @Override
    public void dismiss() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = null;
    }

    @Override
    public void showNoAckResidentOrderDialog(Activity activity, List<NoAckResidentOrder> noAckResidentOrders, DotBundle dismiss) {
        if (noAckResidentOrders == null || noAckResidentOrders.isEmpty()) {
            return;
        }
        keep(alert(activity, "noAckResidentOrder", "待确认订单", "您有" + noAckResidentOrders.size() + "个常驻单待确认", null, null, "我知道了"));
    }

    @Override
    public void showWifiTipIfNeeded() {
        showWifiDisabledDialog(MultiDialogView.getTopActivity());
    }

    @Override
    public void acceptOrder(OrderTaskInfo order, Activity activity, OrderAcceptListener acceptListener) {
        acceptTaskInfo(activity, order, acceptListener);
    }

    /** Asks the server for an equipment guide first; OrderAcceptCallback then takes the task. */
    @Override
    public void acceptTaskInfo(Activity context, OrderTaskInfo taskInfo, OrderAcceptListener listener) {
        if (taskInfo == null) {
            return;
        }
        ApiContainer.getInstance().getRestClientDeliveryV1_0()
                .getAcceptGuide(String.valueOf(taskInfo.getTaskId()))
                .execute(new OrderAcceptCallback(this, taskInfo, context, listener));
    }

    @Override
    public void checkLocationPermissionAndAccept(Activity activity, boolean refused) {
        if (refused) {
            showLocatePermissionDialog();
        }
    }

    @Override
    public boolean isDialogShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    @Override
    public void showLocatePermissionDialog() {
        final Activity activity = MultiDialogView.getTopActivity();
        keep(alert(activity, "locatePermission", "定位权限", "请允许使用定位权限，以便正常接单", "取消",
                onButton(0, () -> openSettings(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)), "去设置"));
    }

    @Override
    public void reportOrderFail(Activity context, double lat, double lng, Order order, String zoneId, String startArr,
                                Float distance, String orderList, int transferType, int phoneId, boolean isNfc,
                                double initialLat, double initialLng) {
        keep(alert(context, "orderFail", "操作失败", "订单操作失败，请稍后重试", null, null, "我知道了"));
    }

    @Override
    public void showInputCodeDialogSimple(Activity activity, Order order, int length, int bizType) {
        final EditText input = new EditText(activity);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(Math.max(length, 1))});
        setupInputView(input, null, 0, 0);
        keep(new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "inputCode")
                .setTitle("请输入" + length + "位验证码")
                .setCustomView(input)
                .setCancelText("取消")
                .setOtherButtons("确定")
                .create()
                .show());
    }
}
