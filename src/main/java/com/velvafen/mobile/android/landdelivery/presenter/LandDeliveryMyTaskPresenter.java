/*
 * Presenter for a land-delivery task list: it restores the current order and photo taker from a
 * Bundle, turns the numeric operation ids from its TaskCallback into view calls or barcode-screen
 * launches, and answers EventBus events by refreshing the view. The order, the photo taker and two
 * resume flags are fields shared across these paths. The photo flow has two steps: loadPhotoPath
 * or setPhotoAndOrder set photoTaker, and onPhotoActivityResult then matches incoming request
 * codes against it. setupAccessTip must run before any AccessNumEvent arrives, because that
 * handler writes into the view it creates.
 */
package com.velvafen.mobile.android.landdelivery.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.OrderAccessTip;
import com.velvafen.mobile.android.activity.task.presenter.BaseMyTaskPresenter;
import com.velvafen.mobile.android.activity.task.view.MyTaskView;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.db.LocalPhotoDao;
import com.velvafen.mobile.android.common.handler.FailureHandler;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.common.rxserver.OrderPhotoSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.common.rxserver.api.ApiFactory;
import com.velvafen.mobile.android.event.AccessNumEvent;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.WrongOrderEvent;
import com.velvafen.mobile.android.fragment.task.TaskCallback;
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
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LandDeliveryMyTaskPresenter extends BaseMyTaskPresenter {
    /**
     * Written by loadArguments, setPhotoAndOrder and the payment actions (5040/5051), saved by
     * saveArguments, and passed to showPhoto once a captured photo has been compressed.
     */
    private Order currentOrder;
    /**
     * Assigned only in setupAccessTip; refreshOrderAccessNum dereferences it without a null check.
     */
    private TextView accessNumView;
    /**
     * Its album and camera request codes decide whether onPhotoActivityResult handles a result;
     * loadPhotoPath replaces it when a stored photo already exists.
     */
    private PhotoTaker photoTaker;

    public LandDeliveryMyTaskPresenter(android.arch.lifecycle.d lifecycle) {
        super(lifecycle);
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    @Override
    public void loadArguments(Bundle args) {
        // Keys must match those in saveArguments; the photo taker is only saved when non-null, so
        // after a restore without one this field is null.
        currentOrder = (Order) args.getSerializable("extra_order");
        photoTaker = (PhotoTaker) args.getSerializable("extra_photo_taker");
    }

    @Override
    public TaskCallback getTaskCallback() {
        return buildTaskCallback();
    }

    @Override
    public void onPageOffset(int offset) {
        // Only offset 0 touches the title; any other offset leaves its alpha as it was.
        if (offset == 0) {
            getTaskView().setTitleAlpha(0f);
        }
    }

    @Override
    public void setupAccessTip(Context context) {
        // The inflated title view holds the access-count text that refreshOrderAccessNum later
        // updates; tapping it opens the access-count screen.
        View rightTitleView = getTaskView().inflateView(R.layout.mytask_right_title, null);
        accessNumView = (TextView) rightTitleView.findViewById(R.id.tv_order_access);
        accessNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyTaskView) getTaskView()).openAccessNum();
            }
        });
        OrderAccessTip orderAccessTip = new OrderAccessTip(context, R.layout.order_access_tip, accessNumView);
        orderAccessTip.show();
    }

    @Override
    public void refreshRichScan() {
        // The rich scan entry is shown only when a user is logged in and the flag equals 1; logged
        // out, or any other flag value, hides it.
        if (Transporter.isLogin()) {
            if (Transporter.get().getIs_show_rich_scan() == 1) {
                getTaskView().setRichScanVisible(true);
            } else {
                getTaskView().setRichScanVisible(false);
            }
        } else {
            getTaskView().setRichScanVisible(false);
        }
    }

    @Override
    public void onRefreshDone() {
        getTaskView().setRefreshing(false);
    }

    @Override
    public void startBarcodeIntent(Order order, boolean isNeedFinished) {
        // Intention 9 is not among those that attach the whole order in startBarcodeActivity, so
        // only the order id is sent.
        startBarcodeActivity(order, 9, isNeedFinished);
    }

    /**
     * Set by the negotiation actions in onSecondaryAction and cleared by the next onResume, so
     * coming back from that screen skips one refresh.
     */
    private boolean skipNextResume = false;
    /**
     * The first onResume only clears this flag; every later resume refreshes unless skipNextResume
     * is set.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        DevUtil.d("LandDeliveryMyTaskPresenter", "onResume");
        // The first-resume check runs before the skip check, so a skip requested before the first
        // resume is only consumed on the second one.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }

        if (skipNextResume) {
            skipNextResume = false;
            return;
        }

        getTaskView().refresh();
    }

    @Override
    public void saveArguments(Bundle outState) {
        // The order is written even when null; the photo taker is written only when present, which
        // matches loadArguments reading null for a missing key.
        outState.putSerializable("extra_order", currentOrder);
        if (photoTaker != null) {
            outState.putSerializable("extra_photo_taker", photoTaker);
        }
    }

    @Override
    public void onPhotoActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Cancelled or failed photo results are ignored and leave photoTaker unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Results are handled only when photoTaker exists and the request code is its album or
        // camera code; any other code is left alone.
        if (photoTaker != null && (requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode())) {
            // Compression runs inside the Flowable so the loading indicator covers it. An
            // exception from compressPhoto is passed to onError by Flowable.create and shown as a
            // toast; otherwise one success body is emitted and the photo is shown with
            // currentOrder.
            Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
                @Override
                public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                    photoTaker.compressPhoto(ContextHolder.getContext(), data);
                    e.onNext(ResponseBody.success());
                }
            }, BackpressureStrategy.BUFFER).compose(RxTransformers.withLoading(getTaskView(), true))
                    .as(((MyTaskView) getTaskView()).getAutoDisposeConverter())
                    .a(new ResponseSubscriber<ResponseBody>(getTaskView()) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            ((MyTaskView) getTaskView()).showPhoto(currentOrder, photoTaker);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ToastUtils.showToast(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Each call builds a new callback, so getTaskCallback never returns a shared instance.
     */
    public TaskCallback buildTaskCallback() {
        TaskCallback taskCallback = new TaskCallback() {
            @Override
            public void onOrderClick(Order order) {
                ((MyTaskView) getTaskView()).showOrderDetail(order);
            }

            @Override
            public void onPrimaryAction(final Order order, int operationId) {
                // Operation ids not listed here do nothing. 3000 looks up a stored photo first,
                // the grouped ids all confirm the order, and 3010, 3030, 3080 and 3120 open the
                // barcode screen with intentions 1, 2, 3 and 6.
                switch (operationId) {
                    case 3000:
                        loadPhotoPath(order);
                        break;
                    case 3001:
                    case 3011:
                    case 3021:
                    case 3032:
                    case 3051:
                    case 3060:
                    case 3071:
                        ((MyTaskView) getTaskView()).confirmOrder(order);
                        break;
                    case 3010:
                        startIntention(order, 1);
                        break;
                    case 3030:
                        startIntention(order, 2);
                        break;
                    case 3050:
                        ((MyTaskView) getTaskView()).showCargoDetail(order);
                        break;
                    case 3070:
                        ((MyTaskView) getTaskView()).openDeliverStep(order, 1);
                        break;
                    case 3080:
                        // The scan list is cached before the barcode screen opens, and an existing
                        // non-empty list is kept as it is.
                        cacheJdContinueScan(order);
                        startIntention(order, 3);
                        break;
                    case 3090:
                        ((MyTaskView) getTaskView()).confirmReceipt(order);
                        break;
                    case 3100:
                        ((MyTaskView) getTaskView()).refreshOrderView(order);
                        break;
                    case 3110:
                        ((MyTaskView) getTaskView()).showLeaveInfo(order);
                        break;
                    case 3120:
                        startIntention(order, 6);
                        break;
                    case 3130:
                        refreshOrderState(order);
                        break;
                }
            }

            @Override
            public void onSecondaryAction(final Order order, int operationId) {
                // Unlisted ids do nothing; the negotiation ids set skipNextResume before opening
                // the screen so that returning from it does not refresh the list.
                switch (operationId) {
                    case 5000:
                    case 5011:
                        ((MyTaskView) getTaskView()).showRefundDetail(order);
                        break;
                    case 5001:
                    case 5012:
                    case 5020:
                    case 5031:
                    case 5041:
                    case 5052:
                        skipNextResume = true;
                        ((MyTaskView) getTaskView()).showNegotiation(order);
                        break;
                    case 5040:
                    case 5051:
                        // currentOrder is replaced before the request is sent, so it changes even
                        // if the payment request fails.
                        currentOrder = order;
                        DadaApplication.getInstance().getApiV1().getOrderPayment(order.getId())
                                .compose(RxTransformers.withLoading(getTaskView(), true))
                                .as(((MyTaskView) getTaskView()).getAutoDisposeConverter())
                                .a(new ResponseSubscriber<ResponseBody>(getTaskView()) {
                                    @Override
                                    public void onSuccess(ResponseBody body) {
                                        try {
                                            // Content must be a JSON object; optDouble returns NaN
                                            // when "payment" is absent, and that NaN is passed on
                                            // to showPayment unchanged.
                                            JSONObject jsonObject = new JSONObject(body.getContent());
                                            double payment = jsonObject.optDouble("payment");
                                            ((MyTaskView) getTaskView()).showPayment(order, payment);
                                        } catch (JSONException e) {
                                            // Unparsable content is logged and its message shown;
                                            // no payment is shown.
                                            e.printStackTrace();
                                            ToastUtils.showToast(e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(BaseException exception) {
                                        super.onFailure(exception);
                                        // After the base failure handling, the failed response
                                        // goes on to FailureHandler.
                                        FailureHandler.handle(getResponse());
                                    }
                                });
                        break;
                    case 5060:
                        ((MyTaskView) getTaskView()).showComplaint(order);
                        break;
                    case 6000:
                        ((MyTaskView) getTaskView()).openDeliverStep(order, 2);
                        break;
                    case 6010:
                        ((MyTaskView) getTaskView()).showDeliverFail(order);
                        break;
                    case 6020:
                        ((MyTaskView) getTaskView()).showDeliverDone(order);
                        break;
                    case 7000:
                        startIntention(order, 4);
                        break;
                    case 8000:
                        ((MyTaskView) getTaskView()).showFinish(order);
                        break;
                }
            }
        };

        return taskCallback;
    }

    private void loadPhotoPath(final Order order) {
        // The database lookup runs inside the Flowable under a loading view; the order's path is
        // set only when a stored photo has a non-empty path, otherwise it keeps its current value.
        Flowable.create(new FlowableOnSubscribe<ResponseBody>() {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> e) throws Exception {
                LocalPhoto localPhoto = LocalPhotoDao.getPhotoByOrderId(order.getId());
                if (localPhoto != null && !TextUtils.isEmpty(localPhoto.getFilePath())) {
                    order.setPhotoFilePath(localPhoto.getFilePath());
                }
                e.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(RxTransformers.withLoading(getTaskView(), false))
                .as(((MyTaskView) getTaskView()).getAutoDisposeConverter())
                .a(new OrderPhotoSubscriber<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // No stored path starts photo capture; a stored path builds a new
                        // PhotoTaker that replaces the field, so later activity results are
                        // matched against its request codes.
                        if (TextUtils.isEmpty(order.getPhotoFilePath())) {
                            ((MyTaskView) getTaskView()).startPhotoTaking(order);
                        } else {
                            photoTaker = new PhotoTaker(0);
                            photoTaker.setFilePath(order.getPhotoFilePath());
                            ((MyTaskView) getTaskView()).showPhoto(order, photoTaker);
                        }
                    }

                    // Lookup errors only show their message: the user sees neither a capture nor a photo.
                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showToast(throwable.getMessage());
                    }
                });
    }

    @Override
    public void setPhotoAndOrder(PhotoTaker photoTaker, Order order) {
        // Storing both lets onPhotoActivityResult recognise the request code and show the photo
        // against the right order.
        this.photoTaker = photoTaker;
        this.currentOrder = order;
    }

    private void refreshOrderState(final Order order) {
        // On success the view is redrawn with the same order object passed in; failures get only
        // the base observer's handling.
        ApiFactory.getContainer().getApiV2().getOrderInfo(order.getId())
                .subscribe(getTaskView(), new ApiObserver<String>(getTaskView()) {
                    @Override
                    public void onSuccess(String s) {
                        ((MyTaskView) getTaskView()).refreshOrderView(order);
                    }

                    @Override
                    public void onFailure(ApiResponse response) {
                        super.onFailure(response);
                    }
                });
    }

    /**
     * The cache key is the prefix followed by the id, for example id 42 gives
     * "jd_continue_scan42". A non-empty cached list is kept so that earlier entries survive; a
     * cached value that is not a List would fail the cast.
     */
    public void cacheJdContinueScan(Order order) {
        KeyValueCache cache = KeyValueCache.getInstance();
        Object object = cache.get("jd_continue_scan" + order.getId());
        if (CollectionUtil.isNotEmpty((List) object)) {
            return;
        }

        // A null or empty goods list caches nothing. Otherwise each cargo becomes one item flagged
        // as needing a scan, with from set to 0; for example, three cargos give three items.
        List<CargoInfo> goodsList = order.getGoods_list();
        if (CollectionUtil.isNotEmpty(goodsList)) {
            List<JDContinueScanItem> scanList = new ArrayList<>();
            for (CargoInfo info : goodsList) {
                JDContinueScanItem scanItem = new JDContinueScanItem(info.getCargo_name(), true);
                scanItem.setNeedScan(true);
                scanItem.setFrom(0);
                scanList.add(scanItem);
            }
            cache.put("jd_continue_scan" + order.getId(), scanList);
        }
    }

    public void startIntention(Order order, final int barcodeIntention) {
        // The finished flag is always true on this path; only startBarcodeIntent passes its own
        // value.
        startBarcodeActivity(order, barcodeIntention, true);
    }

    public void startBarcodeActivity(Order order, int barcodeIntention, boolean is_need_finished) {
        Bundle arg = new Bundle();
        // With a null order the Bundle carries only the intention and the finished flag.
        if (order != null) {
            arg.putLong("barcodeDeliveryId", order.getId());
            // Intentions 2, 3, 4 and 6 also carry the whole order; 1 and 9 send only its id. For
            // example, action 3030 uses intention 2 and so sends both.
            if (barcodeIntention == 2 ||
                    barcodeIntention == 3 ||
                    barcodeIntention == 4 ||
                    barcodeIntention == 6) {
                arg.putSerializable("barcodeOrder", order);
            }
        }
        arg.putInt("barcodeIntention", barcodeIntention);
        arg.putBoolean("is_need_finished", is_need_finished);
        getTaskView().openBarcode(arg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if (!"for_router".equals(event.source)) {//如果不是从 Router 中的请求
            getTaskView().refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(RejectOrderEvent event) {
        getTaskView().refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent ev) {
        // Only types 3, 4 and 5 refresh; every other type is ignored.
        switch (ev.getType()) {
            case 3:
            case 4:
            case 5:
                getTaskView().refresh();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderEvent event) {
        getTaskView().refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(GetOrderFailEvent event) {
        // Events of any type other than 2 are ignored.
        if (event.getType() == 2) {
            // The loading view is shown only for error code "319", before its dialog.
            Order order = event.getOrder();
            String errorCode = event.getErrorCode();
            // A switch on a String throws NullPointerException if the error code is null.
            switch (errorCode) {
                case "319": {
                    getTaskView().showLoading();
                    // A flag of 1 means dismiss; any other value means keep.
                    boolean isDismiss = event.getFlag() == 1;
                    int deliveryId = event.getIntValue();
                    float discount = event.getFloatValue();
                    getTaskView().showFailDialog(isDismiss, deliveryId, discount, order);
                }
                break;
                default:
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrderAccessNum(AccessNumEvent event) {
        // Runs only safely after setupAccessTip has assigned accessNumView.
        accessNumView.setText("剩余权限 " + event.getAccessNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event) {
        // Type 1 cancels the pending assignment first. With tasks in the list it only shows a
        // hint, and with an empty list it loads tasks. Type 2 refreshes only when the list is
        // empty, and other types do nothing.
        switch (event.getType()) {
            case 1:
                DadaApplication.getInstance().getAssignUtils().cancelAssign();
                if (getTaskView().getTaskCount() != 0) {
                    getTaskView().showAssignHint();
                } else {
                    refreshTaskList();
                }
                break;
            case 2:
                refreshIfNoTasks();
                break;
            default:
                break;
        }
    }

    private void refreshIfNoTasks() {
        // A list that still has tasks is left as it is.
        if (getTaskView().getTaskCount() == 0) {
            getTaskView().refresh();
        }
    }

    private void refreshTaskList() {
        // Unlike refresh, this path calls loadTasks directly on the view.
        getTaskView().loadTasks();
    }
}
