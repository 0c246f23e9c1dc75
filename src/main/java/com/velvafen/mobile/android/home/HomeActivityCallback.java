package com.velvafen.mobile.android.home;

import android.view.View;

import com.velvafen.mobile.android.pojo.ResidentWorkStatus;
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier;

/**
 * What the home tabs (resident, land delivery, new task) ask of the host activity.
 */
public interface HomeActivityCallback {

    /** The view the resident tab guide points at. */
    View getResidentStatusView();

    /** The resident work status popup was dismissed. */
    void onWorkStatusPopupDismissed();

    /** Turns the host's scan entrance on or off. */
    void setScanEnabled(boolean enabled);

    /** Shows the resident work status in the host; the status may be null. */
    void updateWorkStatus(ResidentWorkStatus residentWorkStatus);

    void setStationName(String name);

    void updateStationIndicator(int state);

    void updateStationState(boolean enableAddSupplier, boolean enableStationMsg, boolean isReceiving, Supplier supplier);

    void onStationDialogDismiss();

    void setIntegralTip(Integer amount);
}
