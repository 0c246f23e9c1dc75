/*
 * RecyclerView adapter for item_gallery rows. Each item is a URL string that Glide loads into the
 * row's image view, with icon_loading shown until the image arrives, using the Context passed in
 * the constructor.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import java.util.List;

public class OrderDetailGalleryAdapter extends EasyQuickAdapter {

    private Context context;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items are cast to String, so a non-String item throws ClassCastException while binding.
        loadImage(holder, (String) item);
    }

    public OrderDetailGalleryAdapter(Context context,@Nullable List<String> data) {
        super(R.layout.item_gallery, data);
        this.context=context;
    }

    protected void loadImage(BaseViewHolder holder, String url) {
        ImageView imageView = holder.getView(R.id.iv_items);
        // Glide is scoped to the constructor's context, not to the row's view.
        Glide.with(context).load(url).placeholder(R.drawable.icon_loading).into(imageView);
    }
}
