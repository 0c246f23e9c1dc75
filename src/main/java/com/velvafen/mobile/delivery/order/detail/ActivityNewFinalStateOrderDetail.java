/*
 * Shows the detail screen for one or more final-state orders, using either a three-level scroll
 * layout or a classic map-plus-pager layout depending on isNewMapMode. onCreate reads the extras
 * in initOrderArgs, logs them, registers on the event bus and calls showFinalOrders with nulls.
 * showFinalOrders runs initOrders, which takes the order list from the extras or, when only an id
 * is known, asks presenter2 to load it. showFinalOrders is also a FinalStateOrderView callback, so
 * loaded orders can arrive through it later. Only the arguments it is given replace the stored
 * fields.
 */
package com.velvafen.mobile.delivery.order.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentFinalStateOrderDetailBehind;
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentNewFinalStateOrderDetailItem;
import com.velvafen.mobile.delivery.order.detail.fragment.ThreeLevelScrollBehindFragment;
import com.velvafen.mobile.delivery.order.operation.ActivityBottomActionMoreFinalState;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.pelbeza.commons.view.DDToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util3.CollectionUtils;
import app.util3.EventParams;
import app.util3.SharedPrefs;
import app.common.permission.WorkModeUtils;
import k.i.g.f.w.i.aoidb.AoiEmptyHolder;
import app.order.detail.fragment.FinalStateOrderDetailFragment;
import app.order.detail.hint.InviteBannerHelper;
import order.detail.presenter.FinalStateOrderPresenter;
import order.detail.view.FinalStateOrderView;
import app.delivery.process.DeliveryProcessManager;
import app.delivery.process.RefreshCallback;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this ARouter path so the screen can be opened by path rather than by class.
 */
