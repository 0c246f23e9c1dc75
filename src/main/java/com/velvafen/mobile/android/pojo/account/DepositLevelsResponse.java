/*
 * Wraps the list of DepositLevelInfo entries; the list stays null until setLevels is called.
 */
package com.velvafen.mobile.android.pojo.account;

import java.util.List;

/**
 * 押金s
 */

public class DepositLevelsResponse {

    private List<DepositLevelInfo> levels;

    public DepositLevelsResponse() {
    }

    public List<DepositLevelInfo> getLevels() {
        return levels;
    }

    public void setLevels(List<DepositLevelInfo> levels) {
        this.levels = levels;
    }
}
