/*
 * Turns requests to open screens into ARouter navigations. Each static method builds a Postcard
 * for a fixed route path, attaches the caller's arguments as extras under string keys, and starts
 * it, mostly with no return value. The class holds no fields, so calls share no state of their own
 * and need no set order. Some methods delegate to others: openUrl goes to openUri, the exception
 * report list methods switch to new-route variants under a grayscale flag, and the short
 * conversation and default order detail methods call their fuller forms. Optional extras and flags
 * are added only when present, with null, zero or -1 meaning absent.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.chat.model.ChatConfig;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.home.HomeAllTabType;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation;
import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.BankCardInfo;
import com.velvafen.mobile.delivery.pojo.DispatchOrderData;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.EarningDetailV2;
import com.velvafen.mobile.delivery.pojo.Error8008Biz;
import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz;
import com.velvafen.mobile.delivery.pojo.FinishChoices;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.delivery.pojo.PreCondition;
import com.velvafen.mobile.delivery.pojo.ReturnArriveShopPreResult;
import com.velvafen.mobile.delivery.pojo.StartWorkResult;
import com.velvafen.mobile.delivery.pojo.TakePhotoExample;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;
import com.velvafen.mobile.delivery.pojo.FenvivexOrderSetting;
import com.velvafen.mobile.delivery.pojo.VehicleCheckPhotoConfig;
import com.velvafen.mobile.delivery.pojo.VolumeSettingItemBean;
import com.velvafen.mobile.delivery.pojo.WeakAssignStatusResult;
import com.velvafen.mobile.delivery.pojo.account.MyWallet;
import com.velvafen.mobile.delivery.pojo.account.SettleCreate;
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult;
import com.velvafen.mobile.delivery.pojo.aoi.KingPathInfo;
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelReason;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.DataList;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.delivery.pojo.ordersetting.Items;
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryDetail;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;
import com.velvafen.mobile.delivery.pojo.security.JdSecurityVerifyInfo;
import com.velvafen.mobile.delivery.pojo.security.ZalmeNoVerifyResult;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder;
import com.velvafen.mobile.delivery.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.link.router.LinkRouter;
import app.common.permission.WorkModeUtils;
import app.web.cookie.FullTimeTabMapper;
import k.i.g.f.im.IMManager;
import app.mvp.BaseView;
import app.util3.SharedPrefs;
import app.util3.EventParams;
import app.util3.AppContextHolder;
import app.config.ConfigKeys;
import app.delivery.order.weakassign.refuse.WeakAssignRefusePresenter;

/**
 * RouteNavigator - 路由导航器：封装 ARouter 页面跳转
 */
public class RouteNavigator {

    /**
     * 打开收货地址异常上报结果
     */
    public static void openReceiverAddrResult(long report_id, Order order) {
        // Sends the report id as a long extra and the order as a Serializable extra. navigation()
        // gets no context, so ARouter starts the screen from the application context it was
        // initialised with.
        ARouter.getInstance()
                .build("/exception_receiver_addr_result/activity")
                .withLong("report_id", report_id)
                .withSerializable("extra_order", order)
                .navigation();
    }

    /**
     * 打开订单详情 - 主流程
     */
    public static void openOrderDetail(@Nullable final Activity activity, Order order, final TaskBundle taskFragments, OrderDetailAdditionalParams orderDetailAdditionalParams) {
        // The order must be non-null, because its id is read twice here. task_id comes from the
        // task bundle only when the bundle is present, so a null bundle sends a null task id.
        // selected_order_id falls back to the order's own id. With no params, or params whose
        // selected id is null, order 42 gives selected_order_id 42. Params holding 7 give 7.
        Postcard modulePostcard = ARouter.getInstance()
                .build("/order/detail/activity")
                .withSerializable("task_id", taskFragments == null ? null : taskFragments.taskId)
                .withSerializable("taskFragments", taskFragments)
                .withLong("order_id", order.getId())
                .withBoolean("show_skeleton", true)
                .withLong("selected_order_id",
                        orderDetailAdditionalParams == null || orderDetailAdditionalParams.getSelectedOrderId() == null
                                ? order.getId() : orderDetailAdditionalParams.getSelectedOrderId())
                .withTransition(R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
        // orderTaskInfo is attached only when the params carry one. When it is absent the key is
        // left out entirely rather than set to null.
        if (orderDetailAdditionalParams != null && orderDetailAdditionalParams.getOrderTaskInfo() != null) {
            modulePostcard.withSerializable("orderTaskInfo", orderDetailAdditionalParams.getOrderTaskInfo());
        }
        // -1 is the "no flags" sentinel. Null params or a null activity flag give -1 and leave the
        // Postcard's flags untouched. A real flag such as FLAG_ACTIVITY_CLEAR_TOP replaces them
        // through withFlags. A caller-supplied value of -1 is also treated as unset.
        int flags = orderDetailAdditionalParams == null || orderDetailAdditionalParams.getActivityFlag() == null ? -1 : orderDetailAdditionalParams.getActivityFlag();
        if (flags != -1) {
            modulePostcard.withFlags(flags);
        }
        // The nullable activity is the starting context. ARouter plays the fade transition set
        // above only when this context is an Activity. A null activity makes it fall back to its
        // application context.
        modulePostcard.navigation(activity);
    }

    /**
     * 打开 IM 聊天界面
     */
    public static void openConversation(BaseOrder order, String orderId, String thirdOrderNo, String receiverName,
                                        String sender, String shopId, String shopName, String subOrderId,
                                        int fromType, ChatConfig chatConfig) {

        // Refreshes the IM token before opening chat only when four things hold: the top activity
        // is still alive (not finishing or destroyed), it implements BaseView (needed for the cast
        // below), the config switch is on, and IM is not yet initialised. Otherwise the chat opens
        // with no refresh.
        Activity curActivity = MultiDialogView.getTopActivity();
        if (curActivity != null && !curActivity.isFinishing() && !curActivity.isDestroyed() &&
                curActivity instanceof BaseView && ConfigKeys.isImNoLoginBugFixed() && !IMManager.isInitialized()) {
            // Any exception from the refresh is swallowed so that the chat screen still opens
            // below, whatever state the IM login is in.
            try {
                IMManager.refreshToken((BaseView) curActivity);
            } catch (Exception e) {
                // ignore
            }
        }

        // Key mapping is positional and must be kept in step with callers: shopId goes out as
        // im_dd_pin, shopName as im_dd_app_id, subOrderId as key_im_session_id and sender as
        // im_nick_name.
        Postcard modulePostcard = ARouter.getInstance()
                .build("/im/conversationDetail/activity")
                .withString("im_dd_pin", shopId)
                .withString("im_dd_app_id", shopName)
                .withString("key_im_session_id", subOrderId)
                .withString("im_nick_name", sender);

        // chat_config is always present. A null argument is replaced with a freshly constructed
        // default ChatConfig, so the key is never missing.
        if (chatConfig != null) {
            modulePostcard.withSerializable("chat_config", chatConfig);
        } else {
            ChatConfig config = new ChatConfig();
            modulePostcard.withSerializable("chat_config", config);
        }
        // PERSON_TYPE is sent only for a positive fromType. Zero or a negative value leaves the
        // key absent, so the target's own default applies.
        if (fromType > 0) {
            modulePostcard.withInt("PERSON_TYPE", fromType);
        }
        // A full order takes precedence over the loose fields. delivery_id and order_receiver_name
        // are sent only when the order is null and the string is non-empty. For example, a null
        // order with orderId "123" and an empty receiver name sends only delivery_id "123".
        if (order != null) {
            modulePostcard.withSerializable("order", order);
        } else {
            if (!TextUtils.isEmpty(orderId)) {
                modulePostcard.withString("delivery_id", orderId);
            }
            if (!TextUtils.isEmpty(receiverName)) {
                modulePostcard.withString("order_receiver_name", receiverName);
            }
        }
        // thirdOrderNo is attached independently of the order branch, whenever it is non-empty.
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            modulePostcard.withString("thirdOrderNo", thirdOrderNo);
        }
        modulePostcard.navigation();
    }

    /**
     * 打开异常上报列表
     */
    public static void openExceptionReportList(Activity activity, Order order, int reqCode) {
        // The grayscale switch chooses between the new report list route and the old one. Both
        // paths pass reqCode with the activity, so the result still returns to that activity.
        if (GrayscaleUtil.isAlwaysAvailable()) {
            openReportListNew(activity, order, reqCode);
        } else {
            // Old list route. use_toolbar is fixed to false, the same as on the new route. Passing
            // the activity with a request code lets ARouter start it for a result.
            ARouter.getInstance()
                    .build("/exception_report_list/activity")
                    .withSerializable("extra_order", order)
                    .withBoolean("use_toolbar", false)
                    .navigation(activity, reqCode);
        }
    }

    /**
     * 打开落地配无短信回复
     */
    public static void openNoSmsReply() {
        ARouter.getInstance().build("/land/no_sms_reply/activity").navigation();
    }

    /**
     * 打开货运任务调度
     */
    public static void openFreightDispatching(int initialTabItem, int flag) {
        // initialTabItem uses >= 0 because tab 0 is a valid selection, so only negative values
        // omit it. Flags are applied only when positive, so 0 leaves the default launch flags.
        Postcard postcard = ARouter.getInstance()
                .build("/freight/freight_mytask_dispatching");
        if (initialTabItem >= 0) {
            postcard.withInt("initialTabItem", initialTabItem);
        }
        if (flag > 0) {
            postcard.withFlags(flag);
        }
        postcard.navigation();
    }

    /**
     * 打开异常上报列表（订单版本）
     */
    public static void openExceptionReports(Order order) {
        // Uses the same grayscale switch as openExceptionReportList but starts with no context and
        // no request code, so no result is delivered back.
        if (GrayscaleUtil.isAlwaysAvailable()) {
            openReportListOrder(order);
        } else {
            ARouter.getInstance()
                    .build("/exception_report_list/activity")
                    .withSerializable("extra_order", order)
                    .withBoolean("use_toolbar", false)
                    .navigation();
        }
    }

