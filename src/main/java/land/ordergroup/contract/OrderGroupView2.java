/*
 * View contract for order groups: it receives a possibly null group list and is told to reload
 * after a group changes.
 */
package land.ordergroup.contract;

import com.velvafen.mobile.land.pojo.OrderGroupItem;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface OrderGroupView2 extends BaseView {

  void refreshAfterUpdate();

  void showGroups(@Nullable List<OrderGroupItem> t);
}
