package com.velvafen.mobile.android.activity.orderdetail;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;

/**
 * Turns the detail screen's DisplayOrder into the Order that the operations take, and back; both
 * carry the server's field names, so the fields pass over by their JSON names.
 */
public class OrderContactHelper {

    public static Order toOrder(DisplayOrder order) {
        return JSON.parseObject(JSON.toJSONString(order), Order.class);
    }

    public static DisplayOrder from(Order order) {
        return JSON.parseObject(JSON.toJSONString(order), RawDisplayOrder.class);
    }
}
