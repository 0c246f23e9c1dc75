/*
 * Callbacks the SevenFresh presenter calls: after a successful accept, with the parsed reject
 * reasons, on error "337" with a transporter, and with a failure message.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

interface SevenFreshView extends BaseView {
    void goToInterval();

    void goToReject(List<SevenFreshRefuseReason> refuseReason);

    void jumpToInsurance();

    void showAcceptAndFetchErrorAlert(String msg);
}
