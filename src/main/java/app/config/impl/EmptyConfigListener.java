/*
 * A ConfigListener whose callbacks all do nothing. The class is not final, so a subclass overrides
 * only the events it cares about and inherits empty handling for the rest, including onChanged and
 * onComplete.
 */
package app.config.impl;

import app.config.api.ConfigListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class EmptyConfigListener implements ConfigListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onMessage(@NotNull String message) {
    }

    @Override
    public void onError(@NotNull Throwable throwable, boolean isLocal) {
    }

    @Override
    public void onFailure(@NotNull Exception exception) {
    }

    @Override
    public void onChanged(
            @NotNull HashMap<String, String> oldConfig, @NotNull
            HashMap<String, String> newConfig, boolean isBackupData
    ) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onComplete() {
    }
}
