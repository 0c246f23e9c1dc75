/*
 * Binds each TiroTrainingProcessV2 step to one row of the item_new_rv_trio_guide layout in a
 * BaseQuickAdapter list. convert uses the step's button status to choose between a tappable action
 * text and a coloured status label with an icon. It uses the step key to pick a leading picture
 * and renders the description as HTML. Taps on tv_operation reach the adapter's child-click
 * listener, so the screen that owns the adapter handles the action.
 */
package com.velvafen.mobile.android.activity.tiro.v2;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;

import java.util.List;

public class TiroGuideRvAdapterV2 extends BaseQuickAdapter<TiroTrainingProcessV2, BaseViewHolder> {

    /**
     * Used only to resolve colour resources for the status label.
     */
    private Context context;

    public TiroGuideRvAdapterV2(@Nullable List<TiroTrainingProcessV2> data, Context context) {
        super(R.layout.item_new_rv_trio_guide, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, TiroTrainingProcessV2 item) {
        helper.setText(R.id.tv_name, item.getAction_name());

        // In BaseQuickAdapter, setGone(id, true) makes a view VISIBLE and false makes it GONE,
        // while setVisible(id, false) makes it INVISIBLE. Rows are recycled, so each case sets all
        // three status views instead of relying on what the previous row left. A value outside 0
        // to 3 matches no case and leaves these views as they were.
        switch (item.getAction_button_status()) {
            // Blue is the only state that shows the tappable tv_operation text; the icon and the
            // plain label are hidden.
            case TiroTrainingProcessV2.BTN_STATUS_BLUE:
                helper.setGone(R.id.iv_operation, false)
                        .setGone(R.id.tv_operation_none, false)
                        .setVisible(R.id.tv_operation, true)
                        .setText(R.id.tv_operation, item.getAction_status_name());
                break;
            case TiroTrainingProcessV2.BTN_STATUS_GREEN:
                helper.setVisible(R.id.iv_operation, true)
                        .setGone(R.id.tv_operation, false)
                        .setVisible(R.id.tv_operation_none, true)
                        .setTextColor(R.id.tv_operation_none, ContextCompat.getColor(context, R.color.brand_success))
                        .setImageResource(R.id.iv_operation, R.drawable.icon_passed)
                        .setText(R.id.tv_operation_none, item.getAction_status_name());
                break;
            case TiroTrainingProcessV2.BTN_STATUS_YELLOW:
                helper.setVisible(R.id.iv_operation, true)
                        .setGone(R.id.tv_operation, false)
                        .setVisible(R.id.tv_operation_none, true)
                        .setTextColor(R.id.tv_operation_none, ContextCompat.getColor(context, R.color.light_orange))
                        .setImageResource(R.id.iv_operation, R.drawable.icon_wait_verify)
                        .setText(R.id.tv_operation_none, item.getAction_status_name());
                break;
            case TiroTrainingProcessV2.BTN_STATUS_GREY:
                helper.setVisible(R.id.iv_operation, true)
                        .setGone(R.id.tv_operation, false)
                        .setVisible(R.id.tv_operation_none, true)
                        .setTextColor(R.id.tv_operation_none, ContextCompat.getColor(context, R.color.brand_text_light_gray))
                        .setImageResource(R.id.iv_operation, R.drawable.icon_unidentifiable)
                        .setText(R.id.tv_operation_none, item.getAction_status_name());
                break;
        }

        // The picture is shown only when the step has a key; a key other than the three constants
        // keeps it visible without setting a new image.
        helper.setGone(R.id.iv_pic, item.getAction_key() != null);
        if (item.getAction_key() != null)
            switch (item.getAction_key()) {
                case TiroTrainingProcessV2.KEY_PERSON_VERIFY:
                    helper.setImageResource(R.id.iv_pic, R.drawable.icon_person_verify);
                    break;
                case TiroTrainingProcessV2.KEY_ROOKIE_TRAINING:
                    helper.setImageResource(R.id.iv_pic, R.drawable.icon_rookie_training);
                    break;
                case TiroTrainingProcessV2.KEY_OFFLINE_TRAINING:
                    helper.setImageResource(R.id.iv_pic, R.drawable.icon_offline_training);
                    break;
            }

        // Registered on every row, but only a blue row makes tv_operation visible.
        helper.addOnClickListener(R.id.tv_operation);

        // The description is parsed as HTML, so its tags are rendered rather than shown literally;
        // a null description hides the view.
        helper.setGone(R.id.tv_desc, item.getAction_desc() != null);
        if (item.getAction_desc() != null) {
            helper.setText(R.id.tv_desc, Html.fromHtml(item.getAction_desc()));
        }

    }


}
