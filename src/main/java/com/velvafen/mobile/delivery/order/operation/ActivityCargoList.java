/*
 * Shows an order's cargo list before pickup and holds the confirm button disabled through a short
 * countdown. Confirming opens an action sheet and hands the order's ids, process info and supplier
 * coordinates to fetchPresenter. Orders carrying the ice bag label show a notice, and from it the
 * courier can report that the merchant gave no ice bag. A successful OrderOperationEvent closes
 * the screen. The order arrives as a Serializable intent extra built by newIntent, and every
 * method that reads it returns early or shows a toast when it is null.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.OrderOperationEvent;
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.delivery.api.OrderRemoteRepository;
import app.page.adapter.ModelAdapter;
import app.dialog.callback2.BaseDialogHelper;
import app.net.subscriber.DadaApiSubscriber;
import app.order.barcode.OrderFetchPresenter;
import app.order.detail.hint.ExceptionScanLauncher;
import k.i.g.f.w.p.delivery.OrderHelper;
import app.order.contract.OrderFetchView;
import app.util3.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 确认并标记取货
 */
public class ActivityCargoList extends ImdadaActivity implements OrderFetchView {
    @BindView(R.id.cargo_list)
    public ListView cargoList;
    @BindView(R.id.cert_btn)
    public TextView acceptTv;
    @BindView(R.id.list_over_flow_tv)
    public TextView overTipTv;
    @BindView(R.id.cargo_empty_tip)
    public TextView emptyTipTv;
    @BindView(R.id.fy_no_ice_bag)
    public View vIceBagNotice;

