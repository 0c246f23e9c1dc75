/*
 * Shows a list of image URLs, one per item of the gallery layout. Each URL is loaded into its
 * image view through the app's image request builder, with a loading icon shown until the picture
 * arrives.
 */
package com.velvafen.mobile.delivery.order.detail.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

import app.image.target.ImageRequestBuilder;

public class OrderDetailGalleryAdapter extends EasyQuickAdapter<String> {
    public Context context;

    public OrderDetailGalleryAdapter(Context context, List<String> data) {
        super(R.layout.item_gallery, data);
        this.context = context;
    }

    @Override
    public void convert(final BaseViewHolder holder, String imgUrl) {
        ImageView iv = holder.getView(R.id.iv_items);
        // Every load uses the context that was passed to the constructor.
        new ImageRequestBuilder().
                context(context).
                url(imgUrl).
                placeholder(R.drawable.icon_loading).
                into(iv);
    }
}
