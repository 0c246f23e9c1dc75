/*
 * Stores the given presenter in the activity's inputPresenter field, which FetchCodeLifecycle
 * reads later, so this must run before those lifecycle callbacks fire.
 */
package app.process.fetchcode;

import com.velvafen.mobile.delivery.newprocess.activity.MainProcessFetchCodeActivity;

import app.order.barcode.VirtualPhonePresenter;

public final class FetchCodeBinder {

    public static void setController(final MainProcessFetchCodeActivity activity,
                                     final VirtualPhonePresenter inputController) {
        activity.inputPresenter = inputController;

    }
}
