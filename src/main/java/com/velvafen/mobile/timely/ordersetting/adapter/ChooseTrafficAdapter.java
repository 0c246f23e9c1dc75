/*
 * Binds transport choices to rows made of a name label and a tinted icon, and highlights the row
 * whose adapter position equals selectedPosition. For each row with a non-empty desc, that desc is
 * loaded as an image URL. The label's tag records which URL the row expects, so a late result for
 * a recycled row is dropped. The tint colour is picked at bind time and captured by the load
 * callback.
 */
package com.velvafen.mobile.timely.ordersetting.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import java.util.List;

import app.image.target.ImageListener;
import app.image.target.ImageRequestBuilder;

public class ChooseTrafficAdapter extends EasyQuickAdapter<OrderSettingItem> {
    public Context context;
    /**
     * Adapter position of the highlighted row; the constructor overwrites the -1 initial value
     * with the caller's choice.
     */
    public int selectedPosition = -1;

    public ChooseTrafficAdapter(Context context, int layoutResId, List<OrderSettingItem> data, int selectedPosition) {
        super(layoutResId, data);
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, OrderSettingItem item) {
        final TextView nameView = (TextView) baseViewHolder.getView(R.id.tv_choose_traffic);
        nameView.setText(item.getName());
        final ImageView iconView = (ImageView) baseViewHolder.getView(R.id.iv_choose_traffic);
        // Final so the anonymous ImageListener can capture it; the icon gets the orange tint when
        // the row is selected and grey otherwise.
        final int color;
        int textColor;
        if (selectedPosition == baseViewHolder.getAdapterPosition()) {
            color = context.getResources().getColor(R.color.orange_ff6600);
            textColor = context.getResources().getColor(R.color.white_ffffff);
            nameView.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.bg_btn_circle_corner_ff6600_solid));
        } else {
            color = context.getResources().getColor(R.color.gray_666666);
            textColor = context.getResources().getColor(R.color.gray_666666);
            // The background is cleared because a recycled view may still carry the orange
            // drawable from a selected row.
            nameView.setBackgroundDrawable(null);
        }
        nameView.setTextColor(textColor);

        String desc = item.getDesc();
        // Rows with no desc URL start no load; their icon and tag are cleared so a recycled view
        // does not show the icon of an earlier item.
        if (!TextUtils.isEmpty(desc) && !item.isEmpty()) {
            // The tag is set before the load starts, so the callback can compare the URL it loaded
            // with the URL of the item now bound.
            nameView.setTag(desc);
            new ImageRequestBuilder()
                .context(context)
                .url(desc)
                .asDrawable2()
                .load(new ImageListener() {
                    @Override
                    public void onDrawableReady(Drawable resource) {
                        // Skip results that arrive after the view was rebound to another item
                        String tag = (String) nameView.getTag();
                        // A null tag also fails equalsIgnoreCase, so a result that arrives after
                        // the row was cleared in the else branch is dropped as well.
                        if (!desc.equalsIgnoreCase(tag)) {
                            return;
                        }
                        if (resource != null) {
                            // The tint is applied to the delivered drawable before it is shown,
                            // for example orange for the selected row and grey for the others.
                            DrawableCompat.setTintList(resource, ColorStateList.valueOf(color));
                            iconView.setImageDrawable(resource);
                        } else {
                            iconView.setImageDrawable(null);
                        }
                    }
                });
        } else {
            nameView.setTag(null);
            iconView.setImageDrawable(null);
        }
    }
}
