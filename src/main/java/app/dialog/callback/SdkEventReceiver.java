/*
 * One hook that receives an int event type and a non-null string payload.
 */
package app.dialog.callback;

import org.jetbrains.annotations.NotNull;

public interface SdkEventReceiver {
    void onEvent(int eventType, @NotNull String payload);
}