    /**
     * 打开落地配订单详情
     */
    public static void openLandOrderDetail(@Nullable final Activity activity, final Order order, OrderDetailAdditionalParams orderDetailAdditionalParams) {
        // Unlike the id-based land detail methods, this one sends the whole order under
        // extra_order and nothing else besides the transition.
        Postcard modulePostcard = ARouter.getInstance()
                .build("/land/orderDetail/activity")
                .withSerializable("extra_order", order)
                .withTransition(R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);

        // Same -1 sentinel as the main order detail. Null params or a null activity flag skip
        // withFlags; any other value replaces the flags.
        int flags = orderDetailAdditionalParams == null || orderDetailAdditionalParams.getActivityFlag() == null ? -1 : orderDetailAdditionalParams.getActivityFlag();
        if (flags != -1) {
            modulePostcard.withFlags(flags);
        }
        modulePostcard.navigation(activity);
    }

    /**
     * 打开圈画功能
     */
    public static void openDrawCircle(int pictureId, String picturePath) {
        // The picture id and its file path are sent together. The target screen gets both the
        // identifier and the location of the image to draw on.
        ARouter.getInstance().build("/delivery/finish/drawCircle/activity")
                .withInt("need_draw_circle_pic_id", pictureId)
                .withString("need_draw_circle_pic_path", picturePath)
                .navigation();
    }

    /**
     * 打开简单上报
     */
    public static void openSimpleReport(Order order, int reportType, ExceptionReasonDetail reasonDetail) {
        // The order, the numeric report type and the reason detail are carried as separate extras.
        // The two objects are Serializable and the type is a plain int.
        ARouter.getInstance().build("/exception_simple_report/activity")
                .withSerializable("extra_order", order)
                .withInt("type", reportType)
                .withSerializable("reason_detail", reasonDetail)
                .navigation();
    }

    /**
     * 打开落地配订单详情（通过订单 ID）
     */
    public static void openLandOrderDetailById(Activity activity, long orderId, int newDa) {
        // Shares the land order detail route with openLandOrderDetail, but identifies the order
        // only by id and the new_da value. It also has no transition and no flags.
        ARouter.getInstance()
                .build("/land/orderDetail/activity")
                .withLong("order_id", orderId)
                .withInt("new_da", newDa)
                .navigation(activity);
    }

    /**
     * 打开直接取消
     */
    public static void openDirectCancel(long orderId, ArrayList<DirectCancelReason> directCancelReasons) {
        // The reasons are sent as a Parcelable ArrayList, so DirectCancelReason must be Parcelable
        // for withParcelableArrayList to accept it.
        ARouter.getInstance()
                .build("/activity/exception_report_direct_cancel/new")
                .withParcelableArrayList("direct_cancel_reason_list", directCancelReasons)
                .withLong("order_id", orderId)
                .navigation();
    }

    /**
     * 打开简单上报计数结果
     */
    public static void openSimpleReportCountingResult(long orderId, long reportId) {
        ARouter.getInstance().build("/exception_simple_report_counting_result/activity")
                .withLong("order_id", orderId)
                .withLong("report_id", reportId)
                .navigation();
    }

