/*
 * Holds the fallback bodies behind ImageListener's default methods, with one static method per
 * callback that takes the listener as an extra first argument. Every body is empty, so a listener
 * that overrides nothing ignores every result, placeholder and error drawable. Code placed here
 * would run for every listener that keeps the defaults.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.Nullable;

public final class ImageListenerDefaults {

    @JvmDefault
    public static void onFallback(@Nullable ImageListener imageListener, Drawable placeholder) {
    }

    @JvmDefault
    public static void onBitmapReady(@Nullable ImageListener imageListener, Bitmap resource) {
    }

    @JvmDefault
    public static void onDrawableReady(@Nullable ImageListener imageListener, Drawable resource) {
    }

    @JvmDefault
    public static void setBitmapInto(@Nullable ImageListener imageListener, @Nullable ImageView imageView, Bitmap resource) {
    }

    @JvmDefault
    public static void onGifReady(@Nullable ImageListener imageListener, GifDrawable resource) {
    }

    @JvmDefault
    public static void onFileReady(@Nullable ImageListener imageListener, File resource) {
    }
}
