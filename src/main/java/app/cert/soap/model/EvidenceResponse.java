/*
 * Maps the evidenceResponse element to a status, a message and a list of CertResponse entries for
 * ksoap2. It registers itself and CertResponse together so the nested list parses into typed
 * objects.
 */
package app.cert.soap.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class EvidenceResponse
  extends SoapEntity
{
  public String status;
  public String message;
  /**
   * Not one of the three SOAP properties, so it is only set through setTimestamp and never filled
   * from a response.
   */
  public long timestamp;
  public List<CertResponse> certResponses = new ArrayList();
  
  public List<CertResponse> getCertResponses()
  {
    return this.certResponses;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  public long getTimestamp()
  {
    return this.timestamp;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setTimestamp(long timestamp)
  {
    this.timestamp = timestamp;
  }
  
  public void register(SoapSerializationEnvelope envelope)
  {
    envelope.addMapping("urn:pos:names:jaxws:feps", "evidenceResponse", EvidenceResponse.class);
    new CertResponse().register(envelope);
  }
  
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
      // Returns the whole list as one property value.
      r = this.certResponses;
      break;
    }
    return r;
  }
  
  public int getPropertyCount()
  {
    return 3;
  }
  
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
      // Appends rather than replaces, so each repeated certResponseList element the parser
      // delivers adds one entry to the list.
      this.certResponses.add((CertResponse)obj);
      break;
    }
  }
  
  public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info)
  {
    // String is the default type; only index 2 is overridden to CertResponse, with the element
    // name certResponseList.
    info.type = PropertyInfo.STRING_CLASS;
    switch (index)
    {
    case 0: 
      info.name = "message";
      break;
    case 1: 
      info.name = "status";
      break;
    case 2: 
      info.type = CertResponse.class;
      info.name = "certResponseList";
      break;
    }
  }
}
