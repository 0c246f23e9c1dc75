package app.common.permission;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.dialog.callback.ConfirmCallback;
import app.dialog.callback.DismissCallback;
import app.dialog.callback.RetryCallback;
import app.mvp.BaseView;

import com.velvafen.mobile.delivery.pojo.ComAbnormalReason;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.FinishChoices;
import com.velvafen.mobile.delivery.pojo.NoAckResidentOrder;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.SignType;
import com.velvafen.mobile.delivery.pojo.UniquePassiveOrder;
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventData;
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventV2Data;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import java.util.List;

import order.accept.alert.ArriveCallback;

/**
 * 订单相关对话框处理接口
 */
public interface OrderDialogHandler {

    /**
     * 显示确认取货对话框
     *
     * @param activity 当前Activity
     * @param listener 对话框关闭监听器
     */
    void showConfirmPickupDialog(Activity activity, MultiDialogView.DismissListener listener);

    /**
     * 显示取消传单对话框
     *
     * @param activity 当前Activity
     * @param isResident 是否为常驻单
     * @param listener 对话框关闭监听器
     */
    void showCancelTransferDialog(Activity activity, boolean isResident, MultiDialogView.DismissListener listener);

    /**
     * 显示本地完成对话框
     *
     * @param activity 当前Activity
     * @param listener 对话框关闭监听器
     */
    void showLocalFinishDialog(Activity activity, MultiDialogView.DismissListener listener);

    /**
     * Offers to retry a submission that failed (code 60310); the listener runs on retry.
     */
    void showRetryDialog(Activity activity, MultiDialogView.DismissListener listener);

    /**
     * 显示较远距离确认对话框
     *
     * @param context 上下文
     * @param alterContent 变更内容
     * @param order 订单
     * @param listener 对话框关闭监听器
     */
    void showInputDestinationDialog(Activity context, FinishChoices.AlterContent alterContent, Order order,
                                   MultiDialogView.DismissListener listener);

    /**
     * 展示拨打电话对话框
     *
     * @param activity 当前Activity
     * @param phoneNumber 电话号码
     */
    void showCallPhoneDialog(Activity activity, String phoneNumber);

    /**
     * 显示验证码输入对话框
     *
     * @param activity 当前Activity
     * @param order 订单
     * @param phoneId 电话ID
     * @param codeType 验证码类型
     * @param confirmCodeFull 确认码（完整）
     * @param confirmCodeLast4 确认码后四位
     */
    void showInputCodeDialog(Activity activity, Order order, int phoneId, int codeType,
                             String confirmCodeFull, int confirmCodeLast4);

    /**
     * 显示普通通话对话框
     *
     * @param activity 当前Activity
     * @param listener 对话框关闭监听器
     */
    void showCommonCallDialog(Activity activity, MultiDialogView.DismissListener listener);

    /**
     * 显示较远距离拨打电话对话框
     *
     * @param context 上下文
     * @param alterContent 变更内容
     * @param callListener 拨打电话监听器
     * @param orderListener 订单监听器
     */
    void showOrderCommonCallDialog(Activity context, FinishChoices.AlterContent alterContent,
                                  MultiDialogView.DismissListener callListener,
                                  MultiDialogView.DismissListener orderListener);

    /**
     * 显示解绑银行卡对话框
     *
     * @param context 上下文
     * @param listener 点击监听器
     */
    void showUntiedBankCardDialog(Activity context, View.OnClickListener listener);

    /**
     * 显示接单第二次确认对话框
     *
     * @param context 上下文
     * @param confirmCallback 确认回调
     */
    void showAcceptSecondConfirmDialog(Activity context, ConfirmCallback confirmCallback);

    /**
     * 显示接单对话框
     *
     * @param context 上下文
     * @param order 订单
     * @param dismissListener 关闭监听器
     */
    void showOrderAcceptDialog(Activity context, Order order, MultiDialogView.DismissListener dismissListener);

