/*
 * Shows a toast after cancelling the previous one, so rapid calls replace the shown message
 * instead of queueing behind it.
 */
package app.camera.util;

import android.content.Context;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;

public final class ToastHelper {

    public static final ToastHelper INSTANCE = new ToastHelper();
    /**
     * Static, so replacement works across all callers; it holds the latest toast until the next
     * call.
     */
    public static Toast lastToast;

    public final void showToast(@NotNull Context context, @NotNull String message, int duration) {
        if (lastToast != null) {
            lastToast.cancel();
        }

        // The application context is used because the toast is kept in a static field.
        Toast newToast = Toast.makeText(context.getApplicationContext(), message, duration);

        newToast.show();
        lastToast = newToast;
    }
}
