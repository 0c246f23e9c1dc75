package app.face.verify;

import app.face.FaceConstants;

/**
 * Business ids FaceInfo.start passes to the verification engine. Each is the same id the face
 * token was requested with (FaceVerifyPresenter.loadFaceToken: type 2 = local photo -> token id,
 * otherwise camera -> hash-code id), so token and verification run under one business.
 */
public final class FaceVerifyType {

    public static final String CAMERA = FaceConstants.ALI_FACE_VERIFY_HASHCODE_NEW;

    /** The start-work and secure face checks: their token is requested with FACE_TOKEN_PARAM. */
    public static final String DEFAULT = FaceConstants.FACE_TOKEN_PARAM;

    public static final String LOCAL_PHOTO = FaceConstants.ALI_FACE_VERIFY_TOKEN_NEW;

    /** The land start-work check, on the token of LandApiService.getJdaiToken. */
    public static final String REAL_VALIDATE = "REAL_VALIDATE";

    private FaceVerifyType() {
    }
}
