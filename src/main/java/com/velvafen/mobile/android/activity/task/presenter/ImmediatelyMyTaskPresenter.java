/*
 * Presenter for the immediate task list. It turns taps on an order into view actions by status
 * code, such as order operations, pickup photos, barcode scans, finish checks and payment display.
 * It also refreshes the list when order, assignment or socket events arrive on the event bus. The
 * order and photoTaker fields link a photo request to the onActivityResult call that later
 * compresses and shows the photo, and saveState/restoreState carry them across recreation. The
 * firstResume and skipNextResume flags decide whether a resume reloads the list. Finish actions
 * that go through checkFinishThen run only after the server check answers or fails while online.
 */
package com.velvafen.mobile.android.activity.task.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.OrderAccessTipView;
import com.velvafen.mobile.android.activity.task.contract.MyTaskView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.db.DatabaseHelper;
import com.velvafen.mobile.android.common.error.ErrorHandler;
import com.velvafen.mobile.android.common.netty.NettyMessageEvent;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.TransportUpdateEvent;
import com.velvafen.mobile.android.event.WrongOrderEvent;
import com.velvafen.mobile.android.fragment.task.TaskFragment;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.LocalPhoto;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ConfigCenter;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.NetworkUtils;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ImmediatelyMyTaskPresenter extends BaseMyTaskPresenter {

    /**
     * Order used with the current photo or payment. It is set by setPhotoTaker or by the 5040/5051
     * payment case, read by onActivityResult to show the photo, and saved under "extra_order".
     */
    private Order order;
    /**
     * Holds the album and camera request codes and the photo file path. onActivityResult ignores
     * every result while this is null, and saveState stores it only when it is non-null.
     */
    private PhotoTaker photoTaker;
    /**
     * Set just before a finish screen is opened, so the resume on return does not reload the list.
     * That resume clears it again.
     */
    private boolean skipNextResume = false;
    /**
     * Checked before skipNextResume, so the first resume only clears this flag and leaves any
     * pending skipNextResume for the following resume.
     */
    private boolean firstResume = true;
    private TextView orderAccessView;

    public ImmediatelyMyTaskPresenter(android.arch.lifecycle.d lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Reads back the keys written by saveState; photoTaker comes back null when it was not
        // saved.
        order = (Order) savedInstanceState.getSerializable("extra_order");
        photoTaker = (PhotoTaker) savedInstanceState.getSerializable("extra_photo_taker");
    }

    @Override
    public TaskFragment getTaskListener() {
        // Builds a new anonymous TaskFragment on each call instead of reusing one.
        return createTaskListener();
    }

    @Override
    public void onTabSelected(int position) {
        // Only tab 0 resets the header offset; other tabs keep their current offset.
        if (position == 0) {
            getTaskView().setHeaderOffset(0.0F);
        }
    }

    @Override
    public void initTitle(Context root) {
        // The remaining-permission label starts hidden and becomes visible only when
        // onTransportUpdateEvent fills it in.
        View rightSideTab = getTaskView().addTitleView(R.layout.mytask_right_title, null);
        orderAccessView = (TextView) rightSideTab.findViewById(R.id.tv_order_access);
        orderAccessView.setVisibility(View.GONE);
        orderAccessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyTaskView) getTaskView()).openOrderAccess();
            }
        });
        new OrderAccessTipView(root, R.layout.order_access_tip, orderAccessView).show();
    }

    @Override
    public void updateRichScanVisibility() {
        // Rich scan is shown only for a logged-in transporter whose flag is exactly 1; any other
        // value, or no login, hides it.
        if (Transporter.isLogin() &&
                Transporter.get().getIs_show_rich_scan() == 1) {
            getTaskView().setRichScanVisible(true);
        } else {
            getTaskView().setRichScanVisible(false);
        }
    }

    @Override
    public void updateRewardVisibility() {
        // The config default of 0 hides the reward when the key is absent; any nonzero value shows
        // it.
        int aReward = ConfigCenter.getInt("a_reward_visible", 0);
        if (aReward == 0) {
            getTaskView().setRewardVisible(false);
        } else {
            getTaskView().setRewardVisible(true);
        }
    }

    @Override
    public void startScan(Order order, boolean is_need_finished) {
        // Intention 0 puts only the order id into the bundle, not the serialized order, and passes
        // the caller's finished flag through.
        startBarcode(order, 0, is_need_finished);
    }

    @Override
    public void onResume() {
        // Runs on every resume, before the refresh decision below.
        Transporter.update(getTaskView(), false);
        DevUtil.d("ImmediatelyMyTaskPresenter", "onResume");
        // The first resume and the return from a screen that set skipNextResume do not reload the list
        if (firstResume) {
            firstResume = false;
        } else if (skipNextResume) {
            skipNextResume = false;
        } else {
            getTaskView().refreshTasks();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putSerializable("extra_order", order);
        // A null photoTaker is not written, so restoreState later reads it back as null.
        if (photoTaker != null) {
            outState.putSerializable("extra_photo_taker", photoTaker);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a successful result whose request code matches the current photoTaker's album or
        // camera code is handled; a result with no photoTaker, another code or a cancel is
        // ignored.
        if (resultCode == Activity.RESULT_OK && photoTaker != null && (
                requestCode == photoTaker.getAlbumRequestCode()
                        || requestCode == photoTaker.getCameraRequestCode())) {
            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                @Override
                public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception {
                    // Compression runs inside the Flowable, so RxTransformers.applySchedulers sets
                    // its thread. If compressPhoto throws, onError toasts the message and
                    // showPhoto is not called.
                    photoTaker.compressPhoto(ContextHolder.getContext(), data);
                    emitter.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER)
                    .compose(RxTransformers.applySchedulers(getTaskView(), true))
                    .as(((MyTaskView) getTaskView()).bindLifecycle())
                    .subscribe(new ResponseSubscriber(getTaskView()) {
                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((ResponseBody) o);
                        }

                        public void handleResponse(ResponseBody response) {
                            ((MyTaskView) getTaskView()).showPhoto(order, photoTaker);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }
    }

    /**
     * onOrderAction handles the main action for an order's status, and onOrderSubAction handles
     * the secondary one. A status code not listed in either switch does nothing.
     */
    public TaskFragment createTaskListener() {
        return new TaskFragment() {
            @Override
            public void onOrderClick(final Order order) {
                ((MyTaskView) getTaskView()).showOrderDetail(order);
            }

            @Override
            public void onOrderAction(final Order order, int nowStatus) {
                // Each listed status leads to one view action. Barcode intentions map as 3010→1,
                // 3030→2, 3080→3 and 3120→6.
                switch (nowStatus) {
                    case 3001:
                    case 3011:
                    case 3021:
                    case 3032:
                    case 3051:
                    case 3060:
                    case 3071:
                        ((MyTaskView) getTaskView()).showOrderOperation(order);
                        break;
                    case 3000:
                        // Status 3000 first looks for a stored local photo and then either shows
                        // it or asks for a new pickup photo.
                        loadPhoto(order);
                        break;
                    case 3010:
                        startBarcode(order, 1);
                        break;
                    case 3030:
                        startBarcode(order, 2);
                        break;
                    case 3050:
                        ((MyTaskView) getTaskView()).onDeliveredReject(order);
                        break;
                    case 3070:
                        ((MyTaskView) getTaskView()).showTaskDialog(order, 1);
                        break;
                    case 3080:
                        // Fills the scan-item cache for this order before the scanner opens with
                        // intention 3.
                        cacheJdScanItems(order);
                        startBarcode(order, 3);
                        break;
                    case 3090:
                        ((MyTaskView) getTaskView()).onBackcarWait(order);
                        break;
                    case 3100:
                        ((MyTaskView) getTaskView()).onBackcarTeamDoing(order);
                        break;
                    case 3110:
                        ((MyTaskView) getTaskView()).onBackcarSingle(order);
                        break;
                    case 3120:
                        startBarcode(order, 6);
                        break;
                    case 3130:
                        // Updates the order status on the server first; the view's
                        // onBackcarTeamDoing runs only on success, which status 3100 calls
                        // directly.
                        fetchOrderInfo(order);
                        break;
                }
            }

            @Override
            public void onOrderSubAction(final Order order, int nowStatus) {
                switch (nowStatus) {
                    case 5000:
                    case 5011:
                        ((MyTaskView) getTaskView()).confirmFinishTask(order);
                        break;
                    case 11000:
                    case 11011:
                        // Unlike 5000/5011, which confirm at once, these codes confirm only after
                        // checkFinishThen allows it.
                        checkFinishThen(new Runnable() {
                            @Override
                            public void run() {
                                ((MyTaskView) getTaskView()).confirmFinishTask(order);
                            }
                        });
                        break;
                    case 11001:
                    case 11012:
                    case 11020:
                    case 11031:
                        // The flag is set before the check runs. It therefore stays set even when
                        // the only-finish dialog appears instead of the finish screen, and the
                        // next resume skips its refresh.
                        skipNextResume = true;
                        checkFinishThen(new Runnable() {
                            @Override
                            public void run() {
                                ((MyTaskView) getTaskView()).startFinishTask(order);
                            }
                        });
                        break;
                    case 5040:
                    case 5051:
                        // Keeps the order in the field, so saveState stores it while the payment
                        // request runs.
                        ImmediatelyMyTaskPresenter.this.order = order;
                        DadaApplication.getInstance().getApiV1().getOrderPayment(order.getId())
                                .compose(RxTransformers.applySchedulers(getTaskView(), true))
                                .as(((MyTaskView) getTaskView()).bindLifecycle())
                                .subscribe(new ResponseSubscriber(getTaskView()) {
                                    @Override
                                    public void onSuccess(Object o) {
                                        handleResponse((ResponseBody) o);
                                    }

                                    public void handleResponse(ResponseBody response) {
                                        try {
                                            // Parses the response content as JSON. optDouble
                                            // yields NaN when "payment" is missing, and that NaN
                                            // is passed to showPayment. A parse failure is only
                                            // printed, so no payment is shown.
                                            JSONObject object = new JSONObject(response.getContent());
                                            double payment = object.optDouble("payment");
                                            ((MyTaskView) getTaskView()).showPayment(order, payment);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(BaseException exception) {
                                        super.onFailure(exception);
                                        // After the base failure handling, the raw response is
                                        // also passed to ErrorHandler.
                                        ErrorHandler.handle(getResponse());
                                    }
                                });
                        break;
                    case 5001:
                    case 5012:
                    case 5020:
                    case 5031:
                    case 5041:
                    case 5052:
                        // These codes open the finish screen directly, without the server check,
                        // and still skip the refresh on return.
                        skipNextResume = true;
                        ((MyTaskView) getTaskView()).startFinishTask(order);
                        break;
                    case 5060:
                        ((MyTaskView) getTaskView()).onAbnormalFinished(order);
                        break;
                    case 6000:
                        ((MyTaskView) getTaskView()).showTaskDialog(order, 2);
                        break;
                    case 6010:
                        ((MyTaskView) getTaskView()).onPickupDone(order);
                        break;
                    case 6020:
                        ((MyTaskView) getTaskView()).onDeliveryDone(order);
                        break;
                    case 7000:
                        // Intention 7000→4 carries the full serialized order in the scan bundle.
                        startBarcode(order, 4);
                        break;
                    case 8000:
                        ((MyTaskView) getTaskView()).onScanReturn(order);
                        break;
                }
            }
        };
    }

    /**
     * Looks up a stored local photo for the order inside a Flowable, whose thread is chosen by
     * applySchedulers. With no usable path it asks the view to take a pickup photo; otherwise it
     * builds a PhotoTaker for that file and shows it.
     */
    private void loadPhoto(final Order order) {
        Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception {
                LocalPhoto localPhoto = DatabaseHelper.getLocalPhoto(order.getId());
                if (localPhoto != null && !TextUtils.isEmpty(localPhoto.getFilePath())) {
                    // Only a non-empty stored path overwrites the order's photo path; otherwise
                    // the order keeps whatever path it already had.
                    order.setPhotoFilePath(localPhoto.getFilePath());
                }
                emitter.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxTransformers.applySchedulers(getTaskView(), false))
                .as(((MyTaskView) getTaskView()).bindLifecycle())
                .subscribe(new OrderPhotoSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((ResponseBody) o);
                    }

                    public void handleResponse(ResponseBody response) {
                        if (TextUtils.isEmpty(order.getPhotoFilePath())) {
                            ((MyTaskView) getTaskView()).takePickupPhoto(order);
                        } else {
                            // Replaces the photoTaker field, so later onActivityResult checks use
                            // this taker's request codes.
                            photoTaker = new PhotoTaker(0);
                            photoTaker.setFilePath(order.getPhotoFilePath());
                            ((MyTaskView) getTaskView()).showPhoto(order, photoTaker);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    @Override
    public void setPhotoTaker(PhotoTaker photoTaker, Order order) {
        // Stores both values so that a later onActivityResult can compress the photo and show it
        // with this order.
        this.photoTaker = photoTaker;
        this.order = order;
    }

    private void fetchOrderInfo(final Order order) {
        ApiFactory.ApiContainer.getInstance().getOrderApi().updateOrderStatus(order.getId())
                .execute(getTaskView(), new ApiObserver<String>(getTaskView()) {
                    @Override
                    public void onSuccess(String s) {
                        ((MyTaskView) getTaskView()).onBackcarTeamDoing(order);
                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                        // On failure only the base ApiObserver handling runs, and the view is not
                        // moved to the team-doing state.
                        super.onFailure(response);
                    }
                });
    }

    /**
     * Seeds the continue-scan list for an order under "jd_continue_scan" plus the order id, for
     * example "jd_continue_scan42" for id 42. An existing non-empty list is kept unchanged.
     * Otherwise there is one item per cargo, each with needScan true and from 0. An empty goods
     * list stores nothing.
     */
    private void cacheJdScanItems(final Order order) {
        KeyValueCache keyValueCache = KeyValueCache.getInstance();
        if (CollectionUtil.isNotEmpty((List) keyValueCache
                .get("jd_continue_scan" + order.getId()))) {
            return;
        }
        List<CargoInfo> cargoInfos = order.getGoods_list();
        if (CollectionUtil.isNotEmpty(cargoInfos)) {
            List<JDContinueScanItem> items = new ArrayList<>();
            for (CargoInfo cargoInfo : cargoInfos) {
                JDContinueScanItem item = new JDContinueScanItem(cargoInfo.getCargo_name(),
                        true);
                item.setNeedScan(true);
                item.setFrom(0);
                items.add(item);
            }
            keyValueCache.put("jd_continue_scan" + order.getId(), items);
        }
    }

    private void startBarcode(Order order, int barcodeIntention) {
        // Defaults the finished flag to true for the status-driven scans.
        startBarcode(order, barcodeIntention, true);
    }

    private void startBarcode(Order order, int barcodeIntention, boolean is_need_finished) {
        Bundle bundle = new Bundle();
        // With a null order the bundle holds only the intention and the finished flag, with no id.
        if (order != null) {
            bundle.putLong("barcodeDeliveryId", order.getId());
            // Intentions 2, 3, 4 and 6 also carry the whole serialized order; 0 and 1 carry only
            // its id.
            if (barcodeIntention == 2 ||
                    barcodeIntention == 3 ||
                    barcodeIntention == 4 ||
                    barcodeIntention == 6) {
                bundle.putSerializable("barcodeOrder", order);
            }
        }
        bundle.putInt("barcodeIntention", barcodeIntention);
        bundle.putBoolean("is_need_finished", is_need_finished);
        getTaskView().startBarcode(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Events whose source is "for_router" do not refresh the list; all other sources do.
        if (!"for_router".equals(event.source)) {
            getTaskView().refreshTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(RejectOrderEvent event) {
        getTaskView().refreshTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event) {
        int eventStatus = event.getType();
        // Only event types 3, 4 and 5 refresh the list; other types are ignored.
        if (eventStatus == 3
                || eventStatus == 4
                || eventStatus == 5) {
            getTaskView().refreshTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderEvent event) {
        getTaskView().refreshTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(GetOrderFailEvent event) {
        // Only type 2 belongs to this screen; it stops the refresh spinner and then handles error
        // "319" with the repay dialog. Other codes only stop the spinner.
        if (event.getType() == 2) {
            getTaskView().finishRefresh();
            Order order = event.getOrder();
            String eventCode = event.getErrorCode();
            boolean isNeedRepaid;
            int level;
            float activityInv;
            switch (eventCode) {
                case "319":
                    // A flag of 1 means repayment is needed. The event's int and float values are
                    // passed as the level and activityInv of the dialog.
                    isNeedRepaid = event.getFlag() == 1;
                    level = event.getIntValue();
                    activityInv = event.getFloatValue();
                    getTaskView().showRepaidDialog(isNeedRepaid, level, activityInv, order);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        // Type 1 resets the assign helper, then shows a tip on tabs other than 0 or the assign
        // task on tab 0. Type 2 refreshes only on tab 0. Other types are ignored.
        switch (event.getType()) {
            case 1:
                DadaApplication.getInstance()
                        .getAssignUtils()
                        .reset();
                if (getTaskView().getCurrentTab() != 0) {
                    getTaskView().showNewAssignTip();
                } else {
                    onAssignTask();
                }
                break;
            case 2:
                refreshIfIdle();
                break;
        }
    }

    private void refreshIfIdle() {
        // Refreshes only while tab 0 is current.
        if (getTaskView().getCurrentTab() == 0) {
            getTaskView().refreshTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransportUpdateEvent(TransportUpdateEvent event) {
        // The first such event makes the hidden title label visible. Its text is the fixed prefix
        // followed by the surplus factor from the transporter's permission info.
        orderAccessView.setVisibility(View.VISIBLE);
        orderAccessView.setText("剩余权限 " + event.transporter.getOrder_permission_info()
                .getSurplus_factor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNettyMessageEvent(NettyMessageEvent event) {
        // Each link of the message chain is null-checked before the action is compared. A matching
        // in-shop assignment refreshes only while tab 1 is current, unlike the tab 0 checks used
        // elsewhere.
        if (event.message != null
                && event.message.getTransData() != null
                && "inshop.assign.order.event".equals(event.message.getTransData().getAction())
                && getTaskView().getCurrentTab() == 1) {
            getTaskView().refreshTasks();
        }
    }

    private void onAssignTask() {
        getTaskView().showAssignTask();
    }

    /**
     * Asks the server whether the transporter may finish and runs action depending on the answer.
     * canFinish equal to 1 shows the only-finish dialog instead of running action; any other value
     * runs it.
     */
    private void checkFinishThen(final Runnable action) {
        HashMap<String, Object> requestData =
                MapBuilder.of("transporterId", Transporter.getUserId()).build();

        ApiFactory.ApiContainer.getInstance().getTransporterApi().checkCanFinish(requestData)
                .execute(getTaskView(), new ApiObserver<com.alibaba.fastjson.JSONObject>(getTaskView()) {
                    @Override
                    public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
                        int canFinish = jsonObject.getIntValue("canFinish");
                        if (canFinish == 1) { // 不能接单，只允许结单的情况下提示
                            DadaApplication.getInstance().getDialogUtil().showOnlyFinishDialog(getTaskView());
                        } else {
                            action.run();
                        }
                    }

                    @Override
                    protected void onError(Throwable error) {
                        // On a request error with the network available, the action still runs.
                        // Offline, the base error handling runs, and the action does not.
                        if (NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                            action.run();
                        } else {
                            super.onError(error);
                        }
                    }
                });
    }
}
