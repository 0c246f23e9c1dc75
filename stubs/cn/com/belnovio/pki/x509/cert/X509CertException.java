/** Stand-in for the PKI handwriting-signature SDK's certificate failure (X509CertException), which no registry serves: only the members this app calls. */
package cn.com.belnovio.pki.x509.cert;

public class X509CertException extends Exception {
    public X509CertException(String message) {
        super(message);
    }

    public X509CertException(String message, Throwable cause) {
        super(message, cause);
    }
}
