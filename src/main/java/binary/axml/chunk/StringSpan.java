/*
 * Span record: a StringRef name plus first and last char ints. END has all 32 bits set, which is
 * -1 as an int.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class StringSpan implements BinaryStruct {
    @FieldOrder(order = 0)
    public StringRef name;

    @FieldOrder(order = 1)
    public int firstChar;

    @FieldOrder(order = 2)
    public int lastChar;

    public static final int END = 0xFFFFFFFF;
}
