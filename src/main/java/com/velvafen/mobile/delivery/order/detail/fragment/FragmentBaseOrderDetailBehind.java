/*
 * Base fragment for order detail screens: a view pager of per-order pages sitting above a bottom
 * sheet, whose peek height follows the order count reported by the host activity.
 * onActivityCreated offsets the root below the status bar, then attaches a callback to the sheet's
 * behavior that forwards state and slide events to an optional listener. setupViewPager fills the
 * pager, and setupTabs either gives a single order to the subclass hooks or links the tabs to the
 * pager.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import k.i.g.f.w.i.swipe.OrderPagerAdapter;
import order.detail.view.OrderCountProvider;
import app.base.fragment.BaseFragment;
import app.util3.CollectionUtils;
import app.util3.DisplayUtils;

public abstract class FragmentBaseOrderDetailBehind extends BaseFragment {

    @BindView(R.id.vp_order_detail)
    public ViewPager vpOrderDetail;
    @BindView(R.id.tv_order_cancel_title)
    public TextView tvOrderCancelTitle;
    @BindView(R.id.ivFirstOrderBenefit)
    public ImageView ivFirstOrderBenefit;
    @BindView(R.id.ll_top)
    public View vLlTop;
    @BindView(R.id.ll_order_cancel_reason)
    public View orderCancelReasonLayout;
    @BindView(R.id.tv_order_cancel_reason)
    public TextView tvOrderCancelReason;
    @BindView(R.id.iv_scan_code_invitation)
    public ImageView ivScanCodeInvitation;
    /**
     * Optional. Every forwarding site checks it for null, so events that occur before
     * setOrderDetailListener is called are dropped.
     */
    public OrderDetailListener orderDetailListener;
    @BindView(R.id.tabLayout)
    public TabLayout tlOrder;
    @BindView(R.id.cl_root)
    public CoordinatorLayout clRoot;
    /**
     * Only one animator is kept. Starting a new animation cancels the previous one and removes its
     * listeners first.
     */
    public ValueAnimator peekHeightAnimator;
    /**
     * Set in onActivityCreated. bindSheetCallback and animatePeekHeight dereference it, so neither
     * may run before that.
     */
    public BottomSheetBehavior bottomSheetBehavior;

    public void applyStatusBarMargin(){
        // The cast assumes the root's parent is a FrameLayout. Any other parent type makes this
        // throw ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) clRoot.getLayoutParams();
        lp.topMargin = DisplayUtils.getStatusBarHeight(getActivity());
        clRoot.setLayoutParams(lp);
    }

    public void setupViewPager(List<IBaseOrder> orders, Fragment[] pages) {
        // With no orders, nothing is set up: neither the adapter nor the tabs.
        if (CollectionUtils.isEmpty(orders)) {
            return;
        }
        vpOrderDetail.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), pages, orders));
        setupTabs(vpOrderDetail, orders);
    }

    public int getSheetPeekHeight() {
        // The activity's order count is used directly as the peek height in pixels. An activity
        // that does not provide counts gets 0, which keeps the peek at zero and makes
        // animatePeekHeight return early.
        if (getActivity() instanceof OrderCountProvider) {
            return ((OrderCountProvider) getActivity()).getOrderCount();
        }
        return 0;
    }

    public void bindSheetCallback() {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (orderDetailListener != null) {
                    orderDetailListener.onSheetStateChanged(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (orderDetailListener != null) {
                    orderDetailListener.onSheetSlide(bottomSheet, slideOffset);
                }
            }
        });
        bottomSheetBehavior.setPeekHeight(getSheetPeekHeight());
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_order_detail_behind;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyStatusBarMargin();
        View layoutSliding = getRootView().findViewById(R.id.ly_slide_view);
        // BottomSheetBehavior.from throws IllegalArgumentException if the view's layout params are
        // not CoordinatorLayout params or carry no BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(layoutSliding);
        bindSheetCallback();
    }

    @Override
    public void onDestroyView() {
        // Only a running animator is cancelled and released here. A finished one stays referenced.
        if (peekHeightAnimator != null && peekHeightAnimator.isRunning()) {
            peekHeightAnimator.cancel();
            peekHeightAnimator.removeAllUpdateListeners();
            peekHeightAnimator = null;
        }
        super.onDestroyView();
    }

    public void animatePeekHeight(boolean disappear, long duration) {
        int orderCount = getSheetPeekHeight();
        // A zero count returns before the old animator is touched, so an animation that is already
        // running keeps going.
        if (orderCount == 0) return;
        if (peekHeightAnimator != null) {
            peekHeightAnimator.cancel();
            peekHeightAnimator.removeAllUpdateListeners();
        }
        // Example: with a count of 3, disappear animates from 3 to 0. Otherwise the animation runs
        // from the current peek, say 0, up to 3.
        if (disappear) {
            peekHeightAnimator = ValueAnimator
                    .ofInt(getSheetPeekHeight(), 0);
        } else {
            peekHeightAnimator = ValueAnimator
                    .ofInt(bottomSheetBehavior.getPeekHeight(), getSheetPeekHeight());
        }
        peekHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (bottomSheetBehavior == null) return;
                bottomSheetBehavior.setPeekHeight((Integer) animation.getAnimatedValue());
            }
        });
        peekHeightAnimator.setDuration(duration).start();
    }

    public void setOrderDetailListener(OrderDetailListener orderDetailListener) {
        this.orderDetailListener = orderDetailListener;
    }

    public void setupTabs(ViewPager viewPager, List<IBaseOrder> orders) {
        // When called through setupViewPager the list is never empty, so get(0) always has an
        // element.
        if (orders.size() == 1) {
            tlOrder.setVisibility(View.GONE);
            bindSingleOrder(orders.get(0));
            bindOrderBenefit(orders.get(0));
        } else {
            tlOrder.setupWithViewPager(viewPager);
            // The listener keeps the pager's page switching by calling super, then reports the tab
            // position to the listener.
            tlOrder.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    super.onTabSelected(tab);
                    if (orderDetailListener != null) {
                        orderDetailListener.onTabPositionSelected(tab.getPosition());
                    }
                }
            });
        }

    }

    public abstract void bindSingleOrder(IBaseOrder order);

    public abstract void bindOrderBenefit(IBaseOrder order);

    public interface OrderDetailListener {

        void onSheetStateChanged(View bottomSheet, int newState);

        void onSheetSlide(View bottomSheet, float slideOffset);

        void onTabPositionSelected(int position);

    }
}
