package app.image.target;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Delivers k.g.a.l.m.h.c_2 results through onGifReady; a null listener silently drops every
 * callback.
 */
public final class ResourceTarget extends k.g.a.p.h.c_2<k.g.a.l.m.h.c_2> {

    @Nullable
    public final ImageListener listener;

    public ResourceTarget(@Nullable ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResourceReady(@NotNull k.g.a.l.m.h.c_2 resource, @Nullable k.g.a.p.i.b<? super k.g.a.l.m.h.c_2> transition) {
        if (listener != null) {
            listener.onGifReady(resource);
        }
    }

    /**
     * Cleared placeholder reaches onFallback exactly as a failure's error drawable would.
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
