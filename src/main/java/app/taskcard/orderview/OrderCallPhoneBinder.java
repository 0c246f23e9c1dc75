/*
 * Wraps a call-phone view so that callers set its description and its enabled state in a single
 * call.
 */
package app.taskcard.orderview;

import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderCallPhoneView;

import org.jetbrains.annotations.NotNull;

public final class OrderCallPhoneBinder {
    @NotNull
    public final TaskCardOrderCallPhoneView callPhoneView;

    public OrderCallPhoneBinder(@NotNull TaskCardOrderCallPhoneView callPhoneView) {
        this.callPhoneView = callPhoneView;
    }

    /**
     * The middle flag is always passed to the view as false.
     */
    public final void setPhoneDesc(@NotNull String desc, boolean enabled) {
        this.callPhoneView.setPhoneNumDesc(desc, false, enabled);
    }

    @NotNull
    public final TaskCardOrderCallPhoneView getCallPhoneView() {
        return this.callPhoneView;
    }
}
