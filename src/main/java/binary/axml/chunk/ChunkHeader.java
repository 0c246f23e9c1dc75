/*
 * Chunk header fields in @FieldOrder order: a 16-bit type and header size, then a 32-bit size.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class ChunkHeader implements BinaryStruct {
    @FieldOrder(order = 0)
    public short type;

    @FieldOrder(order = 1)
    public short headerSize;

    @FieldOrder(order = 2)
    public int size;
}
