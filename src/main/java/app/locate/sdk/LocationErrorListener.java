/*
 * Callback for a location SDK failure: code, log, provider and localized message.
 */
package app.locate.sdk;

import org.jetbrains.annotations.NotNull;

public interface LocationErrorListener {
    void onLocationException(int code, @NotNull String errorLog, @NotNull String provider, @NotNull String localizedMsg);
}
