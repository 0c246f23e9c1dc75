/*
 * Maps one certResponse element of the feps namespace to five string fields for ksoap2 through
 * KvmSerializable, exposing them by index for parsing and serialization.
 */
package app.cert.soap.model;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class CertResponse
  extends SoapEntity
{
  public String message;
  public String status;
  public String base64Cert;
  public String orderId;
  public String hashSign;
  
  public void register(SoapSerializationEnvelope envelope)
  {
    envelope.addMapping("urn:pos:names:jaxws:feps", "certResponse", CertResponse.class);
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  /**
   * Index order is message, status, orderId, base64Cert, hashSign, which differs from the field
   * declaration order. getProperty, setProperty and getPropertyInfo must keep the same numbering.
   * Indexes outside 0 to 4 return null.
   */
  public Object getProperty(int index)
  {
    Object r = null;
    switch (index)
    {
    case 0: 
      r = this.message;
      break;
    case 1: 
      r = this.status;
      break;
    case 2: 
      r = this.orderId;
      break;
    case 3: 
      r = this.base64Cert;
      break;
    case 4: 
      r = this.hashSign;
		break;
    }
    return r;
  }
  
  public int getPropertyCount()
  {
    return 5;
  }
  
  /**
   * Each value is cast to String, so a non-string value throws ClassCastException; indexes outside
   * 0 to 4 are ignored.
   */
  public void setProperty(int index, Object obj)
  {
    switch (index)
    {
    case 0: 
      this.message = ((String)obj);
      break;
    case 1: 
      this.status = ((String)obj);
      break;
    case 2: 
      this.orderId = ((String)obj);
      break;
    case 3: 
      this.base64Cert = ((String)obj);
      break;
    case 4: 
      this.hashSign = ((String)obj);
		break;
    }
  }
  
  /**
   * Every property is declared a plain string, so the parser hands setProperty strings rather than
   * nested objects.
   */
  public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info)
  {
    switch (index)
    {
    case 0: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "message";
      break;
    case 1: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "status";
      break;
    case 2: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "orderId";
      break;
    case 3: 
        info.type = PropertyInfo.STRING_CLASS;
        info.name = "base64Cert";
        break;
    case 4: 
        info.type = PropertyInfo.STRING_CLASS;
        info.name = "hashSign";
		break;
    }
  }
}
