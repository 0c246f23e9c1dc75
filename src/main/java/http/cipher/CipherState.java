/*
 * Pairs a request configuration with its cipher and a decryption-failure counter that every
 * request from one HttpClient shares.
 */
package http.cipher;

import http.request.RequestConfig;

public final class CipherState {
    public final RequestConfig requestConfig;
    public final RequestCipher cipher;

    public int retryCount = 0;

    public CipherState(RequestConfig config) {
        this.requestConfig = config;
        this.cipher = CipherFactory.create(config);
    }
}
