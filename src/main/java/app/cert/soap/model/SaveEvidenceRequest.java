/*
 * Serializes a list of EvidenceJaxws items as the saveEvidence request, emitting one property per
 * list element.
 */
package app.cert.soap.model;

import cn.com.belnovio.pki.android.ra.webservice.message.EvidenceJaxws;

import java.util.Hashtable;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class SaveEvidenceRequest
  extends SoapEntity
{
  public List<EvidenceJaxws> evidences;
  
  public void setEvidences(List<EvidenceJaxws> evidences)
  {
    this.evidences = evidences;
  }
  
  public void register(SoapSerializationEnvelope envelope)
  {
    envelope.addMapping("urn:pos:names:jaxws:feps", "saveEvidence", SaveEvidenceRequest.class);
  }
  
  public Object getProperty(int index)
  {
    // Each list element is its own property, so three evidences give a count of 3 and three
    // elements all named evidences. A null list throws on size or get.
    return this.evidences.get(index);
  }
  
  public int getPropertyCount()
  {
    return this.evidences.size();
  }
  
  public void setProperty(int index, Object obj)
  {
    switch (index)
    {
    case 0: 
      // Index 0 replaces the whole list with the given object.
      this.evidences = ((List)obj);
      break;
    }
  }
  
  public void getPropertyInfo(int index, Hashtable metadata, PropertyInfo info)
  {
    info.type = EvidenceJaxws.class;
    switch (index)
    {
    case 0: 
    default: 
      info.name = "evidences";
      break;
    }
  }
}
