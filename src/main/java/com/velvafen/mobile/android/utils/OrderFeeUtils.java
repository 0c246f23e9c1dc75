package com.velvafen.mobile.android.utils;

import com.pelbeza.commons.tools.Strings;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * Tips and insurance rewards of a task, summed over its orders, and the list row's text for them.
 */
public class OrderFeeUtils {

    public static double getTips(OrderTaskInfo taskInfo) {
        double tips = 0;
        for (Order order : taskInfo.getOrderList()) {
            tips += order.getTips();
        }
        return tips;
    }

    public static double getInsuranceFee(OrderTaskInfo taskInfo) {
        double fee = 0;
        for (Order order : taskInfo.getOrderList()) {
            fee += order.getInsurance_fee_reward();
        }
        return fee;
    }

    /**
     * "小费X元", "保价奖励Y元" or both joined by a comma; null when neither is above 0.
     */
    public static CharSequence formatTipsAndInsuranceFee(double tips, double insuranceFee) {
        StringBuilder sb = new StringBuilder();
        if (tips > 0) {
            sb.append("小费").append(Strings.price(tips)).append("元");
        }
        if (insuranceFee > 0) {
            sb.append(sb.length() > 0 ? "，" : "").append("保价奖励").append(Strings.price(insuranceFee)).append("元");
        }
        return sb.length() > 0 ? sb : null;
    }

    /** The finished-task row's name for {@link #formatTipsAndInsuranceFee}. */
    public static CharSequence formatExtraFee(double tips, double insuranceFee) {
        return formatTipsAndInsuranceFee(tips, insuranceFee);
    }
}
