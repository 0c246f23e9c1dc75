/*
 * A mutable holder that groups the data of the land delivery home screen: active modules, business
 * modules, suppliers, the current supplier and track info. Each getter returns exactly the
 * reference last passed to its setter, with no copying or default, so every field stays null until
 * set.
 */
package com.velvafen.mobile.android.pojo.landdelivery;

import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.land.pojo.ActiveModule;
import com.velvafen.mobile.land.pojo.BizModule;
import com.velvafen.mobile.land.pojo.TrackInfo;

import java.util.List;

public class LandDeliveryModules {
    private List<ActiveModule> activeModuleList;
    private List<BizModule> moduleList;
    private List<Supplier> supplierList;
    /**
     * Held apart from supplierList; nothing here checks that it is one of the listed suppliers or
     * keeps the two in step.
     */
    private Supplier currentSupplier;
    private TrackInfo trackInfo;

    public List<ActiveModule> getActiveModuleList() {
        return activeModuleList;
    }

    public void setActiveModuleList(List<ActiveModule> activeModuleList) {
        this.activeModuleList = activeModuleList;
    }

    public List<BizModule> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<BizModule> moduleList) {
        this.moduleList = moduleList;
    }


    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }

    public Supplier getCurrentSupplier() {
        return currentSupplier;
    }

    public void setCurrentSupplier(Supplier currentSupplier) {
        this.currentSupplier = currentSupplier;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

}
