/*
 * Groups delivery-failure reasons under a name and a description. fastjson maps group_name and
 * group_desc onto the annotated fields and fills reasons with DeliveryFailedReason items through
 * the typed setter.
 */
package com.velvafen.mobile.delivery.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DeliveryFailedReasonGroup implements Serializable {
    @JSONField(name = "group_name")
    private String groupName;
    @JSONField(name = "group_desc")
    private String groupDesc;
    private List<DeliveryFailedReason> reasons;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public List<DeliveryFailedReason> getReasons() {
        return reasons;
    }

    public void setReasons(List<DeliveryFailedReason> reasons) {
        this.reasons = reasons;
    }

    @Override
    public String toString() {
        // Prints the list through List.toString. DeliveryFailedReason has no toString of its own,
        // so each item appears as a class name and hash code rather than its fields.
        return "DeliveryFailedReasonGroup{" +
                "group_name='" + groupName + '\'' +
                ", group_desc='" + groupDesc + '\'' +
                ", reasons=" + reasons +
                '}';
    }
}
