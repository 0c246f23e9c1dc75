/*
 * Shows one or more orders as pages of a ViewPager, built from the list passed in the
 * "extra_orders" argument. With a single order the tab strip is hidden and the remark panel is
 * filled from that order. With several orders the tabs and pager are linked, and every page change
 * is posted on the default EventBus as an OrderTabSelectedEvent. An OrderRefreshEvent makes the
 * adapter refresh its page after a 300 ms delay. setLoadMoreView has to run before onViewCreated,
 * because the adapter takes the loadMoreView field at the moment it is built.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.event.OrderRefreshEvent;
import com.velvafen.mobile.android.event.OrderTabSelectedEvent;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.android.view.SlideLoadMoreView;
import com.pelbeza.commons.tools.CollectionUtil;
import com.pelbeza.commons.tools.ContextHolder;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class FragmentOrderDetailBehind extends BaseMvpFragment {
    @BindView(R.id.tv_order_cancel_title) TextView tvOrderCancelTitle;
    @BindView(R.id.ll_top) View vLlTop;
    @BindView(R.id.tabLayout) TabLayout tlOrder;
    @BindView(R.id.vp_order_detail) ViewPager vpOrderDetail;

    @BindView(R.id.ll_order_cancel_reason) View orderCancelReasonLayout;
    @BindView(R.id.tv_order_cancel_reason) TextView tvOrderCancelReason;

    /**
     * Stays null when no adapter is built in onViewCreated, and setCurrentPage dereferences it
     * directly, so callers need a non-empty order list.
     */
    private OrderDetailPagerAdapter pagerAdapter;
    private SlideLoadMoreView loadMoreView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail_behind;
    }

    @Override
    public void inject() {
        DadaApplication.getInstance().getFragmentComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unchecked cast of the fragment arguments, which must be present. When CollectionUtil
        // reports the list empty, the pager gets no adapter and the tab strip keeps its layout
        // state.
        List<DisplayOrder> orders =
                (List<DisplayOrder>) getArguments().getSerializable("extra_orders");
        if (!CollectionUtil.isEmpty(orders)) {
            // loadMoreView is read here, so a later setLoadMoreView call does not reach this
            // adapter.
            pagerAdapter = new OrderDetailPagerAdapter(getChildFragmentManager(),
                    orders, loadMoreView);
            vpOrderDetail.setAdapter(pagerAdapter);
            // The remark panel is filled only in the single-order case. With two or more orders,
            // showCancelReason is never called and the panel keeps its layout state.
            if (orders.size() == 1) {
                tlOrder.setVisibility(View.GONE);
                showCancelReason(orders.get(0));
            } else {
                tlOrder.setupWithViewPager(vpOrderDetail);
                tlOrder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // A tapped tab moves the pager to the page at the same index, so tab i
                        // always shows order i.
                        vpOrderDetail.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // Swipes and tab taps both reach this listener, so listeners see one
                // OrderTabSelectedEvent however the page changes.
                vpOrderDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        EventBus.getDefault().post(new OrderTabSelectedEvent(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        }
    }

    /**
     * Has effect only if called before onViewCreated builds the adapter.
     */
    public void setLoadMoreView(SlideLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * Delegates to the adapter, which is null when the order list was empty.
     */
    public void setCurrentPage(int position) {
        pagerAdapter.refreshPage(position);
    }

    public int getTopLayoutHeight() {
        return vLlTop.getHeight();
    }

    /**
     * The refresh is posted on ContextHolder's shared handler 300 ms later, so it runs after the
     * event handler has already returned.
     */
    @Subscribe public void onGetRefreshRequest(final OrderRefreshEvent e) {
        ContextHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentPage(e.getPosition());
            }
        }, 300);
    }

    /**
     * Constant true, whatever the number of orders or the current page.
     */
    public boolean isSlideable() {
        return true;
    }

    /**
     * Fills the remark panel for one order. It returns at once if the text views are unbound, and
     * hides the panel when the order has no remark.
     */
    private void showCancelReason(DisplayOrder o) {
        OrderAdditionalRemark orderAdditionalRemark = o.getOrder_additional_remark();
        if(tvOrderCancelTitle == null || tvOrderCancelReason == null){
            return;
        }
        if(orderAdditionalRemark == null){
            ViewVisibilityUtils.hide(orderCancelReasonLayout);
            // The reason view still takes focus when the panel is hidden, just as it does at the
            // end of the normal path.
            tvOrderCancelReason.requestFocus();
            return;
        }

        ViewVisibilityUtils.show(orderCancelReasonLayout);
        if(tvOrderCancelTitle != null){
            tvOrderCancelTitle.setText(orderAdditionalRemark.getTitle());
        }
        if(tvOrderCancelReason != null){
            tvOrderCancelReason.setText(orderAdditionalRemark.getBody());
        }
        // The remark text color depends on the order status
        switch (o.getOrder_status()) {
            case 5:
            case 9:
            case 40:
                int color = ContextCompat.getColor(getContext(), R.color.time_limit_red);
                tvOrderCancelTitle.setTextColor(color);
                tvOrderCancelReason.setTextColor(color);
                break;
            case 10:
            case 41:
                int color2 = ContextCompat.getColor(getContext(), R.color.brand_text_black);
                tvOrderCancelTitle.setTextColor(color2);
                tvOrderCancelReason.setTextColor(color2);
                break;
        }
        tvOrderCancelReason.requestFocus();
    }
}
