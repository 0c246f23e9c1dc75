/*
 * Adapts a Glide SimpleTarget for Bitmap loads to ImageListener. A ready bitmap goes to
 * onBitmapReady, and both a cleared load and a failed load go to onFallback with the drawable
 * Glide hands over, so the listener cannot tell the two apart.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapTarget extends SimpleTarget<Bitmap> {

    /**
     * Set once at construction and may be null; each callback checks it before calling.
     */
    @Nullable
    public final ImageListener listener;

    public BitmapTarget(@Nullable ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> glideAnimation) {
        if (listener != null) {
            listener.onBitmapReady(resource);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (listener != null) {
            listener.onFallback(placeholder);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Exception e, @Nullable Drawable errorDrawable) {
        if (listener != null) {
            listener.onFallback(errorDrawable);
        }
    }
}
