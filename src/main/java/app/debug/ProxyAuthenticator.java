/*
 * OkHttp authenticator that answers every challenge by rebuilding the rejected request with a
 * Proxy-Authorization header from Credentials.basic. header() replaces any earlier value rather
 * than adding a second one.
 */
package app.debug;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class ProxyAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        String credential = Credentials.basic("", "");
        return response.request().newBuilder()
                .header("Proxy-Authorization", credential)
                .build();
    }
}
