/*
 * Chain step that reports the given path as a success to the reporter and does nothing when no
 * reporter is set; the context and params are not used.
 */
package app.camera.save;

import android.content.Context;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveResultHandler extends ChainHandler {
    @Override
    public void process(@NotNull Context context, @NotNull String path, @Nullable Bundle params) {
        SaveResultListener reporter = this.getReporter();
        if (reporter != null) {
            reporter.onSuccess(path);
        }
    }
}
