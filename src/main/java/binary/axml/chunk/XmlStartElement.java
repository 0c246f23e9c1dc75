/*
 * Start-element record: namespace and name StringRefs, then six 16-bit shorts in @FieldOrder
 * sequence. The shorts give the attribute start, size and count, and the id, class and style
 * indexes.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class XmlStartElement implements BinaryStruct {
    @FieldOrder(order = 0)
    public StringRef ns;

    @FieldOrder(order = 1)
    public StringRef name;

    @FieldOrder(order = 2)
    public short attributeStart;

    @FieldOrder(order = 3)
    public short attributeSize;

    @FieldOrder(order = 4)
    public short attributeCount;

    @FieldOrder(order = 5)
    public short idIndex;

    @FieldOrder(order = 6)
    public short classIndex;

    @FieldOrder(order = 7)
    public short styleIndex;
}
