package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Listener is optional; every callback is a no-op when it is null, so a load can run with nobody
 * observing it.
 */
public final class BitmapTarget extends k.g.a.p.h.c_2<Bitmap> {

    @Nullable
    public final ImageListener listener;

    public BitmapTarget(@Nullable ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable k.g.a.p.i.b<? super Bitmap> transition) {
        if (listener != null) {
            listener.onBitmapReady(resource);
        }
    }

    /**
     * Clearing and failure both route to onFallback, so a listener cannot tell a cleared load from
     * a failed one.
     */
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
