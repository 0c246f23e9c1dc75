/*
 * Declares a single-method conversion from a T value to an R value.
 */
package app.link.router;

public interface Converter<T, R> {
    R convert(T t);
}
