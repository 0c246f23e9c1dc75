package jd.jszt.jimtraffic.image.compress;

/** Stand-in for the jd.jszt IM SDK's image compression callback (not served). */
public interface ImageCompressListener {
    void onSuccess(String path);

    void onFail();
}
