/*
 * Binds a list of OrderSettingItem rows in which one row, chosen by adapter position, is drawn
 * highlighted. That row gets white text on a rounded blue background and an icon tinted with the
 * primary button color; every other row gets gray text, no background and a gray tint. Each item's
 * desc is loaded with Glide as the icon image. The text view's tag records which URL the row
 * currently expects, so a load that finishes after the row has been recycled for another item is
 * ignored. The selected position is fixed at construction.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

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
     * -1 marks no selection, since no adapter position is negative.
     */
    private int selectedPosition = -1;

    public ChooseTrafficAdapter(Context context, int layoutResId, @Nullable List<OrderSettingItem> data, int selectedPosition) {
        super(layoutResId, data);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override protected void convert(BaseViewHolder helper, OrderSettingItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(final BaseViewHolder helper, final OrderSettingItem item) {
        final TextView tvTraffic = helper.getView(R.id.tv_choose_traffic);
        int tint;
        int textColor;
        tvTraffic.setText(item.getName());
        final ImageView icon = helper.getView(R.id.iv_choose_traffic);
        // The comparison uses the adapter position, so the highlight follows the row index, not
        // the item.
        if(selectedPosition== helper.getAdapterPosition()){
            tint= context.getResources().getColor(R.color.btn_primary_bg);
            textColor= context.getResources().getColor(R.color.brand_white);
            tvTraffic.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_btn_circle_corner_blue_solid));
        }else{
            tint= context.getResources().getColor(R.color.brand_text_gray);
            textColor= context.getResources().getColor(R.color.brand_text_gray);
            tvTraffic.setBackgroundDrawable(null);
        }
        tvTraffic.setTextColor(textColor);
        final String desc = item.getDesc();

        // getDesc is used as an image URL. With no URL, or when the item reports empty, the icon
        // and tag are cleared, so a recycled row does not show a previous item's icon.
        if (TextUtils.isEmpty(desc) || item.isEmpty()) {
            tvTraffic.setTag(null);
            icon.setImageDrawable(null);
            return;
        }

        // tint is copied into a final local so the anonymous Glide target can read it.
        final int finalTint = tint;
        // The tag is set before the load starts; a later bind of the same view overwrites it.
        tvTraffic.setTag(desc);
        Glide.with(context).load(desc).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                String tag = (String) tvTraffic.getTag();
                // A stale result, whose URL no longer matches the tag, is dropped without touching
                // the icon.
                if (desc.equalsIgnoreCase(tag)) {
                    if (resource != null) {
                        // mutate gives this drawable its own state, so tinting it does not change
                        // other users of the same cached image.
                        Drawable wrapDrawable = DrawableCompat.wrap(resource.mutate());

                        DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(finalTint));
                        icon.setImageDrawable(wrapDrawable);

                    } else {
                        icon.setImageDrawable(null);
                    }
                }
            }
        });
    }
}
