/*
 * String pool header: a ChunkHeader followed by five 32-bit ints, which are the string and style
 * counts, the flags, and the string and style start values, in @FieldOrder sequence.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class StringPoolHeader implements BinaryStruct {
    @FieldOrder(order = 0)
    public ChunkHeader header;

    @FieldOrder(order = 1)
    public int stringCount;

    @FieldOrder(order = 2)
    public int styleCount;

    @FieldOrder(order = 3)
    public int flags;

    @FieldOrder(order = 4)
    public int stringStart;

    @FieldOrder(order = 5)
    public int styleStart;
}
