/*
 * Main deposit screen. It shows the current deposit amount, each right with an ok or no icon, a
 * refund status line and a rules link. onCreate uses a DepositDetailInfo passed under "info" if
 * there is one, and otherwise asks the presenter to load one. Either way updateView stores it in
 * depositDetail, which toRule and refundDeposite read later. onNewIntent re-reads the status extra
 * and reloads. The buttons open the rules, refund status and level choice screens, and
 * refundDeposite either starts a refund through the presenter or shows a warning, depending on the
 * refund status.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.account.DepositDetailInfo;
import com.velvafen.mobile.android.pojo.account.DepositeRefundInfo;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtil;

import javax.inject.Inject;

/**
 * The route path lets the router open this screen by path rather than by class.
 */
@Route(path = "/depositNew/activity")
public class ActivityDepositNew extends BaseToolbarActivity implements DepositNewContact.View {

    @BindView(R.id.tv_deposite_rule) TextView tvRules;
    @BindView(R.id.tv_refound_status) TextView tvRefoundStatus;
    @BindView(R.id.tv_value_deposite) TextView tvValueDeposite;
    @BindView(R.id.llay_rights) LinearLayout llayRights;
    /**
     * Stays null until the first updateView, which is why toRule and refundDeposite check it.
     */
    private DepositDetailInfo depositDetail;

    @Inject IDadaApiV2 accountRepository;

    private DepositNewPresenter presenter;
    /**
     * Payment result code from the intent. showPayResult shows the failure dialog for 2 and the
     * success toast for 1, and nothing for any other value.
     */
    private int status = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, ActivityDepositNew.class);
    }

    /**
     * The charge type screen uses this to return here with the payment status.
     */
    public static Intent newIntentWithStatus(Context context, int status) {
        return newIntent(context).putExtra("status", status);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_new;
    }

    @OnClick void toRule() {
        // A tap before any detail has loaded does nothing.
        if (depositDetail == null) {
            return;
        }
        startActivity(ActivityWebView.createIntent(getActivity(), depositDetail.getDeposit_info_uri()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("押金");
        status = getIntentExtras().getInt("status", 0);
        DevUtil.d("qw", " creat charge_status" + status);
        presenter = new DepositNewPresenter(this, getEventBus(), accountRepository);
        // A detail passed in the intent skips the network load entirely.
        DepositDetailInfo info = getIntentExtras().getParcelable("info");
        if (info == null) {
            presenter.loadData();
        } else {
            updateView(info);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any error during the reload shows a toast and closes the screen.
        try {
            status = getIntentExtras().getInt("status", 0);
            DevUtil.d("qw", "new INtent charge_status" + status);
            presenter.loadData();
        } catch (Throwable e) {
            ToastUtil.show("抱歉出错了");
            finish();
        }
    }

    @Override public void updateView(DepositDetailInfo info) {
        depositDetail = info;
        // Old rows are removed first so a reload replaces the rights list instead of appending a
        // second copy.
        llayRights.removeAllViews();
        tvValueDeposite.setText("￥ " + info.getDeposit());
        for (DepositDetailInfo.Rights item : info.getRights()) {
            // Each row is inflated with attachToRoot false and then added explicitly, which keeps
            // the container's layout params while adding it only once.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_right_deposite, llayRights, false);
            ((TextView) view.findViewById(R.id.tv_right_discreb)).setText(item.getRight_info());
            view.findViewById(R.id.v_right_icon).setBackgroundResource(item.hasRight() ? R.drawable.icon_right_ok : R.drawable.icon_right_no);
            llayRights.addView(view);
        }
        // A null or empty refund text hides the line. The rules link likewise shows only when the
        // detail has a rules URI.
        tvRefoundStatus.setVisibility(TextUtils.isEmpty(info.getRefund_status_info()) ? View.GONE : View.VISIBLE);
        tvRefoundStatus.setText(info.getRefund_status_info());
        tvRules.setVisibility((!TextUtils.isEmpty(info.getDeposit_info_uri())) ? View.VISIBLE : View.GONE);
    }

    @Override public void startToRefund(DepositeRefundInfo info) {
        // A null refund info opens nothing.
        if (info != null) {
            startActivity(ActivityDepositRefundDetail.newIntent(getActivity(), info));
        }
    }

    public void showPayResult() {
        // There is no default branch, so status 0, the value after a refund request, shows
        // nothing.
        switch (status) {
            case 2:
                new MultiDialogView("payFailedOrChangePayLevel", getString(R.string.pay_failed), getString(R.string.pay_failed_retry), getString(R.string.close), null, new String[]{
                        getString(R.string.choose_deposite_again)
                }, this, MultiDialogView.Style.Alert, 3, new PayFailedDialogListener(this, this)).setCancelable(true).show();
                break;
            case 1:
                ToastUtil.showSuccess("支付成功");
                break;
        }
    }

    @OnClick void refoundStatus() {
        startActivity(ActivityDepositRefundStatus.newIntent(getActivity()));
    }

    @OnClick void changeDeposite() {
        startActivity(ActivityDepositLevel.newIntent(getActivity(), false));
    }

    @Override public void showRefundExceptionDialog(String error) {
        // An empty or null error shows no dialog.
        if (!TextUtils.isEmpty(error)) {
            new MultiDialogView("unableRefundDeposit", getString(R.string.unable_refund_deposit), error, null, null, new String[]{
                    getString(R.string.i_know)
            }, this, MultiDialogView.Style.Alert, 3, new RefundErrorDialogListener(this)).setCancelable(true).show();
        }
    }

    @OnClick void refundDeposite() {
        // Without a loaded detail there is no refund status to act on, so the screen shows an
        // error toast and closes.
        if (depositDetail == null) {
            ToastUtil.show("抱歉出错了");
            finish();
            return;
        }
        // Refund status 0 starts a refund, 1 warns that a refund is already in progress, and 2
        // warns that there is no deposit to refund. Any other code does nothing.
        switch (depositDetail.getRefund_status()) {
            case 0:
                // status is reset to 0 so a later showPayResult does not repeat an earlier payment
                // result.
                status = 0;
                presenter.doDepositRefund();
                break;
            case 1:
                ToastUtil.showWarning("当前有进行中的退款");
                break;
            case 2:
                ToastUtil.showWarning("当前无可退押金");
                break;
        }
    }

    @Override public void showLoading() {
        getDialog();
    }

    @Override public void closeLoading() {
        dismissDialog();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // presenter is always set in onCreate, so it is non-null here.
        presenter.onDestory();
    }
}
