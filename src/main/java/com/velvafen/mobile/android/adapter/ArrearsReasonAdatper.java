/*
 * Shows a list of debt entries, each row with a title, a time, an amount and an image, and opens
 * the debt detail screen when a row is tapped. Binding stores the entry on its holder so that the
 * click handler, which runs later, knows which entry to open.
 */
package com.velvafen.mobile.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.arrears.ActivityArrearsSpec;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.library.adapter.ItemAdapter;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.adapter.annotation.ItemViewId;
import com.pelbeza.commons.tools.Container;

import java.util.List;

public class ArrearsReasonAdatper extends
        ItemAdapter<DebtListInfo.DebtInfo, ArrearsReasonAdatper.DebtInfoViewHolder> {


    public ArrearsReasonAdatper(Context context, List<DebtListInfo.DebtInfo> lists) {
        super(context, lists, DebtInfoViewHolder.class);
    }


    @Override
    public DebtInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both creation paths build the same holder. Inflating with attachToRoot false uses the
        // parent's layout params but leaves attaching the row to the list.
        View view = mInflater.inflate(layoutRes, parent, false);
        return new DebtInfoViewHolder(view);
    }


    @Override
    protected DebtInfoViewHolder newViewHolder(View itemView) {
        return new DebtInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DebtInfoViewHolder holder, int position) {
        DebtListInfo.DebtInfo debtInfo = getItem(position);
        // Saved for onRltRrrearReasonClick. A recycled holder gets its mObj replaced on every
        // bind, so a click always refers to the row currently shown.
        holder.mObj = debtInfo;
        holder.tvArrearsReason.setText(debtInfo.getTitle());
        holder.tvArrearsTime.setText(debtInfo.getDt());
        holder.tvArrearsValue.setText(debtInfo.getAmount());
        // Picasso loads the entry's image into the row asynchronously; imgMore is bound but never
        // changed here.
        Picasso.with(Container.getContext()).load(debtInfo.getIvArrearsReasonImageRes()).into(holder.ivArrearsReason);
    }

    @ItemViewId(R.layout.item_arrears_reason)
    public class DebtInfoViewHolder extends ItemHolder {

        @BindView(R.id.iv_arrears_reason)
        ImageView ivArrearsReason;
        @BindView(R.id.tv_arrears_reason)
        TextView tvArrearsReason;
        @BindView(R.id.tv_arrears_time)
        TextView tvArrearsTime;
        @BindView(R.id.imgMore)
        ImageView imgMore;
        @BindView(R.id.tv_arrears_value)
        TextView tvArrearsValue;

        @OnClick(R.id.rltRrrearReason)
        public void onRltRrrearReasonClick() {
            // Opens the detail screen for the entry saved by onBindViewHolder, cast back from the
            // untyped mObj.
            context.startActivity(ActivityArrearsSpec.newIntent(context, (DebtListInfo.DebtInfo) this.mObj));
        }

        public DebtInfoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
