/*
 * Builds the RequestCipher that each CipherState holds for its configuration.
 */
package http.cipher;

import http.request.RequestConfig;

public class CipherFactory {
    public static RequestCipher create(RequestConfig config) {
        return new RequestCipher(config);
    }
}
