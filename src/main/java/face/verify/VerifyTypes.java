/*
 * Holds the verification type strings TRAIN, FACE and SELFIE as public statics, with instance
 * getters for the last two. The static block assigns FACE and SELFIE both before and after
 * creating the instance; the values end up the same.
 */
package face.verify;

import org.jetbrains.annotations.NotNull;

public final class VerifyTypes {
    public static final VerifyTypes instance;
    @NotNull
    public static final String trainType = "TRAIN";
    @NotNull
    public static String faceType;
    @NotNull
    public static String selfieType;

    static {
        faceType = "FACE";
        selfieType = "SELFIE";
        instance = new VerifyTypes();
        faceType = "FACE";
        selfieType = "SELFIE";
    }

    @NotNull
    public final String getFaceType() {
        return faceType;
    }

    @NotNull
    public final String getSelfieType() {
        return selfieType;
    }
}
