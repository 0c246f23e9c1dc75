/*
 * Fills the lower part of the order detail: the remark and cancel-reason block, the invite banner
 * and the first-order benefit badge. bindSingleOrder and bindOrderBenefit treat a LandPackageOrder
 * one way and cast any other order to Order. They return early when the activity is gone or the
 * needed views are null. A RefreshNewOrderDetailItemEvent reruns both 300 ms later on the app
 * handler, and onDestroy removes the last runnable posted.
 */
package com.velvafen.mobile.delivery.order.detail.fragment;

import android.view.View;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder;
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.InviteNewSupplierElement;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.math.BigDecimal;

import app.util3.AppContextHolder;
import app.util3.ViewUtils;
import org.greenrobot.eventbus.Subscribe;
import order.detail.binder.OrderRemarkBinder;
import app.order.detail.hint.InviteBannerHelper;

public class FragmentOrderDetailBehind extends FragmentBaseOrderDetailBehind {
  /**
   * Holds only the runnable posted most recently, which is the one onDestroy removes.
   */
  private Runnable refreshRunnable;

  @Override
  public void bindSingleOrder(IBaseOrder order) {
    // Skips binding when no activity is attached or it is finishing, as can happen when the
    // delayed refresh fires late.
    if (getActivity() == null || getActivity().isFinishing()) return;

    if (tvOrderCancelTitle == null || tvOrderCancelReason == null) {
      return;
    }
    int orderType;
    OrderAdditionalRemark orderAdditionalRemark;
    int orderStatus;
    InviteNewSupplierElement inviteNewSupplierElement = null;
    // A land-package order leaves the invite element null and the id 0, and these are what
    // bindInviteBanner receives.
    long orderId = 0;
    if (order instanceof LandPackageOrder) {
      // orderType 1 for land packages and 2 otherwise tells OrderRemarkBinder which kind of order
      // it is binding.
      orderType = 1;
      orderAdditionalRemark = ((LandPackageOrder) order).getOrder_additional_remark();
      orderStatus = ((LandPackageOrder) order).getOrder_status();
    } else {
      orderType = 2;
      orderAdditionalRemark = ((Order) order).getOrder_additional_remark();
      orderStatus = ((Order) order).getOrder_status();
      inviteNewSupplierElement = ((Order) order).getInviteNewSupplierElement();
      orderId = ((Order) order).getId();
    }
    InviteBannerHelper.bindInviteBanner(inviteNewSupplierElement, ivScanCodeInvitation, orderId);
    if (OrderRemarkBinder.bindRemark(orderAdditionalRemark, orderStatus, orderType,
      tvOrderCancelTitle, tvOrderCancelReason)) {
      // The reason layout follows the boolean returned by bindRemark: shown on true, hidden on
      // false.
      ViewUtils.show(orderCancelReasonLayout);
    } else {
      ViewUtils.hide(orderCancelReasonLayout);
    }
    tvOrderCancelReason.requestFocus();
  }

  @Override
  public void bindOrderBenefit(IBaseOrder order) {
    if (ivFirstOrderBenefit == null) {
      return;
    }
    if (order instanceof LandPackageOrder) {
      BigDecimal benefitAmount = ((LandPackageOrder) order).getAdditional_price();
      // compareTo returning 1 means greater than zero: 0.50 shows the badge, while zero, a
      // negative amount or null hides it.
      if (benefitAmount != null && benefitAmount.compareTo(BigDecimal.ZERO) == 1) {
        ivFirstOrderBenefit.setVisibility(View.VISIBLE);
      } else {
        ivFirstOrderBenefit.setVisibility(View.GONE);
      }
    } else {
      // Orders other than land packages never show the badge.
      ivFirstOrderBenefit.setVisibility(View.GONE);
    }
  }

  @Override
  public void injectMethod() {
    DadaApplication.getInstance().getPresenterComponent().injectOrderDetailBehind(this);
  }

  @Override
  public boolean ifNeedEventBus() {
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AppContextHolder.getHandler().removeCallbacks(refreshRunnable);
  }

  @Subscribe
  public void onGetRefreshRequest(final RefreshNewOrderDetailItemEvent event) {
    // Each event replaces the field, so onDestroy can remove only the newest runnable.
    refreshRunnable = new Runnable() {
      @Override public void run() {
        bindSingleOrder(event.getOrder());
        bindOrderBenefit(event.getOrder());
      }
    };
    // Bindings run 300 ms after the event, on the handler from AppContextHolder.
    AppContextHolder.getHandler().postDelayed(refreshRunnable, 300);
  }
}
