/*
 * Wraps byte data with CryptoUtils.p7Envelope using a certificate string picked by environment,
 * then returns the result as Base64 text. getCert selects the test certificate only when
 * EnvUtils.getEnvType() returns 2, and the production certificate for every other value.
 * encryptAndBase64 builds a CryptoUtils instance from the application context, passes it the
 * chosen certificate and the input bytes, and Base64-encodes the returned bytes after skipping the
 * first five.
 */
package com.jd.aips.common.utils;

import android.content.Context;

import com.wangyin.platform.CryptoUtils;

import common.annotation.ClassMarker;

@ClassMarker
public class AksUtils {

    // aks 生产
    private final static String CERT_PRODUCT = "MIIEXjCCA0agAwIBAgIUVtW4N/L0PPnM368rLpZpocYDBiIwDQYJKoZIhvcNAQEFBQAwXjEYMBYGA1UEAwwPV2FuZ1lpbiBVc2VyIENBMR8wHQYDVQQLDBZXYW5nWWluIFNlY3VyaXR5Q2VudGVyMRQwEgYDVQQKDAtXYW5nWWluLmNvbTELMAkGA1UEBhMCQ04wHhcNMTcxMjA2MDgyNTA4WhcNMTgxMjA2MDgyNTA4WjA6MQ8wDQYDVQQLDAZqciB0b3AxCzAJBgNVBAoMAmpkMRowGAYDVQQDDBFqcmNuKEFLUzAwMDAwQUtTKTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAMps8+P0SvjGTOxVo2gbi/tVbMuAi1UvdSIKzvFNJYfiIMuquYBvJyzqGQpel308C6gQCI94K1NH4WMsh7nlg1yXRHHTZbVnNzXRjpM55jVglgj7+ri+59BV3yvO5PA+GUHNhOSIyw3L5Qubx06LzqeZtr6gsiYzC37bFnvt1RmkgyeVeZEXCFr793MS0oBVCjrOhzPli22yZvBdviuiE0IuxjH+UUVS6CL5a04dYoHN2nCveI0hPTI7QIlvyMDc8FTu1aLlPTT4CTJsbtt5fe99T/GRMTnDavtwaF72DFFO+8ynkyIyVRCR/y6lusNC0OJ6Hffx6mbTPjgXX5ilBR8CAQOjggE4MIIBNDAJBgNVHRMEAjAAMAsGA1UdDwQEAwIE8DBsBgNVHS4EZTBjMGGgX6BdhltodHRwOi8vdG9wY2EuZC5jaGluYWJhbmsuY29tLmNuL3B1YmxpYy9pdHJ1c2NybD9DQT0xRUU0NUI3MTZEMDlBNDkyODJCMTM0NkEyQ0MzQzYyNzMxMTM4MEVCMGwGA1UdHwRlMGMwYaBfoF2GW2h0dHA6Ly90b3BjYS5kLmNoaW5hYmFuay5jb20uY24vcHVibGljL2l0cnVzY3JsP0NBPTFFRTQ1QjcxNkQwOUE0OTI4MkIxMzQ2QTJDQzNDNjI3MzExMzgwRUIwHwYDVR0jBBgwFoAUCKxvAe67vsOUVzpp1dx/r34ctOAwHQYDVR0OBBYEFKm0fRMGL3RaDX4BFjkiZx/9BgksMA0GCSqGSIb3DQEBBQUAA4IBAQAohxhIzjj9PgIZD5yDFbJVYrRIeYIHcFxdwx7WUrqrNfPcgXWmYBhc7EAuxDytyjqVtf7xNMuvSXtu9KWC80F19Nmuiie/d2JxaO/hPKzxG5XBiJ2a0NwffjNve0UkfhHcl0U0YXQ3Nt/eci1SSO+rwnoiz+ggH7ow46jT1xa1/0a70VTZdpnzqGun46NP3gneP7vo/rGSsS6VymrSXKPMe/qtIb36a9stR1s+Y/2JW04UQFJ8r1bOX6Be+w98+VZor40oWffYeuOaVYu+zA52pdCAc44yIOSCCoOga9iQHrLc/Ja9ndruov+E9+zsdB8Nl4AQvUM0P/m8qdKZFfjG";

