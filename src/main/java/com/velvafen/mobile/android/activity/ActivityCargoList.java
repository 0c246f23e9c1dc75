/*
 * Shows the goods of one order before pickup and lets the courier either confirm the pickup or
 * report that the merchant gave no ice bag. onCreate reads the order passed by newIntent, fills
 * the list, sets up the ice-bag notice and the list margin, and then starts a countdown that holds
 * the confirm button disabled. Confirming opens an action sheet, and its action item passes the
 * order's ids and supplier coordinates to DeliveryProcessor.fetch. A successful
 * OrderOperationEvent from the event bus then closes the screen. Several steps return early or
 * show an error when no order was passed.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.delivery.DeliveryProcessor;
import com.velvafen.mobile.android.common.dialog.DialogActionListener;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.android.service.OrderService;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.DensityUtil;
import com.pelbeza.commons.tools.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityCargoList extends ImdadaActivity implements DialogActionListener, DeliveryProcessor.View {

    @BindView(R.id.cargo_list)
    ListView cargoList;
    @BindView(R.id.cert_btn)
    TextView acceptTv;
    @BindView(R.id.list_over_flow_tv)
    TextView overTipTv;
    @BindView(R.id.cargo_empty_tip)
    TextView emptyTipTv;
    @BindView(R.id.fy_no_ice_bag)
    View vIceBagNotice;

    HolderAdapter<CargoInfo> cargoAdapter;
    /**
     * Each screen instance creates its own presenter and service.
     */
    DeliveryProcessor fetchPresenter = new DeliveryProcessor();
    OrderService orderService = new OrderService();

    /**
     * Stays null when the intent carries no "order" extra. setupCargoList, setupIceBagNotice,
     * reportNoIceBag and fetchOrder all check for that case.
     */
    private Order order;

    @Override
    protected void injectDependencies() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cargo_list;
    }

    /**
     * The extra key must match the one onCreate reads.
     */
    public static Intent newIntent(Activity activity, Order order) {
        Intent intent = new Intent(activity, ActivityCargoList.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        order = (Order) getIntentExtras().getSerializable("order");
        setTitle("商品清单");
        eventBus.register(this);
        // The order matters. setupCargoList may call showEmptyState, which enables the button at
        // once, and startCountdown's first tick then disables it again until the count ends.
        setupCargoList();
        setupIceBagNotice();
        startCountdown();
    }

    private void setupCargoList() {
        if (order == null) {
            return;
        }

        List<CargoInfo> cargoList = order.getCargo_list();
        if (CollectionUtil.isEmpty(cargoList)) {
            showEmptyState();
        } else {
            cargoAdapter = new HolderAdapter<>(this, CargoListViewHolder.class);
            cargoAdapter.setItems(cargoList);
            this.cargoList.setAdapter(cargoAdapter);
            // getLastVisiblePosition is only meaningful once the rows are laid out. The listener
            // waits for the first layout pass and removes itself, so updateOverTip runs only once.
            this.cargoList.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ActivityCargoList.this.cargoList.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            updateOverTip();
                        }
                    });
        }
    }

    private void setupIceBagNotice() {
        // Hiding the notice first keeps it hidden when there is no order or no labels. In those
        // cases the list margin is left unchanged.
        vIceBagNotice.setVisibility(View.GONE);
        if (order == null) {
            return;
        }
        List<Integer> order_label_ids = order.getOrder_label_ids();
        if (CollectionUtil.isEmpty(order_label_ids)) {
            return;
        }

        // label 77 marks orders that need an ice bag
        int bottomMargin;
        // For example, labels [3, 77] show the notice and reserve 100 dp below the list. Labels
        // [3] keep the notice hidden and reserve 50 dp.
        if (order_label_ids.contains(77)) {
            vIceBagNotice.setVisibility(View.VISIBLE);
            bottomMargin = 100;
        } else {
            bottomMargin = 50;
        }
        ((FrameLayout.LayoutParams) this.cargoList.getLayoutParams()).setMargins(0, 0, 0,
                DensityUtil.dip2px(ActivityCargoList.this, bottomMargin));
    }

    // the accept button stays disabled until a 5 second countdown has run out
    private void startCountdown() {
        // interval emits 0, 1, 2 … with the first value after one second, and take(6) stops after
        // the value 5. The countdown therefore lasts six seconds.
        Flowable.interval(1, TimeUnit.SECONDS)
                .take(6L)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDisposable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long timestamp) throws Exception {
                        onCountdownTick(timestamp);
                    }

                    void onCountdownTick(Long timestamp) throws Exception {
                        // Only the last tick enables the button, and it also hides the "more
                        // items" tip.
                        if (timestamp.longValue() == 5L) {
                            overTipTv.setVisibility(View.GONE);
                            acceptTv.setText("确认并标记取货");
                            acceptTv.setEnabled(true);
                        } else {
                            // For example, tick 2 shows 5 − 2 = 3 seconds left.
                            acceptTv.setText(getString(R.string.fetch_time_left, 5L - timestamp));
                            acceptTv.setEnabled(false);
                        }
                    }
                });
    }

    private void showEmptyState() {
        // Without cargo there is nothing to read, so the button is enabled right away. The
        // countdown still disables it from tick 0 to tick 4.
        acceptTv.setEnabled(true);
        acceptTv.setText("确认并标记取货");
        emptyTipTv.setVisibility(View.VISIBLE);
    }

    private void updateOverTip() {
        // Example: with 10 items and the last visible row at position 6, 6 < 9, so the tip shows
        // that more rows lie below. This method is only reached when cargoAdapter was created.
        int lastVisiblePosition = cargoList.getLastVisiblePosition();
        overTipTv.setVisibility(
                lastVisiblePosition < cargoAdapter.getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @ItemLayout(layoutId = R.layout.item_cargo_list)
    public static class CargoListViewHolder extends HolderAdapter.ItemViewHolder<CargoInfo> {
        @BindView(R.id.cargo_name)
        TextView cargoName;
        @BindView(R.id.cargo_num)
        TextView cargoNum;

        @Override
        public void update(CargoInfo data, HolderAdapter<CargoInfo> adapter) {
            cargoName.setText(data.getCargo_name());
            // A quantity of 3 is shown as "x 3".
            cargoNum.setText("x " + data.getCargo_num());
        }
    }

    private void reportNoIceBag() {
        if (order == null) {
            return;
        }
        // Sends the order id with the reason code 116 and a fixed message. The success result is
        // not used.
        orderService.reportAbnormal(Transporter.getUserId(), this.order.getId(), 116, "商家无法提供冰袋")
                .subscribe(new RxCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                    }
                });
    }

    @OnClick(R.id.tv_no_ice_bag)
    void onNoIceBagClick() {
        // There is one other title, so position 0 is the "not supported" choice. Only that choice
        // files the report.
        new MultiDialogView.Builder(ActivityCargoList.this, MultiDialogView.Style.Alert, 2,
                "onNoIceBagClick").setOtherTitles(
                new String[]{
                        getString(R.string.did_not_supported)
                }).setCancelTitle(getString(R.string.has_supported))
                .setMessage("商家是否提供冷藏所需的冰袋？")
                .setOnItemClickListener2(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object item, int position) {
                        if (position == 0) {
                            reportNoIceBag();
                        }
                    }
                }).build().show();
    }

    @OnClick(R.id.cert_btn)
    void fetchOrder() {
        // Without an order there are no ids to send, so the user gets an error toast instead of a
        // dialog.
        if (order == null) {
            ToastUtils.showError("程序出错了，请重新再试");
            return;
        }
        new MultiDialogView("fetchOrder", null,
                getString(R.string.jddj_fetch_confirm_msg),
                getString(R.string.cancel), null,
                new String[]{getString(R.string.make_fetch)}, this,
                MultiDialogView.Style.ActionSheet, 1,
                new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        // Index 0 is the single action item. fromScan is sent as 1 or 0.
                        if (which == 0) {
                            OrderProcessInfo processInfo = order.getOrder_process_info();
                            long id = order.getId();
                            long taskId = order.getTaskId();
                            int fromScan = order.isFromScan() ? 1 : 0;
                            double supplier_lat = order.getSupplier_lat();
                            double supplier_lng = order.getSupplier_lng();
                            fetchPresenter.fetch(getActivity(), processInfo, id, taskId, fromScan, supplier_lat, supplier_lng);
                        }
                    }
                }).setCancelable(true).show();
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent e) {
        // The isFinishing check stops a second successful event from calling finish again.
        if (e.isSuccess() && !isFinishing()) finish();
    }

    @Override
    public void showNotNearSupplierDialog(float progress, IDeliveryProcess process,
            long airTotalTime, long airTotalDistance, int airArrive, double betaTime, double allCount,
            String url) {
    }

    @Override
    public void openOrderDetail(RawDisplayOrder order) {
        Intent intent = ActivityNewOrderDetail.getStartIntent(ActivityCargoList.this, order);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing detail screen in the
        // task, so that screen comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ImdadaActivity.launchWithAnimation(ActivityCargoList.this, intent, R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail);
    }
}
