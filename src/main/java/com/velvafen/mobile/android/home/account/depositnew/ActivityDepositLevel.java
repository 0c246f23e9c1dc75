/*
 * Lists deposit levels for the user to choose from. DepositLevelPresenter loads them, and
 * showLevels hands them to a HolderAdapter whose rows are LevelViewHolder instances. Tapping an
 * available row opens ActivityDepositChargeType for that level. The tap passes on the flowType
 * that ARouter injects from the "flow_type" extra.
 */
package com.velvafen.mobile.android.home.account.depositnew;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.HolderAdapter;
import com.velvafen.mobile.android.common.annotation.ItemLayout;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.pojo.account.DepositLevelInfo;
import com.pelbeza.commons.tools.ViewVisibilityUtils;

import java.util.List;

@Route(path = "/depositNew/levels")

public class ActivityDepositLevel extends ImdadaActivity
        implements DepositLevelContract.DepositLevelView {
    /**
     * Filled by ARouter.inject in onCreate, and stays 0 when the extra is absent.
     */
    @Autowired(name = "flow_type")
    int flowType = 0;
    @BindView(R.id.lv_rights) ListView listView;
    private HolderAdapter adapter;
    private DepositLevelPresenter presenter;

    public static Intent createIntent(Context context, boolean isLevel) {
        return new Intent(context, ActivityDepositLevel.class).putExtra("level", isLevel);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_deposit_level;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // Must run before any row tap so that flowType holds the routed value when onItemClick
        // forwards it.
        ARouter.getInstance().inject(this);
        setTitle("选择押金档位");
        presenter = new DepositLevelPresenter(this);
        presenter.loadLevels();
        adapter = new HolderAdapter<DepositLevelInfo>(getActivityContext(), LevelViewHolder.class);
        listView.setAdapter(adapter);
    }

    @ItemLayout(layout = R.layout.view_item_deposite_level)
    public static class LevelViewHolder extends HolderAdapter.ItemViewHolder<DepositLevelInfo> {
        @BindView(R.id.tv_right_discreb) TextView tvRightDiscrib;
        @BindView(R.id.tv_right_value) TextView tvRightvalue;
        @BindView(R.id.iv_disable) ImageView ivDisable;
        @BindView(R.id.ivCreditKnight) ImageView ivCreditKnight;

        /**
         * Unavailable levels show grey amount text and the disabled icon, while available ones use
         * the CS1 colour and hide the icon.
         */
        @Override public void update(DepositLevelInfo obj, HolderAdapter<DepositLevelInfo> adapter) {
            tvRightDiscrib.setText(obj.getRights());
            // The int cast truncates the amount, so 99.9 shows as "￥ 99".
            tvRightvalue.setText("￥ " + ((int) obj.getAmount_needed()));
            tvRightvalue.setTextColor(obj.isAvailable() ? tvRightvalue.getContext()
                    .getResources()
                    .getColor(R.color.CS1) : Color.parseColor("#999999"));
            ivDisable.setVisibility(obj.isAvailable() ? View.GONE : View.VISIBLE);
            //骑士标志
            ViewVisibilityUtils.setVisible(ivCreditKnight, obj.isCreditTransporter());
        }
    }

    /**
     * Taps on unavailable levels are ignored, and available ones pass false as hasInitialDeposit.
     */
    @OnItemClick public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DepositLevelInfo liv = (DepositLevelInfo) adapter.getItems().get(position);
        if (liv.isAvailable()) {
            startActivity(ActivityDepositChargeType.createIntent(getActivityContext(), liv.getLevel_id(), false,flowType));
        }
    }

    /**
     * Replaces the adapter's items, and onItemClick indexes into this list by row position.
     */
    @Override public void showLevels(List<DepositLevelInfo> list) {
        adapter.setItems(list);
    }

    @Override public void onClose() {
        finish();
    }

    /**
     * The null check skips release when no presenter was created.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }
}
