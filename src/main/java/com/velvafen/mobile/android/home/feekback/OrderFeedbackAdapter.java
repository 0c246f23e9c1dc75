/*
 * Shows each first-level feedback category as a row with its name and an icon loaded by Glide;
 * every item must be a FeedbackFirstCategory or the cast in convert throws.
 */
package com.velvafen.mobile.android.home.feekback;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;

import java.util.List;

public class OrderFeedbackAdapter extends EasyQuickAdapter {
    public OrderFeedbackAdapter(@Nullable List datas) {
        super(R.layout.item_order_feedback, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCategory(helper, (FeedbackFirstCategory) item);
    }

    protected void bindCategory(BaseViewHolder holder, FeedbackFirstCategory category) {
        holder.setText(R.id.tv_item_feedback, category.getName());
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_item_feedback);
        // Decoding as RGB_565 uses two bytes per pixel instead of four, which saves memory at the
        // cost of alpha and colour depth. The default feedback icon shows until the image has
        // loaded.
        Glide.with(ivIcon.getContext()).load(category.getIcon()).asBitmap().format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.icon_feedback_default).into(ivIcon);
    }
}
