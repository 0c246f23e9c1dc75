/*
 * Presents the immediate-delivery task list. User actions on an order (primary action, operation
 * intentions, accept or reject, offline intentions) become either a view call or a barcode-screen
 * launch that carries a Bundle, and EventBus events trigger list refreshes or assign dialogs.
 * Photo work runs through RxJava Flowables, and the current order and PhotoTaker are kept across
 * saveState and restoreState so that a later activity result can be matched to them. onResume does
 * nothing on the first resume and otherwise refreshes, unless an offline action set skipRefresh
 * just before it opened another screen.
 */
package com.velvafen.mobile.android.immediately.mytask.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.error.ErrorHandler;
import com.velvafen.mobile.android.common.netty.NettyMessageEvent;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseCallback;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import app.net.api.ApiContainer;
import com.velvafen.mobile.android.common.storage.ClockSyncStore;
import com.velvafen.mobile.delivery.event.AssignTaskEvent;
import com.velvafen.mobile.android.event.GetOrderFailEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.RefuseTakePhotoEvent;
import com.velvafen.mobile.delivery.event.RejectOrderEvent;
import com.velvafen.mobile.android.event.TransporterUpdateEvent;
import com.velvafen.mobile.android.event.WrongOrderProcessEvent;
import com.velvafen.mobile.android.home.debug.adapter.CameraPermissionListener;
import com.velvafen.mobile.android.immediately.mytask.contract.ImmediatelyMyTaskView;
import com.velvafen.mobile.android.immediately.mytask.contract.OrderOperationListener;
import com.velvafen.mobile.android.order.mytask.presenter.BaseMyTaskPresenter;
import app.delivery.process.DeliveryProcessManager;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;
import com.velvafen.mobile.android.pojo.LocalPhoto;
import com.velvafen.mobile.android.pojo.PhotoTaker;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.lidroid.xutils.exception.BaseException;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.MapBuilder;
import com.pelbeza.commons.tools.NetworkUtils;
import app.util3.SharedPrefs;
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

public class ImmediatelyMyTaskPresenter extends BaseMyTaskPresenter
{
    /**
     * Bundle keys shared by saveState and restoreState; both methods must use the same keys for
     * state to survive recreation.
     */
    private static final String EXTRA_ORDER = "extra_order";
    private static final String EXTRA_PHOTO_TAKER = "extra_photo_taker";

    /**
     * Photo session whose album and camera request codes filter onPhotoActivityResult; set by
     * attachLocalPhoto, setPhotoAndOrder or restoreState, and may be null.
     */
    private PhotoTaker photoTaker;
    /**
     * Order that the photo or payment flow in progress belongs to; set by setPhotoAndOrder,
     * restoreState and the 5040/5051 payment intentions.
     */
    private Order currentOrder;
    /**
     * Created in setupRightTitle and hidden until a TransporterUpdateEvent fills it, so
     * setupRightTitle has to run before that event is handled.
     */
    private TextView surplusText;

    /**
     * Set just before an offline screen opens so that the next onResume skips one list refresh;
     * that onResume clears it again.
     */
    private boolean skipRefresh = false;
    /**
     * The first onResume only clears this flag and returns, so no refresh happens on the initial
     * show.
     */
    private boolean firstResume = true;
    /**
     * Toggled true in onResume and false in onPause.
     */
    private boolean isResumed = false;

    public ImmediatelyMyTaskPresenter(LifecycleOwner owner)
    {
        super(owner);
    }

    @Override
    public void restoreState(Bundle savedState)
    {
        // Keys missing from the bundle give null here, which matches saveState leaving out a null
        // photoTaker.
        currentOrder = (Order) savedState.getSerializable(EXTRA_ORDER);
        photoTaker = (PhotoTaker) savedState.getSerializable(EXTRA_PHOTO_TAKER);
    }

    @Override
    public OrderOperationListener getCallback()
    {
        // A new listener is built on each call, but every instance writes to this presenter's
        // shared fields such as skipRefresh, currentOrder and photoTaker.
        return createCallback();
    }

    @Override
    public void onScrollOffset(int y)
    {
        // Only an offset of exactly 0 resets the title alpha; any other offset leaves the alpha as
        // it is.
        if (0 == y)
        {
            getView().setTitleAlpha(0);
        }
    }

