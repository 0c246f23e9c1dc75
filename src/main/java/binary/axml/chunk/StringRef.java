/*
 * Struct wrapping a single 32-bit int index as field order 0.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class StringRef implements BinaryStruct {
    @FieldOrder(order = 0)
    public int index;
}
