/*
 * Receives events and exceptions from the SDK behind JdLocationProvider, each as a code with
 * messages.
 */
package app.locate.sdk;

import org.jetbrains.annotations.NotNull;

public interface SdkEventListener {
    void onSdkEvent(int code, @NotNull String msg);
    void onSdkException(int code, @NotNull String errorMsg, @NotNull String localizedMsg);
}
