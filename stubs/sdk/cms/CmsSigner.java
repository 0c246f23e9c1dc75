/** Stand-in for the PKI SDK's CMS enveloped-signature builder (sdk.cms.CmsSigner), which no registry serves: only the members this app calls. */
package sdk.cms;

import java.io.IOException;

import javax.crypto.SecretKey;

import cn.com.belnovio.pki.SystemException;
import cn.com.belnovio.pki.crypto.PKICryptoException;
import pki.crypto.CryptoOperations;
import sdk.x509.cert.CertificateWrapper;

/** The SDK's CMS encoding is not rebuilt: sign records its inputs, build returns no bytes. */
public class CmsSigner {
    private final CryptoOperations token;
    private CertificateWrapper certificate;
    private CertificateWrapper[] recipients;
    private SecretKey key;
    private byte[] data;

    public CmsSigner(CryptoOperations token) {
        this.token = token;
    }

    public void setCertificate(CertificateWrapper certificate) {
        this.certificate = certificate;
    }

    public void sign(CertificateWrapper[] recipients, SecretKey key, byte[] data, boolean detached, boolean envelope)
            throws SystemException, PKICryptoException {
        this.recipients = recipients;
        this.key = key;
        this.data = data;
    }

    public byte[] build() throws IOException, SystemException {
        return new byte[0];
    }
}
