/*
 * Binds one order row and turns its button taps into operations. bindOrder sets up the IM button
 * and the attract-new-user banner. refreshUi picks the labels, visibility and enabled state of the
 * two buttons from actionType and the order's status fields. finish and finishLeftOperation read
 * the same inherited order and actionType, so each code routes a tap to the action its label
 * shows. Every click handler first drops fast repeat taps through FastClickUtil.
 */
package com.velvafen.mobile.delivery.order.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.adapter.TaskListAdapter;
import com.velvafen.mobile.delivery.im.view.IMIconButton;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.presenter.ActivityPresenter;
import com.velvafen.mobile.delivery.utils.ReceiverContactUtil;
import com.velvafen.mobile.delivery.utils.click.FastClickUtil;

import javax.inject.Inject;

public class MyTaskDispatchingViewHolder extends BaseMyTaskViewHolder {
   @BindView(R.id.iv_im_my_task_dispatching)
   IMIconButton ivIMBtn;
   @BindView(R.id.finish_order_btn)
   TextView finishOrderBtn;
   @BindView(R.id.finish_order_left_btn)
   TextView finishOrderLeftBtn;
   @BindView(R.id.finish_order_ll)
   View finishOrderLl;
   @BindView(R.id.gc_attract_new_user)
   View llAttractNewUser;
   @BindView(R.id.tv_attract_new_user)
   TextView tvAttractNewUser;
   @Inject
   ActivityPresenter helper;

   @Override
   public void update(Object item, TaskListAdapter adapter) {
      // Items must be Order instances; anything else throws a ClassCastException here.
      Order order = (Order)item;
      this.bindOrder(order, adapter);
   }

   @Override
   public void init(View view) {
      // The flag is set before super.init so it already holds while the base init runs.
      this.isDispatching = true;
      super.init(view);
      ((DadaApplication) view.getContext().getApplicationContext()).getAppComponent().getViewComponent().inject(this);
   }

   @Override
   public void bindOrder(Order order, TaskListAdapter<Order> adapter) {
      super.bindOrder(order, adapter);
      this.ivIMBtn.setup(order, order.getImInfo());
      AttractNewUserInfo attractNewUserInfo = order.getAttract_new_user_info();
      // Both branches set the banner's visibility, so nothing from an earlier bind stays on the
      // row.
      if (attractNewUserInfo == null) {
         this.llAttractNewUser.setVisibility(View.GONE);
      } else {
         this.llAttractNewUser.setVisibility(View.VISIBLE);
         this.tvAttractNewUser.setText(attractNewUserInfo.getText());
      }

   }

   @OnClick(R.id.finish_order_btn)
   void finish() {
      if (!FastClickUtil.isFastDoubleClick()) {
         // A pending transfer, status 1, wins over every other state and is checked before
         // canOperate, so cancelling works even when operating is blocked.
         if (this.order.getOrderTransferStatus() == 1) {
            orderOperator.cancelTransfer(this.order);
         } else if (this.order.getOfflineState() == 1) {
            orderOperator.operate(this.order, this.actionType);
         } else {
            if (!this.canOperate()) {
               return;
            }

            // Return status 1 and 3 both go to returnArriveShop; status 2 is not routed here
            // because refreshUi disables the button for it.
            if (this.order.getReturn_arrive_shop_status() == 1) {
               orderOperator.returnArriveShop(this.order);
            } else if (this.order.getReturn_arrive_shop_status() == 3) {
               orderOperator.returnArriveShop(this.order);
            } else if (this.actionType != 5010 && this.actionType != 5030 && this.actionType != 11010 && this.actionType != 11030) {
               if (this.actionType == 5070) {
                  orderOperator.handOverGoods(this.order.getId());
               } else if (this.actionType == 6050) {
                  orderOperator.componentArriveShop(this.order, true);
               } else if (this.actionType == 6060) {
                  orderOperator.componentArriveShop(this.order, false);
               } else {
                  orderOperator.operate(this.order, this.actionType);
               }
            } else {
               ContactSituationInfo contactSituationInfo = this.order.getContact_situation_info();
               ReceiverContactUtil.contactReceiverWithSituation(this.activity, contactSituationInfo, this.order, 2);
            }

         }
      }
   }

   @OnClick(R.id.finish_order_left_btn)
   void finishLeftOperation() {
      if (!FastClickUtil.isFastDoubleClick()) {
         if (this.canOperate()) {
            // The listed codes are exactly those for which refreshUi shows the left button, all
            // labelled contact_receiver; any other code does nothing.
            switch(this.actionType) {
            case 5000:
            case 5001:
            case 5011:
            case 5012:
            case 5020:
            case 5031:
            case 5060:
            case 11000:
            case 11001:
            case 11011:
            case 11012:
            case 11020:
            case 11031:
               ReceiverContactUtil.contactReceiver(this.activity, 2, this.order);
               break;
            default:
            }

         }
      }
   }

