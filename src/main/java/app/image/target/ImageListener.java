/*
 * Declares the callbacks that the Glide targets in this package deliver. Each has a default body
 * that forwards to the static method of the same name in ImageListenerDefaults, passing this
 * listener as the first argument. Implementers override only the callbacks they need, and any they
 * leave alone run that static method, which does nothing.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.Nullable;

public interface ImageListener {

    @JvmDefault
    default void onFallback(@Nullable Drawable placeholder) {
        ImageListenerDefaults.onFallback(this, placeholder);
    }

    @JvmDefault
    default void onBitmapReady(@Nullable Bitmap resource) {
        ImageListenerDefaults.onBitmapReady(this, resource);
    }

    @JvmDefault
    default void onDrawableReady(@Nullable Drawable resource) {
        ImageListenerDefaults.onDrawableReady(this, resource);
    }

    /**
     * Unlike the other callbacks, this one takes the destination ImageView together with the
     * bitmap, and either may be null.
     */
    @JvmDefault
    default void setBitmapInto(@Nullable ImageView imageView, @Nullable Bitmap resource) {
        ImageListenerDefaults.setBitmapInto(this, imageView, resource);
    }

    @JvmDefault
    default void onGifReady(@Nullable GifDrawable resource) {
        ImageListenerDefaults.onGifReady(this, resource);
    }

    @JvmDefault
    default void onFileReady(@Nullable File resource) {
        ImageListenerDefaults.onFileReady(this, resource);
    }
}
