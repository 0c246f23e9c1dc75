package com.velvafen.mobile.android.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import io.reactivex.functions.Consumer;

/**
 * Tints the loaded icon and shows it, unless the row's view has since been bound to another item.
 */
class TrafficDescConsumer implements Consumer<Drawable> {
    private final ChooseTrafficAdapter adapter;
    private final TextView textView;
    private final String desc;
    private final int color;
    private final ImageView imageView;

    TrafficDescConsumer(ChooseTrafficAdapter adapter, TextView textView, String desc, int color, ImageView imageView) {
        this.adapter = adapter;
        this.textView = textView;
        this.desc = desc;
        this.color = color;
        this.imageView = imageView;
    }

    @Override
    public void accept(Drawable resource) {
        if (!desc.equalsIgnoreCase((String) textView.getTag())) {
            return;
        }
        Drawable drawable = DrawableCompat.wrap(resource.mutate());
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        imageView.setImageDrawable(drawable);
    }
}
