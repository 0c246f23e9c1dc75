/*
 * One callback per order list load: a success flag, a nullable list, a total and a nullable error.
 */
package k.i.g.i.i.view;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface OrderListLoadView extends BaseView {
  void onOrderListLoaded(boolean success, @Nullable List<? extends Order> list, int total, @Nullable String error);
}