    // aks测试
    private final static String CERT_TEST = "MIIEHzCCAwegAwIBAgIUYHgBPX2tUeAr5lGaSpp2e1z51j0wDQYJKoZIhvcNAQELBQAwbzEfMB0GA1UEAwwWSlIuSkQuY29tIFRlc3QgVXNlciBDQTEkMCIGA1UECwwbV2FuZ1lpbiBTZWN1cml0eUNlbnRlciBUZXN0MRkwFwYDVQQKDBBXYW5nWWluLmNvbSBUZXN0MQswCQYDVQQGEwJDTjAeFw0yMzEyMTQwNzQwMTJaFw0yNDEyMTMwNzQwMTJaMGIxHTAbBgNVBAMMFEFLUy1QVUIoQUtTMDAwMDBBS1MpMQ8wDQYDVQQLDAZqciB0b3AxDDAKBgNVBAoMA0pERDEiMCAGCSqGSIb3DQEJARYTcGVuZ3NoZW5zaGVuQGpkLmNvbTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAMTdaWDuktBYb2oyAni7NPs/G08R8HBVKcm8yutiBvk2L9+wnrhBEAaXZrtcD4MbshMaZUg6w2jTx0LNr3tJ88lzIlQQZZSAOiQTEZwYHVttQAZBkFzhemJue1jPJScmQXHu7SWoP9kLSwaGUkJRjertjOz5LT3YKQtZdmPPh+Tsf+GEOJ0ie40LHZeW5oPlhimGQseAghMQrmJx6Jx6LaOgXcdTKFmZ6BRi30rObTGgS1c1RhvUrNqccnVlMuF29+ynvQyw7uuHrr7VpjJpVUDkhBTEN/TIfPxNJ0oUqh6E4h2IFYqYDC6jn/95p/4XKd42DK4lJXJUy71MH+dW33kCAQOjgcEwgb4wCQYDVR0TBAIwADALBgNVHQ8EBAMCBsAwZAYDVR0fBF0wWzBZoFegVYZTaHR0cDovLzE3Mi4yNS40Ny4zOjgwODAvcHVibGljL2l0cnVzY3JsP0NBPTM0MDg3NUIwNzM3OUI3QTRDRDkxMUZDMEQ5NUY1NDNGRDU0MDY4MTcwHwYDVR0jBBgwFoAUkxJl9Pcmp07U2cN3U+4ZOaS4CNcwHQYDVR0OBBYEFERuqWYLm7oqbE8vKtFf8vDStckJMA0GCSqGSIb3DQEBCwUAA4IBAQA9T24CMLe+TKUDlJd89oL1YYWj2qOnEWycxxsjq7rzRlT/Nql+BQzpme51tPVP/WJLZZWKZLlMJDxkPNdxmdR/1zMsKAGib1QLi6LHHzH2WFj9LqbNk/5dLrWm9m2ReH/WS6OYk4jc3iiT5ohO7ycr5rXc346gVYDtt1wlKCx8iaeXwhEg1bt9MPqVO9zK45ZqbSdtj3RbPGd6ZfMa/5yN3fB91BDwKPEitFRYXsr7ja66FNgdLNkf8JUe7Ebyy/qk1EYPgMRyyun8cnUyXGPfEQp9jOcE6lb9yfE+IoSD8F+lrBm6EySAj4P3dodbRjHbgNTYGFqu+0K5sXNf1eCB";

    /**
     * Type 2 selects CERT_TEST; any other value, e.g. 0 or 1, falls back to CERT_PRODUCT, so an
     * unrecognized environment type uses the production certificate.
     */
    public static String getCert() {
        String cert = EnvUtils.getEnvType() != 2 ? CERT_PRODUCT : CERT_TEST;
        return cert;
    }

    @ClassMarker
    public static String encryptAndBase64(Context context, byte[] bytes) {
        // A new CryptoUtils instance is created on every call from the application context of the
        // given context, so context must not be null.
        CryptoUtils cryptoUtils = CryptoUtils.newInstance(context.getApplicationContext());

        // The certificate is read at call time, so a change in environment type affects the next
        // call.
        byte[] data = cryptoUtils.p7Envelope(getCert(), bytes);

        // Encodes from offset 5 for data.length - 5 bytes. For example, a 105-byte result yields
        // the Base64 of its last 100 bytes. A result shorter than five bytes gives a negative
        // length.
        return Base64Utils.encodeBytes(data, 5, data.length - 5);
    }

}
