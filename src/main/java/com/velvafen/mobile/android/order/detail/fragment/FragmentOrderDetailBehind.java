/*
 * Shows the order detail pager above a bottom sheet that lives in the host activity's layout. It
 * builds one page per order, shows tabs only for more than one order, and passes tab selections
 * and sheet slide and state changes to an optional listener. The sheet's peek height comes from
 * the host activity, is set when the activity is created, and can later be animated to zero or
 * back. showCancelReason fills the remark banner from an order. It runs at once from showOrders
 * when there is a single order, and 300 ms after each OrderRefreshEvent. The bottom sheet behavior
 * is only set in onActivityCreated, so animatePeekHeight in show mode needs that call to have
 * happened first.
 */
package com.velvafen.mobile.android.order.detail.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.OrderRefreshEvent;
import com.velvafen.mobile.android.order.detail.adapter.NewOrderDetailPagerAdapter;
import com.velvafen.mobile.android.order.detail.contract.OrderDetailHost;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.HandlerUtils;
import com.pelbeza.commons.tools.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FragmentOrderDetailBehind extends BaseMvpFragment {

  /**
   * The one peek-height animation. Each new animatePeekHeight call cancels the previous one before
   * replacing it.
   */
  private ValueAnimator animator;

  @BindView(R.id.cl_root)
  CoordinatorLayout clRoot;
  @BindView(R.id.ll_top)
  View vLlTop;
  @BindView(R.id.tv_order_cancel_title)
  TextView tvOrderCancelTitle;
  @BindView(R.id.tabLayout)
  TabLayout tlOrder;
  @BindView(R.id.vp_order_detail)
  ViewPager vpOrderDetail;
  @BindView(R.id.ll_order_cancel_reason)
  View orderCancelReasonLayout;
  @BindView(R.id.tv_order_cancel_reason)
  TextView tvOrderCancelReason;

  /**
   * Optional receiver of tab and sheet events. Every callback checks it for null, so leaving it
   * unset only drops those events.
   */
  private FragmentOrderDetailBehindListener listener;

  public interface FragmentOrderDetailBehindListener {

    void onTabPositionSelected(int position);

    void onSheetSlide(@NonNull View bottomSheet, float slideOffset);

    void onSheetStateChanged(@NonNull View bottomSheet, int newState);
  }

  private BottomSheetBehavior bottomSheetBehavior;

  public void setListener(FragmentOrderDetailBehind.FragmentOrderDetailBehindListener listener) {
    this.listener = listener;
  }

  /**
   * Uses the host's getPanelWidth value as the peek height. It returns 0 when the activity is not
   * an OrderDetailHost, which includes a null activity because instanceof is false for null.
   */
  private int getActivityPeekHeight() {
    if (getActivity() instanceof OrderDetailHost) {
      return ((OrderDetailHost) getActivity()).getPanelWidth();
    }
    return 0;
  }

  /**
   * A null or empty list returns early and leaves the pager as it was. With one order the tabs are
   * hidden and that order's remark is shown at once. With several, the tabs follow the pager and
   * no remark is shown here.
   */
  public void showOrders(List<Order> orders, int selectedIndex) {
    if (CollectionUtils.isEmpty(orders)) {
      return;
    }
    vpOrderDetail.setAdapter(new NewOrderDetailPagerAdapter(getChildFragmentManager(), orders, selectedIndex));
    if (orders.size() == 1) {
      tlOrder.setVisibility(View.GONE);
      showCancelReason(orders.get(0));
    } else {
      tlOrder.setupWithViewPager(vpOrderDetail);

      // Calling super keeps the default behavior of switching the pager page when a tab is chosen.
      // The chosen position is then also reported to the listener.
      tlOrder.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpOrderDetail) {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          super.onTabSelected(tab);
          if (listener != null) {
            listener.onTabPositionSelected(tab.getPosition());
          }
        }
      });
    }
  }

  /**
   * Does nothing when the host height is 0. Hiding animates from the host height down to 0.
   * Showing animates from the sheet's current peek height up to the host height. For example, with
   * a host height of 300 and a current peek of 0, showing runs 0 to 300 over animDuration
   * milliseconds.
   */
  public void animatePeekHeight(final boolean hide, long animDuration) {
    int beforeShowHeight = getActivityPeekHeight();
    if (beforeShowHeight == 0) return;
    // The old animation is stopped and its update listener is removed, so it cannot keep writing
    // peek heights while the new one runs.
    if (animator != null) {
      animator.cancel();
      animator.removeAllUpdateListeners();
    }
    if (hide) {
      animator = ValueAnimator.ofInt(getActivityPeekHeight(), 0);
    } else {
      animator = ValueAnimator.ofInt(bottomSheetBehavior.getPeekHeight(), getActivityPeekHeight());
    }

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // This guard skips a frame that arrives when no sheet behavior is set.
        if (bottomSheetBehavior == null) return;
        bottomSheetBehavior.setPeekHeight((int) animation.getAnimatedValue());
      }
    });
    animator.setDuration(animDuration).start();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_order_detail_behind;
  }

  public boolean isSlideEnabled() {
    return true;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The cast assumes clRoot sits in a FrameLayout. Setting the top margin to the status bar
    // height keeps the content below the status bar.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) clRoot.getLayoutParams();
    layoutParams.topMargin = DensityUtils.getStatusBarHeight(getActivity());
    clRoot.setLayoutParams(layoutParams);
    // BottomSheetBehavior.from throws if ly_slide_view is missing a BottomSheetBehavior in its
    // CoordinatorLayout params. That view is looked up in the activity, not in this fragment's
    // view.
    bottomSheetBehavior = BottomSheetBehavior.from(getActivity().findViewById(R.id.ly_slide_view));
    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (listener != null) {
          listener.onSheetStateChanged(bottomSheet, newState);
        }
      }

      @Override
      public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        if (listener != null) {
          listener.onSheetSlide(bottomSheet, slideOffset);
        }
      }
    });
    // Sets the starting peek height, which is 0 when the host is not an OrderDetailHost.
    bottomSheetBehavior.setPeekHeight(getActivityPeekHeight());
  }

  @Override
  protected void onPreCreateView() {
    injectComponent();
  }

  public void injectComponent() {
    DadaApplication.getInstance().getFragmentComponent().inject(this);
  }

  /**
   * Only a running animator is cancelled and released here. An animator that has already finished
   * keeps its reference.
   */
  @Override
  public void onDestroyView() {
    if (null != animator && animator.isRunning()) {
      animator.cancel();
      animator.removeAllUpdateListeners();
      animator = null;
    }
    super.onDestroyView();
  }

  /**
   * The remark update is posted 300 ms later on the main handler. If the views have been unbound
   * by then, showCancelReason returns without changing anything.
   */
  @Subscribe
  public void onGetRefreshRequest(final OrderRefreshEvent event) {
    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showCancelReason(event.getOrder());
      }
    }, 300);
  }

  /**
   * With no remark on the order, the banner is hidden. Otherwise the banner shows the remark's
   * title and body, and the text color is chosen by status: 5, 9 and 40 use time_limit_red, 10 and
   * 41 use brand_text_black, and any other status keeps whatever colors the views already had.
   */
  private void showCancelReason(final Order order) {
    final OrderAdditionalRemark orderAdditionalRemark = order.getOrder_additional_remark();
    if (tvOrderCancelTitle == null || tvOrderCancelReason == null) return;
    if (orderAdditionalRemark == null) {
      ViewUtils.hide(orderCancelReasonLayout);
      tvOrderCancelReason.requestFocus();
      return;
    }
    ViewUtils.show(orderCancelReasonLayout);
    if (tvOrderCancelTitle != null) {
      tvOrderCancelTitle.setText(orderAdditionalRemark.getTitle());
    }
    if (tvOrderCancelReason != null) {
      tvOrderCancelReason.setText(orderAdditionalRemark.getBody());
    }
    switch (order.getOrder_status()) {
      case 5:
      case 9:
      case 40:
        tvOrderCancelTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.time_limit_red));
        tvOrderCancelReason.setTextColor(ContextCompat.getColor(getContext(), R.color.time_limit_red));
        break;
      case 10:
      case 41:
        tvOrderCancelTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_text_black));
        tvOrderCancelReason.setTextColor(ContextCompat.getColor(getContext(), R.color.brand_text_black));
        break;
    }
    // Focus moves to the reason text after the banner has been filled.
    tvOrderCancelReason.requestFocus();
  }

}
