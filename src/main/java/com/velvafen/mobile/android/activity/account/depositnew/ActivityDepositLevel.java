/*
 * Lists the deposit levels for the user to choose from. onCreate injects the API, creates a
 * presenter and asks it to load the levels, then sets a HolderAdapter that builds a
 * LevelViewHolder for each row. The presenter hands the list back through updateView. Tapping an
 * available level opens ActivityDepositChargeType for that level id, while taps on unavailable
 * rows do nothing. onDestroy releases the presenter once and then nulls it.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.account.DepositLevelInfo;

import java.util.List;

import javax.inject.Inject;

public class ActivityDepositLevel extends BaseToolbarActivity implements DepositLevelContact.View {
    @BindView(R.id.lv_rights) ListView listView;
    @Inject IDadaApiV2 accountRepository;

    private HolderAdapter<DepositLevelInfo> adapter;

    /**
     * position is used directly as an index into the adapter's items, which is the list last
     * passed to updateView.
     */
    @OnItemClick public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepositLevelInfo info = adapter.getItems().get(position);
        if (info.isAvailable()) {
            // The level id goes to the charge screen, with false as its isLevel extra.
            startActivity(ActivityDepositChargeType.newIntent(getActivity(), info.getLevel_id(), false));
        }
    }

    /**
     * needToClose is stored under the "level" key.
     */
    public static Intent newIntent(Context context, boolean needToClose) {
        return new Intent(context, ActivityDepositLevel.class).putExtra("level", needToClose);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_level;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("选择押金档位");
        presenter = new DepositLevelPresenter(this, getEventBus(), accountRepository);
        // Levels are requested before the adapter exists; updateView relies on the adapter being
        // set by the time the result arrives.
        presenter.loadData();
        adapter = new HolderAdapter<>(getActivity(), LevelViewHolder.class);
        listView.setAdapter(adapter);
    }

    private DepositLevelPresenter presenter;

    @Override public void updateView(List<DepositLevelInfo> data) {
        // Replaces all of the adapter's rows with the list from the presenter.
        adapter.setItems(data);
    }

    @Override public void finishSelf() {
        finish();
    }

    @Override public void showLoading() {
        getDialog();
    }

    @Override public void closeLoading() {
        dismissDialog();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The null check turns a repeated onDestroy, or one with no presenter, into a no-op.
        if (presenter == null) return;
        presenter.onDestory();
        presenter = null;
    }

    /**
     * Holder for one list row; ItemLayout names the row layout the holder's views come from.
     */
    @ItemLayout(layoutId = R.layout.view_item_deposite_level)
    public static class LevelViewHolder extends HolderAdapter.ItemViewHolder<DepositLevelInfo> {

        @BindView(R.id.tv_right_discreb) TextView tvRightDiscrib;
        @BindView(R.id.tv_right_value) TextView tvRightvalue;
        @BindView(R.id.iv_disable) ImageView ivDisable;

        /**
         * The amount is cast to int before display, so 199.9 shows as "￥ 199". Available rows use
         * colour CS1 and hide the disabled mark. Unavailable rows are grey (#999999) and show the
         * mark.
         */
        @Override public void update(DepositLevelInfo info, HolderAdapter<DepositLevelInfo> adapter) {
            tvRightDiscrib.setText(info.getRights());
            tvRightvalue.setText("￥ " + (int) info.getAmount_needed());
            tvRightvalue.setTextColor(info.isAvailable() ? tvRightvalue.getContext().getResources()
                .getColor(R.color.CS1) : Color.parseColor("#999999"));
            ivDisable.setVisibility(info.isAvailable() ? View.GONE : View.VISIBLE);
        }
    }
}
