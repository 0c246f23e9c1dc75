/*
 * Page-load counterpart of OrderListLoadView, reporting a success flag, a nullable page list, a
 * total and nullable exception text.
 */
package k.i.g.i.i.view;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface OrderPageLoadView extends BaseView {
  void onOrderPageLoaded(boolean success, @Nullable List<? extends Order> list, int total, @Nullable String exception);
}
