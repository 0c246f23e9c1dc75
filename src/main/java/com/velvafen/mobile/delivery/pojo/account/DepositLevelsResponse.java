/*
 * Wrapper around the list of deposit levels; getLevels returns null until the list is set.
 */
package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

public class DepositLevelsResponse {

    public List<DepositLevelInfo> getLevels() {
        return levels;
    }

    public void setLevels(List<DepositLevelInfo> levels) {
        this.levels = levels;
    }

    private List<DepositLevelInfo> levels;
}
