/*
 * Shows the report reasons passed in the launching intent as a vertical list, each row with the
 * reason text and a selected or unselected icon. newIntent stores the list under the extra key
 * that onCreate reads back, so callers should build the intent through it. Row taps are handled by
 * ReasonItemClickListener.
 */
package com.velvafen.mobile.android.activity.abnormalreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.pojo.InformReasons;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class ActivityAbnormalContent extends BaseToolbarActivity {
    @BindView(R.id.rv_abnormal_content)
    RecyclerView rvAbnormalContent;
    private List<InformReasons> reasons;
    ReasonAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_abnormal_content;
    }

    /**
     * The list is cast to Serializable before putExtra, so an implementation that is not
     * Serializable throws ClassCastException here.
     */
    public static Intent newIntent(Activity activity, List<InformReasons> reasons) {
        Intent intent = new Intent(activity, ActivityAbnormalContent.class);
        intent.putExtra("abnormal_content_set", (Serializable) reasons);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("举报内容");
        // This is an unchecked cast, and the key must match the one newIntent writes; if the extra
        // is absent, reasons is null.
        reasons = (List<InformReasons>) getIntent().getSerializableExtra("abnormal_content_set");
        // This must run after reasons is read because the adapter is built from that list. Despite
        // its name, it sets up the list view, not a toolbar.
        initToolbar();
    }

    private void initToolbar() {
        adapter = new ReasonAdapter(reasons);
        adapter.setOnItemClickListener(new ReasonItemClickListener(this));

        rvAbnormalContent.setLayoutManager(new LinearLayoutManager(this));
        rvAbnormalContent.setAdapter(adapter);
        rvAbnormalContent.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1).setNewDividerColor().build());
    }

    static class ReasonAdapter extends EasyQuickAdapter<InformReasons> {
        ReasonAdapter(@Nullable List<InformReasons> data) {
            super(R.layout.item_abnormal_content, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, InformReasons item) {
            convertReason(helper, item);
        }

        protected void convertReason(BaseViewHolder holder, InformReasons reason) {
            // The icon follows each reason's isSelected flag, so rows show whatever selection the
            // reasons carried when the list was sent here.
            holder.setText(R.id.tv_item_abnormal_content, reason.getReason_content())
                    .setImageResource(R.id.iv_item_abnormal_content, reason.isSelected() ? R.drawable.item_selected : R.drawable.icon_unselected);
        }
    }
}
