/*
 * Draws one row per transport option: the name as text, plus an icon that Glide loads from the
 * item's desc URL. The row whose adapter position equals selectedPosition gets a blue background,
 * white text and a tinted icon. Other rows are gray. The text view's tag holds the URL the row is
 * waiting for, so a load that finishes after the row was rebound to another item is dropped.
 */
package com.velvafen.mobile.android.home.ordersetting.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class ChooseTrafficAdapter extends EasyQuickAdapter<OrderSettingItem> {
    private Context context;
    /**
     * Index of the highlighted row. -1 matches no adapter position, so nothing is highlighted. It
     * is set only in the constructor, so showing a new selection needs a new adapter.
     */
    private int selectedPosition = -1;

    public ChooseTrafficAdapter(Context context, int layoutResId,
                                @Nullable List<OrderSettingItem> data, int selectedPosition) {
        super(layoutResId, data);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderSettingItem item) {
        bindTraffic(helper, item);
    }

    protected void bindTraffic(final BaseViewHolder helper, OrderSettingItem item) {
        // 交通方式
        final TextView textView = helper.getView(R.id.tv_choose_traffic);
        textView.setText(item.getName());

        // 交通方式icon
        final ImageView imageView = helper.getView(R.id.iv_choose_traffic);
        // Chosen before the load starts and captured as final, so the tint applied later in the
        // Glide callback matches the selection state at bind time: the button color for the
        // selected row, gray otherwise.
        final int tintColor;
        int textColor;
        if (selectedPosition == helper.getAdapterPosition()) {
            tintColor = context.getResources().getColor(R.color.btn_primary_bg);
            textColor = context.getResources().getColor(R.color.brand_white);
            textView.setBackgroundDrawable(ContextCompat.getDrawable(
                    context, R.drawable.bg_btn_circle_corner_blue_solid));
        } else {
            tintColor = context.getResources().getColor(R.color.brand_text_gray);
            textColor = context.getResources().getColor(R.color.brand_text_gray);
            // Clearing the background matters for recycled views, which may still carry the blue
            // background from a selected row.
            textView.setBackgroundDrawable(null);

        }
        textView.setTextColor(textColor);

        // 加载交通方式图标
        final String desc = item.getDesc();
        // With no icon URL nothing is loaded, and the icon is cleared so a recycled ImageView does
        // not keep the icon it last showed.
        if (TextUtils.isEmpty(desc) || item.isEmpty()) {
            textView.setTag(null);
            imageView.setImageDrawable(null);
            return;
        }
        // Records which URL this row now expects. A later rebind overwrites it, and the callback
        // checks it before setting the image.
        textView.setTag(desc);

        Glide.with(context).load(desc).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                // 避免因展示交通工具item view复用导致加载新的交通工具图标后，通过回调覆盖了其他交通工具图标
                String tag = (String) textView.getTag();
                // Compares against the current tag, ignoring case, and ignores the result when the
                // row was rebound to another URL or cleared to null. For example, a row bound
                // first to icon A and then to icon B has tag B, so A's late result is not shown.
                if (desc.equalsIgnoreCase(tag)) {
                    if (resource != null) {
                        // mutate keeps the tint from spreading to other drawables that share the
                        // same cached state. wrap lets DrawableCompat apply the tint list.
                        Drawable drawable = DrawableCompat.wrap(resource.mutate());
                        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(tintColor));
                        imageView.setImageDrawable(drawable);
                    } else {
                        imageView.setImageDrawable(null);
                    }
                }
            }
        });
    }
}
