/*
 * Shows each quick order as a row with the receiver's name, the receiver's phone with at most four
 * of its final digits drawn in blue, and a pick-up control. Tapping pick-up passes that row's
 * order to the listener given in the constructor, unless ClickGuard.isFastClick returns true for
 * the tapped view. The rows come from the list given to the constructor.
 */
package com.velvafen.mobile.resident.order.quick.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.resident.pojo.QuickOrderBean;

import java.util.List;

import app.core.click.ClickGuard;

public class QuickOrderAdapter extends EasyQuickAdapter<QuickOrderBean> {

    public OnPickUpListener listener;

    public QuickOrderAdapter(List<QuickOrderBean> data, OnPickUpListener listener) {
        super(R.layout.item_rdt_quick_order, data);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, final QuickOrderBean item) {
        // With no phone, the row shows the name and an empty phone, and picks up this item.
        if (TextUtils.isEmpty(item.getReceiverPhone())) {
            helper.setText(R.id.rdt_quick_name, item.getReceiverName())
                    .setText(R.id.rdt_quick_mobile, "");
            helper.getView(R.id.rdt_quick_pick_up).setOnClickListener(v -> handlePickUpClick(item, v));
            return;
        }
        //首先将电话号码添加到SpannableString里
        SpannableString spanText = new SpannableString(item.getReceiverPhone());
        // 从后面开始查找数字，遇到一个变色一个，最多变色4个
        int count = 0;
        // Walking from the end, characters that are not digits are skipped, so separators don't
        // use up the four colours: for "12-34" the loop colours 4 and 3, skips the dash, then
        // colours 2 and 1.
        for (int i = item.getReceiverPhone().length() - 1; i >= 0; i--) {
            char ch = item.getReceiverPhone().charAt(i);
            if (!Character.isDigit(ch)) {
                continue;
            }
            // After four digits the loop keeps running but colours nothing more; a phone with
            // fewer than four digits has all its digits coloured.
            if (count < 4) {
                count++;
                // Each span covers one character, from i to i+1, and a new span object is made
                // each time because setting the same span again would move it instead of adding a
                // second one.
                spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#008CFF")), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        helper.setText(R.id.rdt_quick_name, item.getReceiverName())
                .setText(R.id.rdt_quick_mobile, spanText);

        AppCompatTextView tvPickUp = helper.getView(R.id.rdt_quick_pick_up);
        tvPickUp.setOnClickListener(v -> handlePickUpClick(item, v));
    }

    private void handlePickUpClick(QuickOrderBean item, View v) {
        if (ClickGuard.isFastClick(v)) {
            return;
        }
        listener.onPickUp(item);
    }

    public interface OnPickUpListener {
        void onPickUp(QuickOrderBean bean);
    }
}
