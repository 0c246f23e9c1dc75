/*
 * Aggregates the home data in one object: business, active, excitation and recommended module
 * lists, the supplier list and current supplier, sign-up modules and config, pickup settings and
 * two kinds of track info. Three list getters replace null with a fresh empty list. The remaining
 * getters return whatever was set, null included. TransportInfo nests a single transporter
 * property code.
 */
package com.velvafen.mobile.land.pojo;

import com.velvafen.mobile.delivery.pojo.landdelivery.SignUpModuleList;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.land.pojo.fetch.FetchSettingInfo;

import java.util.ArrayList;
import java.util.List;

public class LandDeliveryModules {
    private List<BizModule> moduleList;
    private List<ActiveModule> activeModuleList;
    /**
     * The field is named transporterInfo while its type is TransportInfo. The accessors follow the
     * field name.
     */
    private TransportInfo transporterInfo;
    private List<Supplier> supplierList;
    private Supplier currentSupplier;
    private List<SignUpModuleList> signUpModuleList;
    private SignupConfigInfo signupConfig;
    private List<ActiveModule> excitationModuleList;
    private List<BizModule> recommendModuleList;
    private FetchSettingInfo pickupInfo;
    private TrackInfo trackInfo;
    private JDWarehouseTrackInfo jdWarehouseTrackInfo;

    public List<ActiveModule> getActiveModuleList() {
        return activeModuleList;
    }


    public Supplier getCurrentSupplier() {
        return currentSupplier;
    }

    public List<ActiveModule> getExcitationModuleList() {
        // Returns a new ArrayList when unset. That empty list is not stored, so adding to it does
        // not change this object, and each call returns a different instance.
        return excitationModuleList == null ? new ArrayList<>() : excitationModuleList;
    }

    public JDWarehouseTrackInfo getJdWarehouseTrackInfo() {
        return jdWarehouseTrackInfo;
    }

    public List<BizModule> getModuleList() {
        // Unlike the excitation, recommend and sign-up lists, this returns null when unset, so
        // callers need their own check.
        return moduleList;
    }

    public FetchSettingInfo getPickupInfo() {
        return pickupInfo;
    }

    public List<BizModule> getRecommendModuleList() {
        // Follows the same rule as getExcitationModuleList: null gives a fresh empty list that is
        // not stored.
        return recommendModuleList == null ? new ArrayList<>() : recommendModuleList;
    }


    public List<SignUpModuleList> getSignUpModuleList() {
        // Null gives a new empty list on each call. A list that was set, even an empty one, is
        // returned as the same instance.
        return signUpModuleList == null ? new ArrayList<>() : signUpModuleList;
    }

    public SignupConfigInfo getSignupConfig() {
        return signupConfig;
    }

    public List<Supplier> getSupplierList() {
        // Returns null when never set.
        return supplierList;
    }


    /**
     * Returns null when never set, as does getJdWarehouseTrackInfo.
     */
    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public TransportInfo getTransporterInfo() {
        return transporterInfo;
    }

    public void setActiveModuleList(List<ActiveModule> activeModuleList) {
        this.activeModuleList = activeModuleList;
    }


    public void setCurrentSupplier(Supplier currentSupplier) {
        this.currentSupplier = currentSupplier;
    }

    public void setExcitationModuleList(List<ActiveModule> excitationModuleList) {
        this.excitationModuleList = excitationModuleList;
    }

    public void setJdWarehouseTrackInfo(JDWarehouseTrackInfo jdWarehouseTrackInfo) {
        this.jdWarehouseTrackInfo = jdWarehouseTrackInfo;
    }

    public void setModuleList(List<BizModule> moduleList) {
        this.moduleList = moduleList;
    }

    public void setPickupInfo(FetchSettingInfo pickupInfo) {
        this.pickupInfo = pickupInfo;
    }

    public void setRecommendModuleList(List<BizModule> recommendModuleList) {
        this.recommendModuleList = recommendModuleList;
    }

    public void setSignUpModuleList(List<SignUpModuleList> signUpModuleList) {
        this.signUpModuleList = signUpModuleList;
    }

    public void setSignupConfig(SignupConfigInfo signupConfig) {
        this.signupConfig = signupConfig;
    }

    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setTransporterInfo(TransportInfo transporterInfo) {
        this.transporterInfo = transporterInfo;
    }

    /**
     * Holds one integer property code, which defaults to 0 when it was never set.
     */
    public static class TransportInfo {
        private int transporterProperty;

        public int getTransporterProperty() {
            return transporterProperty;
        }

        public void setTransporterProperty(int transporterProperty) {
            this.transporterProperty = transporterProperty;
        }
    }

}
