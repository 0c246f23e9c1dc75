/*
 * Wraps a list of service info config wrappers, returned by reference and null until set.
 */
package com.velvafen.mobile.delivery.pojo.servicecenter;

import java.util.List;

public class ServiceInfoConfigList {

    private List<ServiceInfoConfigWrapper> configList;

    public List<ServiceInfoConfigWrapper> getConfigList() {
        return configList;
    }

    public void setConfigList(List<ServiceInfoConfigWrapper> configList) {
        this.configList = configList;
    }
}
