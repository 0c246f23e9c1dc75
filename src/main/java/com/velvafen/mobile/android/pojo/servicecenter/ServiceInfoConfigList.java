/*
 * Wraps a list of service info config wrappers under one configList property, storing and
 * returning the same list reference it was given.
 */
package com.velvafen.mobile.android.pojo.servicecenter;

import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceInfoConfigWrapper;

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
