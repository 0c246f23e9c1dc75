/*
 * An activity for collecting payment on an order. onCreate hands its intent extras to the injected
 * PaymentPresenter and wires the stand-pay and back buttons, and each onResume asks the presenter
 * to load payment info. The presenter answers through the PaymentView methods here: it can show
 * info in the embedded FragmentCodePay, ask for confirmation in an action sheet, switch to a
 * no-payment layout, open the order through orderNavigator, or finish. Back presses and
 * destruction are passed to the presenter too.
 */
package com.velvafen.mobile.android.order.operation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.order.operation.contract.PaymentView;
import com.velvafen.mobile.android.order.operation.fragment.FragmentCodePay;
import com.velvafen.mobile.android.order.operation.presenter.PaymentPresenter;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;
import com.velvafen.mobile.android.pojo.LuodiCodePayInfo;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.DialogUtil;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.StatusBarUtils;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityPayment extends ImdadaActivity implements PaymentView {

    @Inject
    public PaymentPresenter presenter;

    @Inject
    IDadaApiV3 orderNavigator;

    @Inject
    DialogUtil inputHelper;

    private FragmentCodePay codPayFragment;

    /**
     * The extras set here are what onCreate hands to presenter.init.
     */
    public static Intent buildIntent(Context context, double value, Order order) {
        return new Intent(context, ActivityPayment.class)
                .putExtra("value", value)
                .putExtra("order", order);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_money;
    }

    protected int getToolbarHeight() {
        return 0;
    }

    @Override
    protected void initView() {
        getActivityComponent().inject(this);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onContentReady() {
        // Three StatusBarUtils calls set up the status bar for this immersive screen; the last one
        // tints it with bg_code_pay.
        StatusBarUtils.setStatusBar(this, 0.0F);
        StatusBarUtils.setStatusBar(getActivity(), false);
        StatusBarUtils.setStatusBar((ViewGroup) getWindow().getDecorView(),
                getResources().getColor(R.color.bg_code_pay), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is initialised here, before the first onResume calls loadPayInfo.
        presenter.init(getIntentExtras());

        // Pads the root by the status bar height so the content starts below it.
        findViewById(R.id.ll_root).setPadding(0, DensityUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
        findViewById(R.id.tv_stand_pay)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.requestStandPay(1);
                    }
                });
        findViewById(R.id.iv_back_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment comes from the layout by id. The value 4 is View.INVISIBLE, so the panel
        // stays hidden until showPayInfo sets it to 0, which is View.VISIBLE.
        codPayFragment = (FragmentCodePay) getSupportFragmentManager().findFragmentById(R.id.f_code_pay);
        codPayFragment.setPanelVisibility(4);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume refreshes the info each time the screen comes back to the front.
        presenter.loadPayInfo();
    }

    @Override
    public void showToast(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void handleNoPayNeeded(boolean electronicPayOrder) {
        // Only non-electronic orders swap in the no-payment layout; for electronic ones this
        // method does nothing. The new layout replaces the whole content, so its root needs the
        // status bar padding again and its finish button is wired here.
        if(!electronicPayOrder){
            setContentView(R.layout.activity_no_need_pay);
            findViewById(R.id.ll_root).setPadding(0, DensityUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
            findViewById(R.id.btn_mark_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.markFinished(getActivity());
                }
            });
        }
    }

    @Override
    public void showPayInfo(LuodiCodePayInfo payInfo) {
        // Skipped when the fragment was not found in the layout.
        if (codPayFragment != null) {
            codPayFragment.setPanelVisibility(0);
            codPayFragment.showPayInfo(payInfo);
        }
    }

    @Override
    public void showConfirmDialog(final CodPayDialogInfo codPayDialogInfo, final int payEntrance) {
        // An action sheet with a single confirm title. Index 0 is that confirm entry, and any
        // other index does nothing.
        new MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet, 1, "standPay")
                .setTitle(codPayDialogInfo.getTitle())
                .setMessage((CharSequence) codPayDialogInfo.getMessage())
                .setCancelTitle(codPayDialogInfo.getCancelMessage())
                .setOtherTitles(new String[]{codPayDialogInfo.getConfirmMessage()})
                .setOnItemClickListener2(new DialogItemClickListener(this) {
                    @Override
                    public void onDialogItemClick(Object o, int i) {
                        if (i == 0)
                            presenter.confirmStandPay(codPayDialogInfo, payEntrance);
                    }
                })
                .build()
                .setCancelable(true).show();
    }

    @Override
    public void openOrder(Order order) {
        // Passes the user id and the current latitude and longitude from PhoneInfo; the remaining
        // arguments are fixed at null, an empty string and two zeros.
        orderNavigator.orderCodePay(getActivity(),
                order,
                Transporter.getUserId(),
                PhoneInfo.lat,
                PhoneInfo.lng,
                null,
                "",
                0.0,
                0.0);
    }

    @Override
    public void finishIfNeeded() {
        // Checked so a call made while the activity is already finishing does not finish it again.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void finishWithResult() {
        // RESULT_OK is set before finishing so the caller receives it.
        setResult(RESULT_OK);
        finishIfNeeded();
    }

    @Override
    protected boolean handleBackPressed() {
        // Back presses go to the presenter instead of finishing here.
        presenter.handleBackClick();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        presenter.destroy();
    }

    @Override
    public boolean isImmersive() {
        return true;
    }
}
