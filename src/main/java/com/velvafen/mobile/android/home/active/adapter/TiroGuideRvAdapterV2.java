/*
 * Binds training-process steps to list rows through BaseQuickAdapter. Each row shows the step
 * name, an optional icon chosen by its key, an optional HTML description and a status area. The
 * status area is either a tappable text button or an icon with colored text, depending on the
 * step's button status. Taps on the button go to the item-child click listener set on the adapter.
 */
package com.velvafen.mobile.android.home.active.adapter;

import android.content.Context;
import android.text.Html;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.tiro.TiroTrainingProcessV2;

import java.util.List;

public class TiroGuideRvAdapterV2 extends BaseQuickAdapter<TiroTrainingProcessV2, BaseViewHolder> {
    /**
     * Used only to resolve the status text colors in bindItem.
     */
    private Context context;


    @Override
    protected void convert(BaseViewHolder helper, TiroTrainingProcessV2 item) {
        bindItem(helper, item);
    }

    public TiroGuideRvAdapterV2(@Nullable List<TiroTrainingProcessV2> data, Context context) {
        super(R.layout.item_new_rv_trio_guide, data);
        this.context = context;
    }

    protected void bindItem(BaseViewHolder holder, TiroTrainingProcessV2 item) {
        holder.setText(R.id.tv_guide_title, item.getAction_name());

        // Status 0 shows the tappable tv_operation and hides both the icon and the plain text.
        // Statuses 1, 2 and 3 hide the button and show an icon plus plain text, and differ only in
        // image and color. Any other value matches no case, so a recycled row keeps whatever those
        // three views showed before.
        switch (item.getAction_button_status()) {
            case 0:
                holder.setGone(R.id.iv_operation, false)
                    .setGone(R.id.tv_operation_none, false)
                    .setVisible(R.id.tv_operation, true)
                    .setText(R.id.tv_operation, item.getAction_status_name());
                break;
            case 3:
                holder
                    .setVisible(R.id.iv_operation, true)
                    .setGone(R.id.tv_operation, false)
                    .setVisible(R.id.tv_operation_none, true)
                    .setTextColor(R.id.tv_operation_none, ContextCompat.getColor(context, R.color.brand_text_light_gray))
                    .setImageResource(R.id.iv_operation, R.drawable.icon_unidentifiable)
                    .setText(R.id.tv_operation_none, item.getAction_status_name());
                break;
            case 2:
                holder
                    .setVisible(R.id.iv_operation, true)
                    .setGone(R.id.tv_operation, false)
                    .setVisible(R.id.tv_operation_none, true)
                    .setTextColor(R.id.tv_operation_none, ContextCompat.getColor(context, R.color.light_orange))
                    .setImageResource(R.id.iv_operation, R.drawable.icon_wait_verify)
                    .setText(R.id.tv_operation_none, item.getAction_status_name());
                break;
            case 1:
                holder
                    .setVisible(R.id.iv_operation, true)
                    .setGone(R.id.tv_operation, false)
                    .setVisible(R.id.tv_operation_none, true)
                    .setTextColor(R.id.tv_operation_none, ContextCompat.getColor(context, R.color.brand_success))
                    .setImageResource(R.id.iv_operation, R.drawable.icon_passed)
                    .setText(R.id.tv_operation_none, item.getAction_status_name());
                break;
        }
        // setGone with true makes the view visible and with false makes it gone, so iv_pic appears
        // only when the step has a key. An unknown key keeps the image the row last had.
        holder.setGone(R.id.iv_pic, item.getAction_key() != null);
        if (item.getAction_key() != null) {
            switch (item.getAction_key()) {
                case "PERSON_VERIFY":
                    holder.setImageResource(R.id.iv_pic, R.drawable.icon_person_verify);
                    break;
                case "OFFLINE_TRAINING":
                    holder.setImageResource(R.id.iv_pic, R.drawable.icon_offline_training);
                    break;
                case "ROOKIE_TRAINING":
                    holder.setImageResource(R.id.iv_pic, R.drawable.icon_rookie_training);
                    break;
            }
        }
        // Registers tv_operation so its taps reach this adapter's OnItemChildClickListener
        // together with the row position.
        holder.addOnClickListener(R.id.tv_operation);
        holder.setGone(R.id.tv_desc, item.getAction_desc() != null);
        if (item.getAction_desc() != null) {
            // Html.fromHtml renders the description's markup as styled text instead of showing the
            // tags.
            holder.setText(R.id.tv_desc, Html.fromHtml(item.getAction_desc()));
        }
    }
}
