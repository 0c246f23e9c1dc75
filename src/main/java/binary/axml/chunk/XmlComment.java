/*
 * Comment record: a ChunkHeader, a 32-bit line number, then a StringRef for the comment.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class XmlComment implements BinaryStruct {
    @FieldOrder(order = 0)
    public ChunkHeader header;

    @FieldOrder(order = 1)
    public int lineNumber;

    @FieldOrder(order = 2)
    public StringRef comment;
}
