/*
 * Fans every ConfigListener event out to each registered listener, in the order they were added.
 * Because the backing list is copy-on-write, each dispatch walks a snapshot. A listener added or
 * removed during dispatch, even from inside a callback, raises no ConcurrentModificationException
 * and only takes part from the next event on.
 */
package app.config.impl;

import app.config.api.ConfigListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class CompositeConfigListener implements ConfigListener {
    /**
     * Duplicates are allowed: a listener added twice receives each event twice.
     */
    public final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onStart() {
        // No catch here, so an exception from one listener propagates and the listeners after it
        // miss this event.
        Iterator<ConfigListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onStart();
        }
    }

    @Override
    public void onMessage(@NotNull String message) {
        Iterator<ConfigListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onMessage(message);
        }
    }

    @Override
    public void onError(@NotNull Throwable throwable, boolean isLocal) {
        Iterator<ConfigListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onError(throwable, isLocal);
        }
    }

    @Override
    public void onSuccess() {
        Iterator<ConfigListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onSuccess();
        }
    }

    @Override
    public void onChanged(@NotNull HashMap<String, String> oldConfig, @NotNull HashMap<String, String> newConfig, boolean isBackupData) {
        // Every listener gets the same two map objects, so a change one listener makes to a map is
        // seen by the listeners after it.
        Iterator<ConfigListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onChanged(oldConfig, newConfig, isBackupData);
        }
    }

    @Override
    public void onFailure(@NotNull Exception exception) {
        Iterator<ConfigListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onFailure(exception);
        }
    }

    @Override
    public void onComplete() {
        Iterator<ConfigListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onComplete();
        }
    }

    public final void addListener(@NotNull ConfigListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(@NotNull ConfigListener listener) {
        // Removes only the first matching entry, so a listener added twice still gets events once
        // after one removal.
        listeners.remove(listener);
    }
}
