/*
 * Applies a list of same-type converters in insertion order, with each step feeding its output to
 * the next; an empty chain returns the input unchanged.
 */
package app.link.router;

import java.util.ArrayList;
import java.util.List;

public class ConverterChain<T> implements SelfConverter<T> {
    public List<SelfConverter<T>> converters = new ArrayList<>();
    public void addConverter(SelfConverter<T> converter) {
        converters.add(converter);
    }
    public final T convertAt(int i, T data) {
        // Prints the index and the current value on every step, including the last step past the
        // final converter.
        System.out.println("in param"+i+"||"+data);
        // With converters A then B, convertAt(0, x) becomes convertAt(1, A(x)), then convertAt(2,
        // B(A(x))), which returns because the index has reached the size.
        return (i < converters.size()) ? convertAt(i + 1, converters.get(i).convert(data)) : data;
    }
    @Override
    public T convert(T data) {
        return convertAt(0, data);
    }
}
