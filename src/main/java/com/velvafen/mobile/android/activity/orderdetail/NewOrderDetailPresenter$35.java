/*
 * Handles a successful order reload. It replaces the presenter's order with the Order parsed from
 * the response, posts a RefreshNewOrderDetailItemEvent carrying it on the default EventBus, and
 * then refreshes the view's bottom layout, map and attract-new-user info from that same order.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.event.RefreshNewOrderDetailItemEvent;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.basemvp.BaseView;

import org.greenrobot.eventbus.EventBus;

class NewOrderDetailPresenter$35 extends ProgressSubscriber<ResponseBody> {
   final NewOrderDetailPresenter presenter;

   NewOrderDetailPresenter$35(NewOrderDetailPresenter presenter, BaseView view) {
      super(view);
      this.presenter = presenter;
   }

   @Override
   public void onSuccess(ResponseBody body) {
      // Assigning first lets the event, both view refreshes and every later click listener that
      // reads presenter.order see the reloaded order.
      this.presenter.order = body.getContentAs(Order.class);
      EventBus.getDefault().post(new RefreshNewOrderDetailItemEvent(this.presenter.order));
      this.presenter.getView().refreshBottomLayoutAndMap(this.presenter.order);
      this.presenter.getView().refreshAttractNewUserInfo(this.presenter.order.getAttract_new_user_info());
   }
}
