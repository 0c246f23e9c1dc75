/*
 * Base for services, holding the ServerAddress that subclasses read when connecting.
 */
package app.cert.soap;

public abstract class ServiceBase
{
  public ServerAddress server = null;
  
  public ServiceBase(ServerAddress serverAddress)
  {
    this.server = serverAddress;
  }
}
