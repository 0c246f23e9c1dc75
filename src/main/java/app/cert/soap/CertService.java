/*
 * Sends a SaveEvidenceRequest to the feps SOAP web service of the configured server, over plain
 * HTTP or over HTTPS, and unwraps the first property of the saveEvidenceResponse body as an
 * EvidenceResponse. Both fetch methods build the envelope the same way. The request registers its
 * own mapping and becomes the outgoing object, then registerMappings adds the response type chain
 * so the parser can build typed objects. The HTTPS path also replaces the process-wide default
 * hostname verifier and SSL socket factory of HttpsURLConnection before calling. I/O and XML parse
 * failures are printed and yield null rather than being thrown.
 */
package app.cert.soap;

import app.cert.soap.model.EvidenceResponse;
import app.cert.soap.model.SaveEvidenceRequest;
import app.cert.soap.model.SaveEvidenceResponse;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CertService
extends ServiceBase
{
  /**
   * Its evidences list must be set before a fetch, because serialization during the call reads its
   * size and elements.
   */
  public SaveEvidenceRequest request;
  /**
   * Captured once when the class loads, so the logging verifier installed by fetchCertHttps
   * delegates to this default and not to a wrapper left by an earlier call.
   */
  private static final HostnameVerifier DEFAULT_HV = HttpsURLConnection.getDefaultHostnameVerifier();
  
  public CertService(ServerAddress server, SaveEvidenceRequest request)
  {
    super(server);
    this.request = request;
  }
  
  public EvidenceResponse fetchCertHttp()
  {
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);
    
    envelope.dotNet = false;
    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
    // The request mapping and output object are set first, and registerMappings must run before
    // call. It makes saveEvidenceResponse, evidenceResponse and certResponse elements parse into
    // the model classes instead of generic SoapObjects, which the casts below would reject.
    this.request.register(envelope);
    envelope.setOutputSoapObject(this.request);
    registerMappings(envelope);
    
    String url = "http://" + this.server.getHost() + ":" + this.server.getPort() + "/feps/FepsWebService?wsdl";
    // The timeout is 1000*60 = 60000 ms, six times the 10000 ms used by the HTTPS path.
    HttpTransportSE t = new HttpTransportSE(url,1000*60);
    EvidenceResponse response = null;
    try
    {
      t.call("urn:pos:names:jaxws:feps",envelope);
      // If the body is a fault or another type, this cast throws ClassCastException, which the
      // catch below turns into a null return.
      SaveEvidenceResponse result = (SaveEvidenceResponse) envelope.bodyIn;
      if (result.getPropertyCount() < 1) {
        return null;
      }
      response = (EvidenceResponse) result.getProperty(0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return response;
  }
  
  public EvidenceResponse fetchCertHttps()
  {
    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(100);
    
    envelope.dotNet = false;
    envelope.xsd = "http://www.w3.org/2001/XMLSchema";
    envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
    this.request.register(envelope);
    envelope.setOutputSoapObject(this.request);
    registerMappings(envelope);
    
    String host = this.server.getHost();
    int port = this.server.getPort();
    String url = "/feps/FepsWebService?wsdl";

    // Logs the host name and checks it with the platform verifier
    HostnameVerifier hv = new HostnameVerifier() {
      public boolean verify(String hostname, SSLSession session) {
        System.out.println("hostname: "+hostname);
        return DEFAULT_HV.verify(hostname, session);
      }
    };
    // This is process-wide, so every later HttpsURLConnection in the app uses this logging
    // verifier, not only this call.
    HttpsURLConnection.setDefaultHostnameVerifier(hv);

    // Host, port and path are passed separately, and the transport builds the https URL itself.
    HttpsTransportSE t = new HttpsTransportSE(host,port,url,10000);
    System.out.println("ggggggggggggggggggggg"+t.getPath()+"===="+port);
    t.debug = true;
    EvidenceResponse response = null;
    
    SSLContext ctx = null;
    try {
      ctx = SSLContext.getInstance("TLS");
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trust store; the first
      // manager it returns is the one the custom manager delegates to.
      tmf.init((KeyStore) null);
      final X509TrustManager defaultTm = (X509TrustManager) tmf.getTrustManagers()[0];
      // Trust manager that logs the server certificate and checks it against the platform trust store
      ctx.init(null, new X509TrustManager[] {
          new X509TrustManager() {
            public void	checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException{
              System.out.println("cert: "+cert[0].toString()+", authType: "+authType);
              defaultTm.checkServerTrusted(cert, authType);
            }
            public void	checkClientTrusted(X509Certificate[] cert, String authType){
            }
            public X509Certificate[] getAcceptedIssuers(){
              return null;
            }
          }
      }, new SecureRandom());
      // Installed both as the global HttpsURLConnection default and on this transport's own
      // connection, so the delegating trust manager applies to this call.
      HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
      // getServiceConnection can throw IOException; if any step in this block fails, the call
      // below still runs with whatever socket factory was already in effect.
      HttpsServiceConnectionSE sec = t.getServiceConnection();
      sec.setSSLSocketFactory(ctx.getSocketFactory());
    }catch(IOException e) {
      e.printStackTrace();
    }
    catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    } catch (KeyStoreException e) {
      e.printStackTrace();
    }
    try
    {
      t.call("urn:pos:names:jaxws:feps",envelope);
      // A fault or unexpected body type is checked here and yields null instead of a cast failure.
      if (!(envelope.bodyIn instanceof SaveEvidenceResponse)) {
        return null;
      }
      SaveEvidenceResponse result = (SaveEvidenceResponse) envelope.bodyIn;
      if (result.getPropertyCount() < 1) {
        return null;
      }
      response = (EvidenceResponse) result.getProperty(0);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (XmlPullParserException e)
    {
      e.printStackTrace();
    }
    
    return response;
  }
  
  /**
   * SaveEvidenceResponse.register chains to EvidenceResponse and then CertResponse, so this one
   * call maps the whole response tree.
   */
  public final void registerMappings(SoapSerializationEnvelope envelope)
  { SaveEvidenceResponse saveEvidenceResponse = new SaveEvidenceResponse();
    
    saveEvidenceResponse.register(envelope);
  }
}
