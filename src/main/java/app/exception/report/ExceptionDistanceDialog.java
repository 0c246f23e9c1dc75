/*
 * Shows an action-sheet dialog built from a distance payload. The payload supplies the reject
 * title and message, and cancel and acknowledge buttons are added. A map is centred on the
 * receiver's latitude and longitude, with its zoom taken from the valid distance.
 */
package app.exception.report;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionDistanceBiz;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import org.jetbrains.annotations.NotNull;

public final class ExceptionDistanceDialog {
    public final void showNotNearSupplierDialog(@NotNull Activity activity, @NotNull ExceptionDistanceBiz exceptionParam) {
        // Touch-outside cancel is switched off on the created dialog before it is shown, so
        // tapping outside does not dismiss it. A new empty Bundle is given as the map bundle on
        // each call.
        new MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                .setTitle(exceptionParam.getRejectTitle())
                .setMessage(exceptionParam.getRejectContent())
                .setCancelText(activity.getString(R.string.cancel))
                .setDestructiveButtons(activity.getString(R.string.i_know))
                .setLocation(new LatLng(exceptionParam.getReceiverLat(), exceptionParam.getReceiverLng()))
                .setMapMode(5)
                .setMapZoom(exceptionParam.getValidDistance())
                .setMapBundle(new Bundle())
                .create()
                .setTouchOutsideCancel(false)
                .show();

    }
}
