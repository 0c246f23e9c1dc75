/*
 * Route provider, registered with ARouter, that opens a matching delivery or list scene for
 * certain order states and reports whether it did.
 */
package app.timely.order;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.plugin.ExpSceneType;

import app.route.provider.RouteProvider;
import app.util3.EventParams;

import org.jetbrains.annotations.Nullable;

@Route(path = "/timely/service/order_jd_operation_jump_logistics")
public final class OrderJumpLogisticsRoute implements RouteProvider {

    @Override
    public void init(@Nullable Context context) {


    }

    /**
     * 类型 80、90 的订单跳转到对应场景并返回 true，其他类型返回 false；出错时记录日志并返回 false
     */
    @Override
    public boolean shouldRemind(@Nullable Integer orderState, @Nullable Long orderId) {
        boolean handled;
        // The try covers the scene openers, so any Throwable they raise is logged rather than
        // propagated.
        try {
            if (orderState != null && orderState == 80) {
                // orderId is passed on as received and may be null.
                APKCareUtil.openWaitDeliveryGuide(ExpSceneType.SCENE_LIST_2_DELIVERY, orderId);
                handled = true;
            } else if (orderState != null && orderState == 90) {
                APKCareUtil.openGoldTakeList(ExpSceneType.SCENE_LIST_2_LAND, orderId);
                handled = true;
            } else {
                handled = false;
            }
        } catch (Throwable e) {
            // Logs event 1106800 with the order id, state and exception message; the caller then
            // gets false, as for unhandled states.
            AppLogSender.sendLogNew(1106800,
                    EventParams.factory.of("orderId", orderId).put("orderType", orderState).put("error", e.getMessage()).getParams());
            handled = false;
        }
        return handled;
    }

}
