package com.velvafen.mobile.delivery.startwork;

import com.velvafen.mobile.delivery.pojo.NavItemsBean;

/**
 * The start-work page that hosts the step fragments (training and the like): the next step of
 * its navigation, and the tab icon it shows (ActivityStartWorkPrepare).
 */
public interface IStartWorkBasic {

    /** The next step after the current one, or null when this is the last. */
    NavItemsBean getNavItem();

    void refreshNav();

    int getCurrentTab();

    void setCurrentTab(int iconRes);
}
