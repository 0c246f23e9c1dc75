/*
 * Pairs an HttpURLConnection with a flag recording whether it has been connected.
 */
package app.net.conn;

import java.net.HttpURLConnection;

public final class ConnectionHolder {

    /**
     * 连接
     */
    public HttpURLConnection connection;

    /**
     * 是否已经建立连接
     */
    public boolean connected;
}
