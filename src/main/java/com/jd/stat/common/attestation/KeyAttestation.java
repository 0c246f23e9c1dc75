/*
 * Generates an elliptic-curve key in the Android Keystore with an attestation challenge, reads
 * back its certificate chain, and turns the outcome into a JSON report. buildAttestationJson calls
 * doAttestation. doAttestation checks device features and creates any missing keys through
 * generateAttestationKey: a signing key, plus a persistent attest key on API 31+ when that feature
 * exists. It then hands the collected X.509 chain to ChainResultBuilder. resultFromException maps
 * failures to numeric error codes, and a failure whose message matches shouldRetry's list triggers
 * one retry with StrongBox turned off. Keys are reused under fixed aliases once created.
 */
package com.jd.stat.common.attestation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.KeyStoreException;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;

import com.jd.stat.common.utils.JLog;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyAttestation {

    /**
     * Returns an empty object when doAttestation gives null, which happens below API 24. Otherwise
     * the object holds either only the error code under "eC" or the full set of result fields. On
     * a JSONException the error is logged and the object is returned with whatever keys were put
     * before the failure.
     */
    public static JSONObject buildAttestationJson(Context context) {
        final JSONObject attestationJson = new JSONObject();
        final AttestationResult result = KeyAttestation.doAttestation(context, false);
        if (result != null) {
            try {
                // -2 marks a successful attestation; anything else is reported as an error code
                if (result.getErrorCode() != -2) {
                    attestationJson.put("eC", result.getErrorCode());
                } else {
                    attestationJson.put("status", result.getStatus());
                    attestationJson.put("tee_pk", result.getTeePublicKey());
                    attestationJson.put("certS", result.getCerts());
                    attestationJson.put("certSize", result.getCertSize());
                    attestationJson.put("certSubjects", result.getCertSubjects());
                    attestationJson.put("certSerials", result.getCertSerials());
                    attestationJson.put("isRetry", result.isRetry());
                    attestationJson.put("datlVersion", result.getDatlVersion());
                    // The nested "attest" object is added only when attestInfo is set; otherwise
                    // that key is absent from the report.
                    if (result.attestInfo != null) {
                        final JSONObject attestJson = new JSONObject();
                        attestJson.put("eT", result.attestInfo.getEt());
                        attestJson.put("eS", result.attestInfo.getEs());
                        attestJson.put("cT", result.attestInfo.getCt());
                        attestJson.put("erM", result.attestInfo.getErm());
                        attestationJson.put("attest", attestJson);
                    }
                    // clear() runs only after every value has been copied into the JSON, and is
                    // never called on the error-code path.
                    result.clear();
                }
            } catch (JSONException e) {
                JLog.logError("JDMob.Security.Attestation", e);
            }
        }
        return attestationJson;
    }

    /**
     * forceStrongBox true marks the retry attempt: it stops StrongBox backing for newly generated
     * keys and blocks any further retry, so recursion goes at most one level deep. Returns null
     * below API 24, an error-coded result on failure, and otherwise the result built from the
     * chain.
     */
    public static AttestationResult doAttestation(Context context, boolean forceStrongBox) {
        boolean strongBoxAvailable;
        boolean deviceIds;
        boolean isAppAttestKeyFeatureAvailable;
        List<X509Certificate> chain = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PackageManager pm = context.getPackageManager();

            // Each capability needs both the API level and the system feature: StrongBox from API
            // 28, device ID attestation and app attest keys from API 31.
            strongBoxAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && pm.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE);
            deviceIds = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && pm.hasSystemFeature(PackageManager.FEATURE_DEVICE_ID_ATTESTATION);

            isAppAttestKeyFeatureAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && pm.hasSystemFeature(PackageManager.FEATURE_KEYSTORE_APP_ATTEST_KEY);
        } else {
            return null;
        }

        // The suffix follows the StrongBox feature flag, not forceStrongBox, so a retry looks up
        // and generates under the same alias as the first attempt.
        String alias = "jma2023qwertzxcvb1" + (strongBoxAvailable ? "_strongbox" : "");

        // Stays null when the attest key feature is absent, and is then passed as the attest key
        // alias to generateAttestationKey.
        String appAttestationAlias = null;

        if (isAppAttestKeyFeatureAvailable) {
            appAttestationAlias = alias + "_persistent";
        }

        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore must be loaded with a null parameter before any alias lookup or
            // key access.
            ks.load(null);

            if (isAppAttestKeyFeatureAvailable) {
                // The persistent attest key is created whenever it is missing, on either attempt.
                // The repeated containsAlias call makes the same check twice.
                if (!ks.containsAlias(appAttestationAlias)
                        && !ks.containsAlias(appAttestationAlias)) {
                    // Generate persistent app attestation key
                    KeyAttestation.generateAttestationKey(
                            appAttestationAlias, strongBoxAvailable, deviceIds, appAttestationAlias, forceStrongBox);
                }
            }

            // An existing key under this alias is reused, so its chain and attestation challenge
            // date from when it was first generated.
            if (!ks.containsAlias(alias)) {
                // Generate regular key
                KeyAttestation.generateAttestationKey(alias, strongBoxAvailable, deviceIds, appAttestationAlias, forceStrongBox);
            }

            // Each certificate is re-parsed from its encoded bytes through the X.509 factory so
            // the list holds X509Certificate instances.
            for (Certificate certificate : ks.getCertificateChain(alias)) {
                X509Certificate castedCert =
                        (X509Certificate)
                                certFactory.generateCertificate(
                                        new ByteArrayInputStream(certificate.getEncoded()));
                chain.add(castedCert);
            }

            if (isAppAttestKeyFeatureAvailable) {
                // The attest key's chain is appended after the regular chain. That alias is
                // created above whenever it is missing, so its chain is present here.
                for (Certificate certificate : ks.getCertificateChain(appAttestationAlias)) {
                    X509Certificate castedCert =
                            (X509Certificate)
                                    certFactory.generateCertificate(
                                            new ByteArrayInputStream(certificate.getEncoded()));
                    chain.add(castedCert);
                }
            }

            PrivateKey privateKey = (PrivateKey) ks.getKey(alias, null);
            if (privateKey != null) {
                privateKey.getEncoded();
            }

        } catch (ProviderException e) {
            // ProviderException is unchecked, so this clause must stay ahead of the general
            // Exception clause for the retry logic to be reached.
            JLog.logError("JDMob.Security.Attestation", "doAttestation ProviderException error : " + e);
            if (JLog.enabled) {
                e.printStackTrace();
            }

            // Retries only on the first attempt and only when the message matches shouldRetry's
            // list; otherwise the exception is mapped to an error code.
            if (!forceStrongBox && shouldRetry(e)) {
                return doAttestation(context, true);
            }
            return resultFromException(e);
        } catch (GeneralSecurityException e) {
            JLog.logError("JDMob.Security.Attestation", "doAttestation GeneralSecurityException error : " + e);
            if (JLog.enabled) {
                e.printStackTrace();
            }

            if (!forceStrongBox && shouldRetry(e)) {
                return doAttestation(context, true);
            }
            // resultFromException inspects only ProviderException, so a GeneralSecurityException
            // ends up as error code -1.
            return resultFromException(e);
        } catch (Exception e) {
            JLog.logError("JDMob.Security.Attestation", "doAttestation Exception error : " + e);
            if (JLog.enabled) {
                e.printStackTrace();
            }

            // No retry here; anything reaching this clause is not a ProviderException and maps to
            // -1.
            return resultFromException(e);
        }

        // The chain holds the regular key's certificates first, followed by the attest key's
        // certificates when that feature is present.
        return ChainResultBuilder.build(chain, forceStrongBox);
    }

    /**
     * Matches by substring on the throwable's own message only, not its cause; a null throwable or
     * null message gives false. Example: "Failed to generate key pair: ..." returns true.
     */
    private static boolean shouldRetry(Throwable throwable) {
        JLog.logInfo("JDMob.Security.Attestation", "doAttestation shouldRetryOrNot : " + throwable);
        if (throwable == null) return false;
        String[] messages = new String[]{"Failed to generate key pair", "Cannot sign StrongBox key"};
        for (String message : messages) {
            if (throwable.getMessage() != null && throwable.getMessage().contains(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generates an EC key on the secp256r1 curve with SHA-256 under alias, and does nothing below
     * API 24. The attestation challenge is the start time in milliseconds as decimal text, so
     * 12345 ms becomes the five bytes of "12345". The same instant is used as the certificate's
     * not-before date.
     */
    private static void generateAttestationKey(
            final String alias,
            boolean isStrongBoxAvailable,
            boolean isDeviceIDsAvailable,
            String attestationAlias,
            boolean forceStrongBox
    ) throws GeneralSecurityException, ProviderException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Date start = new Date();
            // This is a reference comparison. It is true when the caller passes the same String
            // object as both alias and attestationAlias, as doAttestation does for the persistent
            // key. Such a key gets PURPOSE_ATTEST_KEY on API 31+, and every other key gets
            // PURPOSE_SIGN.
            boolean isAppAttestationKey = alias == attestationAlias;
            int flags =
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isAppAttestationKey
                            ? KeyProperties.PURPOSE_ATTEST_KEY
                            : KeyProperties.PURPOSE_SIGN;
            KeyGenParameterSpec.Builder builder =
                    new KeyGenParameterSpec.Builder(alias, flags)
                            .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                            .setDigests(KeyProperties.DIGEST_SHA256)
                            .setCertificateNotBefore(start)
                            .setAttestationChallenge(String.valueOf(start.getTime()).getBytes());

            // StrongBox backing is requested only on the first attempt; with forceStrongBox set
            // the key is created without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isStrongBoxAvailable && !forceStrongBox) {
                builder.setIsStrongBoxBacked(true);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (isDeviceIDsAvailable) {
                    builder.setDevicePropertiesAttestationIncluded(true);
                }
                // On API 31+ the attest key gets a fixed certificate subject, while a regular key
                // names attestationAlias as the key that signs its attestation.
                if (isAppAttestationKey) {
                    builder.setCertificateSubject(new X500Principal("CN=App Attest Key"));
                } else {
                    builder.setAttestKeyAlias(attestationAlias);
                }
            }
            KeyPairGenerator g =
                    KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
            g.initialize(builder.build());
            g.generateKeyPair();
        }
    }

    /**
     * Only ProviderException is examined. StrongBoxUnavailableException gives 3. On API 33+, a
     * KeyStoreException cause with numeric code 8 gives 4, code 16 gives 6 if transient else 5,
     * and any other code gives 7 if transient else 0. Otherwise, a cause message containing
     * "device ids" gives 4, else 0. A null or any other exception type gives -1.
     */
    private static AttestationResult resultFromException(Exception exception) {
        if (exception != null) {
            if (exception instanceof ProviderException) {
                Throwable cause = exception.getCause();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && exception instanceof StrongBoxUnavailableException) {
                    return AttestationResult.fromErrorCode(3);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && cause != null && cause instanceof KeyStoreException) {
                    KeyStoreException keyStoreException = (KeyStoreException) cause;
                    int errorCode = keyStoreException.getNumericErrorCode();
                    switch (errorCode) {
                        case 8:
                            return AttestationResult.fromErrorCode(4);
                        case 16:
                            return AttestationResult.fromErrorCode(keyStoreException.isTransientFailure() ? 6 : 5);
                        default:
                            return AttestationResult.fromErrorCode(keyStoreException.isTransientFailure() ? 7 : 0);
                    }
                } else if (cause != null && cause.getMessage() != null && cause.getMessage().contains("device ids")) {
                    return AttestationResult.fromErrorCode(4);
                } else {
                    return AttestationResult.fromErrorCode(0);
                }
            }
        }
        return AttestationResult.fromErrorCode(-1);
    }
}
