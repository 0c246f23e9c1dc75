/*
 * Character-data record: a StringRef for the data, then a TypedValue.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class XmlCData implements BinaryStruct {
    @FieldOrder(order = 0)
    public StringRef data;

    @FieldOrder(order = 1)
    public TypedValue typeData;
}
