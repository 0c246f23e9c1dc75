/*
 * Shows a list of image URLs as gallery cells. Each data item is cast to a String and loaded by
 * Glide into the cell's iv_items view, which shows a loading icon until the image arrives.
 */
package com.velvafen.mobile.android.order.detail.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

public class OrderDetailGalleryAdapter extends EasyQuickAdapter {

    private Context context;

    public OrderDetailGalleryAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_gallery, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be Strings; any other type throws ClassCastException here.
        loadImage(helper, (String) item);
    }

    protected void loadImage(BaseViewHolder holder, String imgUrl) {
        ImageView photoView = holder.getView(R.id.iv_items);
        Glide.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.icon_loading)
                .into(photoView);
    }
}
