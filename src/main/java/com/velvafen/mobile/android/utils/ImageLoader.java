package com.velvafen.mobile.android.utils;

import android.content.Context;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * The older screens' image loading: a Glide request for a url or a drawable resource, which the
 * caller finishes with into(view or target).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static DrawableTypeRequest<String> load(Context context, String url) {
        return Glide.with(context).load(url);
    }

    public static DrawableTypeRequest<Integer> load(Context context, int resId) {
        return Glide.with(context).load(resId);
    }
}
