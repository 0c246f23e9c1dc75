/*
 * Keeps a value alongside an ordered list of stores. loadValue takes the first non-null value any
 * store returns, and persist pushes the current value to every store on a background executor.
 * Stores that throw while reading are skipped. Errors while scheduling are swallowed, so writes
 * are silently dropped when no executor exists.
 */
package app.device;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;

import app.sdk.store.ValueStore;
import shield.guard.sdk.core.config.ConfigManager;

public abstract class ObservableValue<T> {
    public T value;
    public CopyOnWriteArrayList<ValueStore<T>> listeners;

    public ObservableValue() {
        this.listeners = new CopyOnWriteArrayList();
    }

    /**
     * Returns null when no store yields a value. A found value is also queued for writing to all
     * stores, so stores that lacked it catch up.
     */
    public T loadValue() {
        try {
            for (ValueStore<T> listener : this.listeners) {
                T v;
                try {
                    v = listener.get();
                } catch (Throwable unused) {
                    continue;
                }
                if (v != null) {
                    this.value = v;
                    persist();
                    return v;
                }
            }
        } catch (Throwable unused) {
        }
        return null;
    }

    public void persist() {
        publishAsync();
    }

    private void publishValue() {
        if (this.value != null && !this.listeners.isEmpty()) {
            Iterator<ValueStore<T>> it = this.listeners.iterator();
            while (it.hasNext()) {
                it.next().set(this.value);
            }
        }
    }

    public final void publishAsync() {
        try {
            ScheduledExecutorService exec = ConfigManager.getExecutor();
            if (exec != null) {
                exec.submit(() -> {
                    publishValue();
                });
            }
        } catch (Throwable unused) {
        }
    }

    public void addSlot(ValueStore<T> listener) {
        CopyOnWriteArrayList<ValueStore<T>> list;
        // Null stores and duplicates, as judged by equals, are ignored.
        if (listener != null && (list = this.listeners) != null && !list.contains(listener)) {
            this.listeners.add(listener);
        }
    }
}
