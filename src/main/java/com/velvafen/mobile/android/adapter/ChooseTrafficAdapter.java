/*
 * Renders a single-choice list of setting items, highlighting the row whose adapter position
 * equals the position passed to the constructor. Each bind sets the name, the text colour and the
 * background, then works out an icon colour. For an item with a description, it records that
 * description as the text view's tag. It then starts background work on the computation scheduler,
 * and the result is delivered on the main thread to a consumer that holds the text view, the
 * description, the icon colour and the icon view.
 */
package com.velvafen.mobile.android.adapter;

import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChooseTrafficAdapter extends EasyQuickAdapter {

    /**
     * -1 matches no adapter position, so nothing is highlighted. The value is set only in the
     * constructor.
     */
    private int selectedPosition = -1;
    Context context;

    public ChooseTrafficAdapter(Context context, int layoutResId, @Nullable List<OrderSettingItem> data, int position) {
        super(layoutResId, data);
        this.context = context;
        selectedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (OrderSettingItem) item);
    }

    protected void bindItem(BaseViewHolder helper, OrderSettingItem item) {
        TextView tvChooseTraffic = helper.getView(R.id.tv_choose_traffic);

        tvChooseTraffic.setText(item.getName());
        ImageView file = helper.getView(R.id.iv_choose_traffic);
        int file_color = 0;
        int tv_color = 0;
        // The check uses the holder's adapter position. With position 2, only the third row gets
        // the primary icon colour, white text and the blue rounded background. Every other row
        // gets gray icon and text colours and a null background, which also clears a highlight
        // left on a recycled row.
        if (selectedPosition == helper.getAdapterPosition()) {
            file_color = context.getResources().getColor(R.color.btn_primary_bg);
            tv_color = context.getResources().getColor(R.color.brand_white);
            tvChooseTraffic.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_btn_circle_corner_blue_solid));
        } else {
            file_color = context.getResources().getColor(R.color.brand_text_gray);
            tv_color = context.getResources().getColor(R.color.brand_text_gray);
            tvChooseTraffic.setBackgroundDrawable(null);

        }

        tvChooseTraffic.setTextColor(tv_color);

        String desc = item.getDesc();
        // An item with no description, or one that reports itself empty, keeps only the name and
        // colour and starts no background work; a recycled row's old icon and tag are cleared.
        if (TextUtils.isEmpty(desc) || item.isEmpty()) {
            tvChooseTraffic.setTag(null);
            file.setImageDrawable(null);
            return;
        }

        tvChooseTraffic.setTag(desc);
        final int finalFile_color = file_color;
        // subscribeOn moves the work to the computation pool and observeOn returns the result to
        // the main thread, where views may be touched. Errors go to the error consumer. The
        // returned Disposable is not kept.
        Observable.create(new TrafficDescSubscribe(this, desc)).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrafficDescConsumer(this, tvChooseTraffic, desc, finalFile_color, file), new TrafficErrorConsumer(this));
    }
}
