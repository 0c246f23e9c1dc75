package app.face;

/**
 * The businessId values sent when a face-verify token is requested (verify/getToken). The server's
 * own ids are not in the source; each value here is its constant's name, so the requests stay
 * distinct and readable in logs.
 */
public final class FaceConstants {

    /** Token for the start-work face check. */
    public static final String FACE_TOKEN_PARAM = "FACE_TOKEN_PARAM";

    /** Token for the ID-card face check that asks for the token key (verify type 2). */
    public static final String ALI_FACE_VERIFY_TOKEN_NEW = "ALI_FACE_VERIFY_TOKEN_NEW";

    /** Token for the ID-card face check that asks for the hash-code key. */
    public static final String ALI_FACE_VERIFY_HASHCODE_NEW = "ALI_FACE_VERIFY_HASHCODE_NEW";

    private FaceConstants() {
    }
}
