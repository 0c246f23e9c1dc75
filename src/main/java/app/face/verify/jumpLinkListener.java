package app.face.verify;

/**
 * Stand-in for the face SDK's app registration (the app name and the app authority key that
 * FaceInfo sends as IdentityParams), which the first commit lacks. The authority key is a vendor
 * key: none is made up here, so both values are empty and the face SDK cannot accept a
 * verification with them.
 */
public final class jumpLinkListener {

    /** The app name registered with the face SDK ("appName"); not known, so empty. */
    public static final String IndexPageDiskCache = "";

    /** The app authority key issued by the face SDK's vendor ("appAuthorityKey"); not known, so empty. */
    public static final String appAuthorityKey = "";

    private jumpLinkListener() {
    }
}
