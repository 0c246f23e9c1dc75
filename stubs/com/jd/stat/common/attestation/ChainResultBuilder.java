package com.jd.stat.common.attestation;

import android.util.Base64;

import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Stand-in for the stat SDK's attestation chain reader (not served): the chain's certificates (Base64), subjects
 * and serials, the leaf's public key, and as status the first revoked serial's status (RevocationStatus), "" when
 * none is revoked; -1 when a certificate cannot be read. It does not parse the key description extension.
 */
public final class ChainResultBuilder {
    public static AttestationResult build(List<X509Certificate> chain, boolean isRetry) {
        AttestationResult result = new AttestationResult();
        result.retry = isRetry;
        try {
            read(chain, result);
        } catch (Exception e) {
            return AttestationResult.fromErrorCode(-1);
        }
        return result;
    }

    private static void read(List<X509Certificate> chain, AttestationResult result) throws Exception {
        for (X509Certificate cert : chain) {
            result.certs.put(Base64.encodeToString(cert.getEncoded(), Base64.NO_WRAP));
            result.certSubjects.put(cert.getSubjectX500Principal().getName());
            result.certSerials.put(cert.getSerialNumber().toString(16));
            RevocationStatus revocation = RevocationStatus.findRevocation(cert.getSerialNumber());
            if (revocation != null && result.status.isEmpty()) {
                result.status = revocation.getStatus();
            }
        }
        if (!chain.isEmpty()) {
            result.teePublicKey = Base64.encodeToString(chain.get(0).getPublicKey().getEncoded(), Base64.NO_WRAP);
        }
    }
}