    /**
     * 显示组件警告对话框
     *
     * @param context 上下文
     * @param alertData 警告数据
     * @param dismissListener 关闭监听器
     */
    void showComponentAlert(Activity context, ComponentAlert alertData, MultiDialogView.DismissListener dismissListener);

    /**
     * 显示取消认证对话框
     *
     * @param context 上下文
     * @param codeStruct 异常原因
     * @param arriveCallback 到达回调
     */
    void showCancelCertainDialog(Activity context, ComAbnormalReason codeStruct, ArriveCallback arriveCallback);

    /**
     * 显示进入认证引导对话框
     *
     * @param context 上下文
     */
    void showEnterCertainGuide(Activity context);

    /**
     * 显示签名类型选择对话框
     * @param activity 当前Activity
     * @param choices 签名类型列表
     * @param signTypeCallback 签名类型选择回调
     * @param taskSize 任务数
     */
    void showSignTypeChoices(Activity activity, List<SignType> choices,SignTypeCallback signTypeCallback, long taskSize);

    /**
     * 显示签名内容对话框
     * @param activity 当前Activity
     * @param choices 签名选项
     * @param signConfirmCallback 签名确认回调
     * @param finishListener 字符串列表
     * @param finishPostFinishException 数值参数
     */
    void showSignContentDialog(Activity activity, FinishChoices choices, SignConfirmCallback signConfirmCallback,
                                List<String> finishListener, long finishPostFinishException);

    /**
     * 显示取货拨打电话对话框
     *
     * @param activity 当前Activity
     * @param alterContent 变更内容
     * @param alertListener 对话框关闭监听器
     * @param LocalListener 对话框关闭监听器
     */
    void showForceCallDialog(Activity activity, FinishChoices.AlterContent alterContent,  MultiDialogView.DismissListener alertListener,
                             MultiDialogView.DismissListener LocalListener);

    /**
     * 显示Wi-Fi扫描提示对话框
     *
     * @param activity 当前Activity
     */
    void showWifiScanTipsDialog(Activity activity);

    /**
     * 显示异常上报结果对话框
     *
     * @param activity 当前Activity
     * @param eventData 事件数据
     * @param onDismissed 对话框关闭回调
     */
    void showExceptionReportStatus(Activity activity, ExceptionReportResultEventV2Data eventData, DismissCallback onDismissed);

    /**
     * 显示Root提示
     *
     * @param activity 当前Activity
     */
    void showRootTip(Activity activity);

    /**
     * 显示非激活零末班订单对话框
     *
     * @param context 上下文
     * @param data 订单数据
     */
    void showUniquePassiveOrderDialog(Activity context, UniquePassiveOrder data);


    /**
     * 显示完成提示对话框
     *
     * @param context 上下文
     * @param isSign 对话框监听器
     * @param onDismissed 关闭监听器
     * @param isMultipleOrder 字符串列表
     * @param expectedCount 数值参数
     */
    void showFinishTipsDialog(Activity context, MultiDialogView.DismissListener isSign, MultiDialogView.DismissListener onDismissed,List<String> isMultipleOrder,long expectedCount);

    /**
     * 显示异常上报对话框
     *
     * @param eventData 事件数据
     */
    void showExceptionReportV2(ExceptionReportResultEventV2Data eventData, MultiDialogView.DismissListener onDismissed, RetryCallback retryCallback);

    /**
     * 显示异常上报对话框
     *
     * @param data 事件数据
     */
    void showExceptionReportResult(Activity activity,ExceptionReportResultEventData data, DismissCallback callback);

    /**
     * 显示强制散户
     *
     * @param dismissListener 关闭监听器
     */
    void showRejectAssignDialog(Activity context, MultiDialogView.DismissListener  dismissListener);

    /**
     * 显示离开店铺
     *
     * @param baseView 页面
     */
    void showLeaveShopDialog(BaseView baseView);

    /**
     * 服务端返回 canFinish == 1 时，提示先完成任务指引，不再完成订单
     *
     * @param baseView 页面
     */
    void handleCanFinish(BaseView baseView);

