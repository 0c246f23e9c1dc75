/*
 * Contract for showing an order on a task card. createBinder builds the view binder from a context
 * and the order view, and bindOrder fills that binder with one order, its task and the page type,
 * which may be null.
 */
package app.taskcard.orderview;

import android.content.Context;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderViewBinder;
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OrderCardBinder<OrderBinder extends BasicOrderViewBinder<OrderTaskInfo>> {
    @NotNull
    OrderBinder createBinder(@NotNull Context context, @NotNull BasicTaskCardOrderView basicTaskCardOrderView);

    void bindOrder(@NotNull OrderBinder orderBinder, @NotNull Order order, @NotNull OrderTaskInfo orderTaskInfo, @Nullable PageTypeWithCard pageTypeWithCard);
}
