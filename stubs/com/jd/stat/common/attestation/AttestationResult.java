package com.jd.stat.common.attestation;

import org.json.JSONArray;

/**
 * Stand-in for the stat SDK's key attestation result (not served): an error code, or (-2) the chain's
 * certificates, subjects and serials, the leaf's public key and whether StrongBox was given up on a retry.
 */
public class AttestationResult {
    /** The key description's details; this stand-in does not parse them, so it stays null. */
    public AttestInfo attestInfo;
    int errorCode = -2;
    String status = "";
    String teePublicKey = "";
    JSONArray certs = new JSONArray();
    JSONArray certSubjects = new JSONArray();
    JSONArray certSerials = new JSONArray();
    boolean retry;
    int datlVersion;

    public static AttestationResult fromErrorCode(int errorCode) {
        AttestationResult result = new AttestationResult();
        result.errorCode = errorCode;
        return result;
    }

    public int getErrorCode() { return errorCode; }
    public String getStatus() { return status; }
    public String getTeePublicKey() { return teePublicKey; }
    public JSONArray getCerts() { return certs; }
    public int getCertSize() { return certs.length(); }
    public JSONArray getCertSubjects() { return certSubjects; }
    public JSONArray getCertSerials() { return certSerials; }
    public boolean isRetry() { return retry; }
    public int getDatlVersion() { return datlVersion; }

    /** Drops the certificates once they have been copied out. */
    public void clear() {
        certs = new JSONArray();
        certSubjects = new JSONArray();
        certSerials = new JSONArray();
        teePublicKey = "";
    }

    /** The attestation's security levels and challenge time, with an error message. */
    public static class AttestInfo {
        public int et;
        public int es;
        public long ct;
        public String erm = "";

        public int getEt() { return et; }
        public int getEs() { return es; }
        public long getCt() { return ct; }
        public String getErm() { return erm; }
    }
}
