/*
 * End-element record: a namespace StringRef, then a name StringRef, in that field order.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class XmlEndElement implements BinaryStruct {
    @FieldOrder(order = 0)
    public StringRef ns;

    @FieldOrder(order = 1)
    public StringRef name;
}
