/*
 * Receives an event name together with a result object that may be null.
 */
package app.camera.launch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventSink {

    void onEvent(@NotNull String event,@Nullable Object result);
}
