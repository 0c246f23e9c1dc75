/*
 * Handles the arrive-pay response requested by the NewOrderDetailPresenter$31 click listener. On
 * success it parses the response content as JSON and hands its "payment" value to the view's
 * receivePayment.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.basemvp.BaseView;

import org.json.JSONException;
import org.json.JSONObject;

class NewOrderDetailPresenter$31$1 extends ProgressSubscriber<ResponseBody> {
   final NewOrderDetailPresenter$31 outer;

   NewOrderDetailPresenter$31$1(NewOrderDetailPresenter$31 outer, BaseView view) {
      super(view);
      this.outer = outer;
   }

   @Override
   public void onSuccess(ResponseBody body) {
      try {
         // optDouble yields NaN when "payment" is missing or not numeric, so receivePayment can
         // get NaN.
         double payment = (new JSONObject(body.getContent())).optDouble("payment");
         this.outer.presenter.getView().receivePayment(payment);
      } catch (JSONException e) {
         // Only malformed JSON lands here: the trace is printed and the view is not called.
         e.printStackTrace();
      }
   }
}
