package app.image.target;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Same shape as BitmapTarget but delivers Drawable results through onDrawableReady; cleared and
 * failed loads share onFallback.
 */
public final class DrawableTarget extends k.g.a.p.h.c_2<Drawable> {

    @Nullable
    public final ImageListener listener;

    public DrawableTarget(@Nullable ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NotNull Drawable resource, @Nullable k.g.a.p.i.b<? super Drawable> transition) {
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
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (listener != null) {
            listener.onFallback(errorDrawable);
        }
    }
}
