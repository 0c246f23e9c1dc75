package com.velvafen.mobile.delivery.utils;

import app.util3.DistanceFormatter;

/** The tips line of an order row: the tip and the insurance reward, each shown only when above 0. */
public class TipsUtils {

    public static CharSequence buildTipsText(double tips, double insuranceReward) {
        StringBuilder text = new StringBuilder();
        if (tips > 0) {
            text.append("小费¥").append(DistanceFormatter.formatMoney(tips));
        }
        if (insuranceReward > 0) {
            text.append(text.length() > 0 ? " " : "").append("保险奖励¥").append(DistanceFormatter.formatMoney(insuranceReward));
        }
        return text.length() > 0 ? text : null;
    }
}
