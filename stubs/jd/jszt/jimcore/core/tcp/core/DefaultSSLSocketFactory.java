/**
 * Stand-in for the TLS socket factory of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * platform's default TLS socket factory.
 */
package jd.jszt.jimcore.core.tcp.core;

import javax.net.ssl.SSLSocketFactory;

public class DefaultSSLSocketFactory {
    public static SSLSocketFactory getSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
