/*
 * Aggregates several nested info objects and two lists of BizModule entries for one multi-item row
 * of type 2. Only the two list getters guard against null, by returning a fresh empty ArrayList.
 * The object getters return whatever was set, which can be null.
 */
package com.velvafen.mobile.land.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvafen.mobile.delivery.pojo.landdelivery.SignUpModuleList;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;
import com.velvafen.mobile.land.pojo.fetch.FetchSettingInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeCardBiz implements MultiItemEntity {
    private ComplaintNoticeExpInfo complaintNoticeExpInfo;
    private Supplier currentSupplier;
    private List<BizModule> moduleList;
    private FetchSettingInfo pickupInfo;
    private List<BizModule> recommendModuleList;
    private SignUpModuleList signUpModuleList;
    private SignupConfigInfo signupConfig;
    private TrackInfo trackInfo;

    public ComplaintNoticeExpInfo getComplaintNoticeExpInfo() {
        return complaintNoticeExpInfo;
    }

    public Supplier getCurrentSupplier() {
        return currentSupplier;
    }

    /**
     * While the field is null, each call builds a new empty list that is not stored, so anything
     * added to it is lost. Once a list has been set, that same list is returned and changes made
     * through it are shared with this object.
     */
    public List<BizModule> getModuleList() {
        return moduleList == null ? new ArrayList<>() : moduleList;
    }

    public FetchSettingInfo getPickupInfo() {
        return pickupInfo;
    }

    /**
     * Same null handling as getModuleList: an unset list yields a fresh ArrayList on every call,
     * and that list is never kept.
     */
    public List<BizModule> getRecommendModuleList() {
        return recommendModuleList == null ? new ArrayList<>() : recommendModuleList;
    }

    public SignUpModuleList getSignUpModuleList() {
        return signUpModuleList;
    }

    public SignupConfigInfo getSignupConfig() {
        return signupConfig;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setComplaintNoticeExpInfo(ComplaintNoticeExpInfo complaintNoticeExpInfo) {
        this.complaintNoticeExpInfo = complaintNoticeExpInfo;
    }

    public void setCurrentSupplier(Supplier currentSupplier) {
        this.currentSupplier = currentSupplier;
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

    public void setSignUpModuleList(SignUpModuleList signUpModuleList) {
        this.signUpModuleList = signUpModuleList;
    }

    public void setSignupConfig(SignupConfigInfo signupConfig) {
        this.signupConfig = signupConfig;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    /**
     * A multi-type list adapter reads this value to choose the row's layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
