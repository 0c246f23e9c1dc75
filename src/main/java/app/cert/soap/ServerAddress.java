/*
 * Mutable holder of the host and port a service connects to; CertService reads both to build its
 * request URL.
 */
package app.cert.soap;

public class ServerAddress
{
  public String host = null;
  
  public int port;
  
  public ServerAddress(String host, int port)
  {
    setHost(host);
    setPort(port);
  }
  
  public String getHost()
  {
    return this.host;
  }
  
  public int getPort()
  {
    return this.port;
  }
  
  public void setHost(String host)
  {
    this.host = host;
  }
  
  public void setPort(int port)
  {
    this.port = port;
  }
}
