/*
 * A read-only holder for force reason entries and force finish texts; there are no setters, so
 * both lists stay null unless filled through their fields.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class ForceDeliveryConfig {
    private List<ForceDeliveryReasons> forceReasonOutputs;
    private List<String> forceFinishTexts;

    public List<String> getForceFinishTexts() {
        return forceFinishTexts;
    }

    public List<ForceDeliveryReasons> getForceReasonOutputs() {
        return forceReasonOutputs;
    }
}
