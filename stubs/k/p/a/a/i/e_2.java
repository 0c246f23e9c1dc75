package k.p.a.a.i;

/** Stand-in for PictureSelector's SelectMimeType (obfuscated name): all, images, videos. */
public final class e_2 {
    private e_2() {
    }

    public static int a() {
        return 0;
    }

    public static int c() {
        return 1;
    }

    public static int d() {
        return 2;
    }
}
