/*
 * Shows the user's current deposit, the rights it grants, any refund status and a rules link, and
 * offers changing level, viewing refund status and requesting a refund. Details come from a
 * parcelable "info" extra when present, otherwise from DepositPresenter. showDepositDetail stores
 * them in depositDetail for the click handlers. The "status" extra is read in onCreate and again
 * in onNewIntent. It decides what onPayResult shows: a success toast for 1, or a failure dialog
 * offering a new level for 2.
 */
package com.velvafen.mobile.android.home.account.depositnew;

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
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.pojo.account.DepositDetailInfo;
import com.velvafen.mobile.android.pojo.account.DepositRefundInfo;
import com.velvafen.mobile.android.repository.DepositRepository;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ToastUtils;

import javax.inject.Inject;

@Route(path = "/depositNew/activity")

public class ActivityDepositNew extends ImdadaActivity
        implements DepositContract.DepositView {

    @BindView(R.id.tv_refound_status) TextView tvRefoundStatus;
    @BindView(R.id.tv_deposite_rule) TextView tvRules;
    @BindView(R.id.tv_value_deposite) TextView tvValueDeposite;
    @BindView(R.id.llay_rights) LinearLayout llayRights;

    /**
     * Null until showDepositDetail runs, and toRule and refundDeposite check it before use.
     */
    private DepositDetailInfo depositDetail;
    /**
     * The pay result from the intent, 0 when absent. refundDeposite resets it to 0, so a later
     * onPayResult shows nothing.
     */
    private int status = 0;
    private DepositPresenter presenter;
    @Inject DepositRepository depositRepository;

    public static Intent createIntent(Context context) {
        return new Intent(context, ActivityDepositNew.class);
    }

    public static Intent createIntentWithStatus(Context context, int status) {
        return createIntent(context).putExtra("status", status);
    }

    @OnClick void toRule() {
        // depositDetail is null until the details load, so a tap before that does nothing. The
        // rules link is hidden when the URI is empty.
        if (depositDetail == null) {
            return;
        }
        startActivity(ActivityWebView.createIntent(getActivityContext(), depositDetail.getDeposit_info_uri()));
    }

    @OnClick void changeDeposite() {
        startActivity(ActivityDepositLevel.createIntent(getActivityContext(), false));
    }

    @OnClick void refoundStatus() {
        startActivity(ActivityDepositRefundStatus.createIntent(getActivityContext()));
    }

    /**
     * Without loaded details there is nothing to act on, so the screen shows an error and closes.
     */
    @OnClick void refundDeposite() {
        if (depositDetail == null) {
            ToastUtils.showError("抱歉出错了");
            finish();
            return;
        }
        // Refund status 0 starts a refund request, 1 and 2 only show a toast, and any other value
        // does nothing.
        switch (depositDetail.getRefund_status()) {
            case 0:
                status = 0;
                presenter.requestRefund();
                break;
            case 1:
                ToastUtils.showInfo("当前有进行中的退款");
                break;
            case 2:
                ToastUtils.showInfo("当前无可退押金");
                break;
        }
    }

    @Override public int getLayoutId() {
        return R.layout.activity_deposit_new;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before the presenter is built from depositRepository.
        getActivityComponent().inject(this);
        setTitle("押金");
        status = getIntentExtras().getInt("status", 0);
        DevUtil.d("qw", " creat charge_status" + status);
        presenter = new DepositPresenter(this, this.depositRepository);
        // A caller that already has the details can pass them as "info" and skip the load.
        DepositDetailInfo dd = getIntentExtras().getParcelable("info");
        if (dd == null) {
            presenter.loadDepositDetail();
        } else {
            showDepositDetail(dd);
        }
    }

    /**
     * super.onNewIntent (pelbeza BaseActivity) merges the new intent's extras into getIntentExtras,
     * so status comes from the new intent. Any failure during the reload shows a toast and closes
     * the screen.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            status = getIntentExtras().getInt("status", 0);
            DevUtil.d("qw", "new INtent charge_status" + status);
            presenter.loadDepositDetail();
        } catch (Throwable throwable) {
            ToastUtils.showError("抱歉出错了");
            finish();
        }
    }

    @Override public void showDepositDetail(DepositDetailInfo info) {
        depositDetail = info;
        // Clearing first keeps rows from piling up when details are shown again, for example after
        // the reload in onNewIntent.
        llayRights.removeAllViews();
        tvValueDeposite.setText("￥ " + info.getDeposit());
        for (DepositDetailInfo.Rights r : info.getRights()) {
            // Inflated with the container as parent for layout params but not attached, then added
            // explicitly below.
            View view =
                    LayoutInflater.from(getActivityContext()).inflate(R.layout.item_right_deposite, llayRights, false);
            ((TextView) view.findViewById(R.id.tv_right_discreb)).setText(r.getRight_info());
            view.findViewById(R.id.v_right_icon).setBackgroundResource(
                    r.hasRight() ? R.drawable.icon_right_ok : R.drawable.icon_right_no);
            llayRights.addView(view);
        }
        // Both the refund status text and the rules link are hidden when their text is empty or
        // null.
        tvRefoundStatus.setVisibility(
                TextUtils.isEmpty(info.getRefund_status_info()) ? View.GONE
                        : View.VISIBLE);
        tvRefoundStatus.setText(info.getRefund_status_info());
        tvRules.setVisibility(
                TextUtils.isEmpty(info.getDeposit_info_uri()) ? View.GONE : View.VISIBLE);
    }

    @Override public void showRefundDetail(DepositRefundInfo info) {
        // A null refund info opens nothing.
        if (info != null) {
            startActivity(ActivityDepositRefundDetail.createIntent(getActivityContext(), info));
        }
    }

    @Override public void onPayResult() {
        // Status 0, or any value other than 1 and 2, shows nothing.
        switch (status) {
            case 1:
                ToastUtils.showSuccess("支付成功");
                break;
            case 2:
                MultiDialogView payFailedalertView = new MultiDialogView("payFailedOrChangePayLevel",
                        getString(R.string.pay_failed),
                        getString(R.string.pay_failed_retry),
                        getString(R.string.close),
                        null,
                        new String[] { getString(R.string.choose_deposite_again) },
                        this,
                        MultiDialogView.Style.Alert,
                        3,
                        new DialogItemClickListener(this) {
                            @Override public void onDialogItemClick(Object o, int which) {
                                // Index 0 is the only extra button, the choose-level-again option,
                                // and it reopens the level list.
                                if (which == 0) {
                                    ActivityDepositNew.this.startActivity(ActivityDepositLevel.createIntent(getActivity(), false));
                                }
                            }
                        });
                payFailedalertView.setCancelable(true).show();
                break;
        }
    }

    @Override public void showUnableRefundDialog(String info) {
        // An empty or null message shows no dialog, and the single button's handler does nothing.
        if (!TextUtils.isEmpty(info)) {
            MultiDialogView payFailedalertView = new MultiDialogView("unableRefundDeposit",
                    getString(R.string.unable_refund_deposit),
                    info,
                    null,
                    null,
                    new String[] { getString(R.string.i_know) },
                    this,
                    MultiDialogView.Style.Alert,
                    3,
                    new DialogItemClickListener() {
                        @Override public void onDialogItemClick(Object o, int which) {
                        }
                    });
            payFailedalertView.setCancelable(true).show();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }
}
