/*
 * Wraps a list of ActiveModule entries as one multi-item row of type 5.
 */
package com.velvafen.mobile.land.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeCardModle implements MultiItemEntity {
    private List<ActiveModule> activeModuleList;

    public HomeCardModle(List<ActiveModule> activeModuleList) {
        this.activeModuleList = activeModuleList;
    }

    /**
     * A null list, whether passed to the constructor or to the setter, reads back as a new empty
     * ArrayList that is not stored, so additions to it are lost.
     */
    public List<ActiveModule> getActiveModuleList() {
        return activeModuleList == null ? new ArrayList<>() : activeModuleList;
    }

    public void setActiveModuleList(List<ActiveModule> activeModuleList) {
        this.activeModuleList = activeModuleList;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
