/*
 * Lets map and join be chained on any Collection while forwarding every standard Collection method
 * to the wrapped delegate. map wraps the output of CollectionUtils.transform in a new wrapper, and
 * join hands the delegate to CollectionUtils.join, so a chain like wrap(...).map(f).join(",")
 * passes data through those helpers in turn. Changes made through the wrapper land in the
 * delegate, and changes to the delegate show through the wrapper.
 */
package com.jd.stat.common.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class CollectionWrapper<T> implements Collection<T> {

    /**
     * Held by reference, so the caller's collection and this wrapper always show the same
     * elements.
     */
    private final Collection<T> delegate;

    public CollectionWrapper(Collection<T> delegate) {
        this.delegate = delegate;
    }

    /**
     * Results go into a fresh ArrayList; this wrapper and its delegate are left unchanged.
     */
    public <V> CollectionWrapper<V> map(CollectionUtils.Transformer<T, V> transformer) {
        return map(transformer, null);
    }

    /**
     * A non-null result collection receives the mapped values after whatever it already holds, and
     * the returned wrapper wraps that same collection.
     */
    public <V> CollectionWrapper<V> map(CollectionUtils.Transformer<T, V> transformer, Collection<V> result) {
        return new CollectionWrapper<>(CollectionUtils.transform(delegate, transformer, result));
    }

    public String join(String separator) {
        return CollectionUtils.join(delegate, separator);
    }

    @Override
    public boolean add(T t) {
        return delegate.add(t);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        return delegate.addAll(c);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public boolean contains(Object o) {
        return delegate.contains(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return delegate.containsAll(c);
    }

    /**
     * Comparison and hashing are delegated, so the wrapper compares and hashes exactly as its
     * delegate does.
     */
    @Override
    public boolean equals(Object o) {
        return delegate.equals(o);
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        delegate.forEach(action);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return delegate.iterator();
    }

    @Override
    public Stream<T> parallelStream() {
        return delegate.parallelStream();
    }

    @Override
    public boolean remove(Object o) {
        return delegate.remove(o);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return delegate.removeAll(c);
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        return delegate.removeIf(filter);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return delegate.retainAll(c);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public Spliterator<T> spliterator() {
        return delegate.spliterator();
    }

    @Override
    public Stream<T> stream() {
        return delegate.stream();
    }

    @Override
    public Object[] toArray() {
        return delegate.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] a) {
        return delegate.toArray(a);
    }
}
