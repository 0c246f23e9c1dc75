package com.selroza.risk.identity.face.constants;

/** Stand-in for the face-verification SDK's constants (not served): the tag of its log lines. */
public final class VerifyFaceContants {
    public static final String LOG_TAG = "VerifyFace";

    private VerifyFaceContants() {
    }
}
