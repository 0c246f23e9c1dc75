/*
 * Adapts a Glide SimpleTarget for GlideDrawable loads to ImageListener. It passes a ready drawable
 * to onDrawableReady and sends both cleared and failed loads to onFallback. The listener is fixed
 * at construction and may be null, in which case every callback does nothing.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DrawableTarget extends SimpleTarget<GlideDrawable> {

    @Nullable
    public final ImageListener listener;

    public DrawableTarget(@Nullable ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NotNull GlideDrawable resource, @Nullable GlideAnimation<? super GlideDrawable> glideAnimation) {
        if (listener != null) {
            listener.onDrawableReady(resource);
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
