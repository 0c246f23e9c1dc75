package com.velvafen.mobile.delivery.pojo.landdelivery;

import java.io.Serializable;

/**
 * The convenience station an order is handed to: its name and address.
 */
public class OrderDetailSiteInfo implements Serializable {

    private String site_name;
    private String site_addr;

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_addr() {
        return site_addr;
    }

    public void setSite_addr(String site_addr) {
        this.site_addr = site_addr;
    }
}