    public ModelAdapter<CargoInfo> cargoAdapter;
    public Order order;
    public OrderFetchPresenter fetchPresenter;
    public OrderRemoteRepository iceBagModel;
    /**
     * Set by updateIceBagNotice; fetchOrder uses it to choose the ice-goods confirmation message.
     */
    public boolean hasIceBag = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cargo_list;
    }

    @Override
    public void onLayoutReady() {
        getActivityComponent().openCargoList(this);
    }


    @OnClick
    public void onNoIceBagClick() {
        new MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.Alert, 2, "onNoIceBagClick")
                .setDestructiveButtons(getString(R.string.did_not_supported))
                .setCancelText(getString(R.string.has_supported))
                .setMessage(getString(R.string.jddj_fetch_ice_bag_confirm_msg))
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object viewTag, int which) {
                        // Index 0 is the destructive did-not-supply button; the cancel button
                        // sends nothing.
                        if (which == 0) {
                            sendNoIceBagRequest();
                        }
                    }
                })
                .create().show();
    }

    public static Intent newIntent(Activity act, Order order) {
        Intent intent = new Intent(act, ActivityCargoList.class);
        // Stored under the key onCreate reads back with getSerializable.
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves order null, so initView, updateIceBagNotice and the click
        // handlers do nothing or show a toast.
        order = (Order) getIntentExtras().getSerializable("order");
        setTitle("商品清单");
        // Registration lets onHandleOrderOperationEvent receive operation results.
        eventBus.register(this);

        initView();
        updateIceBagNotice();
        startCountdown();
    }

    public final void updateIceBagNotice() {
        // Hidden first, so a null order or empty label list leaves the notice hidden and hasIceBag
        // false.
        vIceBagNotice.setVisibility(View.GONE);
        if (order == null) {
            return;
        }
        List<Integer> orderLabels = order.getOrder_label_ids();
        if (CollectionUtils.isEmpty(orderLabels)) {
            return;
        }
        // 77，冰袋配送
        if (orderLabels.contains(77)) {
            hasIceBag = true;
            vIceBagNotice.setVisibility(View.VISIBLE);
        } else {
            hasIceBag = false;
        }
    }

    public final void initView() {
        if (order == null) {
            return;
        }
        List<CargoInfo> list = order.getCargo_list();
        // An empty cargo list skips adapter creation, so cargoAdapter stays null and updateOverTip
        // is never scheduled.
        if (CollectionUtils.isEmpty(list)) {
            showEmptyState();
            return;
        }
        cargoAdapter = new ModelAdapter<>(this, R.layout.item_cargo_list, CargoListViewHolder.class);
        cargoAdapter.addItems(list);
        cargoList.setAdapter(cargoAdapter);
        // Waits for the first layout so getLastVisiblePosition reflects rows actually laid out;
        // removing the listener makes it run once.
        cargoList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cargoList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateOverTip();
            }
        });
    }

    public final void showEmptyState() {
        // Enables the button at once, although the countdown started afterwards in onCreate
        // disables it again until its last tick.
        acceptTv.setEnabled(true);
        acceptTv.setText("确认并标记取货");
        emptyTipTv.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Only successful events close the screen, and the isFinishing check avoids calling finish
        // twice.
        if (event.isSuccess() && !isFinishing()) {
            finish();
        }
    }

    public final void updateOverTip() {
        int lastIndex = cargoList.getLastVisiblePosition();
        // Example: 10 cargo rows with the last visible at position 6 gives 6 < 9, so the tip shows
        // that more rows lie below.
        overTipTv.setVisibility(lastIndex < cargoAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    public final void startCountdown() {
        // interval emits 0, 1, 2 and so on, one per second, and take(6) stops after 0 to 5. Ticks
        // 0 to 4 show 5, 4, 3, 2, 1 seconds left with the button disabled, and tick 5, about six
        // seconds in, hides the tip and enables it. Before the first tick the button keeps its
        // layout state. bindAutoDisposable ties the subscription to the activity's lifecycle.
        Flowable.interval(1, TimeUnit.SECONDS)
                .take(6)
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        if (num == 5) {
                            overTipTv.setVisibility(View.GONE);
                            acceptTv.setText("确认并标记取货");
                            acceptTv.setEnabled(true);
                        } else {
                            acceptTv.setText(getString(R.string.fetch_time_left, 5 - num));
                            acceptTv.setEnabled(false);
                        }
                    }
                });
    }

    @Override
    public void showOrderDetail(Order o) {
        ExceptionScanLauncher.routeToOrder(this, o, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @OnClick
    public void fetchOrder() {
        if (order == null) {
            DDToast.showToast("程序出错了，请重新再试");
            return;
        }

        String baseMsg = getString(R.string.jddj_fetch_confirm_msg);
        String message = baseMsg;
        // With the ice bag label, the ice-goods message replaces the default confirmation text.
        if (hasIceBag) {
            message = getString(R.string.jddj_fetch_confirm_msg_for_ice_goods);
        }

        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 1, "fetchOrder")
                .setTitle(null)
                .setMessage(message)
                .setMessageHtml(true)
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons(getString(R.string.make_fetch))
                .setOnDialogItemClickListener(new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object viewTag, int whichItem) {
                // Index 0 is the make-fetch button; cancel or a touch outside does nothing.
                if (whichItem == 0) {
                    OrderProcessInfo info = order.getOrder_process_info();
                    long orderId = order.getId();
                    long taskId = order.getTaskId();
                    boolean isFromScan = order.isFromScan();
                    double lat = order.getSupplier_lat();
                    double lng = order.getSupplier_lng();
                    // The presenter's cachedOrder and fetchMode are set before fetchOrder, which
                    // gets isFromScan as 1 or 0 and the supplier's coordinates.
                    fetchPresenter.cachedOrder = order;
                    fetchPresenter.fetchMode = -1;
                    fetchPresenter.fetchOrder(getActivity(), info, orderId, taskId, isFromScan ? 1 : 0, lat, lng);
                }
            }
        }).create().setTouchOutsideCancel(true).show();
    }

    /**
     * Row holder created by ModelAdapter for each cargo item; its fields are filled by the
     * generated binding class.
     */
    public static class CargoListViewHolder extends ModelAdapter.ViewHolder<CargoInfo> {
        @BindView(R.id.cargo_name)
        public TextView cargoName;
        @BindView(R.id.cargo_num)
        public TextView cargoNum;

        @Override
        public void update(CargoInfo info, ModelAdapter<CargoInfo> adapter) {
            cargoName.setText(info.getCargo_name());
            // Shows the count with an x prefix, for example x 3.
            cargoNum.setText("x " + info.getCargo_num());
        }
    }


    public final void sendNoIceBagRequest() {
        if (order == null) {
            return;
        }
        // Reports the order with the fixed feedback code and text; the success callback ignores
        // the response.
        iceBagModel.submitFeedback(Transporter.getUserId(), order.getId(), 116, "商家无法提供冰袋")
                .execute(new DadaApiSubscriber<String>() {
            @Override
            public void onDadaSuccess(String data) {

            }
        });
    }


    @Override
    public void showMultiFetchList(Order orderReady) {
        // Delegates the ready order to OrderHelper.handleOrder.
        OrderHelper.handleOrder(this, orderReady);
    }

    @Override
    public void showDistanceTooFar(float previous, IDeliveryProcess process, long taskId, long orderId, int processType, double latitude, double longitude, String errorMsg) {
    }
}
