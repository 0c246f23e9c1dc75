package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for image load outcomes; every parameter is nullable, so implementations must handle
 * null resources and placeholders.
 */
public interface ImageListener {

    @JvmDefault
    void onFallback(@Nullable Drawable placeholder);

    @JvmDefault
    void onBitmapReady(@Nullable Bitmap resource);

    @JvmDefault
    void onDrawableReady(@Nullable Drawable resource);

    /**
     * The only method here that takes a target view rather than a loaded result alone.
     */
    @JvmDefault
    void setBitmapInto(@Nullable ImageView imageView, @Nullable Bitmap resource);

    @JvmDefault
    void onGifReady(@Nullable k.g.a.l.m.h.c_2 resource);

    @JvmDefault
    void onFileReady(@Nullable File resource);
}
