/*
 * Binds each top-level feedback category to a row showing its name and its icon loaded from the
 * item's icon address.
 */
package com.velvafen.mobile.delivery.order.exception.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;

import java.util.List;

import app.image.target.ImageRequestBuilder;

public class OrderFeedbackAdapter extends EasyQuickAdapter<FeedbackFirstCategory> {
    public OrderFeedbackAdapter(List<FeedbackFirstCategory> data) {
        super(R.layout.item_order_feedback, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FeedbackFirstCategory item) {
        helper.setText(R.id.tv_item_feedback, item.getName());
        ImageView iv = helper.getView(R.id.iv_item_feedback);
        // The icon is decoded with the RGB_565 preference, which takes half the memory of
        // ARGB_8888 and has no alpha, and icon_more_default is shown until the image is ready.
        new ImageRequestBuilder()
                .context(iv.getContext())
                .url(item.getIcon())
                .decodeFormat(DecodeFormat.PREFER_RGB_565)
                .placeholder(R.drawable.icon_more_default)
                .into(iv);
    }
}
