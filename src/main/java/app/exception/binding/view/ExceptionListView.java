/*
 * Exception list view callbacks: the loaded list, a confirm dialog, an order looked up by id, and
 * refresh.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionConfirmDialogContent;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface ExceptionListView extends BaseView {
    void onListLoaded(@Nullable ExceptionListModel model);

    /**
     * dialog may be null; exceptionId travels with it so the view knows which exception it
     * concerns.
     */
    void onConfirmDialogShown(@Nullable ExceptionConfirmDialogContent.ConfirmDialogDto dialog, long exceptionId);

    void onOrderById(long orderId, @Nullable Order order);

    void onRefresh();
}
