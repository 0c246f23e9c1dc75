/*
 * Shows a bottom sheet with a list of TimeProtectLocal rows, a header close control and a footer
 * with a confirm button and warning text, and forwards clicks to an optional
 * OnTimeProtectListener. The constructor inflates the footer and adds it to the adapter. It then
 * binds the header and footer holders and wires the recycler view. The confirm button starts
 * disabled until a caller invokes enableConfirm. Both holders read the dialog's listener field, so
 * setting it later still takes effect for clicks that follow.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.TimeProtectLocal;
import com.velvafen.mobile.android.view.BaseBottomSheetDialog;
import com.pelbeza.commons.tools.DensityUtil;

import java.util.List;

public class TimeProtectBottomSheetDialog extends BaseBottomSheetDialog {

    private HeaderViewHolder headerViewHolder;
    private FooterViewHolder footerViewHolder;
    private TimeProtectAdapter adapter = new TimeProtectAdapter(null);
    private View footerView;

    public TimeProtectBottomSheetDialog(Activity activity) {
        // The dp sizes are converted to pixels so they scale with screen density, e.g. 500dp
        // becomes 1000px at density 2.
        super(activity, DensityUtil.dp2px((Context) activity, 500.0F), DensityUtil.dp2px((Context) activity, 300.0F),
                R.style.MaskBottomSheetDialog);

        // The footer is inflated without a parent and attached through the adapter, so it scrolls
        // as the last list item.
        footerView = LayoutInflater.from(activity).inflate(R.layout.time_protect_footer, null);
        adapter.addFooterView(footerView);

        headerViewHolder = new HeaderViewHolder();
        footerViewHolder = new FooterViewHolder();

        // Both holders must be bound before disableConfirm runs, since it reads the footer
        // holder's confirm field.
        ButterKnife.bind(headerViewHolder, getTitleView());
        ButterKnife.bind(footerViewHolder, footerView);

        disableConfirm();
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setLayoutManager(new LinearLayoutManager(activity));
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.time_protect_title;
    }

    public void setTimeProtectData(List<TimeProtectLocal> timeProtectLocals) {
        // replaceData swaps the whole list; a null list is passed on to the adapter unchanged.
        adapter.replaceData(timeProtectLocals);
    }

    public void enableConfirm() {
        footerViewHolder.tvTimeProtectConfirm.setEnabled(true);
    }

    public void disableConfirm() {
        footerViewHolder.tvTimeProtectConfirm.setEnabled(false);
    }


    /**
     * Inner, non-static class, so close can read the enclosing dialog's listener field.
     */
    class HeaderViewHolder {
        @BindView(R.id.fl_close)
        View flClose;

        @OnClick(R.id.fl_close)
        void close() {
            // With no listener set, tapping close does nothing.
            if (listener != null) {
                listener.onClose();
            }
        }

    }

    class FooterViewHolder {
        @BindView(R.id.tv_time_protect_confirm)
        TextView tvTimeProtectConfirm;
        @BindView(R.id.tv_time_protect_warning)
        TextView tvTimeProtectWarning;

        @OnClick(R.id.tv_time_protect_confirm)
        void close() {
            if (listener != null) {
                listener.onConfirm();
            }
        }

    }

    public void setWarningText(String warningText) {
        footerViewHolder.tvTimeProtectWarning.setText(warningText);
    }

    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnTimeProtectListener listener;

    public void setOnTimeProtectListener(OnTimeProtectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeProtectListener {
        void onClose();

        void onConfirm();
    }
}