    /**
     * 显示强制解除 Root 对话框
     *
     * @param activity activity
     * @param onDismissed 回调
     */
    boolean showForceUnRootDialog(Activity activity, String msg, MultiDialogView.DismissListener onDismissed);

    /**
     * 显示根据开关判断是否需要开启定位
     *
     * @param activity activity
     */
    boolean showGpsEnableIfNeeded(Activity activity);

    /**
     * 根据wifi开关判断是否需要wifi
     *
     * @param activity activity
     */
    boolean showWifiDisabledDialog(Activity activity);

    
    /**
     * Shows the mock-location prompt when it is needed.
     */
    void showMockLocationIfNeeded();
    
    /**
     * Returns a boolean telling whether the mock-location dialog was shown.
     */
    boolean showMockLocationDialog(Activity activity);
    
    /**
     * Sets up the code input and its box container; separatorIndex and phoneId are passed in from
     * the caller.
     */
    void setupInputView(EditText inputView, LinearLayout container, int separatorIndex, int phoneId);
    
    /**
     * Redraws the verification-code boxes in the container from the input (callers run it on each change).
     */
    void resetVerifyCodeBoxes(EditText inputView, LinearLayout container);
    
    /**
     * Shows a dialog with the intercept message given.
     */
    void showOrderInterceptDialog(Activity context, String message);
    
    interface SignTypeCallback {
        /**
         * 签名类型选择回调
         *
         * @param selectedType 选择的签名类型
         */
        void onSignTypeSelected(SignType selectedType, MultiDialogView dialog);
    }

    /**
     * 签名内容确认回调
     */
    interface SignConfirmCallback {
        void onSignConfirmed(FinishChoices.SignContentParent signContent, MultiDialogView dialog, String signType);
    }

    /**
     * 关闭所有可能显示的对话框
     */
    void dismiss();
    
    /**
     * 显示常驻单未确定订单对话框
     *
     * @param activity 当前Activity
     * @param noAckResidentOrders 未确定订单列表
     * @param dismiss 埋点数据
     */
    void showNoAckResidentOrderDialog(Activity activity, List<NoAckResidentOrder> noAckResidentOrders, DotBundle dismiss);
    
    /**
     * Shows the Wi-Fi tip when it is needed.
     */
    void showWifiTipIfNeeded();
    
    /**
     * 接单
     * @param order 订单数据
     * @param activity 当前Activity
     * @param acceptListener 回调监听器
     */
    void acceptOrder(OrderTaskInfo order, Activity activity, OrderDialogs.OrderAcceptListener acceptListener);

    /**
     * Tells a resting (sleeping) courier that orders can only be taken after starting work.
     * @param activity 当前Activity
     * @param fromOrderList true when the tap came from an order list item
     */
    void showSleepDialog(Activity activity, boolean fromOrderList);
    
    /**
     * 接单
     * @param context 上下文
     * @param taskInfo 任务信息
     * @param listener 回调监听器
     */
    void acceptTaskInfo(Activity context, OrderTaskInfo taskInfo, OrderDialogs.OrderAcceptListener listener);
    
    /**
     * 显示检查定位权限对话框并接单
     * @param activity 当前Activity
     * @param refused 是否用户拒绝使用定位功能
     */
    void checkLocationPermissionAndAccept(Activity activity,  boolean refused);
    
    /**
     * 是否正在显示对话框
     * @return 是否显示中
     */
    boolean isDialogShowing();
    
    /**
     * 显示定位权限弹窗
     */
    void showLocatePermissionDialog();

    /**
     * Reports a failed order action with the position, distance, transfer type and NFC flag.
     */
    void reportOrderFail(Activity context, double lat, double lng, Order order, String zoneId, String startArr, Float distance, String orderList, int transferType, int phoneId, boolean isNfc, double initialLat, double initialLng);

    /**
     * 显示输入验证码对话框
     *
     * @param activity 当前Activity上下文
     * @param order 订单信息
     * @param length 验证码长度
     * @param bizType 业务类型
     */
    void showInputCodeDialogSimple(Activity activity, Order order, int length, int bizType);
}