    @Override
    public void setupRightTitle(Context context)
    {
        View customView = getView().inflate(R.layout.mytask_right_title, null);

        surplusText = customView.findViewById(R.id.tv_order_access);
        surplusText.setVisibility(View.GONE);
        surplusText.setOnClickListener(this::onOrderAccessClick);

        View route = customView.findViewById(R.id.iv_route_plan);
        // Only a config value of 1 shows the route-plan icon; the default 0 and any other value
        // hide it.
        int showRoutePlan = ConfigUtils.getInt("show_route_plan", 0);
        if (1 == showRoutePlan)
        {
            route.setVisibility(View.VISIBLE);
            route.setOnClickListener(this::onRoutePlanClick);
            // The bubble appears only while this user preference is still false; it is posted 500
            // ms later, and showRouteBubble re-checks the view at that point.
            boolean hasShow = SharedPrefs.getUserPrefs().getBoolean("has_showed_route_bubble", false);
            if (!hasShow)
                route.postDelayed(() -> showRouteBubble(route), 500);

            // In debug builds, a long press removes the preference, so the bubble appears again
            // the next time setupRightTitle runs.
            if (DevUtil.isDebug())
                route.setOnLongClickListener(ImmediatelyMyTaskPresenter::clearRouteBubbleFlag);
        } else
        {
            route.setVisibility(View.GONE);
        }
    }

    private void onOrderAccessClick(View v)
    {
        getView().openOrderAccess();
    }

