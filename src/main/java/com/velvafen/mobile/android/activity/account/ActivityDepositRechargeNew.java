/*
 * Lets a logged-in user enter a deposit amount and go on to payment. The amount field is limited
 * to money input, a grid of preset prices can fill it, and the next button validates it before
 * starting the pay screen. The screen closes itself when a finish event arrives on the default
 * event bus. The adapter reads the activity's selected index to draw a check mark on the chosen
 * price.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.FinishActivityDepositRechargeNewEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.library.utils.ViewValidateUtils;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.InputUtil;
import com.pelbeza.commons.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class ActivityDepositRechargeNew extends BaseToolbarActivity {
    @BindView(R.id.ett_deposit_value)
    EditText ettDepositValue;
    @BindView(R.id.deposit_container_gv)
    GridView depositContainerGv;
    /**
     * Preset prices shared by the item-click handler.
     */
    private List<String> priceList;
    private DepositPriceAdapter depositAdapter;
    /**
     * -1 means no price is selected, so the adapter draws no check mark.
     */
    private int selectedIndex = -1;

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDepositRechargeNew.class);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_recharge_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("押金充值");
        // Registers with the default EventBus instance, so the finish event must be posted there.
        EventBus.getDefault().register(this);
        this.initToolbar();
    }

    /**
     * Stores the index, copies that price into the field with the cursor at its end, and redraws
     * the grid so the check mark moves to the tapped cell.
     */
    @OnItemClick
    void onPriceSelected(int position) {
        this.selectedIndex = position;
        String price = this.priceList.get(position);
        this.ettDepositValue.setText(price);
        this.ettDepositValue.setSelection(price.length());
        if (null != this.depositAdapter) {
            this.depositAdapter.notifyDataSetChanged();
        }

    }

    @OnClick
    void onBtnNext() {
        // Not logged in only shows a hint; no validation or navigation happens.
        if (!Transporter.isLogin()) {
            ToastUtil.showHint("请先登录");
        } else {
            // first is true only when the field has text; second carries that text, which becomes
            // the pay screen's amount.
            Pair<Boolean, String> pair = ViewValidateUtils.validateTextViewNotEmpty(this, this.ettDepositValue, "请输入充值金额");
            if (pair.first) {
                this.startActivity(ActivityAccountPayFor.newIntent(this, pair.second));
            }
        }

    }

    private void initToolbar() {

        InputUtil.setupAmountInput(this.ettDepositValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes this screen whenever the finish event is posted.
     */
    @Subscribe
    public void onFinishActivityDepositRechargeNewEvent(FinishActivityDepositRechargeNewEvent event) {
        this.finish();
    }


    /**
     * Grid adapter for preset prices; it reads the outer activity's selectedIndex to decide which
     * cell is checked.
     */
    public class DepositPriceAdapter extends BaseAdapter {
        private List<String> priceList;
        ActivityDepositRechargeNew activity;
        private Context context;
        private int padding;

        @Override
        public int getCount() {
            // A null or empty list counts as zero cells.
            return CollectionUtils.isEmpty(this.priceList) ? 0 : this.priceList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions or an empty list return "0" instead of throwing.
            return position >= 0 && !CollectionUtils.isEmpty(this.priceList) && position < this.priceList.size() ? this.priceList.get(position) : "0";
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when one is given and creates a new one only for null.
            CheckedTextView item = (CheckedTextView) convertView;
            if (convertView == null) {
                item = this.createItemView();
            }

            item.setText(this.priceList.get(position) + " 元");
            // Exactly the selected cell shows the blue check; all others use a transparent mark.
            if (this.activity.selectedIndex == position) {
                item.setChecked(true);
                item.setCheckMarkDrawable(R.drawable.blue_check);
            } else {
                item.setChecked(false);
                item.setCheckMarkDrawable(R.color.full_transparent);
            }

            return item;
        }

        /**
         * Builds a centered cell with blue text, a blue rounded outline and equal padding on all
         * sides.
         */
        private CheckedTextView createItemView() {
            CheckedTextView checkedTextView = new CheckedTextView(this.context);
            checkedTextView.setTextColor(this.activity.getResources().getColor(R.color.blue));
            checkedTextView.setBackgroundResource(R.drawable.bg_round_line_blue);
            checkedTextView.setPadding(this.padding, this.padding, this.padding, this.padding);
            checkedTextView.setGravity(Gravity.CENTER);
            return checkedTextView;
        }
    }
}
