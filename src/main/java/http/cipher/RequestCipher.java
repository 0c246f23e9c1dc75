/*
 * Holds the configuration whose encrypted keys, logger and protocol version the encrypted
 * parameter path reads.
 */
package http.cipher;

import http.request.RequestConfig;

public final class RequestCipher implements CipherFields {

    public final RequestConfig requestConfig;

    public RequestCipher(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

}
