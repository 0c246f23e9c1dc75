/*
 * Attribute record: namespace, name and raw-value StringRefs in that field order, followed by a
 * TypedValue.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class XmlAttribute implements BinaryStruct {
    @FieldOrder(order = 0)
    public StringRef ns;

    @FieldOrder(order = 1)
    public StringRef name;

    @FieldOrder(order = 2)
    public StringRef rawValue;

    @FieldOrder(order = 3)
    public TypedValue typeValue;
}
