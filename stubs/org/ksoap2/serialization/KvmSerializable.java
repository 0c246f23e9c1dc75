/** Stand-in for the kSOAP2 SOAP client library, which no registry serves: only the members this app calls. */
package org.ksoap2.serialization;

import java.util.Hashtable;

/** An object that the envelope writes and reads property by property. */
public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
