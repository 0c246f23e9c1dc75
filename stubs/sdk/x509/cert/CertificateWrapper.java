/** Stand-in for the PKI SDK's X.509 certificate holder (sdk.x509.cert.CertificateWrapper), which no registry serves: only the members this app calls. */
package sdk.x509.cert;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import cn.com.belnovio.pki.x509.cert.X509CertException;

/** Parses the DER bytes with the platform's X.509 factory. */
public class CertificateWrapper {
    private final X509Certificate certificate;

    public CertificateWrapper(byte[] encoded) throws X509CertException {
        try {
            certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(encoded));
        } catch (CertificateException | RuntimeException e) {
            throw new X509CertException("bad certificate", e);
        }
    }

    public X509Certificate getCertificate() {
        return certificate;
    }
}
