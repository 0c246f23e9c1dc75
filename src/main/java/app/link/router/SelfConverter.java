/*
 * A converter whose input and output types match, so ConverterChain can feed one converter's
 * result to the next.
 */
package app.link.router;

public interface SelfConverter<T> extends Converter<T,T> {
}
