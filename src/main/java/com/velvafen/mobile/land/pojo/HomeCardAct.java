/*
 * Wraps a list of ActiveModule as one entry of a multi-type list, identified by the fixed view
 * type 2.
 */
package com.velvafen.mobile.land.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeCardAct implements MultiItemEntity {
    private List<ActiveModule> excitationModuleList;

    public HomeCardAct(List<ActiveModule> excitationModuleList) {
        this.excitationModuleList = excitationModuleList;
    }

    public List<ActiveModule> getExcitationModuleList() {
        // A null list yields a new empty list on each call, so changes made to that list are not
        // kept.
        return null == excitationModuleList ? new ArrayList<>() : excitationModuleList;
    }

    public void setExcitationModuleList(List<ActiveModule> excitationModuleList) {
        this.excitationModuleList = excitationModuleList;
    }

    @Override
    public int getItemType() {
        // A multi-item adapter uses this constant to choose the layout for this entry.
        return 2;
    }
}
