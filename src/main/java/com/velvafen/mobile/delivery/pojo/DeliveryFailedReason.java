/*
 * One selectable reason for a failed delivery, plus the redelivery day and time picked for it; it
 * is Serializable so it can be stored in Intents or Bundles. fastjson maps the snake_case keys
 * reason_id and reason_content onto the two annotated fields.
 */
package com.velvafen.mobile.delivery.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DeliveryFailedReason implements Serializable {
    @JSONField(name = "reason_id")
    private int reasonId;
    @JSONField(name = "reason_content")
    private String reasonContent;
    // 改派时间枚举值，1， "2 小时后" 2， 改派次日"9：00" 3， 自定义改派时间
    private int customRedeliverTimeStatus;
    // 改派日期枚举值，1， 今天"周几" 2， 明天"周几"
    private String lRedeliverDay;
    // 改派日期字符串，如，今天周一
    private String lRedeliverDayStr;
    // 改派具体时间
    private String lRedeliverHour;

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    /**
     * Returns 0 when never set, which is none of the values 1 to 3 listed above.
     */
    public int getCustomRedeliverTimeStatus() {
        return customRedeliverTimeStatus;
    }

    public void setCustomRedeliverTimeStatus(int customRedeliverTimeStatus) {
        this.customRedeliverTimeStatus = customRedeliverTimeStatus;
    }

    /**
     * The day choice is stored as a String even though the listed values are numbers, so compare
     * it as text, e.g. "1" rather than 1.
     */
    public String getlRedeliverDay() {
        return lRedeliverDay;
    }

    public void setlRedeliverDay(String lRedeliverDay) {
        this.lRedeliverDay = lRedeliverDay;
    }

    public String getlRedeliverDayStr() {
        return lRedeliverDayStr;
    }

    public void setlRedeliverDayStr(String lRedeliverDayStr) {
        this.lRedeliverDayStr = lRedeliverDayStr;
    }

    public String getlRedeliverHour() {
        return lRedeliverHour;
    }

    public void setlRedeliverHour(String lRedeliverHour) {
        this.lRedeliverHour = lRedeliverHour;
    }
}
