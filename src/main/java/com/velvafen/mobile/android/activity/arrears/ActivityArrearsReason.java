/*
 * Lists the user's debts with their total and lets the user pay them. onCreate asks the presenter
 * for the debt list, registers on the event bus and sets up the list; the presenter answers
 * through initDeptList, which sets the total and installs an adapter whose rows open the detail
 * screen. The pay button sends a deduction request for the current user, and the result goes to a
 * PayDeductConsumer. When a DebtRepayCommitSuccessEvent arrives, the screen finishes.
 */
package com.velvafen.mobile.android.activity.arrears;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.MainHandler;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityArrearsReason extends BaseMvpActivity<ArrearsReasonPresenter> implements ArrearsReasonView {
    public static Intent newIntent(Context context){
        return new Intent(context,ActivityArrearsReason.class);
    }
    @BindView(R.id.txtAmount)
    TextView txtAmount;
    @BindView(R.id.rcv_arrears_reason)
    RecyclerView rcvArrearsReason;
    /**
     * Set by the inject call in initViews and used only by the pay button.
     */
    IDadaApiV2 presenter2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrears_reason;
    }

    @Override
    public void initViews() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        presenter.getDebtListInfo();
        // Registration is what lets onDebtRepayCommitSuccessEvent close this screen.
        eventBus.register(this);
        // Despite its name, this sets up the debt list's layout manager and dividers.
        initToolbar();
    }

    private void initToolbar() {
        rcvArrearsReason.setLayoutManager(new LinearLayoutManager(this));
        // setShowLastDivider(true) also draws a divider below the final row.
        rcvArrearsReason.addItemDecoration(new DividerItemDecoration.Builder(this, 1, 1)
                .setShowLastDivider(true).build());
    }

    @OnClick(R.id.btnPayDeduct)
    public void onClickBtnPayDeduct() {
        // The request goes out for Transporter.getUserId(); the subscription is tied to the MVP
        // view through bindLifecycle, and PayDeductConsumer handles the result.
        presenter2.payDeduct(Transporter.getUserId())
                .compose(RxTransformers.applySchedulers(this, true))
                .as(asMvpView().bindLifecycle())
                .subscribe(new PayDeductConsumer(this, asMvpView()));
    }

    /**
     * Each call builds a new adapter from getDebts() and replaces the previous one, so rows do not
     * pile up.
     */
    @Override
    public void initDeptList(DebtListInfo debtListInfo) {
        txtAmount.setText(debtListInfo.getTotal_amount());
        DebtReasonAdapter reasonAdapter = new DebtReasonAdapter(debtListInfo.getDebts());
        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast back to DebtInfo and passed as an extra to the detail screen.
                DebtListInfo.DebtInfo debtInfo = (DebtListInfo.DebtInfo) adapter.getItem(position);
                startActivity(ActivityArrearsSpec.newIntent(ActivityArrearsReason.this, debtInfo));
            }
        });
        rcvArrearsReason.setAdapter(reasonAdapter);
    }

    /**
     * MAIN delivery makes finish run on the UI thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDebtRepayCommitSuccessEvent(DebtRepayCommitSuccessEvent event) {
        finish();
    }

    /**
     * The static nested adapter keeps no reference to the activity, so image loading takes its
     * context from MainHandler.
     */
    static class DebtReasonAdapter extends EasyQuickAdapter<DebtListInfo.DebtInfo> {

        public DebtReasonAdapter(@Nullable List<DebtListInfo.DebtInfo> data) {
            super(R.layout.item_arrears_reason, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DebtListInfo.DebtInfo item) {
            bindReason(helper, item);
        }

        /**
         * Fills title, date and amount, then loads the reason image into the row's ImageView with
         * Picasso.
         */
        protected void bindReason(BaseViewHolder helper, DebtListInfo.DebtInfo item) {
            helper.setText(R.id.tv_arrears_reason, item.getTitle())
                    .setText(R.id.tv_arrears_time, item.getDt())
                    .setText(R.id.tv_arrears_value, item.getAmount());
            ImageView ivReason = helper.getView(R.id.iv_arrears_reason);
            Picasso.with(MainHandler.getContext())
                    .load(item.getIvArrearsReasonImageRes())
                    .into(ivReason);
        }
    }
}
