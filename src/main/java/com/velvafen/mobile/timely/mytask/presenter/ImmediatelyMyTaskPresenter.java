/*
 * Drives a delivery task-list screen. It sets up the title bar (a hidden remaining-count label and
 * a route-plan button with a one-time bubble) and fetches assigned tasks and the remaining count
 * over the network. It refreshes the view's order list when event-bus events arrive, and turns
 * list-item actions into view operations through the inner OrderActionHandler. The handler and the
 * lifecycle callbacks share the skipNextResume flag: a branch that leaves the page sets it, and
 * the next onResume consumes it instead of refreshing. onAttach must run before showSurplusText,
 * because the label it writes to is created there.
 */
package com.velvafen.mobile.timely.mytask.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.AlgorithmicDispatchEvent;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent;
import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.event.PhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.delivery.event.SceneTrainDialogAckOKRefreshDataEvent;
import com.velvafen.mobile.delivery.event.SurplusNumUpdateEvent;
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent;
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.order.operation.helper.AutoOpenBoxHelper;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.DotInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil;
import com.velvafen.mobile.delivery.view.MaxHeightScrollView;
import app.task.view.OrderActionListener;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout;
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout;
import com.velvafen.mobile.timely.home.CrowdsourcingHomeFragment;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import app.net.subscriber.RxHelper;
import app.core.click.ClickGuard;
import app.navigation.RouteNavigator;
import app.common.permission.ContactDialogHelper;
import app.common.permission.WorkModeUtils;
import app.config.ConfigKeys;
import app.delivery.process.DeliveryProcessManager;
import app.dialog.callback.ConfirmCallback;
import app.dot.report.UniqueOrderFlowIds;
import app.event.gateway.LocationPermissionUtils;
import app.order.barcode.RandomCheckManager;
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter;
import delivery.medicinebox.MedicineBoxBinder;
import home.grab.GrabHomeView;
import app.util3.DisplayUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.util3.RemoteConfig;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.AppStateUtil;
import app.net.subscriber.LegacyApiSubscriber;
import app.net.subscriber.DadaApiSubscriber;
import app.dot.report.DotReporter;
import app.dot.report.RequestIdGenerator;
import app.applog.LongChainLog;
import app.net.api.ApiContainer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ImmediatelyMyTaskPresenter extends BaseMyTaskPresenter {
    /**
     * Assigned in onAttach from the inflated title view; it stays null before that, and
     * showSurplusText dereferences it without a check.
     */
    public TextView orderAccessView;
    /**
     * Read from the "extra_order" key in onCreate and written back under the same key in
     * onSaveState, so it survives state saving.
     */
    public Order order;
    /**
     * One-shot flag. Handler branches that open another screen set it so the following onResume
     * returns early instead of reloading the order list.
     */
    public boolean skipNextResume = false;
    /**
     * Makes the very first onResume skip the order-list refresh; it is cleared there and never set
     * again.
     */
    public boolean firstResume = true;
    /**
     * True between onResume and onPause; this class writes it but does not read it.
     */
    public boolean resumed = false;

    public ImmediatelyMyTaskPresenter(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    public void onPageChanged(int position) {
        // Only page index 0 fades the new-assignment indicator to fully transparent; other
        // positions leave its alpha unchanged.
        if (position == 0) {
            getView().animateNewAssignAlpha(0.0F);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // If the bundle has no "extra_order" entry the cast yields null and order stays null.
        order = (Order) bundle.getSerializable("extra_order");
    }

    @Override
    public void onAttach(Context context) {
        // Inflates the right-side title layout with a null parent; both the access label and the
        // route-plan icon are looked up inside it.
        View titleView = getView().createTitleView(R.layout.mytask_right_title, null);
        orderAccessView = titleView.findViewById(R.id.tv_order_access);
        // Kept hidden until a non-empty remaining count arrives through showSurplusText.
        orderAccessView.setVisibility(View.GONE);
        orderAccessView.setOnClickListener(ImmediatelyMyTaskPresenter.this::onOrderAccessClick);
        View routePlanView = titleView.findViewById(R.id.iv_route_plan);
        routePlanView.setVisibility(View.VISIBLE);
        routePlanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops repeated taps in quick succession on the same view.
                if (ClickGuard.isRapidClick(view)) {
                    return;
                }

                // getContext may be null once the presenter has lost its host; the cast assumes
                // the host context is an Activity.
                if (getContext() != null) {
                    // Returns whether the fine-location permission is already granted; the route
                    // plan opens only in that case, always with the argument -1.
                    boolean hasPermission = LocationPermissionUtils.INSTANCE.requestFineLocationPermission((Activity) getContext(), AppContextHolder.getContext().getString(R.string.request_location_permission_route_plan));
                    if (hasPermission) {
                        RouteNavigator.openRoutePlan(-1);
                    }

                }
            }
        });
        // 是否要展示气泡
        if (!SharedPrefs.getInstance().getBoolean("has_showed_route_bubble", false)) {
            // The 500 ms delay gives the icon time to be laid out before the bubble is anchored to
            // it; showRouteBubble rechecks the view because the page may be gone by then.
            routePlanView.postDelayed(() -> showRouteBubble(routePlanView), 500);
        }

        // Debug builds only: a long press removes the key so the bubble can be shown again on the
        // next attach.
        if (DevUtil.isDebug()) {
            routePlanView.setOnLongClickListener(view -> {
                DDToast.s("清除已展示成功");
                SharedPrefs.getInstance().remove("has_showed_route_bubble");
                return true;
            });
        }
    }

    /**
     * Tapping the remaining-count label opens the order-access screen unless the tap is a rapid
     * repeat.
     */
    private void onOrderAccessClick(View view) {
        if (ClickGuard.isRapidClick(view)) {
            return;
        }
        getView().openOrderAccess();
    }

    private void showRouteBubble(View view) {
        // Guards the delayed call from onAttach, which can run after the view has been released.
        if (getView() == null || view == null) {
            return;
        }

        getView().showRoutePlanBubble(view);
    }

    /**
     * Builds a new handler on every call, so getOrderListener also hands out a fresh instance each
     * time.
     */
    public OrderActionListener createActionListener() {
        return new OrderActionHandler();
    }

    @Override
    public void onOrderChanged(Order order, boolean isKeep) {
        // Changing the order always opens the scanner with intention 0, which carries the delivery
        // id but not the serialized order.
        startBarcodeIntent(order, 0, isKeep);
    }

    public final void showTaskList(List<TaskSystemAssign> taskSystemAssigns, DotBundle dotBundle) {
        getView().showAssignedTasks(taskSystemAssigns, dotBundle);
    }

    public final void refreshAssignedTasks() {
        getView().refreshRecommendPage();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onDetach() {
        // A new request id and flow bundle are made per call; all report dots and chain logs below
        // share this one bundle.
        String requestId = RequestIdGenerator.generateId();
        DotBundle dotBundle = new DotBundle(UniqueOrderFlowIds.uniqueOrderFlowId, 4, requestId);
        (GrayscaleUtil.isOrderDetailListV2Gray(true)
                ? ApiContainer.getInstance().transporterApi().pullVipOrder(true)
                : ApiContainer.getInstance().getDeliveryApi().pullVipAssignOrder())
                .compose(RxHelper.retryAndShowDialog(getView(), false))
                .as(getView().bindAutoDisposable())
                .subscribeWith(new LegacyApiSubscriber<ResponseBody>() {
                    // Whatever the outcome, every success first reports 200, then 204 for an empty
                    // list or 201 for a non-empty one.
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        DotReporter.reportDot(new DotInfo(200, dotBundle).addExtra("data", responseBody.getContent()));
                        List<TaskSystemAssign> taskList = responseBody.getContentChildsAs("order", TaskSystemAssign.class);
                        // A null or empty list is logged as an empty success and returns early, so
                        // showTaskList is not called and the view keeps its current content.
                        if (CollectionUtils.isEmpty(taskList)) {
                            DotReporter.reportDot(new DotInfo(204, dotBundle).addExtra("data", responseBody.getContent()));
                            JSONObject extra = new JSONObject();
                            LongChainLog.Companion.logLongChain(
                                    "requestMessageSuccessEmpty",
                                    "exclusive",
                                    WorkModeUtils.getCurrentWorkMode(),
                                    Transporter.get().getIs_open_push(),
                                    false,
                                    -1,
                                    "",
                                    "",
                                    dotBundle.getSourceFrom(),
                                    "",
                                    extra
                            );
                            return;
                        } else {
                            // The reported order id comes from the first task only; the order type
                            // is fixed at 1.
                            dotBundle.setOrderId(taskList.get(0).obtainFirstOrderId());
                            dotBundle.setOrderType(1);
                            DotReporter.reportDot(new DotInfo(201, dotBundle).addExtra("data", responseBody.getContent()));
                            // Writes one chain-log entry per task, with its task id and a
                            // bracketed order-id list.
                            for (TaskSystemAssign task : taskList) {
                                JSONObject extra = new JSONObject();
                                String orderIds;
                                // A task with null or no orders logs "[]"; orders with ids 7 and 9
                                // produce "[7,9]", a comma going between entries but not after the
                                // last.
                                if (task.getOrders() == null || task.getOrders().isEmpty()) {
                                    orderIds = "[]";
                                } else {
                                    StringBuilder orderIdsBuilder = new StringBuilder("[");
                                    for (int i = 0; i < task.getOrders().size(); i++) {
                                        orderIdsBuilder.append(task.getOrders().get(i).getId());
                                        if (i < task.getOrders().size() - 1) {
                                            orderIdsBuilder.append(",");
                                        }

                                    }
                                    orderIds = orderIdsBuilder.append("]").toString();
                                }
                                extra.put("orderIds", orderIds);
                                extra.put("taskId", task.getTask_Id());
                                LongChainLog.Companion.logLongChain(
                                        "requestMessageSuccess",
                                        "exclusive",
                                        WorkModeUtils.getCurrentWorkMode(),
                                        Transporter.get().getIs_open_push(),
                                        false,
                                        -1,
                                        "",
                                        "",
                                        dotBundle.getSourceFrom(),
                                "",
                                    extra
                                );
                            }

                        }
                        // Reached only for a non-empty list, because the empty branch returned
                        // above.
                        showTaskList(taskList, dotBundle);
                    }

                    // Overrides the error-toast hook without calling the superclass version; it
                    // logs the failure and reports 202 with the raw response body.
                    @Override
                    public void showErrorToast(BaseException exception) {
                        JSONObject extra = new JSONObject();
                        LongChainLog.Companion.logLongChain(
                                "requestMessageFail",
                                "exclusive",
                                WorkModeUtils.getCurrentWorkMode(),
                                Transporter.get().getIs_open_push(),
                                false,
                                -1,
                                "",
                                exception.getMessage() == null ? "" : exception.getMessage(),
                                dotBundle.getSourceFrom(),
                        "",
                            extra
                        );
                        DotReporter.reportDot(new DotInfo(202, dotBundle).addExtra("data", getResponseBody()));
                    }

                    // The failure is always chain-logged, but the 203 dot is reported only while
                    // the app is in the foreground.
                    @Override
                    public void onError(Throwable e) {
                        JSONObject extra = new JSONObject();
                        LongChainLog.Companion.logLongChain(
                                "requestMessageFail",
                                "exclusive",
                                WorkModeUtils.getCurrentWorkMode(),
                                Transporter.get().getIs_open_push(),
                                false,
                                -1,
                                "",
                                e.getMessage() == null ? "" : e.getMessage(),
                                dotBundle.getSourceFrom(),
                        "",
                            extra
                        );
                        // Checks the whole application's foreground state, not just this page.
                        if (AppStateUtil.isAppForeground(DadaApplication.getInstance())) {
                            DotReporter.reportDot(new DotInfo(203, dotBundle).addExtra("data", e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Loads the remaining count unless the view is the crowdsourcing home fragment or no user is
     * logged in.
     */
    public final void loadSurplusNum() {
        if (getView() instanceof CrowdsourcingHomeFragment) {
            return;
        }
        if (!Transporter.isLogin()) {
            return;
        }
        ApiContainer.getInstance().getMainApi().getSurplusNum().subscribeWithOptions(null, false, false, new DadaApiSubscriber<String>(false) {
            @Override
            public void onDadaSuccess(String response) {
                // An empty or null response leaves the label as it was, hidden if it was never
                // shown.
                if (!TextUtils.isEmpty(response)) {
                    showSurplusText(response);
                }
            }
        });

    }

    /**
     * Shows the label with a prefix; for example "12" is displayed as "剩 12".
     */
    public final void showSurplusText(String surplusText) {
        orderAccessView.setVisibility(View.VISIBLE);
        orderAccessView.setText("剩 " + surplusText);
    }

    @Override
    public OrderActionListener getOrderListener() {
        return createActionListener();
    }

    /**
     * The bundle always carries the intention and finish flag; the delivery id is added only for a
     * non-null order, and the whole order is serialized only for intentions 10, 11 and 12. For
     * example, onCancelOrder with return status 1 passes 11, so both id and order are included.
     */
    public void startBarcodeIntent(Order order, int inner, boolean isNeedFinished) {
        Bundle bundle = new Bundle();

        if (order != null) {
            bundle.putLong("barcodeDeliveryId", order.getId());

            if (inner == 10 || inner == 12 || inner == 11) {
                bundle.putSerializable("barcodeOrder", order);
            }
        }
        bundle.putInt("barcodeIntention", inner);
        bundle.putBoolean("is_need_finished", isNeedFinished);
        getView().startBarcodeScanner(bundle);
    }

    // 提交召回异常反馈状态成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExceptionReportStatusUpdateEvent(ExceptionReportStautsUpdateEvent event) {
        getView().refreshOrderList();
    }

    // 领取派单任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        // Status 1 applies the recommend volume setting, then refreshes the recommend page when
        // page 0 is showing or updates the badge otherwise; status 2 refreshes the order list only
        // on page 0; any other status is ignored.
        switch (event.getStatus()) {
            case 1:
                DadaApplication.getInstance().getPageConfig().applyVolume(VolumeSettingType.RECOMMEND);
                //首页
                if (getView().getCurrentPageIndex() != 0) {
                    getView().updateRecommendBadge();
                } else {
                    refreshAssignedTasks();
                }
                break;
            case 2:
                refreshIfIdle();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(OrderFailEvent event) {
        // Only state 2 is handled. It always dismisses the current dialog, and only error code
        // "319" opens the failure dialog afterwards.
        if (event.getState() != 2) {
            return;
        }
        getView().dismissDialog();

        if ("319".equals(event.getErrorCode())) {
            getView().showOrderFailDialog(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Operations whose status is "for_router" do not refresh the list; every other status
        // does.
        if ("for_router".equals(event.status)) {
            return;
        }
        //更新订单状态
        getView().refreshOrderList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(PhotoEvent event) {
        // Only photo actions 3, 4 and 5 trigger a refresh; other actions are ignored.
        switch (event.getAction()) {
            case 3:
            case 4:
            case 5:
                getView().refreshOrderList();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(final RejectOrderEvent event) {
        getView().refreshOrderList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainProcessDoneEvent(MainProcessActionCompleteEvent event) {
        getView().refreshOrderList();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
    }

    @Override
    public void onResume() {
        // The remaining count is reloaded on every resume, including the first one and ones
        // skipped below.
        loadSurplusNum();

        DevUtil.d("ImmediatelyMyTaskPresenter", "onResume");
        resumed = true;
        // The first-resume check comes before the skip check, so a skipNextResume set before the
        // first resume survives until the second. Trace: resume 1 returns early; a handler sets
        // skipNextResume and opens a photo screen; resume 2 clears it and returns; resume 3
        // refreshes.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        getView().refreshOrderList();
    }

    @Override
    public void onResume2() {
        // Requests ad position "70" and shows the first returned banner whose position is 70; if
        // none matches, null is passed to clear the notification.
        ApiContainer.getInstance().getCommonApi().getAdDisplay("70")
                .subscribe(this.getView(), new DadaApiSubscriber<List<BannerInfo>>() {
                    @Override
                    public void onDadaSuccess(List<BannerInfo> bannerInfos) {
                        for (BannerInfo b : bannerInfos) {
                            if (70 == b.getPosition()) {
                                getView().updateEmergencyNotification(b);
                                return;
                            }
                        }
                        getView().updateEmergencyNotification(null);
                    }

                    // Failures are ignored, so any notification already shown stays in place.
                    @Override
                    public void onDadaFailure(ApiResponse apiResponse) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneTrainDialogAckEvent(SceneTrainDialogAckOKRefreshDataEvent event) {
        getView().refreshOrderList();
    }

    /**
     * 刷新剩余可接单数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransportUpdateEvent(SurplusNumUpdateEvent event) {
        loadSurplusNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderProcessEvent event) {
        getView().refreshOrderList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAlgorithmicEvent(AlgorithmicDispatchEvent event) {
        getView().refreshOrderList();
    }

    @Override
    public void onPause2() {
        // The QR-scan entry is visible only when logged in and the transporter flag equals 1;
        // every other case hides it.
        if (Transporter.isLogin() && Transporter.get().getIs_show_rich_scan() == 1) {
            getView().setQrScanVisible(true);
        } else {
            getView().setQrScanVisible(false);
        }
    }

    @Override
    public void onRefresh() {
        // The reward entry is hidden when the remote value is 0, or missing since 0 is the
        // default, and shown for any other value.
        if (RemoteConfig.getInt("a_reward_visible", 0) == 0) {
            getView().setRewardVisible(false);

        } else {
            getView().setRewardVisible(true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSaveState(Bundle out) {
        out.putSerializable("extra_order", order);
    }

    @Override
    public boolean isEventBusEnabled() {
        // Returns true so that the @Subscribe handlers in this class take part in event delivery.
        return true;
    }

    /**
     * Refreshes the order list only when page 0 is current; on other pages the event is dropped.
     */
    public final void refreshIfIdle() {
        if (getView().getCurrentPageIndex() == 0) {
            getView().refreshOrderList();
        }
    }

    /**
     * Shows receipt numbers in a dialog and calls confirmListener only when the user confirms. If
     * there is no live top activity, it confirms at once so the caller's flow goes on without a
     * dialog.
     */
    public final void showReceiptNoDialog(List<String> receiptNos, String receiptName, OnConfirmListener confirmListener) {
        Activity activity = MultiDialogView.getTopActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_receipt_no_list_tip_pick, null);
        // The dialog is built before the views are wired; if wiring throws, the catch confirms and
        // returns without showing it.
        MultiDialogView dialogView = new MultiDialogView.Builder(activity)
                .setTag("receiptNosDialogPick")
                .setStyle(MultiDialogView.Style.Alert)
                .setIconType(0)
                .setCustomView(view)
                .create();

        try {
            TagFlowLayout tagFlowLayout = view.findViewById(R.id.tfl_receipt_no_list_pick_dialog);
            CommonButtonLinearLayout notConfirm = view.findViewById(R.id.cbl_receipt_no_list_dialog_pick_i_known);
            CommonButtonLinearLayout confirm = view.findViewById(R.id.cbl_receipt_no_list_dialog_pick_i_confirm);

            TextView tv_name = view.findViewById(R.id.tv_receipt_no_list_dialog_pick_name);
            TextView tv_size = view.findViewById(R.id.tv_receipt_no_list_dialog_pick_size);

            MaxHeightScrollView scrollView = view.findViewById(R.id.msv_receipt_no_list_dialog_detail);
            // Caps the list area at 300 dp so long receipt lists scroll instead of growing the
            // dialog.
            scrollView.setMaxHeight(DisplayUtils.dpToPx(activity, 300.0F));

            if (!TextUtils.isEmpty(receiptName)) {
                tv_name.setText(receiptName);
            }

            // The count reads "共N件", for example "共3件" for three numbers, and each number becomes
            // one inflated tag item.
            if (receiptNos != null && CollectionUtils.isNotEmpty(receiptNos)) {
                tv_size.setText("共" + receiptNos.size() + "件");

                tagFlowLayout.setAdapter(new FlowItemAdapter<String>(receiptNos) {
                    @Override
                    public View getView(FlowLayout parent, int position, String data) {
                        View mView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_receipt_no_list, parent, false);
                        // The item text is set only when the inflated root is itself a TextView;
                        // any other root is returned without text.
                        if (mView instanceof TextView) {
                            ((TextView) mView).setText(receiptNos.get(position));
                        }
                        return mView;
                    }
                });
            }

            if (notConfirm != null) {
                // This button only dismisses, so the confirm listener is never called and the
                // caller's follow-up action does not run.
                notConfirm.setOnClickListener(it -> {
                    if (ClickGuard.isRapidClick(it)) {
                        return;
                    }
                    if (dialogView != null) {
                        dialogView.dismiss();
                    }
                });
            }

            if (confirm != null) {
                // The listener runs before the dialog is dismissed.
                confirm.setOnClickListener(it -> {
                    if (ClickGuard.isRapidClick(it)) {
                        return;
                    }
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    if (dialogView != null) {
                        dialogView.dismiss();
                    }
                });
            }
        } catch (Exception ignored) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            return;
        }

        if (dialogView != null) {
            dialogView.show();
        }
    }

    /**
     * Callback used by showReceiptNoDialog when the user goes ahead.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    /**
     * Non-static inner class: it reads getView and getContext and sets skipNextResume on the
     * enclosing presenter.
     */
    public class OrderActionHandler implements OrderActionListener {

        @Override
        public void onFinishOrder(Order order) {
            // A null order is ignored; this passes true to the transfer dialog, while onDetailOpen
            // passes false.
            if (order != null) {
                getView().showTransferDialog(order, true);
            }
        }

        /**
         * The order must be non-null. Offline state 3 goes to photo capture first; orders needing
         * a medicine-box binding are bound and then sent through retryAction; the rest go straight
         * to handleReceiptAndOpen.
         */
        @Override
        public void onStatusChanged(Order order, int inner) {
            if (order.getOfflineState() == 3) {
                skipNextResume = true;
                getView().startTakePhotoForOrder(order);
                return;
            }
            if (MedicineBoxBinder.shouldShowBind(order, inner)) {
                MedicineBoxBinder.requestBind((Activity) getContext(), order, () -> {
                    retryAction(order, inner);
                });
                return;
            }
            handleReceiptAndOpen(order, inner);
        }

        @Override
        public void onPickupConfirmed(Order order, final int inner) {
            // The null check runs only while the config flag is on; it logs event 1102047 with an
            // empty id for a null order and stops. With the flag off the order is used directly
            // below.
            if (ConfigKeys.isSlideButtonViewNullCheckEnabled() && (order == null || getView() == null)) {
                AppLogSender.sendLogNew(1102047, EventParams
                        .of("orderId", order == null ? "" : order.getId()).getParams());
                return;
            }
            // Offline states 1 and 3 take precedence over every return status and intention.
            if (order.getOfflineState() == 1) {
                skipNextResume = true;
                getView().showOrderDetail(order);
                return;
            }
            if (order.getOfflineState() == 3) {
                skipNextResume = true;
                getView().startTakePhotoForOrder(order);
                return;
            }
            // Return statuses 1, 3, 4 and 5 are routed by the current action string and always
            // return here, so the intention switch below is never reached for them; a null action
            // does nothing at all.
            if (order.getReturn_arrive_shop_status() == 1 || order.getReturn_arrive_shop_status() == 3 || order.getReturn_arrive_shop_status() == 4 || order.getReturn_arrive_shop_status() == 5) {
                if (order.getOrder_process_info().getCurrent_action() != null) {
                    String currentAction = order.getOrder_process_info().getCurrent_action();
                    // S1/S2 finish the order, S7 opens the process without setting the skip flag,
                    // S9 shows detail when scan is downgraded or the receipt alert otherwise;
                    // IS1/IS2/IS9 do the same as S1/S2/S9 but only after the random check passes
                    // its runnable on; unknown actions show detail.
                    switch (currentAction) {
                        case "S1":
                        case "S2":
                            skipNextResume = true;
                            getView().startFinishOrder(order);
                            break;
                        case "S7":
                            getView().openOrderProcess(order);
                            break;
                        case "S9":
                            skipNextResume = true;
                            if (order.isDeliveryScanDowngrade()) {
                                getView().showOrderDetail(order);
                            } else {
                                getView().showReceiptAlert(order);
                            }
                            break;
                        case "IS1":
                        case "IS2":
                            skipNextResume = true;
                            RandomCheckManager.getInstance().checkTransporterFinish(getView(), new Runnable() {
                                @Override
                                public void run() {
                                    getView().startFinishOrder(order);
                                }
                            });
                            break;
                        case "IS9":
                            skipNextResume = true;
                            if (order.isDeliveryScanDowngrade()) {
                                getView().showOrderDetail(order);
                            } else {
                                RandomCheckManager.getInstance().checkTransporterFinish(getView(), new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().showReceiptAlert(order);
                                    }
                                });
                            }
                            break;
                        default:
                            skipNextResume = true;
                            getView().showOrderDetail(order);
                            break;
                    }
                }
                return;
            }
            // Each 11xxx group mirrors a 5xxx group but runs behind the random check. For example
            // 5001 shows detail at once while 11001 shows it from the check callback; unlisted
            // values do nothing.
            switch (inner) {
                case 5000:
                // Neither this group nor its 11000/11011 counterpart sets skipNextResume, so
                // returning from the finish screen refreshes the list.
                case 5011:
                    getView().startFinishOrder(order);
                    break;
                case 5001:
                case 5012:
                case 5020:
                case 5031:
                    skipNextResume = true;
                    getView().showOrderDetail(order);
                    break;
                case 5060:
                    getView().openOrderProcess(order);
                    break;
                case 5080:
                    skipNextResume = true;
                    if (order.isDeliveryScanDowngrade()) {
                        getView().showOrderDetail(order);
                    } else {
                        getView().showReceiptAlert(order);
                    }
                    break;
                case 11000:
                case 11011:
                    RandomCheckManager.getInstance().checkTransporterFinish(getView(), new Runnable() {
                        @Override
                        public void run() {
                            getView().startFinishOrder(order);
                        }
                    });
                    break;
                case 11001:
                case 11012:
                case 11020:
                case 11031:
                    skipNextResume = true;
                    RandomCheckManager.getInstance().checkTransporterFinish(getView(), new Runnable() {
                        @Override
                        public void run() {
                            getView().showOrderDetail(order);
                        }
                    });
                    break;
                case 11080:
                    skipNextResume = true;
                    RandomCheckManager.getInstance().checkTransporterFinish(getView(), new Runnable() {
                        @Override
                        public void run() {
                            if (order.isDeliveryScanDowngrade()) {
                                getView().showOrderDetail(order);
                            } else {
                                getView().showReceiptAlert(order);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Taking an order needs no action from this screen.
         */
        @Override
        public void onTakeOrder(Order order) {

        }

        @Override
        public void onOrderDeleted(long order_id) {
            // Passes only the id on; no order object is involved.
            getView().handleArriveShop(order_id);
        }

        /**
         * Opens the scanner with intention 13; its only caller is the auto-open-box callback for
         * intention 3160.
         */
        private void dispatchOrder(Order order) {
            getView().openBarcodeScanner(order, 13, true);
        }

        @Override
        public void onDetailOpen(Order order) {
            if (order != null) {
                getView().showTransferDialog(order, false);
            }
        }

        /**
         * Maps an intention to one view action; 3200 shows the fetch confirmation only while the
         * merchant fetch code is on, otherwise photo capture. Values not listed do nothing.
         */
        public final void handleIntention(final Order order, final int inner) {
            switch (inner) {
                case 3000:
                    getView().startTakePhoto(order);
                    break;
                case 3001:
                case 3011:
                case 3021:
                case 3051:
                case 3060:
                    getView().startFetch(order);
                    break;
                case 3010:
                    getView().openBarcodeScanner(order, 1, true);
                    break;
                case 3050:
                    getView().showMultiFetchList(order);
                    break;
                case 3110:
                    getView().startFetchWithConfirm(order);
                    break;
                case 3160: {
                    // The scanner opens only when the auto-open-box helper calls its callback.
                    AutoOpenBoxHelper.showAutoOpenBox((Activity) getContext(), getView(), order, () -> dispatchOrder(order));
                    break;
                }
                case 3190:
                    getView().showReceiptAlert(order);
                    break;
                case 3200:
                    if (ConfigKeys.isMerchantFetchCodeOpen()) {
                        getView().showFetchConfirm(order);
                    } else {
                        getView().startTakePhoto(order);
                    }
                    break;
            }
        }

        /**
         * In every path handleIntention runs only from the contact check's confirm callback.
         * Example: intention 3001 with receipts ["A","B"] and a name shows "共2件"; confirm runs the
         * contact check, then startFetch.
         */
        public final void handleReceiptAndOpen(final Order order, final int inner) {
            // These intentions skip the receipt dialog; 3200 with the merchant fetch code off
            // falls to the receipt branch below.
            if (inner == 3190 || (inner == 3200 && ConfigKeys.isMerchantFetchCodeOpen())) {
                ContactDialogHelper.checkContactShowThenCall((Activity) getContext(), order, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        handleIntention(order, inner);
                    }
                });
            } else {
                // The receipt dialog needs both a non-empty number list and a non-empty name; if
                // either is missing it goes straight to the contact check.
                if (order != null && CollectionUtils.isNotEmpty(order.getReceiptNos()) && !TextUtils.isEmpty(order.getReceiptName())) {
                    showReceiptNoDialog(order.getReceiptNos(), order.getReceiptName(), new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ContactDialogHelper.checkContactShowThenCall((Activity) getContext(), order, new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    handleIntention(order, inner);
                                }
                            });
                        }
                    });
                } else {
                    ContactDialogHelper.checkContactShowThenCall((Activity) getContext(), order, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            handleIntention(order, inner);
                        }
                    });
                }
            }
        }

        /**
         * Runs the same receipt-and-contact sequence again after a medicine-box binding completes.
         */
        private void retryAction(final Order order, final int inner) {
            handleReceiptAndOpen(order, inner);
        }

        @Override
        public void onReceiptChanged(Order order, boolean isOpen) {
            // Opening uses intention 12, so the serialized order goes along with its id.
            if (isOpen) {
                startBarcodeIntent(order, 12, true);
            } else {
                getView().checkReceiptAndShow(order);
            }
        }

        /**
         * The order must be non-null. Return status 1 scans with intention 11, 3 starts
         * arrive-shop, 4 starts it without check; any other status, 5 included, asks the process
         * manager, and code 2030 scans with intention 10 while every other code starts the
         * arrive-shop flow.
         */
        @Override
        public void onCancelOrder(Order order) {
            if (order.getReturn_arrive_shop_status() == 1) {
                startBarcodeIntent(order, 11, true);
                return;
            }

            if (order.getReturn_arrive_shop_status() == 3) {
                getView().startArriveShop(order);
                return;
            }

            if (order.getReturn_arrive_shop_status() == 4) {
                getView().startArriveShopNoCheck(order);
                return;
            }

            if (DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), order.getId()) != 2030) {
                getView().startArriveShopFlow(order);
            } else {
                startBarcodeIntent(order, 10, true);
            }

        }

    }
}
