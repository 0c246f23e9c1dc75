/*
 * Base for the ksoap2 model classes, holding their shared SOAP namespace.
 */
package app.cert.soap.model;

import org.ksoap2.serialization.KvmSerializable;

public abstract class SoapEntity implements KvmSerializable
{
  public static final String NAMESPACE = "urn:pos:names:jaxws:feps";
}
