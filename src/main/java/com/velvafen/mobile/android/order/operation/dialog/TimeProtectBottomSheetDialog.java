/*
 * Shows a list of TimeProtectLocal entries in a bottom sheet, with a close control in the title
 * area and a footer that holds a confirm button and a warning text. The constructor builds the
 * adapter, binds the two inner holders to their views and disables confirm. Callers then fill the
 * list, set the warning, toggle confirm and register a listener. Taps on close and confirm reach
 * the listener through the holders, which are inner classes so they can read it.
 */
package com.velvafen.mobile.android.order.operation.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.order.detail.adapter.TimeProtectAdapter;
import com.velvafen.mobile.android.pojo.TimeProtectLocal;
import com.velvafen.mobile.android.view.BaseBottomSheet;
import com.pelbeza.commons.tools.DensityUtils;

import java.util.List;

public class TimeProtectBottomSheetDialog extends BaseBottomSheet {

    private TimeProtectAdapter adapter;
    private View footerView;
    private HeaderViewHolder headerViewHolder;
    private FooterViewHolder footerViewHolder;

    public interface OnTimeProtectListener {
        void onCloseClick();

        void onConfirmClick();
    }

    /**
     * May stay null: both click handlers check it, so taps made before setOnTimeProtectListener
     * are ignored.
     */
    private OnTimeProtectListener listener;

    public TimeProtectBottomSheetDialog(Activity context) {
        // Both sizes are given in dp and converted to pixels for the current screen before the
        // base sheet is built.
        super(context, DensityUtils.dip2px((Context) context, 500.0f), DensityUtils.dip2px((Context) context, 300.0f), R.style.MaskBottomSheetDialog);

        // Starts with no data; setTimeProtectList supplies the rows later.
        adapter = new TimeProtectAdapter(null);
        footerView = LayoutInflater.from(context).inflate(R.layout.time_protect_footer, null);
        adapter.addFooterView(footerView);

        headerViewHolder = new HeaderViewHolder();
        footerViewHolder = new FooterViewHolder();
        ButterKnife.bind(headerViewHolder, getTitleView());
        ButterKnife.bind(footerViewHolder, footerView);
        // Must come after the footer binding, because it dereferences tvTimeProtectConfirm, which
        // stays null until ButterKnife.bind fills it.
        disableConfirm();

        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        getRecyclerView().setAdapter(adapter);
    }

    public void setTimeProtectList(List<TimeProtectLocal> timeProtectList) {
        adapter.replaceData(timeProtectList);
    }

    public void enableConfirm() {
        footerViewHolder.tvTimeProtectConfirm.setEnabled(true);
    }

    public void setOnTimeProtectListener(OnTimeProtectListener listener) {
        this.listener = listener;
    }

    public void disableConfirm() {
        footerViewHolder.tvTimeProtectConfirm.setEnabled(false);
    }

    public void setWarningText(String text) {
        footerViewHolder.tvTimeProtectWarning.setText(text);
    }

    class HeaderViewHolder {

        @BindView(R.id.fl_close)
        View flClose;

        @OnClick(R.id.fl_close)
        void close() {
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    }

    class FooterViewHolder {

        @BindView(R.id.tv_time_protect_confirm)
        TextView tvTimeProtectConfirm;

        @BindView(R.id.tv_time_protect_warning)
        TextView tvTimeProtectWarning;

        /**
         * Reports onConfirmClick to the listener; only the header's close() reports onCloseClick.
         */
        @OnClick(R.id.tv_time_protect_confirm)
        void close() {
            if (listener != null) {
                listener.onConfirmClick();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.time_protect_title;
    }
}
