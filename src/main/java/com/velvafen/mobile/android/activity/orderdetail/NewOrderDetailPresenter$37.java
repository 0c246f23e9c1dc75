/*
 * Handles a fetch-time check: on success the view's checkFetchTimeSucceed is called, and failures
 * go to ProgressSubscriber's own handling.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.basemvp.BaseView;

class NewOrderDetailPresenter$37 extends ProgressSubscriber<ResponseBody> {
   final NewOrderDetailPresenter presenter;

   NewOrderDetailPresenter$37(NewOrderDetailPresenter presenter, BaseView view) {
      super(view);
      this.presenter = presenter;
   }

   @Override
   public void onFailure(BaseException e) {
      super.onFailure(e);
   }

   @Override
   public void onSuccess(ResponseBody body) {
      this.presenter.getView().checkFetchTimeSucceed();
   }
}
