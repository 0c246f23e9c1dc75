/*
 * Shows first-level feedback categories as rows with a name and an icon. convert casts each item,
 * and bindItem fills the row.
 */
package com.velvafen.mobile.android.adapter;

import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderFeedbackAdapter extends EasyQuickAdapter {

    public OrderFeedbackAdapter(@Nullable List<FeedbackFirstCategory> data) {
        super(R.layout.item_order_feedback, data);
    }

    @Override protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FeedbackFirstCategory) item);
    }

    protected void bindItem(BaseViewHolder helper, FeedbackFirstCategory item) {
        helper.setText(R.id.tv_item_feedback, item.getName());

        ImageView imageView = (ImageView) helper.getView(R.id.iv_item_feedback);
        // Picasso, using the application instance as its context, loads the icon resized to fit
        // the view. It shows a default drawable until the load finishes and decodes to RGB_565,
        // which uses half the memory of ARGB_8888 and has no alpha.
        Picasso.with(DadaApplication.getInstance()).load(item.getIcon()).fit().placeholder(
                R.drawable.icon_feedback_default).config(Bitmap.Config.RGB_565).into(imageView);
    }
}
