package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

/**
 * A typed resource value: a short size, a reserved byte, a byte data type, then the int data.
 */
public class TypedValue implements BinaryStruct {
    @FieldOrder(order = 0)
    public short size;

    @FieldOrder(order = 1)
    public byte res0;

    @FieldOrder(order = 2)
    public byte dataType;

    @FieldOrder(order = 3)
    public int data;
}
