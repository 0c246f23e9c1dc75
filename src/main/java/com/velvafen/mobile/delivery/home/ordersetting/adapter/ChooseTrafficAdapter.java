/*
 * Renders OrderSettingItem choices as rows with a label and an icon, and highlights the row whose
 * adapter position equals the position given at construction. Each bind sets the label, colors and
 * background first. When the item has a non-empty desc, it then loads that desc as an image with
 * Glide and tints it to match the row's state. The TextView's tag holds the desc of the load the
 * row is waiting for, so a late callback for a recycled row is dropped.
 */
package com.velvafen.mobile.delivery.home.ordersetting.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

public class ChooseTrafficAdapter extends EasyQuickAdapter {

    private Context context;
    /**
     * Adapter position of the highlighted row; the default of -1 matches no row. Only the
     * constructor sets it, so the highlight stays fixed for the adapter's life.
     */
    private int selectedPosition = -1;

    public ChooseTrafficAdapter(Context context, int layoutId, List<OrderSettingItem> list, int selectedPosition) {
        super(layoutId, list);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object dataItem) {
        renderItem(helper, (OrderSettingItem) dataItem);
    }

    protected void renderItem(BaseViewHolder helper, OrderSettingItem dataItem) {
        int tintColor;
        int textColor;
        final TextView textView =  (TextView) helper.getView(R.id.tv_choose_traffic);
        textView.setText(dataItem.getName());

        final ImageView imageView =  (ImageView) helper.getView(R.id.iv_choose_traffic);
        // The selected row gets the primary tint and white text on the rounded blue background.
        // Every other row gets gray icon tint and gray text with no background.
        if(selectedPosition == helper.getAdapterPosition()){
            tintColor = context.getResources().getColor(R.color.btn_primary_bg);
            textColor = context.getResources().getColor(R.color.brand_white);
            textView.setBackgroundDrawable(ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_btn_circle_corner_blue_solid));
        }else {
            tintColor = context.getResources().getColor(R.color.brand_text_gray);
            textColor = context.getResources().getColor(R.color.brand_text_gray);
            textView.setBackgroundDrawable(null);
        }
        textView.setTextColor(textColor);
        final String desc = dataItem.getDesc();
        // An icon loads only when desc is non-empty and the item does not report itself empty;
        // otherwise the else branch clears the row.
        boolean shouldLoadIcon = !TextUtils.isEmpty(desc) && !dataItem.isEmpty();

        if(shouldLoadIcon){
            // Tag the row with this desc before the request starts so the callback can tell
            // whether the row still shows this item.
            textView.setTag(desc);
            Glide
                    .with(context)
                    .load(desc)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The comparison ignores case. If the row was rebound to another desc,
                            // or cleared to a null tag, in the meantime, the result is ignored.
                            String descTag = (String) textView.getTag();
                            if (desc.equalsIgnoreCase(descTag)){
                                if(resource != null) {
                                    // Mutate first so the tint does not spread to a drawable
                                    // shared with other rows, then wrap it for compat tinting with
                                    // the color chosen above.
                                    Drawable icon = resource.mutate();
                                    icon = DrawableCompat.wrap(icon);
                                    DrawableCompat.setTintList(icon, ColorStateList.valueOf(tintColor));
                                    imageView.setImageDrawable(icon);
                                }else
                                    imageView.setImageDrawable(null);
                            }
                        }
                    });
        } else {
            // A recycled row drops the previous item's icon and any load still pending for it.
            textView.setTag(null);
            imageView.setImageDrawable(null);
        }
    }
}
