/*
 * Pair of hooks, each given the MultiDialogView and the View that was shown or hidden.
 */
package app.dialog.callback;

import android.view.View;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

public interface MultiDialogListener {

    void onViewShown(MultiDialogView dialog, View view);

    void onViewHidden(MultiDialogView dialog, View view);

}