    private void onRoutePlanClick(View v)
    {
        // Asks for fine location; GPS settings open only when the permission is granted, and a
        // denial does nothing here.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new CameraPermissionListener()
        {
            @Override
            public void onPermissionOk(Permission request)
            {
                AppNavigator.openGpsSettings();
            }
        });
    }

    private void showRouteBubble(View route)
    {
        // The delayed post can fire after the view is gone, so a null view or route ends the call
        // quietly.
        if ((null == getView()) || (null == route))
            return;
        getView().showRoutePlanBubble(route);
    }

    private static boolean clearRouteBubbleFlag(View v)
    {
        ToastUtils.showToast("清除已展示成功");
        SharedPrefs.getUserPrefs().remove("has_showed_route_bubble");
        // Returning true consumes the long press, so the normal route-plan click does not also
        // fire.
        return true;
    }

    @Override
    public void refreshRichScanEntry()
    {
        // The rich-scan entry shows only when the user is logged in and the transporter flag is
        // exactly 1; every other case hides it.
        if (Transporter.isLogin()
                && Transporter.get().getIs_show_rich_scan() == 1)
            getView().setRichScanVisible(true);
        else
            getView().setRichScanVisible(false);
    }

    @Override
    public void refreshRewardVisibility()
    {
        // A config value of 0, which is also the default, hides the reward; any nonzero value
        // shows it.
        if (0 == ConfigUtils.getInt("a_reward_visible", 0))
            getView().setRewardVisible(false);
        else
            getView().setRewardVisible(true);
    }

    @Override
    public void showOrderBarcode(Order order, boolean isNeedFinished)
    {
        // Intention 0 is not in the serializable list in jumpToBarcodeFinished, so only the order
        // id goes into the bundle.
        jumpToBarcodeFinished(order, 0, isNeedFinished);
    }

    @Override
    public void onResume()
    {
        // Runs before the first-resume check, so the transporter update happens on every resume,
        // including the first one.
        Transporter.update(getView(), false);

        DevUtil.d("ImmediatelyMyTaskPresenter", "onResume");
        isResumed = true;
        if (firstResume)
        {
            firstResume = false;
            return;
        }

        // Example: an offline action sets skipRefresh and opens a screen; returning from it skips
        // the refresh once, and the resume after that refreshes again.
        if (skipRefresh)
            skipRefresh = false;
        else
            getView().refreshList();
    }

    /**
     * Called through the lifecycle annotation, not through the base presenter's overrides.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause()
    {
        isResumed = false;
    }

    @Override
    public void saveState(Bundle outState)
    {
        outState.putSerializable(EXTRA_ORDER, currentOrder);
        // currentOrder is always written, even when it is null, but photoTaker is written only
        // when it is present.
        if (photoTaker != null)
            outState.putSerializable(EXTRA_PHOTO_TAKER, photoTaker);
    }

    @Override
    public void onPhotoActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK continues; any other result code, such as a cancelled pick, leaves the
        // photo state untouched.
        if (resultCode != Activity.RESULT_OK)
            return;

        // Without a stored photo session there are no request codes to match against, so the
        // result is ignored.
        if (photoTaker == null)
            return;

        // Results whose request code matches neither the album code nor the camera code of the
        // stored session belong to other requests and are skipped.
        if (!(requestCode == photoTaker.getAlbumRequestCode() || requestCode == photoTaker.getCameraRequestCode()))
            return;

        // Compression runs in the Flowable body; an exception thrown there becomes onError and
        // shows its message as a toast, and success emits a single item that opens the photo
        // preview.
        Flowable.create(new FlowableOnSubscribe<ResponseBody>()
        {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception
            {
                // 压缩好图片
                photoTaker.compressPhoto(HandlerUtils.getContext(), data);
                emitter.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(ResponseTransformer.bind(getView(), true))
                .as(((ImmediatelyMyTaskView) getView()).autoDisposer())
                .subscribe(new ResponseSubscriber(getView()) {
                    @Override
                    public void onSuccess(Object response)
                    {
                        handleResponse((ResponseBody) response);
                    }

                    public void handleResponse(ResponseBody response)
                    {
                        ((ImmediatelyMyTaskView) getView()).showPhoto(currentOrder, photoTaker);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        ToastUtils.showToast(e.getMessage());
                    }
                });

    }

    public OrderOperationListener createCallback()
    {
        return new OrderOperationListener()
        {
            @Override
            public void onPrimaryAction(Order order)
            {
                // Return-to-shop status 1 goes to the barcode screen with intention 11, and status
                // 3 shows the return-shop view; any other status falls through to the process
                // code.
                if (order.getReturn_arrive_shop_status() == 1)
                {
                    jumpToBarcode(order, 11);
                } else if (order.getReturn_arrive_shop_status() == 3)
                {
                    ((ImmediatelyMyTaskView) getView()).showReturnShop(order);
                } else
                {
                    // Only process code 2030 leads to the barcode screen with intention 10; every
                    // other code shows the process-order view and returns.
                    int processCode = DeliveryProcessManager.getInstance()
                            .getProcessCode(order.getOrder_process_info(), order.getId());
                    if (processCode != 2030)
                    {
                        ((ImmediatelyMyTaskView) getView()).showProcessOrder(order);
                        return;
                    }

                    jumpToBarcode(order, 10);
                }
            }

            @Override
            public void onOperation(Order order, int intention)
            {
                // Maps each operation intention to one view call or one barcode intention; codes
                // not listed reach default and do nothing.
                switch (intention)
                {
                    case 3000:
                        attachLocalPhoto(order);
                        break;
                    case 3001:
                    // These seven intention codes all open the same cancel view.
                    case 3011:
                    case 3021:
                    case 3032:
                    case 3051:
                    case 3060:
                    case 3071:
                        ((ImmediatelyMyTaskView) getView()).showCancel(order);
                        break;
                    case 3010:
                        jumpToBarcode(order, 1);
                        break;
                    case 3030:
                        jumpToBarcode(order, 2);
                        break;
                    case 3050:
                        ((ImmediatelyMyTaskView) getView()).showComplain(order);
                        break;
                    case 3070:
                        ((ImmediatelyMyTaskView) getView()).showScanDialog(order, 1);
                        break;
                    case 3080:
                        // The scan list for this order is written before the barcode screen opens
                        // with intention 3, and an existing list is left as it is.
                        cacheJdScanItems(order);
                        jumpToBarcode(order, 3);
                        break;
                    case 3090:
                        ((ImmediatelyMyTaskView) getView()).showCancelOrder(order);
                        break;
                    case 3100:
                        ((ImmediatelyMyTaskView) getView()).showRefund(order);
                        break;
                    case 3110:
                        ((ImmediatelyMyTaskView) getView()).showCompleteDialog(order);
                        break;
                    case 3120:
                        jumpToBarcode(order, 6);
                        break;
                    case 3130:
                        // Fetches order detail first; on success the refund view opens with the
                        // local order, because the response string is not read.
                        fetchOrderFromServer(order);
                        break;
                    case 3160:
                        jumpToBarcode(order, 13);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onConfirm(Order order, boolean accept)
            {
                // Accepting goes to the barcode screen with intention 12, which also carries the
                // serialized order; rejecting asks for confirmation first.
                if (accept)
                    jumpToBarcode(order, 12);
                else
                    ((ImmediatelyMyTaskView) getView()).showRejectConfirm(order);
            }

            @Override
            public void onTimeout(long numOfSeconds)
            {
                ((ImmediatelyMyTaskView) getView()).updateCountdown(numOfSeconds);
            }

            @Override
            public void onOfflineOperation(Order order, int intention)
            {
                // Offline state 1 or 3 takes priority over the intention, and both paths set
                // skipRefresh before opening their screen.
                if (order.getOfflineState() == 1)
                {
                    skipRefresh = true;
                    ((ImmediatelyMyTaskView) getView()).showOfflineOrder(order);
                    return;
                } else if (order.getOfflineState() == 3)
                {
                    skipRefresh = true;
                    ((ImmediatelyMyTaskView) getView()).showOfflinePayment(order);
                    return;
                }

                switch (intention)
                {
                    case 5000:
                    case 5011:
                        ((ImmediatelyMyTaskView) getView()).showPickup(order);
                        break;
                    case 5060:
                        ((ImmediatelyMyTaskView) getView()).showRecharge(order);
                        break;
                    case 5040:
                    case 5051:
                        // Stored before the request so that the presenter still holds the order
                        // after the payment screen opens.
                        currentOrder = order;
                        DadaApplication.getInstance().getApiV1()
                                .getPayment(order.getId())
                                .compose(ResponseTransformer.bind(getView(), true))
                                .as(((ImmediatelyMyTaskView) getView()).autoDisposer())
                                .subscribe(new ResponseSubscriber(getView()) {
                                    @Override
                                    public void onSuccess(Object response)
                                    {
                                        handleResponse((ResponseBody) response);
                                    }

                                    public void handleResponse(ResponseBody response)
                                    {
                                        try
                                        {
                                            // Reads "payment" from the response content;
                                            // org.json's optDouble gives NaN when the key is
                                            // absent, and content that is not valid JSON is only
                                            // printed, so no payment view opens.
                                            JSONObject jsonObject = new JSONObject(response.getContent());
                                            double paymoney = jsonObject.optDouble("payment");
                                            ((ImmediatelyMyTaskView) getView()).showPayment(order, paymoney);
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(BaseException e)
                                    {
                                        // Failures go through the base subscriber first and then
                                        // through ErrorHandler with the subscriber's stored
                                        // response.
                                        super.onFailure(e);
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
                        // All six codes open the offline order view and skip the next refresh.
                        skipRefresh = true;
                        ((ImmediatelyMyTaskView) getView()).showOfflineOrder(order);
                        break;
                    case 6000:
                        ((ImmediatelyMyTaskView) getView()).showScanDialog(order, 2);
                        break;
                    case 6010:
                        ((ImmediatelyMyTaskView) getView()).showPhotoRequired(order);
                        break;
                    case 6020:
                        ((ImmediatelyMyTaskView) getView()).showAbnormal(order);
                        break;
                    case 7000:
                        jumpToBarcode(order, 4);
                        break;
                    case 8000:
                        ((ImmediatelyMyTaskView) getView()).showDispatch(order);
                        break;
                    case 11000:
                    case 11011:
                        // The pickup view opens only if checkFinishThenRun lets the runnable
                        // through.
                        checkFinishThenRun(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ((ImmediatelyMyTaskView) getView()).showPickup(order);
                            }
                        });
                        break;
                    case 11001:
                    case 11012:
                    case 11020:
                    case 11031:
                        // skipRefresh is set before the check runs, so it stays set even when the
                        // cannot-finish dialog shows instead of the offline view.
                        skipRefresh = true;
                        checkFinishThenRun(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ((ImmediatelyMyTaskView) getView()).showOfflineOrder(order);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void attachLocalPhoto(Order order)
    {
        Flowable.create(new FlowableOnSubscribe<ResponseBody>()
        {
            @Override
            public void subscribe(FlowableEmitter<ResponseBody> emitter) throws Exception
            {
                // Looks up a locally stored photo by order id, and copies its path onto the order
                // only when it is non-empty; the order object itself is changed.
                LocalPhoto photo = ClockSyncStore.findPhoto(order.getId());
                if (photo != null && !TextUtils.isEmpty(photo.getFilePath()))
                {
                    order.setPhotoFilePath(photo.getFilePath());
                }
                emitter.onNext(ResponseBody.success());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(ResponseTransformer.bind(getView(), false))
                .as(((ImmediatelyMyTaskView) getView()).autoDisposer())
                .subscribe(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response)
                    {
                        handleResponse((ResponseBody) response);
                    }

                    public void handleResponse(ResponseBody response)
                    {
                        // An order with no photo path opens the camera task; an order with a path
                        // gets a new PhotoTaker(0) that points at the existing file and opens the
                        // preview.
                        if (TextUtils.isEmpty(order.getPhotoFilePath()))
                        {
                            ((ImmediatelyMyTaskView) getView()).showCameraTask(order);
                        } else
                        {
                            photoTaker = new PhotoTaker(0);
                            photoTaker.setFilePath(order.getPhotoFilePath());
                            ((ImmediatelyMyTaskView) getView()).showPhoto(order, photoTaker);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                    }
                });
    }

    @Override
    public void setPhotoAndOrder(PhotoTaker photoTaker, Order order)
    {
        // Stores the pair that onPhotoActivityResult later matches and displays.
        this.photoTaker = photoTaker;
        this.currentOrder = order;
    }

    private void fetchOrderFromServer(final Order order)
    {
        ApiContainer.getInstance().getOrderApi()
                .getOrderDetail(order.getId())
                .subscribe(getView(), new RxCallback(getView()) {
                    @Override
                    public void onNext(Object response)
                    {
                        handleString((String) response);
                    }

                    public void handleString(String response)
                    {
                        ((ImmediatelyMyTaskView) getView()).showRefund(order);
                    }

                    @Override
                    public void onApiError(ApiResponse response)
                    {
                        super.onApiError(response);
                    }
                });
    }

    private void cacheJdScanItems(final Order order)
    {
        SharedPrefs prefs = SharedPrefs.getInstance();
        // The key is built per order, for example prefix plus id 42; a non-empty list already
        // stored under it is kept and not rebuilt.
        String jdKey = "jd_continue_scan" + order.getId();
        List items = (List) prefs.get(jdKey);
        if (CollectionUtils.isNotEmpty(items))
            return;

        List<CargoInfo> cargoes = order.getGoods_list();
        // An order with no goods stores nothing, so a later call will try again.
        if (!CollectionUtils.isNotEmpty(cargoes))
            return;

        List<JDContinueScanItem> continueScanItems = new ArrayList<>();
        for (CargoInfo c : cargoes)
        {
            // Each cargo becomes one scan item that is marked as needing a scan, with source 0.
            JDContinueScanItem item = new JDContinueScanItem(c.getCargo_name(), true);
            item.setNeedScan(true);
            item.setFrom(0);
            continueScanItems.add(item);
        }
        prefs.put(jdKey, continueScanItems);
    }

    private void jumpToBarcode(Order order, int intention)
    {
        // Every internal jump asks the barcode screen to finish (true); only showOrderBarcode
        // passes a caller-chosen value.
        jumpToBarcodeFinished(order, intention, true);
    }

    private void jumpToBarcodeFinished(Order order, int intention, boolean isNeedFinished)
    {
        Bundle bundle = new Bundle();
        // A null order still launches the barcode screen, carrying only the intention and the
        // finish flag.
        if (order != null)
        {
            bundle.putLong("barcodeDeliveryId", order.getId());
            // Only these seven intentions serialize the whole order; for example intention 2
            // carries the order object while intention 1 carries just the id.
            if (intention == 2
                    || intention == 3
                    || intention == 4
                    || intention == 6
                    || intention == 10
                    || intention == 12
                    || intention == 11)
                bundle.putSerializable("barcodeOrder", order);
        }

        bundle.putInt("barcodeIntention", intention);
        bundle.putBoolean("is_need_finished", isNeedFinished);

        getView().startBarcodeActivity(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleOrderOperationEvent(OrderOperationEvent event)
    {
        // Operation events whose source is "for_router" are ignored here; every other source
        // refreshes the list.
        if ("for_router".equals(event.source))
            return;
        
        getView().refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRejectOrderEvent(RejectOrderEvent event)
    {
        getView().refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleRefuseTakePhotoEvent(RefuseTakePhotoEvent event)
    {
        int stat = event.getStatus();
        // Only statuses 3, 4 and 5 refresh the list; any other status is ignored.
        if (stat == 3 || stat == 4 || stat == 5)
        {
            getView().refreshList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWrongOrderProcess(WrongOrderProcessEvent event)
    {
        getView().refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderFailEvent(GetOrderFailEvent event)
    {
        // Events of any type other than 2 are ignored completely, and loading is not dismissed for
        // them.
        if (event.getType() != 2)
            return;

        getView().dismissLoading();
        Order order = event.getOrder();
        String code = event.getErrorCode();
        switch (code)
        {
            // Only error code "319" reaches the view, with flag 1 meaning reject is shown along
            // with the reject count and limit; for other codes, loading is dismissed and nothing
            // else happens.
            case "319":
                boolean isShowReject = event.getFlag() == 1;
                int rejectCount = event.getIntValue();
                float limit = event.getFloatValue();
                getView().onGetOrderFailed(isShowReject, rejectCount, limit, order);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetAssignTaskEvent(AssignTaskEvent event)
    {
        switch (event.getAction())
        {
            case 1:
                // Action 1 resets the assign state first, then shows the assigned dialog when the
                // view's assign state is nonzero, or the new-assign dialog when it is 0.
                DadaApplication.getInstance().getAssignUtils().resetAssign();
                if (getView().getAssignState() != 0)
                {
                    getView().showAssignedDialog();
                    return;
                }
                showNewAssign();
                break;

            case 2:
                // Action 2 refreshes only when no assign is in progress (state 0).
                refreshIfNoAssign();
                break;

            default:
                break;
        }
    }

    private void refreshIfNoAssign()
    {
        if (getView().getAssignState() == 0)
            getView().refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransportUpdateEvent(TransporterUpdateEvent event)
    {
        surplusText.setVisibility(View.VISIBLE);
        surplusText.setText("剩 " + event.transporter.getOrder_permission_info().getSurplus_factor());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNettyMessageEvent(NettyMessageEvent event)
    {
        if (event.transporter != null && event.transporter.getTransData() != null)
        {
            // A netty assign-order message refreshes the list only when the view's assign state is
            // 1.
            if ("inshop.assign.order.event".equals(event.transporter.getTransData().getAction()))
            {
                if (getView().getAssignState() == 1)
                {
                    getView().refreshList();
                }
            }
        }
    }

    private void showNewAssign()
    {
        getView().showAssignDialog();
    }

    private void checkFinishThenRun(Runnable runnable)
    {
        // The finish check is sent with the logged-in transporter id as its only argument.
        HashMap<String, Object> args = MapBuilder.of("transporterId", Transporter.getUserId()).build();
        ApiContainer.getInstance().getTransporterApi()
                .checkFinish(args)
                .subscribe(getView(), new RxCallback<com.alibaba.fastjson.JSONObject>(getView())
                {
                    @Override
                    public void onNext(com.alibaba.fastjson.JSONObject obj)
                    {
                        // When the server returns canFinish equal to 1, the dialog shows and the
                        // runnable is skipped; any other value runs the runnable.
                        boolean canFinish = obj.getIntValue("canFinish") == 1;
                        if (canFinish)
                        {
                            DadaApplication.getInstance().getDialogUtil().showCannotFinishDialog(getView());
                            return;
                        }

                        runnable.run();
                    }

                    @Override
                    protected void onError(Throwable t)
                    {
                        // On an error while the network is available, the runnable still runs;
                        // with no network, the base error handling takes over and the runnable
                        // does not run.
                        if (NetworkUtils.isNetworkAvailable(HandlerUtils.getContext()))
                            runnable.run();
                        else
                            super.onError(t);
                    }
                });

    }

    @Override
    protected boolean isEventBusEnabled()
    {
        // Turning this on lets the base presenter deliver the @Subscribe handlers in this class.
        return true;
    }

    @Override
    public void loadBanners()
    {
        // API errors are ignored, so a failed request leaves the current banner unchanged.
        ApiContainer.getInstance().getBannerApi().getBanners("70")
                .execute(getView(), new ApiSubscriber<List<BannerInfo>>() {
                    @Override
                    public void onApiError(ApiResponse apiResponse)
                    {

                    }

                    @Override
                    public void onNext(List<BannerInfo> bannerInfos)
                    {
                        // only the banner at position 70 is shown here
                        for (BannerInfo bannerInfo : bannerInfos)
                        {
                            if (70 == bannerInfo.getPosition())
                            {
                                ((ImmediatelyMyTaskView) getView()).setBanner(bannerInfo);
                                // The loop stops at the first matching banner; an empty list or a
                                // list with no match sets null, which clears the banner.
                                return;
                            }
                        }

                        ((ImmediatelyMyTaskView) getView()).setBanner((BannerInfo) null);
                    }
                });
    }
}
