/*
 * Shows first-level feedback categories as rows with a name and an icon. convert passes each item
 * to bindCategory, which sets the text and loads the icon through Glide.
 */
package com.velvafen.mobile.android.order.exception.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;

import java.util.List;

public class OrderFeedbackAdapter extends EasyQuickAdapter<FeedbackFirstCategory> {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FeedbackFirstCategory feedbackTab) {
        bindCategory(baseViewHolder, feedbackTab);
    }

    public OrderFeedbackAdapter(@Nullable List<FeedbackFirstCategory> data) {
        super(R.layout.item_order_feedback, data);
    }

    protected void bindCategory(BaseViewHolder baseViewHolder, FeedbackFirstCategory feedbackFirstCategory) {
        baseViewHolder.setText(R.id.tv_item_feedback, feedbackFirstCategory.getName());

        ImageView imageView = baseViewHolder.getView(R.id.iv_item_feedback);
        // The icon is loaded as a bitmap, and Glide is asked to prefer RGB_565 decoding, which
        // uses 2 bytes per pixel instead of 4. The default drawable shows until the load
        // completes.
        Glide.with(imageView.getContext()).load(feedbackFirstCategory.getIcon()).asBitmap().format(DecodeFormat.PREFER_RGB_565).placeholder(R.drawable.icon_more_default).into(imageView);
    }
}
