/*
 * Shows the current user's outstanding debts and lets them start a repayment. In onCreate,
 * ArrearsReasonPresenter loads the debt list and later calls back showDebtList, which fills in the
 * total and a RecyclerView of debt rows; tapping a row opens ActivityArrearsSpec for that debt.
 * The pay button asks DebtRepayPresenter to create a repayment for the current user and opens the
 * returned charge URI in ActivityWebView. The screen finishes itself when a
 * DebtRepayCommitSuccessEvent is delivered on the main thread.
 */
package com.velvafen.mobile.delivery.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.ActivityWebView;
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.velvafen.mobile.delivery.pojo.DebtRepayCreateInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.presenter.DebtRepayPresenter;
import com.velvafen.mobile.delivery.user.wallet.contract.ArrearsReasonView;
import com.velvafen.mobile.delivery.user.wallet.presenter.ArrearsReasonPresenter;
import com.alibaba.android.arouter.launcher.ARouter;

import app.net.subscriber.DadaProgressSubscriber;
import app.ui.recycler.divider.DividerDecoration;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityArrearsReason extends BaseActivity implements ArrearsReasonView
{

    @BindView(R.id.txtAmount)
    TextView txtAmount;
    @BindView(R.id.rcv_arrears_reason)
    RecyclerView rcvArrearsReason;

    @Inject
    DebtRepayPresenter debtRepayPresenter;

    @Inject
    ArrearsReasonPresenter reasonPresenter;


    /**
     * Carries no extras, because the screen fetches everything it shows through its presenter.
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, ActivityArrearsReason.class);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_arrears_reason;
    }

    @Override
    public void initInjector()
    {
        getActivityComponent().openArrearsReason(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("");
        // Only starts the request; the rows appear when the presenter calls showDebtList.
        reasonPresenter.loadDebtList();
        ARouter.getInstance().inject(this);
        setupRecyclerView();
    }

    private void setupRecyclerView()
    {
        rcvArrearsReason.setLayoutManager(new LinearLayoutManager(this));
        // setDrawLast(true) also draws a divider after the last row.
        rcvArrearsReason.addItemDecoration(
                new DividerDecoration.Builder(this, 1, 1).setDrawLast(true).build()
        );
    }

    @OnClick(R.id.btnPayDeduct)
    public void onClickBtnPayDeduct()
    {
        // The request is keyed by the current user's id, and the reply is handled in
        // onDadaSuccess.
        debtRepayPresenter.createDebtRepay(Transporter.getUserId()).execute(this, new DadaProgressSubscriber<DebtRepayCreateInfo>(this) {
            @Override
            public void onDadaSuccess(DebtRepayCreateInfo debtRepayCreateInfo)
            {
                // A null reply opens nothing, so the user stays on this screen.
                if (debtRepayCreateInfo != null)
                {
                    startActivity(
                            ActivityWebView.createIntentWithAction(getActivity(), debtRepayCreateInfo.getCharge_uri(), -2L));
                }
            }
        });
    }

    @Override
    public void showDebtList(final DebtListInfo debtListInfo)
    {
        txtAmount.setText(debtListInfo.getTotal_amount());
        // Builds a new adapter on each call, so a second load replaces the rows rather than
        // appending to them.
        final ArrearsReasonAdapter arrearsAdapter = new ArrearsReasonAdapter(debtListInfo.getDebts());
        arrearsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The tapped item is cast back to DebtInfo and handed to the detail screen as its
                // intent extra.
                startActivity(ActivityArrearsSpec.newIntent(getActivity(), (DebtListInfo.DebtInfo) arrearsAdapter.getItem(position)));
            }
        });
        rcvArrearsReason.setAdapter(arrearsAdapter);
    }

    static class ArrearsReasonAdapter extends EasyQuickAdapter
    {
        public ArrearsReasonAdapter(List data)
        {
            super(R.layout.item_arrears_reason, data);
        }

        // The adapter is raw, so items arrive as Object and are bound as DebtInfo
        @Override
        protected void convert(BaseViewHolder helper, Object item)
        {
            convertItem(helper, (DebtListInfo.DebtInfo) item);
        }

        /**
         * Fills the title, date and amount text, then loads the row icon through Glide using the
         * drawable resource id that the item supplies.
         */
        protected void convertItem(BaseViewHolder helper, DebtListInfo.DebtInfo item)
        {
            helper.setText(R.id.tv_arrears_reason, item.getTitle())
                    .setText(R.id.tv_arrears_time, item.getDt())
                    .setText(R.id.tv_arrears_value, item.getAmount());
            ImageView iv_arrears_reason = (ImageView) helper.getView(R.id.iv_arrears_reason);
            Glide.with(iv_arrears_reason.getContext()).load(Integer.valueOf(item.getIvArrearsReasonImageRes())).into(
                    iv_arrears_reason);
        }
    }

    /**
     * Closes this list once a repayment has been committed, so a stale debt total is not left on
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDebtRepayCommitSuccessEvent(DebtRepayCommitSuccessEvent event)
    {
        finish();
    }
}
