/*
 * Declares the callbacks a presenter uses to drive one order-detail page: fetch and apply
 * outcomes, feedback categories, wait-time refresh, cancel and complaint actions, and distribution
 * time.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

interface NewOrderDetailItemView extends BaseView {

  void wrongFetch();

  void jumpToFeedback(List<FeedbackFirstCategory> firstCategories);

  void markJDError();

  void refreshTimeLayout(int waitResponseTime);

  void applySuccess();

  void complaint();

  void cancelOrder();

  void showCancelOrderDialog();

  void setDistributeTime(boolean isSystemTask, long sendTime);

  void setApplyEnable(boolean enable);
}
