/*
 * Base holder for order rows in a task list. init binds the row's RefreshListOrderItemView and the
 * hosting activity. update wraps each Order in an OrderTaskInfo for that view, then asks
 * OrderProcessManager to refresh the process UI and keeps the number it returns. preOperation
 * gates business actions: it returns false when the order is missing or when a guide screen is
 * opened instead.
 */
package com.velvafen.mobile.android.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityBanner;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.fragment.task.FragmentMyTaskListBase;
import com.velvafen.mobile.android.orderprocess.IOrderProcessComponent;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.view.RefreshListOrderItemView;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.pelbeza.commons.tools.Toasts;

/**
 * 订单ViewHolder的基类，负责初始化、刷新订单视图以及引导流程。
 */
public abstract class MyTaskOrderViewHolder extends HolderAdapter.ItemViewHolder<Order>
    implements IOrderProcessComponent {

  protected RefreshListOrderItemView orderView;
  /**
   * Stays null when the hosting activity does not implement OrderAction.
   */
  protected FragmentMyTaskListBase.OrderAction orderAction;
  protected Order order;
  protected Activity activity;
  /**
   * Number returned by OrderProcessManager on the latest update call.
   */
  protected int orderProcessNum;

  public MyTaskOrderViewHolder() {
  }

  @Override public void init(View convertView) {
    super.init(convertView);
    activity = (Activity) convertView.getContext();
    // If the activity does not implement OrderAction, the cast throws and is swallowed, leaving
    // orderAction null, so code using it must handle null.
    try {
      orderAction = (FragmentMyTaskListBase.OrderAction) activity;
    } catch (ClassCastException e) {
    }
    orderView = (RefreshListOrderItemView) convertView.findViewById(R.id.order_view);
  }

  @Override public void update(Order order, HolderAdapter<Order> adapter) {
    this.order = order;
    OrderTaskInfo orderTaskInfo = new OrderTaskInfo();
    orderTaskInfo.setOrder(order);
    orderView.setOrderTaskInfo(orderTaskInfo);
    // Passes this holder as the IOrderProcessComponent.
    orderProcessNum = OrderProcessManager.getInstance().refreshComponentUI(activity, this, order);
  }

  /**
   * No-op by default; a subclass can override it to react to a process number.
   */
  @Override public void refreshUi(int orderProcessNumber) {

  }

  /**
   * 逻辑代码执行前操作，暂时只处理guide流程
   *
   * @return 能否继续执行业务逻辑
   */
  protected boolean preOperation() {
    String guideUrl;
    // A null order, whether update was never called or was called with null, shows a warning toast
    // and blocks the action.
    if (order == null) {
      Toasts.shortToastWarn("\u7a0b\u5e8f\u51fa\u9519\u4e86,\u8bf7\u9000\u51fa\u540e\u91cd\u8bd5\u3002");
      return false;
    } else {
      guideUrl = order.getOrder_guide_url();
    }

    OrderProcessInfo orderProcessInfo = order.getOrder_process_info();
    // Without process info there is no current action to key the guide on, so the action proceeds.
    if (orderProcessInfo == null) {
      return true;
    }

    // The guide opens only when all three hold: the guide URL is non-empty, needShownGuide returns
    // true for this order id and current action, and the activity is a BaseToolbarActivity. For
    // example, an empty URL skips straight to returning true.
    if (!TextUtils.isEmpty(guideUrl) && SharedPreferencesHelper.getPackageNameInstance()
        .needShownGuide(order.getId(), orderProcessInfo.getCurrent_action())
        && activity instanceof BaseToolbarActivity) {
      // Opens ActivityBanner with slide-in and slide-out bottom animations; returning false keeps
      // the caller's action from running now.
      BaseToolbarActivity.startWithNewAnimation(activity,
          ActivityBanner.newIntent(activity, guideUrl, order.getId(),
              order.getOrder_process_info().getCurrent_action()), R.anim.slide_in_bottom,
          R.anim.slide_out_bottom);
      return false;
    }
    return true;
  }

}
