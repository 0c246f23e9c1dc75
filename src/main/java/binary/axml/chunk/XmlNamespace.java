/*
 * Namespace record: a prefix StringRef followed by a uri StringRef, per @FieldOrder.
 */
package binary.axml.chunk;

import binary.axml.meta.BinaryStruct;
import binary.axml.meta.FieldOrder;

public class XmlNamespace implements BinaryStruct {
    @FieldOrder(order = 0)
    public StringRef prefix;

    @FieldOrder(order = 1)
    public StringRef uri;
}
