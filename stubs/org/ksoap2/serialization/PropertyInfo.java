/** Stand-in for the kSOAP2 SOAP client library, which no registry serves: only the members this app calls. */
package org.ksoap2.serialization;

/** Name and type of one property of a KvmSerializable. */
public class PropertyInfo {

    public static final Class STRING_CLASS = String.class;

    public String name;

    public String namespace;

    /** A Class: STRING_CLASS, a boxed number/boolean class, or a KvmSerializable class. */
    public Object type = STRING_CLASS;
}
