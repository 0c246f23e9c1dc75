/*
 * Adapts a Glide SimpleTarget for GifDrawable loads to ImageListener. A ready GIF goes to
 * onGifReady, and both cleared and failed loads go to onFallback with the placeholder or error
 * drawable.
 */
package app.image.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Delivers GifDrawable results through onGifReady; a null listener silently drops every
 * callback.
 */
public final class ResourceTarget extends SimpleTarget<GifDrawable> {

    @Nullable
    public final ImageListener listener;

    public ResourceTarget(@Nullable ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NotNull GifDrawable resource, @Nullable GlideAnimation<? super GifDrawable> glideAnimation) {
        if (listener != null) {
            listener.onGifReady(resource);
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
