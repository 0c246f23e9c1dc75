package k.o.b.a.util;

/**
 * Supplies a value each time it is asked (the HTTP toolkit's uuid, retry count and log switch).
 */
public interface Supplier2<T> {
    T get();
}