   @OnClick(R.id.gc_attract_new_user)
   void attractNewUser() {
      if (!FastClickUtil.isFastDoubleClick()) {
         AttractNewUserInfo attractNewUserInfo = this.order.getAttract_new_user_info();
         // Without banner info there is no link, so the tap does nothing.
         if (attractNewUserInfo != null) {
            this.activity.startActivity(ActivityWebView.newIntent(this.activity, attractNewUserInfo.getLink_url()));
         }
      }
   }

   @Override
   public void refreshUi(int actionType) {
      // The left button is hidden and the main one enabled first, so each later rule only has to
      // change what differs.
      this.finishOrderLeftBtn.setVisibility(View.GONE);
      this.finishOrderBtn.setEnabled(true);
      // With a pending transfer only the cancel label is set and every rule below is skipped.
      if (this.order.getOrderTransferStatus() == 1) {
         this.finishOrderBtn.setText(R.string.cancel_transfer_order);
      } else {
         // Codes not listed leave the main button's text as it was before.
         switch(actionType) {
         case 5000:
         case 5011:
         case 11000:
         case 11011:
            this.finishOrderLeftBtn.setText(R.string.contact_receiver);
            this.finishOrderLeftBtn.setVisibility(View.VISIBLE);
            this.finishOrderBtn.setText(R.string.input_receiving_code);
            break;
         case 5001:
         case 5012:
         case 5020:
         case 5031:
         case 11001:
         case 11012:
         case 11020:
         case 11031:
            this.finishOrderLeftBtn.setText(R.string.contact_receiver);
            this.finishOrderLeftBtn.setVisibility(View.VISIBLE);
            this.finishOrderBtn.setText(R.string.order_finish);
            break;
         case 5010:
         case 5030:
         case 11010:
         case 11030:
            this.finishOrderBtn.setText(R.string.contact_receiver);
            break;
         case 5060:
            this.finishOrderLeftBtn.setText(R.string.contact_receiver);
            this.finishOrderLeftBtn.setVisibility(View.VISIBLE);
            this.finishOrderBtn.setText(R.string.input_receiving_code);
            break;
         case 5070:
            this.finishOrderBtn.setText(R.string.hand_over_goods);
            break;
         case 6000:
         case 6010:
            this.finishOrderBtn.setText(R.string.arrive_destination_with_face_order);
            break;
         case 6020:
            this.finishOrderBtn.setText(R.string.carload_transfer);
            break;
         case 6050:
            this.finishOrderBtn.setText(R.string.component_scan_arrive_shop);
            break;
         case 6060:
            this.finishOrderBtn.setText(R.string.component_arrive_shop);
            break;
         case 7000:
            this.finishOrderBtn.setText(R.string.arrive_destination_with_scan_position);
            break;
         case 8000:
            this.finishOrderBtn.setText(R.string.take_for_replenishment);
         }

         // The checks below run in order and later ones overwrite the text: for actionType 5000
         // with order status 9, the left button still shows contact_receiver while the main one
         // reads confirm_mark_deliver.
         if (this.order.getAbnormal_delivery() == 2) {
            this.finishOrderBtn.setText("异常妥投送达");
         }

         if (this.order.getOrder_status() == 9 || this.order.getOrder_status() == 40) {
            this.finishOrderBtn.setText(R.string.confirm_mark_deliver);
         }

         // Any return status hides the left button, and status 2 also disables the main one.
         if (this.order.getReturn_arrive_shop_status() != 0) {
            this.finishOrderLeftBtn.setVisibility(View.GONE);
            switch(this.order.getReturn_arrive_shop_status()) {
            case 1:
               this.finishOrderBtn.setText(R.string.arrive_scan_to_shop);
               break;
            case 2:
               this.finishOrderBtn.setText(R.string.wait_for_shop_confirm);
               this.finishOrderBtn.setEnabled(false);
               break;
            case 3:
               this.finishOrderBtn.setText(R.string.return_arrive_shop);
            }
         }

         // Offline state is checked last, so its label overrides all others, and it is the only
         // rule here that sets the main button visible.
         if (this.order.getOfflineState() == 1) {
            this.finishOrderBtn.setVisibility(View.VISIBLE);
            this.finishOrderBtn.setText("上传离线数据");
         }

      }
   }
}
