/*
 * Lists the current user's debts: a total amount plus one row per debt, and tapping a row opens
 * ActivityArrearsSpec. Loading starts in onCreate through reasonLoader, and showArrearsReasons,
 * the ArrearsReasonView callback, fills the list. The pay button asks the presenter to create a
 * repayment and opens the returned charge page in ActivityWebView. A DebtRepayCommitEvent on the
 * event bus then closes the screen.
 */
package com.velvafen.mobile.android.home.arrears;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.EasyQuickAdapter;
import com.velvafen.mobile.android.api.ArrearsReasonPresenter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.event.DebtRepayCommitEvent;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.android.pojo.DebtRepayCreateInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.recyclerview.DividerItemDecoration;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 欠款信息
 */
public class ActivityArrearsReason extends ImdadaActivity implements ArrearsReasonView {
    @BindView(R.id.txtAmount)
    TextView txtAmount;
    @BindView(R.id.rcv_arrears_reason)
    RecyclerView rcvArrearsReason;

    @Inject
    ArrearsReasonPresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityArrearsReason.class);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_arrears_reason;
    }

    @Override public void injectDependencies() {
        getComponent().inject(this);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // reasonLoader is an injected field, so injection must be complete before this call.
        reasonLoader.loadData();

        // Registers the @Subscribe handler below, which closes the screen once a repayment is
        // committed.
        EventBusUtil.register(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        rcvArrearsReason.setLayoutManager(new LinearLayoutManager(this));
        // The divider builder also draws a line under the last row.
        rcvArrearsReason.addItemDecoration(
                new DividerItemDecoration.Builder(this, 1, 1).setShowLastDivider(true).build());

    }

    @OnClick(R.id.btnPayDeduct)
    public void onClickBtnPayDeduct() {
        // The observer shows progress through getProgressView; a null result opens nothing.
        presenter.createDebtRepay(Transporter.getUserId()).subscribe(this, new ApiObserver<DebtRepayCreateInfo>(getProgressView()) {
            @Override public void onSuccess(DebtRepayCreateInfo d) {
                if (d != null) {
                    startActivity(ActivityWebView.createIntent(getActivity(), d.getCharge_uri(), -2L));
                }
            }
        });
    }

    @Override public void showArrearsReasons(DebtListInfo debtListInfo) {
        txtAmount.setText(debtListInfo.getTotal_amount());
        // Each call builds a new adapter that replaces any earlier one.
        final ArrearsReasonAdapter adapter1 = new ArrearsReasonAdapter(debtListInfo.getDebts());
        adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are cast back to DebtInfo, the type the adapter was filled with.
                startActivity(ActivityArrearsSpec.createIntent(getActivity(),
                        (DebtListInfo.DebtInfo) adapter1.getItem(position)));
            }
        });
        rcvArrearsReason.setAdapter(adapter1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDebtRepayCommitSuccessEvent(DebtRepayCommitEvent data) {
        finish();
    }

    @Inject
    ReasonDataLoader reasonLoader;

    /**
     * Raw-typed adapter; convert casts every item to DebtInfo, so the list must hold only DebtInfo
     * objects.
     */
    static class ArrearsReasonAdapter extends EasyQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindReasonItem(helper, (DebtListInfo.DebtInfo) item);
        }

        public ArrearsReasonAdapter(@Nullable List data) {
            super(R.layout.item_arrears_reason, data);
        }

        protected void bindReasonItem(BaseViewHolder holder, DebtListInfo.DebtInfo debtInfo) {
            holder.setText(R.id.tv_arrears_reason, debtInfo.getTitle())
                    .setText(R.id.tv_arrears_time, debtInfo.getDt())
                    .setText(R.id.tv_arrears_value, debtInfo.getAmount());
            ImageView imageView = holder.getView(R.id.iv_arrears_reason);
            // Glide loads the debt's image resource asynchronously into the row's ImageView.
            Glide.with(imageView.getContext())
                    .load(debtInfo.getIvArrearsReasonImageRes())
                    .into(imageView);
        }
    }
}
