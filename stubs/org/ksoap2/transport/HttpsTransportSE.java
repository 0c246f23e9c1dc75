/** Stand-in for the kSOAP2 SOAP client library, which no registry serves: only the members this app calls. */
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;

/** The HTTPS transport to host:port/file; its connection can be set up before the call. */
public class HttpsTransportSE extends HttpTransportSE {

    public final String host;
    public final int port;
    public final String file;
    private HttpsServiceConnectionSE serviceConnection;

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super("https://" + host + ":" + port + file, timeout);
        this.host = host;
        this.port = port;
        this.file = file;
    }

    public String getPath() {
        return file;
    }

    /** The connection the next call uses (created once, so settings made on it apply). */
    public HttpsServiceConnectionSE getServiceConnection() throws IOException {
        if (serviceConnection == null) {
            serviceConnection = new HttpsServiceConnectionSE(host, port, file, timeout);
        }
        return serviceConnection;
    }

    @Override
    protected HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = getServiceConnection().connection;
        serviceConnection = null;
        return connection;
    }
}
