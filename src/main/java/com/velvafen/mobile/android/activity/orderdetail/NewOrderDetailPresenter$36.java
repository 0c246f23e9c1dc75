/*
 * Handles the response of a photo-notice lookup for one order. It parses NoticePhotoInfo and asks
 * the view to take a selfie when needShow is true, or otherwise to accept and fetch the order
 * given to the constructor.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.basemvp.BaseView;

class NewOrderDetailPresenter$36 extends ProgressSubscriber<ResponseBody> {
   final NewOrderDetailPresenter presenter;
   /**
    * Kept from construction time so that acceptAndFetch gets the order the lookup was made for.
    */
   final Order order;

   NewOrderDetailPresenter$36(NewOrderDetailPresenter presenter, BaseView view, Order order) {
      super(view);
      this.presenter = presenter;
      this.order = order;
   }

   @Override
   public void onSuccess(ResponseBody body) {
      NoticePhotoInfo photoInfo;
      try {
         photoInfo = body.getContentAs(NoticePhotoInfo.class);
      } catch (Throwable e) {
         // Any parse failure, runtime ones included, falls back to a fresh NoticePhotoInfo, so the
         // branch still runs instead of the failure propagating.
         photoInfo = new NoticePhotoInfo();
      }

      if (photoInfo.needShow()) {
         this.presenter.getView().takeSelfie(photoInfo);
      } else {
         this.presenter.getView().acceptAndFetch(this.order);
      }
   }
}
