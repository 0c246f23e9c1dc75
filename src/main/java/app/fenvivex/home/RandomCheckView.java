/*
 * Contract for a screen that shows a random-check task and a list of van orders, controls refresh,
 * and also takes the base view and supplier-distance view calls.
 */
package app.fenvivex.home;

import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask;
import com.velvafen.mobile.fenvivex.pojo.VanOrder;

import java.util.List;

import app.distance.presenter.SupplierDistanceView;
import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface RandomCheckView extends BaseView,SupplierDistanceView {

    void showRandomCheck(@NotNull RandomCheckTask task);

    void showOrders(@NotNull List<? extends VanOrder> orders);

    void onRefresh();

    void setRefreshing(boolean refreshing);
}
