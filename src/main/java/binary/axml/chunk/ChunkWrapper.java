/*
 * Struct whose only field is a ChunkHeader, at field order 0.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class ChunkWrapper implements BinaryStruct {
    @FieldOrder(order = 0)
    public ChunkHeader header;
}
