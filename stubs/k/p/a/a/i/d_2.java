package k.p.a.a.i;

/** Stand-in for PictureSelector's PictureMimeType (obfuscated name): is it an image, is it a video. */
public final class d_2 {
    private d_2() {
    }

    public static boolean h(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean i(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }
}
