/*
 * Wraps the saveEvidenceResponse body, whose single property is the EvidenceResponse that
 * CertService returns to its callers.
 */
package app.cert.soap.model;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SaveEvidenceResponse
  extends SoapEntity
{
  public EvidenceResponse evidenceResponse;
  
  public void register(SoapSerializationEnvelope envelope)
  {
    envelope.addMapping("urn:pos:names:jaxws:feps", "saveEvidenceResponse", SaveEvidenceResponse.class);
    // Chains to EvidenceResponse, which in turn registers CertResponse, so one register call maps
    // the whole response tree.
    new EvidenceResponse().register(envelope);
  }
  
  public Object getProperty(int index)
  {
    Object r = null;
    switch (index)
    {
    case 0: 
      r = this.evidenceResponse;
      break;
    }
    return r;
  }
  
  public int getPropertyCount()
  {
    return 1;
  }
  
  public void setProperty(int index, Object obj)
  {
    switch (index)
    {
    case 0: 
      this.evidenceResponse = ((EvidenceResponse)obj);
      break;
    }
  }
  
  public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info)
  {
    switch (index)
    {
    case 0: 
      info.name = "evidenceResponse";
      // The new instance only supplies its class, the same value as EvidenceResponse.class.
      info.type = new EvidenceResponse().getClass();
      break;
    }
  }
}
