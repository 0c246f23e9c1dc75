/*
 * Keeps the most recent values in insertion order, never more than capacity, by dropping the
 * oldest before each add. A capacity of zero or less makes add do nothing.
 */
package app.common.permission;

import java.util.ArrayDeque;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class BoundedQueue<T> {
    public final ArrayDeque<T> items;
    public final int capacity;

    public final void clear() {
        this.items.clear();
    }

    public final void add(T value) {
        if (this.capacity <= 0) {
            return;
        }

        // Example: with capacity 3 holding a, b, c, add(d) removes a and leaves b, c, d.
        while (this.items.size() >= this.capacity) {
            this.items.removeFirst();
        }

        this.items.addLast(value);
    }

    @NotNull
    public final List<T> toList() {
        return CollectionsKt.toList(this.items);
    }

    public BoundedQueue(int maxSize) {
        super();

        this.capacity = maxSize <= 0 ? 0 : maxSize;
        this.items = new ArrayDeque<>(this.capacity);
    }
}
