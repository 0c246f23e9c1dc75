/*
 * Shows a bottom-sheet list of TimeProtectLocal rows in a RecyclerView, with a header holding a
 * close control and a footer holding a confirm button and a warning text. The constructor inflates
 * the footer, attaches it to the adapter, binds both holders with ButterKnife and leaves confirm
 * disabled. Callers then supply rows through replaceData, set the warning text and the listener,
 * and call enableConfirm once confirming is allowed. Header and footer clicks reach the caller
 * only through OnTimeProtectListener.
 */
package com.velvafen.mobile.delivery.order.operation.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.detail.adapter.TimeProtectAdapter;
import com.velvafen.mobile.delivery.pojo.TimeProtectLocal;

import java.util.List;

import app.exceptionreport.DialogDelegate;
import app.util3.DisplayUtils;

public class TimeProtectBottomSheetDialog extends DialogDelegate {

    public TimeProtectAdapter adapter = new TimeProtectAdapter(null);
    public HeaderViewHolder headerViewHolder;
    public FooterViewHolder footerViewHolder;
    public OnTimeProtectListener listener;
    public View footerView;

    public TimeProtectBottomSheetDialog(Activity activity) {
        // Both dp values are converted to pixels using this activity's density before they are
        // passed to DialogDelegate.
        super(activity, DisplayUtils.dp2px(activity, 500.0F), DisplayUtils.dp2px(activity, 300.0F), R.style.MaskBottomSheetDialog);
        footerView = LayoutInflater.from(activity).inflate(R.layout.time_protect_footer, null);
        adapter.addFooterView(footerView);
        headerViewHolder = new HeaderViewHolder();
        footerViewHolder = new FooterViewHolder();
        ButterKnife.bind(headerViewHolder, getHeaderView());
        // The footer must be bound before disableConfirm runs, because that call reads the confirm
        // view that binding assigns.
        ButterKnife.bind(footerViewHolder, footerView);
        disableConfirm();
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        getRecyclerView().setAdapter(adapter);
    }

    public class HeaderViewHolder {
        @BindView(R.id.fl_close)
        public View flClose;

        @OnClick(R.id.fl_close)
        public void close() {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public class FooterViewHolder {
        @BindView(R.id.tv_time_protect_confirm)
        public TextView tvTimeProtectConfirm;
        @BindView(R.id.tv_time_protect_warning)
        public TextView tvTimeProtectWarning;

        /**
         * Despite its name, this reports onConfirm. With no listener set, the click does nothing.
         */
        @OnClick(R.id.tv_time_protect_confirm)
        public void close() {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public void enableConfirm() {
        footerViewHolder.tvTimeProtectConfirm.setEnabled(true);
    }

    /**
     * Final because the constructor calls it, so a subclass cannot slip in an override that runs
     * before the subclass's own state is set.
     */
    public final void disableConfirm() {
        footerViewHolder.tvTimeProtectConfirm.setEnabled(false);
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.time_protect_title;
    }

    public void replaceData(List<TimeProtectLocal> data) {
        adapter.replaceData(data);
    }

    public void setWarningText(String warningText) {
        footerViewHolder.tvTimeProtectWarning.setText(warningText);
    }

    public void setOnTimeProtectListener(OnTimeProtectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeProtectListener {
        void onConfirm();

        void onClose();
    }
}
