/*
 * Contract for side promotions: loading them from the network, deciding whether one is shown, and
 * returning the current SidePromote.
 */
package com.velvafen.mobile.android.utils;

import com.velvafen.mobile.android.pojo.promote.SidePromote;

public interface IQRPromoteUtil {

    void initNetPromote();

    boolean showSidePromote();

    SidePromote getSidePromote();
}