@Route(path = "/finalStateOrder/detail/activity")
public class ActivityNewFinalStateOrderDetail extends BaseOrderDetailActivity
        implements FinalStateOrderView, RefreshCallback {

    /**
     * Orders shown as pages in list order; the first one becomes the current order, and more than
     * one switches on batch mode.
     */
    public List<FinalStateOrder> orders;
    /**
     * When set, initOrders reads the order list from "extra_orders" instead of the single
     * "extra_order" extra.
     */
    public TaskBundle taskBundle;
    /**
     * Read from "order_id" with a default of -1; a positive value allows loading by id and enables
     * the map rendering in showFinalOrders.
     */
    public long orderId;

    /**
     * onLayoutReady copies this into the inherited presenter field right after the component call,
     * so both names refer to the same object from then on.
     */
    public FinalStateOrderPresenter presenter2;

    @Override
    public void onLayoutReady() {
        getActivityComponent().openFinalStateOrderDetail(this);
        presenter = presenter2;
    }

    @Override
    public void updateOrderView() {
        if (order == null)
            return;
        ivContact.setImAndPhoneEntry(order);
        // getOrderRemainTransferTimes is compared as an absolute millisecond timestamp; e.g. 1500
        // ms left gives time / 1000 = 1 and keeps the buttons, while 900 ms gives 0 and falls
        // through to the status check.
        long time = order.getOrderRemainTransferTimes() - System.currentTimeMillis();

        // Buttons stay visible while transfer status is 1 with time left; order status -1 hides them
        if (order.getOrderTransferStatus() == 1 && time / 1000 > 0) {
            vBottomLayout.setVisibility(View.VISIBLE);
        } else if (order.getOrder_status() == -1) {
            // INVISIBLE rather than GONE keeps the panel's space in the layout.
            vBottomLayout.setVisibility(View.INVISIBLE);
        } else {
            vBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // initThreeLevelFragments and initBehindFragment each look up a fragment id they expect in
        // the layout chosen here, so the mode must not change between layout and panel setup.
        return isNewMapMode ?
                R.layout.activity_three_level_final_state_order_detail
                : R.layout.activity_new_final_state_order_detail;
    }

    @Override
    public void bindOrderContent() {
        // A null or empty list returns before the current order is read.
        if (CollectionUtils.isEmpty(orders)) {
            return;
        }

        // Passes this activity as the RefreshCallback, together with the current order's id and
        // process info.
        DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.getId(), order.getOrder_process_info());
    }


    @Override
    public void layoutBottomPanel() {
        if (isNewMapMode) {
            // Three-level mode: initialize ThreeLevelScrollBehindFragment
            initThreeLevelFragments();
        } else {
            // Classic mode
            setupMapFragment(orders, 0);
            // Built after setupMapFragment and before bindPanelCallbacks, which receives the same
            // list.
            initBehindFragment();
            bindPanelCallbacks(orders);
        }
    }

    /**
     * Initialize ThreeLevelScrollBehindFragment with one page per order.
     */
    public final void initThreeLevelFragments() {
        // The cast result may be null if the layout lacks the fragment; that case is skipped
        // below, but the detail pages are still created.
        threeLevelFragment = (ThreeLevelScrollBehindFragment) getSupportFragmentManager()
                .findFragmentById(R.id.three_level_fragment);

        // One page per order in list order, so page i shows orders.get(i); paging starts at index
        // 0.
        FinalStateOrderDetailFragment[] detailFragments =
                new FinalStateOrderDetailFragment[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            detailFragments[i] = FinalStateOrderDetailFragment.newInstance(
                    orders.get(i));
        }

        if (threeLevelFragment != null) {
            threeLevelFragment.setOrdersAndPages(orders, detailFragments, 0);
        }

        // Configure map layout for three-level mode
        adjustLayoutForThreeLevel();
    }

    /**
     * Initialize the behind fragment for classic mode.
     */
    public final void initBehindFragment() {
        // No null check here, so the classic layout must contain this fragment or setupViewPager
        // throws.
        behindFragment = (FragmentFinalStateOrderDetailBehind) getSupportFragmentManager().findFragmentById(R.id.f_final_state_pager);
        // Copied into a List<IBaseOrder> because Java generics do not let a List<FinalStateOrder>
        // be passed where a List<IBaseOrder> is expected.
        List<IBaseOrder> baseOrders = new LinkedList<>();
        baseOrders.addAll(this.orders);
        FragmentNewFinalStateOrderDetailItem[] detailFragments = new FragmentNewFinalStateOrderDetailItem[orders.size()];
        for (int i = 0; i < this.orders.size(); i++) {
            detailFragments[i] = FragmentNewFinalStateOrderDetailItem.newInstance(this.orders.get(i));
        }
        behindFragment.setupViewPager(baseOrders, detailFragments);
    }

    /**
     * Adjust the map + header layout for three-level mode:
     * hides the map container, switches the fragment to full-screen mode
     * and starts the header at the midpoint slide.
     */
    public final void adjustLayoutForThreeLevel() {
        if (isNewMapMode) {
            View mapFragmentContainer = findViewById(R.id.mapFragmentContainer);
            if (mapFragmentContainer != null) {
                mapFragmentContainer.setVisibility(View.GONE);
            }
            if (threeLevelFragment != null) {
                threeLevelFragment.setFullScreenMode(true);
            }
            if (headerView != null) {
                // Initial slide at the midpoint
                headerView.setSlide(0.5f, 1.0f);
            }
        }
    }

    @Override
    public void showFinalOrder(FinalStateOrder order) {
        if (order == null) return;
        // Stores false under "needShowMoreOperationTip" before opening the more-actions screen for
        // this order; a null order does neither.
        SharedPrefs.getInstance().putBoolean("needShowMoreOperationTip",false);
        ActivityBottomActionMoreFinalState.start(this, order);
    }

    /**
     * Resolution order: keep a list already set; else without a task bundle use the single intent
     * order; else read the bundle's list. With no single order, a positive orderId triggers a load
     * and any other value closes the screen.
     */
    public final void initOrders() {
        if (orders == null) {
            if (taskBundle == null) {
                FinalStateOrder order = (FinalStateOrder) getIntent().getSerializableExtra("extra_order");
                if (order == null) {
                    if (orderId > 0) {
                        presenter2.loadOrder(orderId);
                    } else {
                        finish();
                    }
                    // orders is still null here, so returning skips the rest; showFinalOrders
                    // checks this.orders before laying out.
                    return;
                } else {
                    orders = new ArrayList<>();
                    orders.add(order);
                }
            } else {
                // The list must be present and non-empty, because the size check and get(0) below
                // dereference it.
                orders = (List<FinalStateOrder>) getExtras2().getSerializable("extra_orders");
            }
        }
        // E.g. three orders give true, one order gives false.
        isBatchMode = orders.size() > 1;
        presenter2.setOrder(orders.get(0));
        order = orders.get(0);
        // The comment check uses the first order's status and id only.
        presenter2.requestCommentCheck(order.getOrder_status(), order.getId());
    }

    public final void initOrderArgs() {
        orderId = getExtras2().getLong("order_id", -1L);
        taskBundle = (TaskBundle) getExtras2().getSerializable("taskFragments");
        // E.g. with no "order_id" extra (-1) and an "extra_order" of id 42, orderIdNew becomes 42
        // for logging while orderId stays -1.
        long orderIdNew = orderId;
        Serializable temp = getExtras2().getSerializable("extra_order");
        if (orderId <= 0 && temp instanceof FinalStateOrder) {
            FinalStateOrder og = (FinalStateOrder) temp;
            if (og.getId() > 0) {
                orderIdNew = og.getId();
            }
        }
        // Order status is added only when the extra really is a FinalStateOrder.
        EventParams params = EventParams.create()
                .put("orderId", orderId)
                .put("orderIdNew", orderIdNew)
                .put("work_mode", WorkModeUtils.getCurrentWorkMode());
        if(temp instanceof FinalStateOrder){
            params.put("orderStatus", ((FinalStateOrder) temp).getOrder_status());
        }
        // Sent as a real-time log under a fixed event code.
        AppLogSender.setRealTimeLog("1006197", params.getParams());
        InviteBannerHelper.setBannerShown(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideHeaderView();
        // Must run before showFinalOrders, because initOrders depends on orderId and taskBundle
        // being read.
        initOrderArgs();
        eventBus.register(this);
        // Null arguments leave the fields alone, so this first pass works purely from the extras.
        showFinalOrders(null,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread once registered in onCreate; any AoiEmptyHolder event just
     * shows a fixed toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishFeedbackEvent(AoiEmptyHolder event) {
        DDToast.showToast("提交成功");
    }

    @Override
    public void refreshUi(int orderStatus) {
        // The status argument is not used; the presenter rebinds both operation buttons from its
        // own state.
        presenter2.bindButtons(tvOperation1, psbtnOperation2);
    }

    @SuppressLint("CamelCaseDetector")
    @Override
    public void showFinalOrders(List<FinalStateOrder> orders, TaskBundle taskBundle) {
        if (taskBundle != null) {
            this.taskBundle = taskBundle;
        }
        if (orders != null) {
            this.orders = orders;
        }
        initOrders();
        if (this.orders != null) {
            initLayout();
            // Map rendering and the peek animation run only when the screen was opened with a
            // positive order id.
            if (orderId > 0) {
                // The old map rendering is only used outside three-level mode
                if (!isNewMapMode) {
                    renderOrderOnMap(order, this.orders, false);
                    mapView.refreshRoute();
                }
                behindFragment.animatePeekHeight(false, 500);
            }
        }
        // Hidden on every call, even when no orders were resolved.
        if (aiHelperHolder != null && aiHelperHolder.getAiHelperView() != null) {
            aiHelperHolder.getAiHelperView().setVisibility(View.GONE);
        }
    }
}