    /**
     * 打开落地配订单详情并显示问题弹窗
     */
    public static void openLandOrderProblem(@Nullable Activity activity, long orderId, int newDa, OrderDetailAdditionalParams orderDetailAdditionalParams) {
        // Same land detail route as the id-based open, with show_problem_dialog forced true and
        // the fade transition added. Flags follow the usual -1 "absent" rule.
        Postcard modulePostcard = ARouter.getInstance()
                .build("/land/orderDetail/activity")
                .withLong("order_id", orderId)
                .withInt("new_da", newDa)
                .withBoolean("show_problem_dialog", true)
                .withTransition(R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
        int flag = orderDetailAdditionalParams == null || orderDetailAdditionalParams.getActivityFlag() == null ? -1 : orderDetailAdditionalParams.getActivityFlag();
        if (flag != -1) {
            modulePostcard.withFlags(flag);
        }
        modulePostcard.navigation(activity);
    }

    /**
     * 打开落地配 B 端取件完成页
     */
    public static void openLandFetchBFinish(Context context) {
        // Starts from the given context. If that context is not an Activity, ARouter starts the
        // screen as a new task.
        ARouter.getInstance().build("/land/fetch/b/finish").navigation(context);
    }

    /**
     * 打开简单上报直接结果
     */
    public static void openSimpleReportDirectResult(long orderId, long reportId) {
        // Sends order and report ids as two long extras. These are the same keys the
        // counting-result variant uses, but on a different route.
        ARouter.getInstance()
                .build("/exception_simple_report_direct_result/activity")
                .withLong("order_id", orderId)
                .withLong("report_id", reportId)
                .navigation();
    }

    /**
     * 打开订单收益详情
     */
    public static void openOrderEarningDetail(long order) {
        // Shares its route with openEarningDetail. This entry sends only the delivery id, while
        // the other sends a full earning object, so the target is reached with either kind of
        // extra.
        ARouter.getInstance()
                .build("/activity/orderearning_detail")
                .withLong("deliveryId", order)
                .navigation();
    }

    /**
     * 打开落地配 C 端取件完成页
     */
    public static void openLandFetchCFinish(Context context) {
        // Same pattern as the B-side finish page, but on the C-side route, with no extras.
        ARouter.getInstance().build("/land/fetch/c/finish").navigation(context);
    }

    /**
     * 打开简单上报结果
     */
    public static void openSimpleReportResult(Order order, long reportId) {
        // Result screens for simple reports come in three forms: order plus report id here, and
        // order id plus report id in the counting and direct variants.
        ARouter.getInstance()
                .build("/exception_simple_report_result/activity")
                .withSerializable("extra_order", order)
                .withLong("report_id", reportId)
                .navigation();
    }

    /**
     * 打开落地配个人批量揽收
     */
    public static void openLandPersonalBatchCollect(Context context) {
        // No extras are sent. Only the starting context is passed through.
        ARouter.getInstance().build("/land/activityPersonalBatchCollect").navigation(context);
    }

    /**
     * 打开强制到达
     */
    public static void openForceArrive(Order order, ErrorNotNearBiz eTooFar, Long orderId, int from) {
        // orderId is a boxed Long that withLong unboxes, so a null orderId throws before
        // navigation. from is sent under force_deliver_map_from_type.
        ARouter.getInstance()
                .build("/order/force/arrive")
                .withSerializable("order", order)
                .withSerializable("eTooFar", eTooFar)
                .withLong("order_id", orderId)
                .withInt("force_deliver_map_from_type", from)
                .navigation();
    }

    /**
     * 打开供应商地址
     */
    public static void openSupplierAddress(ExceptionReasonDetail reasonDetail, long dragDistance, long validDistance,
                                           Order mOrder) {
        // The drag and valid distances travel as long extras next to the reason and order. The
        // receiver-address variant further down uses the same keys.
        ARouter.getInstance()
                .build("/exception_supplier_addr/activity")
                .withSerializable("reason_detail", reasonDetail)
                .withLong("drag_distance", dragDistance)
                .withLong("valid_distance", validDistance)
                .withSerializable("extra_order", mOrder)
                .navigation();
    }

    /**
     * 打开落地配打印订单
     */
    public static void openLandPrintOrder(Context context, int type) {
        // Chooses the route from type. Only 0 selects the B print page, and every other value, for
        // example 1 or -1, selects the C page.
        ARouter.getInstance().build(type == 0 ? "/land/print/order/b" : "/land/print/order/c").navigation(context);
    }

    /**
     * 打开四因子验证
     */
    public static void openFourFactorVerify(int from, JdSecurityVerifyInfo jdSecurityVerifyInfo) {
        // The verify info is attached with withParcelable, so JdSecurityVerifyInfo must be
        // Parcelable. from goes out as security_verify_source.
        ARouter.getInstance()
                .build("/user/security/fourFactorVerifyActivity")
                .withInt("security_verify_source", from)
                .withParcelable("jd_security_verify_info", jdSecurityVerifyInfo)
                .navigation();
    }

    /**
     * 打开供应商地址结果
     */
    public static void openSupplierAddressResult(long report_id, Order mOrder) {
        // Mirrors openReceiverAddrResult on the supplier-address result route, using the same
        // report_id and extra_order keys.
        ARouter.getInstance()
                .build("/exception_supplier_addr_result/activity")
                .withLong("report_id", report_id)
                .withSerializable("extra_order", mOrder)
                .navigation();
    }

    /**
     * 打开隐私设置
     */
    public static void openPrivateSettings() {
        ARouter.getInstance().build("/private/settings").navigation();
    }

    /**
     * 打开货运订单详情
     */
    public static void openFreightOrderDetail(final String orderNo) {
        // The order number is a String but is sent under the order_id key, unlike the long
        // order_id used by other routes.
        ARouter.getInstance()
                .build("/freight/order/detail")
                .withString("order_id", orderNo)
                .navigation();
    }

    /**
     * 打开拍照上报
     */
    public static void openTakePhotoReport(Order order, ExceptionReasonDetail reasonDetail,
                                            int reportType, long orderId, int clickOptionId,
                                            int processType, String reasonName) {
        // Seven values are sent. The order and reason go under the shared keys, and every other
        // argument uses a take_photo_report_ prefixed key.
        ARouter.getInstance()
                .build("/exception_take_photo/activity")
                .withSerializable("reason_detail", reasonDetail)
                .withSerializable("extra_order", order)
                .withInt("take_photo_report_type", reportType)
                .withInt("take_photo_report_click_option_id", clickOptionId)
                .withLong("take_photo_report_order_id", orderId)
                .withInt("take_photo_report_process_type", processType)
                .withString("take_photo_report_reason_name", reasonName)
                .navigation();
    }

    /**
     * 打开驻店快速下单
     */
    public static void openResidentQuickOrder() {
        ARouter.getInstance().build("/resident/quick/activityQuickOrder").navigation();
    }

    /**
     * 打开货运强制到达
     */
    public static void openFreightForceArrive(ErrorNotNearBiz eTooFar) {
        // Carries only the too-far error object. The ordinary force-arrive route also sends the
        // order, the order id and the source.
        ARouter.getInstance().build("/freight/order/force/arrive").withSerializable("eTooFar", eTooFar).navigation();
    }

    /**
     * 打开拍照上报结果
     */
    public static void openTakePhotoResult(long orderId, long report_id) {
        // order_id is attached through withSerializable, so the long is boxed to a Long object
        // rather than stored as a primitive long extra.
        ARouter.getInstance()
                .build("/exception_take_photo_result/activity").withLong("report_id", report_id)
                .withSerializable("order_id", orderId)
                .navigation();
    }

    /**
     * 打开随机检查
     */
    public static void openRandomCheck(ArrayList<RandomCheckTask> filterQrCodeTaskInfo) {
        // Starts the check screen from whatever activity the lifecycle tracker reports on top. If
        // none is tracked, ARouter falls back to its application context.
        Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();

        ARouter.getInstance()
                .build("/check/random_check_activity")
                .withParcelableArrayList("random_check_tasks", filterQrCodeTaskInfo)
                .navigation(topActivity);
    }

    /**
     * 打开货运轨迹
     */
    public static void openFreightTrack(TodoAfterTrack todoAfterTrack) {
        ARouter.getInstance().build("/freight/track").withParcelable("track_info", todoAfterTrack).navigation();
    }

    /**
     * 打开无码单上报
     */
    public static void openWithoutCodeReport(Order order, ExceptionReasonDetail reasonDetail) {
        // Sends only the reason and the order. The matching result screen below takes the order
        // with the report id.
        ARouter.getInstance().build("/exception_without_code/activity")
                .withSerializable("reason_detail", reasonDetail)
                .withSerializable("extra_order", order)
                .navigation();
    }

    /**
     * 打开随机检查（订单版本）
     */
    public static void openRandomCheckForOrder(ArrayList<RandomCheckTask> random_info, int node, long orderId,
                                                String arrive_source) {
        // Order-bound random check. The order id, the arrival source string and the node go beside
        // the task list. It starts with no context, unlike openRandomCheck.
        ARouter.getInstance().build("/check/random_check_activity")
                .withLong("random_check_order_id", orderId)
                .withString("random_check_source", arrive_source)
                .withInt("random_check_node", node)
                .withParcelableArrayList("random_check_tasks", random_info)
                .navigation();
    }

    /**
     * 打开手动条码输入
     */
    public static void openManualBarcodeInput(Bundle bundle) {
        // Copies every entry of the caller's bundle into the Postcard's extras as they are. The
        // route adds no keys of its own.
        ARouter.getInstance().build("/land/manualInputBarcode/activity").with(bundle).navigation();
    }

    /**
     * 打开无码单结果
     */
    public static void openWithoutCodeResult(Order order, long report_id) {
        ARouter.getInstance().build("/exception_without_code_result/activity")
                .withLong("report_id", report_id)
                .withSerializable("extra_order", order)
                .navigation();
    }

    /**
     * 打开随机检查（带来源枚举）
     */
    public static void openRandomCheckWithSource(ArrayList<RandomCheckTask> random_info, int node, long orderId,
                                                  String arrive_source, RandomCheckSource source) {
        // Builds the same extras as openRandomCheckForOrder before optionally adding the source
        // enum.
        Postcard modulePostcard = ARouter.getInstance()
                .build("/check/random_check_activity")
                .withLong("random_check_order_id", orderId)
                .withString("random_check_source", arrive_source)
                .withInt("random_check_node", node)
                .withParcelableArrayList("random_check_tasks", random_info);

        // The enum's int value is sent only when a source is given. With a null source,
        // extra_random_check_source is absent rather than set to a default.
        if (source != null) {
            modulePostcard.withInt("extra_random_check_source", source.getValue());
        }
        modulePostcard.navigation();
    }

    /**
     * 打开位置地图
     */
    public static void openLocationMap(double lat, double lng, String youPi) {
        // The coordinates go out as doubles, and the text argument is sent under the address key.
        ARouter.getInstance().build("/im/locationMapView/activity")
                .withDouble("extra_lat", lat)
                .withDouble("extra_lng", lng)
                .withString("address", youPi)
                .navigation();
    }

    /**
     * 打开楼宇信息反馈
     */
    public static void openBuildingFeedback(Activity activity, long orderId) {
        // Started from the passed activity with no request code, so no result comes back to it.
        ARouter.getInstance().build("/order/detail/buildingInfoFeedbackActivity")
                .withLong("order_id", orderId)
                .navigation(activity);
    }

    /**
     * 打开随机检查（默认版本）
     */
    public static void openRandomCheckDefault(ArrayList<RandomCheckTask> filterQrCodeTaskInfo, RandomCheckSource source) {
        // Combines the top-activity start of openRandomCheck with the optional source value. It
        // sends no order id, node or arrival source.
        Activity topActivity = DadaApplication.getInstance().getActivityLifecycleTracker().getTopActivity();

        Postcard modulePostcard = ARouter.getInstance()
                .build("/check/random_check_activity")
                .withParcelableArrayList("random_check_tasks", filterQrCodeTaskInfo);

        if (source != null) {
            modulePostcard.withInt("extra_random_check_source", source.getValue());
        }

        modulePostcard.navigation(topActivity);
    }

    /**
     * 打开上报详情
     */
    public static void openReportDetail(Order order, long reason_id) {
        // reason_id is the only long extra. use_toolbar is fixed to false, like the other new
        // exception report routes.
        ARouter.getInstance()
                .build("/activity/exception_report_detail/new")
                .withLong("reason_id", reason_id)
                .withSerializable("extra_order", order)
                .withBoolean("use_toolbar", false)
                .navigation();
    }

    /**
     * 打开揽收更多列表
     */
    public static void openCollectMoreList(int type) {
        // type is sent under collect_more_type. It is the only extra on this route.
        ARouter.getInstance().build("/land/jd/fetchToCMoreList").withInt("collect_more_type", type).navigation();
    }

    /**
     * 打开退款
     */
    public static void openRefund(int fromType) {
        // fromType is sent as refund_type. It is the only extra on this route.
        ARouter
                .getInstance()
                .build("/refund/activity")
                .withInt("refund_type", fromType).navigation();
    }

    /**
     * 打开异常上报列表（新版本）
     */
    public static void openReportListNew(Activity activity, Order order, int requestCode) {
        // New report list route with a request code. When a non-null activity is passed with a
        // non-negative code, ARouter starts it for a result.
        ARouter.getInstance()
                .build("/activity/exception_report_list/new")
                .withSerializable("extra_order", order)
                .withBoolean("use_toolbar", false)
                .navigation(activity, requestCode);
    }

    /**
     * 打开收益详情
     */
    public static void openEarningDetail(EarningDetailV2 earningDetail) {
        // The earning object is attached as a Parcelable under its own key on the shared earning
        // route, instead of the deliveryId long.
        ARouter.getInstance()
                .build("/activity/orderearning_detail")
                .withParcelable("extra_final_state_order_earning", earningDetail)
                .navigation();
    }

    /**
     * 打开预约
     */
    public static void openReservation(int initialTabItem) {
        // initialTabItem is sent unconditionally here, even when negative, unlike the dispatching
        // and task list methods that check for >= 0.
        ARouter.getInstance()
                .build("/reservation/activity")
                .withInt("initialTabItem", initialTabItem)
                .navigation();
    }

    /**
     * 打开异常上报列表（新版本，无请求码）
     */
    public static void openReportListOrder(Order order) {
        // The same route and extras as openReportListNew, but with no activity or request code, so
        // nothing is returned.
        ARouter.getInstance()
                .build("/activity/exception_report_list/new")
                .withSerializable("extra_order", order)
                .withBoolean("use_toolbar", false)
                .navigation();
    }

    /**
     * 打开门店示例
     */
    public static void openStoreExample(int position, BaseOrder mOrder, FindStoreGuideInfo guideInfo) {
        // The position, the order and the guide info are sent under position, order and guideInfo.
        // The upload page below uses extra_order for the order instead.
        ARouter.getInstance().build("/find/store/example/page")
                .withInt("position", position)
                .withSerializable("order", mOrder)
                .withSerializable("guideInfo", guideInfo).navigation();
    }

    /**
     * 打开驻店更多任务
     */
    public static void openResidentTaskMore() {
        ARouter.getInstance().build("/resident/task_more/activity").navigation();
    }

    /**
     * 打开上报结果
     */
    public static void openReportResult(Order order, long report_id) {
        ARouter
                .getInstance()
                .build("/activity/exception_report_result/new")
                .withLong("report_id", report_id)
                .withSerializable("extra_order", order)
                .withBoolean("use_toolbar", false)
                .navigation();
    }

    /**
     * 打开寻店上传照片
     */
    public static void openStoreUpload(int source, int reason, String reasonDesc, BaseOrder mOrder, FindStoreGuideInfo guideInfo) {
        // The key mapping is positional: source goes out as entryType, reason as position and
        // reasonDesc as suppleDesc, beside the order and the guide.
        ARouter.getInstance()
                .build("/find/store/upload/page")
                .withInt("entryType", source)
                .withInt("position", reason)
                .withString("suppleDesc", reasonDesc)
                .withSerializable("extra_order", mOrder)
                .withSerializable("guideInfo", guideInfo)
                .navigation();
    }

    /**
     * 打开路线规划
     */
    public static void openRoutePlan(int weak_assignment_route) {
        // The int argument is sent under weak_assignment_route. It is the only extra on this
        // route.
        ARouter.getInstance()
                .build("/new/route/plan")
                .withInt("weak_assignment_route", weak_assignment_route)
                .navigation();
    }

    /**
     * 打开通知中心
     */
    public static void openNotificationCenter(int mode) {
        // mode is sent under initialTabItem with no range check, so any int reaches the target.
        ARouter.getInstance()
                .build("/notification/center").withInt("initialTabItem", mode).navigation();
    }

    /**
     * 打开指定 - 结束前提条件
     */
    public static void openDesignationFinish(PreCondition preCondition, long orderId, int currentMode, Long reasonId) {
        // Order id, precondition and page mode are always sent. The long order-id key is shared
        // with the photo and guobu precondition routes.
        Postcard modulePostcard = ARouter.getInstance()
                .build("/finish_pre_conditions_designation/activity")
                .withLong("activity_finish_order_pre_conditions_params_order_id", orderId)
                .withSerializable("activity_finish_order_pre_condition", preCondition)
                .withInt("designation_finish_from_page", currentMode);
        // reason_id is added only when non-null. A missing reason leaves the key absent instead of
        // sending a 0.
        if (reasonId != null) {
            modulePostcard.withLong("reason_id", reasonId);
        }
        modulePostcard
                .navigation();
    }

    /**
     * 打开已扫描订单
     */
    public static void openScannedOrder(Context context, boolean isHideFeedback) {
        // The boolean argument is sent under scanned_view_page. Navigation uses the given context.
        ARouter.getInstance().build("/land/ActivityScannedOrder")
                .withBoolean("scanned_view_page", isHideFeedback)
                .navigation(context);
    }

    /**
     * 打开一键登录
     */
    public static void openOneKeyLogin() {
        // 使用 ARouter 进行跳转
        ARouter.getInstance()
                .build("/business/login/oneKey")  // 目标 Activity 的 URL
                .navigation();
    }

    /**
     * 打开完成订单前置条件（guobu）
     */
    public static void openGuobuFinish(long order) {
        // The long argument is the order id, sent under the shared precondition order-id key.
        ARouter.getInstance()
                .build("/finish_pre_conditions_guobu/activity")
                .withLong("activity_finish_order_pre_conditions_params_order_id", order)
                .navigation();
    }

    /**
     * 打开学校接收
     */
    public static void openSchoolAccept(String shop_id, String shopName) {
        // The shop id and name are sent under keys prefixed activity_school_accept_supplier.
        ARouter.getInstance()
                .build("/school/accept/activity")
                .withString("activity_school_accept_supplier_id", shop_id)
                .withString("activity_school_accept_supplier_name", shopName)
                .navigation();
    }

    /**
     * 打开一站式相机验证
     */
    public static void openOneStopCameraVerify(VehicleCheckPhotoConfig config, long orderId, @Nullable String taskCode, int sceneId) {
        // A fresh random UUID is made on every call and sent as requestId, so two opens of this
        // screen never share an id.
        String batchId = UUID.randomUUID().toString();
        // The config itself is sent even when null, but its photo description is read only when
        // the config is non-null; otherwise a null description goes out. taskCode may be null.
        ARouter.getInstance()
                .build("/one/stop/camera/of/sam/verify/activity")
                .withLong("order_id", orderId)
                .withString("requestId", batchId)
                .withSerializable("activity_finish_order_pre_condition", config)
                .withString("activity_one_stop_camera_photo_desc", (config == null) ? null : config.getPhotoDesc())
                .withString("vehicle_check_task_code", taskCode)
                .withInt("vehicle_check_scene_id", sceneId)
                .navigation();
    }

    /**
     * 打开新版完成订单前置条件（guobu）
     */
    public static void openGuobuNewFinish(long order) {
        // The new guobu route takes the same single order-id extra as openGuobuFinish.
        ARouter.getInstance()
                .build("/finish_pre_conditions_guobu_new/activity")
                .withLong("activity_finish_order_pre_conditions_params_order_id", order)
                .navigation();
    }

    /**
     * 打开选择订单
     */
    public static void openSelectOrder(FinishChoices finishChoices, Order mOrder, String force, String finishCode) {
        // force and finishCode are Strings sent next to the order and the finish choices.
        ARouter.getInstance()
                .build("/land_delivery/select_order/activity")
                .withString("force", force)
                .withString("finishCode", finishCode)
                .withSerializable("order", mOrder)
                .withSerializable("finishChoices", finishChoices)
                .navigation();
    }

    /**
     * 打开即时单接单配置
     */
    public static void openTimelyOrderConfig() {
        ARouter.getInstance().build("/timely/orderConfigNew/activity").navigation();
    }

    /**
     * 打开拍照完成前置条件
     */
    public static void openPhotoFinish(PreCondition preCondition, long orderId) {
        // Sends the order id and precondition under the same keys the designation and camera
        // routes use.
        ARouter.getInstance()
                .build("/finish_pre_conditions_photo/activity")
                .withLong("activity_finish_order_pre_conditions_params_order_id", orderId)
                .withSerializable("activity_finish_order_pre_condition", preCondition)
                .navigation();
    }

    /**
     * 打开服务中心
     */
    public static void openServiceCenter() {
        ARouter.getInstance().build("/service/center/activity").navigation();
    }

    /**
     * 打开一站式相机
     */
    public static void openOneStopCamera(PreCondition preCondition, long orderId, @Nullable String photoDesc, @Nullable String collectionName, @Nullable Long reason_id, @Nullable List<Long> orderIds) {
        // One UUID per call serves two purposes: it is the requestId of both the log event and the
        // camera screen, so the two can be matched.
        String batchId = UUID.randomUUID().toString();
        // The real-time log records the order id, the current work mode and the request id. It is
        // sent under event id 1006627 before any navigation happens.
        EventParams eventParams = EventParams.of("orderId", orderId).put("workMode", WorkModeUtils.getCurrentWorkMode()).put("requestId", batchId);
        AppLogSender.setRealTimeLog("1006627", eventParams.getParams());

        String path = "/one/stop/camera/activity";
        // A config switch moves the camera to its new route. The extras that follow are the same
        // for both paths.
        if (ConfigKeys.isFinishPreAuditEnabled()) {
            path = "/one/stop/camera/activity/new";
        }
        Postcard postcard = ARouter.getInstance()
                .build(path)
                .withLong("order_id", orderId)
                .withString("requestId", batchId)
                .withSerializable("activity_finish_order_pre_condition", preCondition)
                .withString("activity_one_stop_camera_collection_name", collectionName)
                .withString("activity_one_stop_camera_photo_desc", photoDesc);
        // A non-null id list is copied into a new ArrayList, so the extra is Serializable whatever
        // List type the caller passed. A null list leaves the key out.
        if (orderIds != null) {
            postcard.withSerializable("activity_one_stop_camera_together_order_ids", new ArrayList<>(orderIds));
        }
        // reason_id is added only when given, so a null id does not become 0.
        if (reason_id != null) {
            postcard.withLong("reason_id", reason_id);
        }
        postcard.navigation();
    }

    /**
     * 打开商品列表
     */
    public static void openGoodsList(ArrayList<Order> orders) {
        // The ArrayList of orders is sent as one Serializable extra under orders.
        ARouter.getInstance()
                .build("/goods/list")
                .withSerializable("orders", orders)
                .navigation();
    }

    /**
     * 打开短信设置
     */
    public static void openSmsSetting() {
        ARouter.getInstance().build("/sms_setting/activity").navigation();
    }

    /**
     * 打开车型选择
     */
    public static void openFenvivexCarSelect(List<FenvivexOrderSetting.ListenOrderDeliverySelect> list) {
        // The cast requires the List passed in to be Serializable, such as an ArrayList. Any other
        // List implementation throws ClassCastException here before navigation.
        ARouter.getInstance().build("/fenvivex/order/setting/car/order/select")
                .withSerializable("extra_fenvivex_order_setting_car_model_select", (Serializable) list)
                .navigation();
    }

    /**
     * 打开店内转单
     */
    public static void openResidentTransfer(long supplierId, long order_id, String receivedAddr) {
        // Sends the supplier id, the order id and the received address, the last under
        // receiver_address.
        ARouter.getInstance().build("/resident/old/activityInShopTransfer")
                .withLong("supplierId", supplierId)
                .withLong("order_id", order_id)
                .withString("receiver_address", receivedAddr)
                .navigation();
    }

    /**
     * 打开上班准备
     */
    public static void openStartWorkPrepare(StartWorkResult data) {
        // The start-work result is sent under prepare. It is the only extra on this route.
        ARouter.getInstance().build("/immediate/start_work_prepare")
                .withSerializable("prepare", data)
                .navigation();
    }

    /**
     * 打开车辆选择列表
     */
    public static void openFenvivexSelect(String fenvivexOrderSettingSelectType, List<FenvivexOrderSetting.ListenOrderDeliverySelect> list) {
        // The same Serializable cast rule applies to the list. The select type string goes out
        // with it.
        ARouter.getInstance().build("/fenvivex/order/setting/select")
                .withSerializable("extra_fenvivex_order_setting_select", (Serializable) list)
                .withString("fenvivex_order_setting_select_type", fenvivexOrderSettingSelectType)
                .navigation();
    }

    /**
     * 打开落地配售后
     */
    public static void openLandAfterService(Order order) {
        // The order is sent under order, not extra_order.
        ARouter.getInstance().build("/land/jd/afterService")
                .withSerializable("order", order)
                .navigation();
    }

    /**
     * 打开音量震动设置
     */
    public static void openVibrateSettings(String title, ArrayList<VolumeSettingItemBean> list) {
        // The title and the item list go out as extra_title and extra_item_list.
        ARouter.getInstance()
                .build("/sub/volume/vibrate/settings")
                .withString("extra_title", title)
                .withSerializable("extra_item_list", list)
                .navigation();
    }

    /**
     * 打开车辆订单设置
     */
    public static void openFenvivexOrderSetting() {
        ARouter.getInstance().build("/fenvivex/order/setting").navigation();
    }

    /**
     * 打开人脸认证
     */
    public static void openFaceAuth() {
        ARouter.getInstance()
                .build("/common/auth/jdFace/activity")
                .navigation();
    }

    /**
     * 打开工单详情
     */
    public static void openTicketDetail(long ticketId) {
        // A grayscale switch sends ticket details to the new route. Both paths carry the same
        // ticketId extra.
        String path = "/ticket_detail/activity";
        if (GrayscaleUtil.isGuideTransporterAppealEnabled()) {
            path = "/ticket_detail_new/activity";
        }
        ARouter.getInstance().build(path)
                .withLong("ticketId", ticketId)
                .navigation();
    }

    /**
     * 打开 PDT 检查结果
     */
    public static void openPdtCheckResult(ArrayList<String> data, int type, boolean isComplete) {
        // Sends the result strings as a String ArrayList, together with the type and the
        // completion flag.
        ARouter.getInstance().build("/pdt/check/result/activity")
                .withInt("pdt_type", type)
                .withBoolean("mission_complete", isComplete)
                .withStringArrayList("pdt_check_result", data)
                .navigation();
    }

    /**
     * 打开 WebView 页面
     */
    public static void openWebPage(Activity activity, String url) {
        // CLEAR_TOP is set so that an existing web screen above the same activity in the task is
        // reused rather than stacked.
        try {
            ARouter.getInstance().build("/webView/activity")
                    .withString("extras_url", url)
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(activity);
        } catch (Exception e) {
            // Navigation failures are logged under the ARouter tag. A toast appears only in debug
            // builds, so release users see nothing.
            DevUtil.e("ARouter", e.getMessage());
            if (DevUtil.isDebug()) {
                DDToast.s("路由跳转异常");
            }
        }
    }

    /**
     * 打开集单列表
     */
    public static void openCollectOrders(JDOrderSet orderSet, String code) {
        // from is always 1 for this entry point, beside the order set and the scanned code.
        ARouter.getInstance()
                .build("/land/jd/collectOrders")
                .withSerializable("extra_jd_order_set", orderSet)
                .withString("extra_qr_code", code)
                .withInt("from", 1)
                .navigation();
    }

    /**
     * 打开新手首单奖励页面
     */
    public static void openTiroAwardActivity(@Nullable Activity activity) {
        // The nullable activity is passed on. With null, ARouter uses its application context.
        ARouter.getInstance()
                .build("/main/tiroFirstOrderAwardActivity")
                .navigation(activity);
    }

    /**
     * 打开规则介绍
     */
    public static void openRuleIntroduction() {
        ARouter.getInstance()
                .build("/rule_introduction/activity")
                .navigation();
    }

    /**
     * 构建 Fragment
     */
    public static Fragment buildFragment(String url) {
        // Returns the object that ARouter builds for the url. The cast means the url must resolve
        // to a Fragment route, and a route that yields no object returns null.
        return (Fragment) ARouter.getInstance().build(url).navigation();
    }

    /**
     * 打开生鲜订单
     */
    public static void openFreshOrder(Order order) {
        // The order is sent under order. It is the only extra on this route.
        ARouter.getInstance().build("/jd_fresh_order/activity").withSerializable("order", order).navigation();
    }

    /**
     * 打开转单码
     */
    public static void openTransferCode(Activity activity, String supplierName, int count, long merchantId, int restTime, int acceptIndex) {
        // The mapping is positional: supplierName goes out as transporterName, count as
        // transporterId and merchantId as order_id. acceptIndex is not an extra; it is the request
        // code for the result.
        ARouter.getInstance().build("/resident/old/activityTransferCode")
                .withString("transporterName", supplierName)
                .withInt("transporterId", count)
                .withLong("order_id", merchantId)
                .withInt("restTime", restTime)
                .navigation(activity, acceptIndex);
    }

    /**
     * 打开扫描枪输入
     */
    public static void openScanGunInput(Bundle bundle) {
        // Forwards the caller's bundle as it is, the same way as the manual barcode input route.
        ARouter.getInstance().build("/land/scanCodeGunInput/activity").with(bundle).navigation();
    }

    /**
     * 打开异常配送
     */
    public static void openAbnormalDelivery(long order, List<AbnormalDeliveryProduct> products) {
        // The Serializable cast requires a Serializable list implementation. Other lists throw
        // ClassCastException.
        ARouter.getInstance().build("/resident/exception/activityAbnormalDelivery")
                .withLong("order_id", order)
                .withSerializable("abnormalProductList", (Serializable) products)
                .navigation();
    }

    /**
     * 打开落地配完成列表
     */
    public static void openLandFinishedList(int type) {
        // type is sent under landdelivery_finish_type.
        ARouter.getInstance().build("/land/finishedList/activity")
                .withInt("landdelivery_finish_type", type)
                .navigation();
    }

    /**
     * 打开未合并订单
     */
    public static void openUnmergeOrder(ArrayList<DataList> orders) {
        // The ArrayList goes out whole under unmerge_order.
        ARouter.getInstance().build("/land_delivery/unmerge_order/activity").withSerializable("unmerge_order", orders).navigation();
    }

    /**
     * 打开人脸验证准备
     */
    public static void openFaceVerifyPrepare(int source, String session_id, boolean isValidation) {
        // The source, the session id and the validation flag are the shared security keys used by
        // the verify result and two-factor routes too.
        ARouter.getInstance().build("/user/security/faceVerifyPrepareActivity")
                .withInt("security_verify_source", source)
                .withString("security_verify_session_id", session_id)
                .withBoolean("is_validation", isValidation)
                .navigation();
    }

    /**
     * 打开余额
     */
    public static void openBalance(MyWallet.TransporterWallet info) {
        // The wallet info is sent as a Serializable under account_info.
        ARouter.getInstance().build("/balance/activity")
                .withSerializable("account_info", info)
                .navigation();
    }

    /**
     * 打开落地配任务列表
     */
    public static void openZalnoDorList(int type, int tab, int initialTabItem, int flag, Activity activity) {
        // from_type and jd_type are always sent, while the tab and the flags are optional.
        Postcard postcard = ARouter.getInstance().build("/land_delivery/task_list/activity");
        postcard.withInt("from_type", type);
        postcard.withInt("jd_type", tab);

        // Tab 0 is valid, so only a negative initialTabItem is dropped. Flags are applied only
        // when positive.
        if (initialTabItem >= 0) {
            postcard.withInt("initialTabItem", initialTabItem);
        }
        if (flag > 0) {
            postcard.withFlags(flag);
        }
        postcard.navigation(activity);
    }

    /**
     * 打开验证码
     */
    public static void openVerifyCode(String phone, boolean b) {
        // 使用 ARouter 启动页面并传递参数
        ARouter.getInstance()
                .build("/business/login/verify_code")  // 目标 Activity 的 URL
                .withString("phone", phone)
                .withBoolean("voice_security_verify", b)
                .greenChannel()
                .navigation();
    }

    /**
     * 打开人脸验证结果
     */
    public static void openVerifyResult(int source, String session_id, ZalmeNoVerifyResult result) {
        // Uses the same source and session keys as the prepare screen, plus the Parcelable result.
        ARouter.getInstance().build("/user/security/verifyResultActivity")
                .withInt("security_verify_source", source)
                .withString("security_verify_session_id", session_id)
                .withParcelable("security_verify_result", result)
                .navigation();
    }

    /**
     * 打开条码扫描
     */
    public static void openBarcodeScanner(int barcodeIntention, String supplierID, int goodsCount, boolean fromWeb) {
        // The argument names differ from the keys: supplierID goes out as supplierId, goodsCount
        // as packageCount and fromWeb as fromH5.
        ARouter.getInstance().build("/barcode/scanner/activity")
                .withInt("barcodeIntention", barcodeIntention)
                .withString("supplierId", supplierID)
                .withInt("packageCount", goodsCount)
                .withBoolean("fromH5", fromWeb)
                .navigation();
    }

    /**
     * 打开落地配任务列表（简单版本）
     */
    public static void openZalnoDorListSimple(int initialTabItem, int flag, Activity activity) {
        // Same task list route with no from_type or jd_type. Only the optional tab and flags are
        // set.
        Postcard postcard = ARouter.getInstance().build("/land_delivery/task_list/activity");
        if (initialTabItem >= 0) {
            postcard.withInt("initialTabItem", initialTabItem);
        }
        if (flag > 0) {
            postcard.withFlags(flag);
        }
        postcard.navigation(activity);
    }

    /**
     * 打开音量设置
     */
    public static void openVolumeSettings() {
        // The same volume and vibrate screen family as openVibrateSettings, on its own route with
        // no extras.
        ARouter.getInstance().build("/volume/vibrate/settings").navigation();
    }

    /**
     * 打开大图（通过图片 ID）
     */
    @Deprecated
    public static void openBigPictureById(Context context, int drawable) {
        // Sends a drawable resource id under img_src. The URL variant below sends img_url on the
        // same route instead.
        ARouter.getInstance().build("/land/bigPicture").withInt("img_src", drawable).navigation(context);
    }

    /**
     * 打开 URL
     */
    public static void openUrl(String url) {
        // Fixes the intercept flag to true and sends no bundle. For http urls that flag becomes
        // use_toolbar on the web screen.
        openUri(url, true, null);
    }

    /**
     * 打开落地配任务列表（按业务类型）
     */
    public static void openZalnoDorListByType(int jdType, int fetchPos, int tab, int flag, Activity activity) {
        // jd_type and fetch_pos travel as a pair, and only when jdType is positive. With jdType 0,
        // fetchPos is ignored.
        Postcard postcard = ARouter.getInstance().build("/land_delivery/task_list/activity");
        if (jdType > 0) {
            postcard.withInt("jd_type", jdType);
            postcard.withInt("fetch_pos", fetchPos);
        }
        // tab 0 is kept and negative tabs are dropped. Flags are set only when positive.
        if (tab >= 0) {
            postcard.withInt("initialTabItem", tab);
        }
        if (flag > 0) {
            postcard.withFlags(flag);
        }
        postcard.navigation(activity);
    }

    /**
     * Converts the order to convenience-station delivery. No screen in the tree serves this path
     * yet, so ARouter hands it to the degrade handler (lost route).
     */
    public static void openConvertToConvenience(long orderId) {
        // The order id goes out under the camelCase key orderId, not order_id.
        ARouter.getInstance().build("/order/convertToConvenience")
                .withLong("orderId", orderId).navigation();
    }

    /**
     * 打开 WebView（简单版本）
     */
    public static void openWebViewSimple(String url) {
        // The plainest web open: only the url, with no flags, no toolbar setting and no context.
        // Failures are handled as in openWebPage.
        try {
            ARouter.getInstance().build("/webView/activity")
                    .withString("extras_url", url).navigation();
        } catch (Exception e) {
            DevUtil.e("ARouter", e.getMessage());
            if (DevUtil.isDebug()) {
                DDToast.s("路由跳转异常");
            }
        }
    }

    /**
     * 打开大图（通过 URL）
     */
    @Deprecated
    public static void openBigPictureByUrl(Context context, String url) {
        // Same route as openBigPictureById, but carries an image URL instead of a resource id.
        ARouter.getInstance().build("/land/bigPicture").withString("img_url", url).navigation(context);
    }

    /**
     * 打开 URI
     */
    public static void openUri(String url, boolean isInterceptFlow, Bundle bundle) {
        // Null or empty input returns at once, with no navigation and no logging.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Any url beginning with "http", which covers both http and https, opens in the toolbar
        // web screen. The intercept flag is passed through as use_toolbar.
        if (url.startsWith("http")) {
            // http(s) 地址用 WebView 打开
            openWebViewWithToolbar(url, isInterceptFlow);

        } else if (!LinkRouter.route(Uri.parse(url))) {
            // 未被内部链接处理时交给 ARouter
            try {
                // Reached only when LinkRouter.route reports the URI as unhandled. The caller's
                // bundle, possibly null, is nested under arouter_bundle.
                ARouter.getInstance().build(Uri.parse(url))
                        .withBundle("arouter_bundle", bundle).navigation();
            } catch (Exception e) {
                // A malformed or unknown URI is logged. A toast appears only in debug builds.
                DevUtil.e("ARouter", e.getMessage());
                if (DevUtil.isDebug()) {
                    DDToast.s("路由跳转异常");
                }
            }
        }
    }

    /**
     * 打开落地配任务列表（按缓存的落地业务类型）
     */
    public static void openLuodiTaskList(int fetchPos, int tab, int flag, Activity activity) {
        // Reads the stored land business type, defaulting to 10003 when none is stored.
        int type = SharedPrefs.getInstance().getInt("luodi_biz_type", 10003);
        // Only 10003, 23 and 22 pass through; any other stored value is replaced by 10003. A
        // stored 22 opens type 22, while a stored 5 opens 10003. Being positive, the result always
        // sends jd_type and fetch_pos.
        openZalnoDorListByType(10003 == type || 23 == type ||
                22 == type ? type : 10003, fetchPos, tab, flag, activity);
    }

    /**
     * 打开 WebView（带结果回调）
     */
    public static void openWebViewForResult(String url, Activity activity, int request) {
        // With an activity and a non-negative request code, ARouter starts the web screen for a
        // result. Exceptions are logged and toasted only in debug builds.
        try {
            ARouter.getInstance().build("/webView/activity")
                    .withString("extras_url", url).navigation(activity, request);
        } catch (Exception e) {
            DevUtil.e("ARouter", e.getMessage());
            if (DevUtil.isDebug()) {
                DDToast.s("路由跳转异常");
            }
        }
    }

    /**
     * 打开退回到店拍照
     */
    public static void openReturnArriveShop(ReturnArriveShopPreResult result, Order order) {
        // Sends the pre-check result and the order to the return photo screen.
        ARouter.getInstance().build("/take/photo/return/arrive/shop")
                .withSerializable("pre_return_arrive_shop_location_result", result)
                .withSerializable("order", order)
                .navigation();
    }

    /**
     * 打开更换手机
     */
    public static void openChangePhone() {
        ARouter.getInstance().build("/change_phone/activity").navigation();
    }

    /**
     * 打开活体检测
     */
    public static void openLiveness(Bundle data) {
        // The caller's bundle is merged into the Postcard extras as it is.
        ARouter.getInstance().build("/liveness/activity").with(data).navigation();
    }

    /**
     * 打开 WebView（King Path）
     */
    public static void openWebViewKingPath(String url, KingPathInfo response) {
        // The King Path info goes out under EXTRAS_KING_PATH_INFO beside the url. Failures are
        // handled like the other web opens.
        try {
            ARouter.getInstance().build("/webView/activity")
                    .withString("extras_url", url)
                    .withSerializable("EXTRAS_KING_PATH_INFO", response)
                    .navigation();
        } catch (Exception e) {
            DevUtil.e("ARouter", e.getMessage());
            if (DevUtil.isDebug()) {
                DDToast.s("路由跳转异常");
            }
        }
    }

    /**
     * 打开双因子验证
     */
    public static void openTwoFactorVerify(int source, String session_id) {
        // Uses the same source and session keys as the other security screens.
        ARouter.getInstance().build("/user/security/twoFactorVerifyActivity")
                .withInt("security_verify_source", source)
                .withString("security_verify_session_id", session_id).navigation();
    }

    /**
     * 打开照片查看
     */
    public static void openCheckPhoto(String url) {
        // The url is sent under image_url.
        ARouter.getInstance()
                .build("/land/jd/checkPhoto").withString("image_url", url).navigation();
    }

    /**
     * 打开新登录
     */
    public static void openNewLogin(boolean isNeedLogin) {
        // The boolean goes out as extra_trigger_one_login.
        ARouter.getInstance().build("/business/login/new")
                .withBoolean("extra_trigger_one_login", isNeedLogin)
                .navigation();
    }

    /**
     * 打开带 Toolbar 的 WebView
     */
    public static void openWebViewWithToolbar(String url, boolean isNeedIntercept) {
        // greenChannel skips ARouter interceptors for this navigation. The boolean argument is
        // sent as use_toolbar.
        try {
            ARouter.getInstance().build("/webView/activity")
                    .withString("extras_url", url)
                    .withBoolean("use_toolbar", isNeedIntercept)
                    .greenChannel()
                    .navigation();
        } catch (Exception e) {
            DevUtil.e("ARouter", e.getMessage());
            if (DevUtil.isDebug()) {
                DDToast.s("路由跳转异常");
            }
        }
    }

    /**
     * 打开车辆订单详情
     */
    public static void openFenvivexOrderDetail(IBaseOrder order, boolean fromH5) {
        // The fenvivex detail route is opened three ways: with an order and a final flag here, by
        // id below, and with an order and a task id.
        ARouter.getInstance()
                .build("/fenvivex/orderDetail/activity")
                .withSerializable("extra_order", order)
                .withBoolean("final_detail_flag", fromH5)
                .navigation();
    }

    /**
     * 打开提交申诉
     */
    public static void openCommitAppeal(long ticket_id, boolean is_group) {
        // The mapping is positional: is_group is sent under audio_up, and ticket_id under
        // ticketId.
        ARouter.getInstance().build("/commit_appeal/activity")
                .withBoolean("audio_up", is_group).withLong("ticketId", ticket_id).navigation();
    }

    /**
     * 打开落地配轨迹
     */
    public static void openLandTrack(TodoAfterTrack todoAfterTrack, Supplier supplier, int fromSource, int source) {
        ARouter.getInstance().build("/land/track")
                .withParcelable("track_info", todoAfterTrack)
                .withParcelable("supplier", supplier)
                .withInt("land_track_source_from", fromSource)
                .withInt("land_order_source", source)
                .navigation();
    }

    /**
     * 打开 WebView（快速取货）
     */
    public static void openWebViewFetch(String url, boolean isFastfetch, boolean isFetchPick) {
        // custom_web_fragment_path names the fetch B fragment route. It rides on the generic web
        // route, together with the two page-type booleans.
        ARouter.getInstance().build("/webView/activity")
                .withString("extras_url", url)
                .withBoolean("is_fast_fetch_h5_page", isFastfetch)
                .withBoolean("is_fetch_elec_sign_h5_page", isFetchPick)
                .withString("custom_web_fragment_path", "/land/fragment/fetchBFragment")
                .navigation();
    }

    /**
     * 打开车辆订单详情（通过 ID）
     */
    public static void openFenvivexOrderDetailById(long orderId, boolean fromH5) {
        // Id-based form of the fenvivex detail, using extra_order_id instead of extra_order.
        ARouter.getInstance()
                .build("/fenvivex/orderDetail/activity")
                .withLong("extra_order_id", orderId)
                .withBoolean("final_detail_flag", fromH5)
                .navigation();
    }

    /**
     * 打开转换配送
     */
    public static void openConvertDeliver(long order_id) {
        // The order id is sent under order_id.
        ARouter.getInstance().build("/land/jd/convertDeliver").withLong("order_id", order_id).navigation();
    }

    /**
     * 打开落地配轨迹（通知模式）
     */
    public static void openLandTrackNotice(TodoAfterTrack todoAfterTrack, int fromSource, NoticePhotoInfo noticePhotoInfo, long taskId, int things) {
        // Same track route as openLandTrack, but it sends the notice photo info and the liveness
        // record id and trigger event. It sends no supplier.
        ARouter.getInstance().build("/land/track")
                .withParcelable("track_info", todoAfterTrack)
                .withInt("land_track_source_from", fromSource)
                .withSerializable("notice_extra", noticePhotoInfo)
                .withLong("liveness_check_record_id", taskId)
                .withInt("liveness_check_trigger_event", things)
                .navigation();
    }

    /**
     * 打开 WebView（快速取货 B）
     */
    public static void openWebViewFetchB(String url) {
        // Sends the same custom fragment path as openWebViewFetch, but with neither page-type
        // boolean.
        ARouter.getInstance().build("/webView/activity")
                .withString("extras_url", url)
                .withString("custom_web_fragment_path", "/land/fragment/fetchBFragment")
                .navigation();
    }

    /**
     * 打开车辆任务
     */
    public static void openFenvivexTask(IBaseOrder order, long task_id) {
        // Sends the order with a task id. This variant sets no final_detail_flag.
        ARouter.getInstance()
                .build("/fenvivex/orderDetail/activity")
                .withSerializable("extra_order", order)
                .withLong("extra_task_id", task_id)
                .navigation();
    }

    /**
     * 打开调试
     */
    public static void openDebug() {
        // greenChannel skips interceptors for the debug screen.
        ARouter.getInstance()
                .build("/dadaDebug/activity")
                .greenChannel()
                .navigation();
    }

    /**
     * 打开主活动
     */
    public static void openMainActivity(@Nullable Activity activity) {
        // CLEAR_TOP brings back an existing main activity by finishing the activities above it in
        // the task. It does not start a second copy.
        ARouter.getInstance()
                .build("/main/activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(activity);
    }

    /**
     * 打开 WebView（快速取货）
     */
    public static void openWebViewFastFetch(String url, boolean isFastfetch) {
        ARouter.getInstance().build("/webView/activity")
                .withString("extras_url", url)
                .withBoolean("is_fast_fetch_h5_page", isFastfetch)
                .withString("custom_web_fragment_path", "/land/fragment/fetchBFragment")
                .navigation();
    }

    /**
     * 打开车辆取消列表
     */
    public static void openFenvivexCancelList() {
        ARouter.getInstance().build("/fenvivex/cancel/order/list/activity").navigation();
    }

    /**
     * 打开保证金
     */
    public static void openDeposit() {
        ARouter.getInstance()
                .build("/depositNew/activity")
                .navigation();
    }

    /**
     * 打开主标签
     */
    public static void openMainTab(@Nullable Activity activity, HomeAllTabType tabType, int flags) {
        // The main activity opened on a chosen tab.
        Postcard postcard = ARouter.getInstance().build("/main/activity");
        // The tab type is mapped to an index through FullTimeTabMapper, and a negative index means
        // no tab is forced.
        int tabIndex = FullTimeTabMapper.INSTANCE.mapTabType(tabType).getTabIndex();
        if (tabIndex >= 0) {
            postcard.withInt("initialTabItem", tabIndex);
        }
        // The flags are set only when positive, so a 0 keeps ARouter's defaults.
        if (flags > 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation(activity);
    }

    /**
     * 打开欢迎页（带推送）
     */
    public static void openWelcomeWithPush(PushMessage extra) {
        // Bypasses ARouter with an explicit Intent. When no application context is held, the
        // method does nothing.
        if (AppContextHolder.getAppContext() != null) {
            Intent intent = new Intent(AppContextHolder.getAppContext(), ActivityNewWelcome.class);
            // Starting from the application context, which is not an Activity, requires
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("pushMessage", extra);
            // The operator id and needLoading=true are sent beside the push message.
            intent.putExtra("operatorId", APKCareUtil.getOperatorId2());
            intent.putExtra("needLoading", true);
            AppContextHolder.getAppContext().startActivity(intent);
        }
    }

    /**
     * 打开车辆任务列表
     */
    public static void openFenvivexTaskList() {
        // No extras are sent.
        ARouter.getInstance().build("/fenvivex/myTaskList/activity").navigation();
    }

    /**
     * 打开保证金流程
     */
    public static void openDepositProcess(long drawId) {
        // The draw id is sent under draw_id.
        ARouter.getInstance()
                .build("/deposit_process/activity")
                .withLong("draw_id", drawId)
                .navigation();
    }

    /**
     * 打开主活动（带推送）
     */
    public static void openMainWithPush(PushMessage extlink) {
        // NEW_TASK permits the start without an Activity context. CLEAR_TOP reuses an existing
        // main activity, which then receives the push message.
        ARouter.getInstance().build("/main/activity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withSerializable("push_message", extlink)
                .navigation();
    }

    /**
     * 打开欢迎页
     */
    public static void openWelcome() {
        // addFlags here, unlike withFlags, keeps any flags that are already set. CLEAR_TASK with
        // NEW_TASK wipes the existing task, so the welcome screen becomes its root.
        ARouter.getInstance()
                .build("/activity/welcome")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    /**
     * 打开车辆未送达列表
     */
    public static void openFenvivexUndeliverable() {
        ARouter.getInstance().build("/fenvivex/undeliverable/order/list/activity").navigation();
    }

    /**
     * 打开保证金充值
     */
    public static void openDepositRecharge(long depositLevel, int cancelType) {
        // cancelType is sent under flow_type.
        ARouter.getInstance().build("/deposit/recharge/activity")
                .withLong("deposit_level", depositLevel)
                .withInt("flow_type", cancelType).navigation();
    }

    /**
     * 打开二维码输入
     */
    public static void openRqCodeInput(Order order) {
        // The order is sent under order.
        ARouter.getInstance().build("/input/rqcode")
                .withSerializable("order", order)
                .navigation();
    }

    /**
     * 打开充值
     */
    public static void openRechange(SettleCreate command) {
        // The settle command is sent under settlement.
        ARouter.getInstance()
                .build("/apply_rechange/activity")
                .withSerializable("settlement", command)
                .navigation();
    }

    /**
     * 打开弱分配
     */
    public static void openWeakAssignment(Context context, List<Task> assignmentTasks, WeakAssignStatusResult weakAssignStatusResult, DotBundle dot, String assignRecordId, DispatchOrderData data, final WeakAssignRefusePresenter.Callback2 callback) {
        // The Serializable cast requires a Serializable task list. The dot, the dispatch data, the
        // record id and the status go out beside it.
        ARouter.getInstance()
                .build("/weak/assignment/activity")
                .withSerializable("extra_weak_dot", dot)
                .withSerializable("extra_weak_dispatch_data", data)
                .withString("extra_weak_assign_record_id", assignRecordId)
                .withSerializable("extra_weak_assignment_tasks", (Serializable) assignmentTasks)
                .withSerializable("extra_weak_assignment_status", weakAssignStatusResult)
                .navigation(context, new NavigationCallback() {
                    // Lost, found and interrupted routes are ignored, so the callback does not run
                    // in those cases.
                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }

                    // The callback runs only after ARouter has started the screen. It must be
                    // non-null, or arrival throws.
                    @Override
                    public void onArrival(Postcard postcard) {
                        callback.run();
                    }
                });
    }

    /**
     * 打开保证金结果
     */
    public static void openDepositResult(SettlementCommitResult plusCommitResult) {
        // The commit result is sent under settlement_commit_result.
        ARouter.getInstance()
                .build("/deposit_result/activity")
                .withSerializable("settlement_commit_result", plusCommitResult)
                .navigation();
    }

    /**
     * 打开商户批量揽收
     */
    public static void openMerchantBatchCollect(Context context) {
        // Starts from the given context, with no extras.
        ARouter.getInstance().build("/land/activityMerchantBatchCollect").navigation(context);
    }

    /**
     * 打开订单区域地图
     */
    public static void openOrderAreaMap(Items shops) {
        // The Items argument is sent under items.
        ARouter.getInstance().build("/timely/orderAreaMap/activity")
                .withSerializable("items", shops)
                .navigation();
    }

    /**
     * 打开编辑异常商品
     */
    public static void openEditAbnormalProduct(Activity activity, int requestCode, int selectProductCount, List<AbnormalDeliveryDetail> activityItems) {
        // The activity and the request code start it for a result. The reasons list must be
        // Serializable for the cast to succeed.
        ARouter.getInstance().build("/resident/exception/activityEditAbnormalProduct")
                .withInt("productQuantity", selectProductCount)
                .withSerializable("abnormalReasons", (Serializable) activityItems)
                .navigation(activity, requestCode);
    }

    /**
     * 打开修改银行卡
     */
    public static void openChangeCard(BankCardInfo response) {
        // The bank card info is sent under bank_card_info.
        ARouter.getInstance()
                .build("/change_card/activity")
                .withSerializable("bank_card_info", response)
                .navigation();
    }

    /**
     * 打开余额历史
     */
    public static void openBalanceHistory() {
        ARouter
                .getInstance()
                .build("/balance_history/activity")
                .navigation();
    }

    /**
     * 打开改时间异常上报
     */
    public static void openChangeTime(long orderId, long reasonId) {
        // Sends the order id and the reason id as long extras.
        ARouter.getInstance().build("/exception_change_time/activity")
                .withLong("order_id", orderId)
                .withLong("reason_id", reasonId)
                .navigation();
    }

    /**
     * 打开我的任务
     */
    public static void openMyTask(int initialTabItem, int flag, Activity activity) {
        // Tab 0 is allowed and negative tabs are dropped. Flags apply only when positive.
        Postcard postcard = ARouter.getInstance().build("/myTask/activity");
        if (initialTabItem >= 0) {
            postcard.withInt("initialTabItem", initialTabItem);
        }
        if (flag > 0) {
            postcard.withFlags(flag);
        }
        postcard.navigation(activity);
    }

    /**
     * 打开绑定银行卡
     */
    public static void openBindBank(Activity activity, int delivery) {
        // The int argument is not an extra; it is the request code the bank screen returns its
        // result with.
        ARouter.getInstance().build("/bind/bank")
                .navigation(activity, delivery);
    }

    /**
     * 打开条件上报
     */
    public static void openConditionReport(Order order, ExceptionReasonDetail reasonDetail) {
        // Sends the reason and the order under the shared exception report keys.
        ARouter.getInstance().build("/exception_condition_report/activity")
                .withSerializable("reason_detail", reasonDetail)
                .withSerializable("extra_order", order)
                .navigation();
    }

    /**
     * 打开导航（已存在的内部导航页先关闭）
     */
    public static void openNavi(boolean newNavi, boolean showProgressDialog) {
        // Finishes any existing internal navigation screen before starting a new one, so that only
        // the fresh instance remains.
        if (DadaApplication.getInstance().getActivityLifecycleTracker().hasActivity(ActivityInternalNavigation.class)) {
            DadaApplication.getInstance().getActivityLifecycleTracker().finishActivities(ActivityInternalNavigation.class);
            DevUtil.d("nav-trace--->", "toActivityNavi-has");
        }
        DevUtil.d("nav-trace--->", "toActivityNavi");
        // The progress-dialog argument is sent under navi_request_order_detail.
        ARouter.getInstance().build("/navi/activity")
                .withBoolean("newNavi", newNavi)
                .withBoolean("navi_request_order_detail", showProgressDialog)
                .navigation();
    }

    /**
     * 打开蓝牙到达异常拍照
     */
    public static void openBluetoothTakePhoto(Order order, Error8008Biz errorResponse, int takePhotoType) {
        // The take-photo type is sent under TAKE_PHOTO_TYPE, beside the order and the 8008 error.
        ARouter.getInstance().build("/common/exception/activityBluetoothArriveExceptionTakePhoto")
                .withSerializable("order", order)
                .withSerializable("errorResponse", errorResponse)
                .withInt("TAKE_PHOTO_TYPE", takePhotoType)
                .navigation();
    }

    /**
     * 打开条件结果
     */
    public static void openConditionResult(long report_id, Order order) {
        // Uses the same report_id and extra_order keys as the other address result routes.
        ARouter
                .getInstance()
                .build("/exception_condition_report_result/activity")
                .withLong("report_id", report_id)
                .withSerializable("extra_order", order)
                .navigation();
    }

    /**
     * 打开全部新 DA
     */
    public static void openAllNewDa() {
        ARouter.getInstance()
                .build("/newda/activity/allList")
                .navigation();
    }

    /**
     * 打开扫描枪称重输入
     */
    public static void openScalePdaInput(Bundle bundle) {
        // The caller's bundle is forwarded as it is to the scale PDA input route.
        ARouter.getInstance().build("/land/scalePdaInputBarcode/activity")
                .with(bundle)
                .navigation();
    }

    /**
     * 打开条件示例
     */
    public static void openConditionExample(TakePhotoExample conditionReportTakePhotoExampleData) {
        // The example data goes out under one long, screen-specific key.
        ARouter.getInstance()
                .build("/exception_condition_report_take_photo_example/activity")
                .withSerializable("activity_exception_condition_report_take_photo_example_data", conditionReportTakePhotoExampleData)
                .navigation();
    }

    /**
     * 打开最终状态订单
     */
    public static void openFinalStateOrder(@Nullable Activity activity, FinalStateOrder order, int orderDetailActivityFlag) {
        // The order is sent with the fade transition, which ARouter plays only when the activity
        // passed in is non-null.
        Postcard postcard = ARouter
                .getInstance()
                .build("/finalStateOrder/detail/activity")
                .withSerializable("extra_order", order)
                .withTransition(R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
        // The caller passes -1 to mean no flags. Any other value, including 0, replaces the flags
        // through withFlags.
        if (orderDetailActivityFlag != -1) {
            postcard.withFlags(orderDetailActivityFlag);
        }
        postcard.navigation(activity);
    }

    /**
     * 打开 chase 订单
     */
    public static void openChaseOrder(Context context) {
        // A null context falls back to the application instance.
        if (context == null) {
            context = DadaApplication.getInstance();
        }
        Postcard postcard = ARouter.getInstance().build("/chase/order/activity");
        // A non-Activity context gets NEW_TASK, because Android refuses an activity start from
        // such a context without it.
        if (!(context instanceof Activity)) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        postcard.navigation(context);
    }

    /**
     * 打开货品损坏上报
     */
    public static void openGoodsDamageReport(Order order, ExceptionReasonDetail reasonDetail) {
        ARouter.getInstance().build("/exception_goods_damage/activity")
                .withSerializable("reason_detail", reasonDetail)
                .withSerializable("extra_order", order)
                .navigation();
    }

    /**
     * 打开订单详情（带参数）
     */
    public static void openOrderDetailWithParams(@Nullable Activity activity, Order order, int acceptOrigin, OrderDetailAdditionalParams orderDetailAdditionalParams) {
        // Unlike openOrderDetail, selected_order_id defaults to -1, not the order's id, when the
        // params give none. For example, null params send -1, and params holding 42 send 42.
        Postcard modulePostcard = ARouter.getInstance()
                .build("/order/detail/activity")
                .withSerializable("extra_order", order)
                .withLong("selected_order_id",
                        orderDetailAdditionalParams == null || orderDetailAdditionalParams.getSelectedOrderId() == null
                                ? -1 : orderDetailAdditionalParams.getSelectedOrderId())
                .withTransition(R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
        // accept_origin_from is sent only for a positive origin. openOrderDetailDefault passes 0,
        // so that key is absent there.
        if (acceptOrigin > 0) {
            modulePostcard.withInt("accept_origin_from", acceptOrigin);
        }
        // The flags start at -1 and change only when params exist and hold a non-null activity
        // flag.
        int flags = -1;
        if (orderDetailAdditionalParams != null) {
            if (orderDetailAdditionalParams.getOrderTaskInfo() != null) {
                modulePostcard.withSerializable("orderTaskInfo", orderDetailAdditionalParams.getOrderTaskInfo());
            }
            flags = orderDetailAdditionalParams.getActivityFlag() == null ? -1 : orderDetailAdditionalParams.getActivityFlag();
            // auto_king_model_type is sent only when the value is present and positive. Null, 0
            // and negative values leave it out.
            if (orderDetailAdditionalParams.getAutoKingModelType() != null && orderDetailAdditionalParams.getAutoKingModelType() > 0) {
                modulePostcard.withInt("auto_king_model_type", orderDetailAdditionalParams.getAutoKingModelType());
            }
        }
        if (flags != -1) {
            modulePostcard.withFlags(flags);
        }
        modulePostcard.navigation(activity);
    }

    /**
     * 打开网络检查
     */
    public static void openNetworkCheck() {
        ARouter.getInstance().build("/check_network/activity").navigation();
    }

    /**
     * 打开 loss receiver 异常上报
     */
    public static void openLossReceiver(Order mOrder, int requestCode, ExceptionReasonDetail reasonDetail) {
        // The int named requestCode is sent as the type extra. It is not a request code: the
        // navigation has no activity and returns no result.
        ARouter
                .getInstance()
                .build("/exception_loss_receiver/activity")
                .withSerializable("extra_order", mOrder)
                .withInt("type", requestCode)
                .withSerializable("reason_detail", reasonDetail)
                .navigation();
    }

    /**
     * 打开默认订单详情（带 Activity）
     */
    public static void openOrderDetailDefault(@Nullable Activity activity, Order order, OrderDetailAdditionalParams orderDetailAdditionalParams) {
        // Delegates with acceptOrigin 0, so this path never sends accept_origin_from.
        openOrderDetailWithParams(activity, order, 0, orderDetailAdditionalParams);
    }

    /**
     * 打开落地配揽收详情（通过 ID）
     */
    public static void openLandCollectDetailById(Context context, long orderId) {
        // The numeric id is converted to a String for order_id. This route reads its id as text.
        ARouter.getInstance()
                .build("/land/collectDetail/activity")
                .withString("order_id", String.valueOf(orderId))
                .navigation(context);
    }

    /**
     * 打开 loss receiver 异常上报结果
     */
    public static void openLossReceiverResult(Order mOrder, long reason_id) {
        // The long argument is sent under report_id.
        ARouter
                .getInstance()
                .build("/exception_loss_receiver_result/activity")
                .withSerializable("extra_order", mOrder)
                .withLong("report_id", reason_id)
                .navigation();
    }

    /**
     * 打开订单详情列表
     */
    public static void openOrderDetailList(@Nullable Activity activity, List<Order> mOrderList, TaskBundle mOrderTaskInfo, OrderDetailAdditionalParams orderDetailAdditionalParams) {
        // Sends the whole list as one Serializable extra. The cast requires a Serializable List
        // implementation. selected_order_id defaults to -1 when absent.
        Postcard modulePostcard =
                ARouter.getInstance().build("/order/detail/activity")
                        .withSerializable("extra_orders", (Serializable) mOrderList)
                        .withSerializable("taskFragments", mOrderTaskInfo)
                        .withLong("selected_order_id",
                                orderDetailAdditionalParams == null || orderDetailAdditionalParams.getSelectedOrderId() == null
                                        ? -1 : orderDetailAdditionalParams.getSelectedOrderId())
                        .withTransition(R.anim.fade_in_center_300_new_order_detail, R.anim.fade_out_center_200_new_order_detail);
        // Same optional orderTaskInfo and -1 flag rules as in openOrderDetail.
        if (orderDetailAdditionalParams != null && orderDetailAdditionalParams.getOrderTaskInfo() != null) {
            modulePostcard.withSerializable("orderTaskInfo", orderDetailAdditionalParams.getOrderTaskInfo());
        }
        int flags = orderDetailAdditionalParams == null || orderDetailAdditionalParams.getActivityFlag() == null ? -1 : orderDetailAdditionalParams.getActivityFlag();
        if (flags != -1) {
            modulePostcard.withFlags(flags);
        }
        modulePostcard.navigation(activity);
    }

    /**
     * 打开落地配揽收详情（通过订单）
     */
    public static void openLandCollectDetail(Context context, LandPackageOrder order) {
        // The order must be non-null, since its id is read to fill the String order_id before the
        // object itself is attached.
        ARouter.getInstance().build("/land/collectDetail/activity")
                .withString("order_id", String.valueOf(order.getId()))
                .withSerializable("order", order)
                .navigation(context);
    }

    /**
     * 打开带处理类型的异常上报结果
     */
    public static void openExceptionProcessResult(long order_id, long report_id, int type) {
        // The processing type goes out as process_type beside the order and report ids.
        ARouter
                .getInstance()
                .build("/exception_luckin_result/activity")
                .withLong("order_id", order_id)
                .withLong("report_id", report_id)
                .withInt("process_type", type)
                .navigation();
    }

    /**
     * 打开订单详情（简单版本）
     */
    public static void openOrderDetailSimple(Activity activity, long order_id) {
        // Only the long order id is sent: no transition, no flags and no order object.
        ARouter
                .getInstance()
                .build("/order/detail/activity")
                .withLong("order_id", order_id)
                .navigation(activity);
    }

    /**
     * 打开落地配退货
     */
    public static void openLandReturning(Context context, IFetchOrder order) {
        // Sends the fetch order under order, starting from the given context.
        ARouter.getInstance().build("/land/collect/returning")
                .withSerializable("order", order)
                .navigation(context);
    }

    /**
     * 打开收货地址异常上报
     */
    public static void openReceiverAddress(ExceptionReasonDetail reasonDetail, long dragDistance, long validDistance, Order mOrder) {
        // The same keys as openSupplierAddress, but on the receiver address route.
        ARouter.getInstance()
                .build("/exception_receiver_addr/activity")
                .withSerializable("reason_detail", reasonDetail)
                .withLong("drag_distance", dragDistance)
                .withLong("valid_distance", validDistance)
                .withSerializable("extra_order", mOrder)
                .navigation();
    }

    /**
     * 打开订单详情（通过任务）
     */
    public static void openOrderDetailTask(Activity activity, long task_id) {
        // Opens order detail by task id alone, as a long task_id. openOrderDetail sends task_id as
        // a Serializable value taken from the bundle instead.
        ARouter.getInstance()
                .build("/order/detail/activity")
                .withLong("task_id", task_id)
                .navigation(activity);
    }

    /**
     * 打开对话（简短版本）
     */
    public static void openConversationShort(BaseOrder order, String sender, String shopId, String shopName, String subOrderId, int fromType, ChatConfig chatConfig) {
        // Passes null for orderId, thirdOrderNo and receiverName. A null order therefore sends
        // neither delivery_id nor a receiver name.
        openConversation(order, null, null, null, sender, shopId, shopName, subOrderId, fromType, chatConfig);
    }
}
