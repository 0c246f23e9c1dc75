/*
 * View callbacks for an exception distance check: messages, the loaded order, the distance result
 * and an assigned virtual phone.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionDistanceBiz;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DistanceView extends BaseView {
    void onMessage(@NotNull String message);
    /**
     * order may be null; the id comes separately, so it is known even then.
     */
    void onOrderLoaded(@Nullable Order order, long orderId);
    void onDistanceLoaded(@NotNull ExceptionDistanceBiz distanceBiz);

    void onVirtualPhoneAssigned(@NotNull NewVirtualPhoneResult assignResult);
}
