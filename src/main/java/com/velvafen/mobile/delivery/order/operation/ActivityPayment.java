/*
 * Shows how an order is to be paid and passes each user action to the presenter, which answers
 * through the CodPayView callbacks. onCreate loads the order from the extras into the presenter
 * and keeps the code-pay fragment hidden until showLuodiCodePay supplies data; onResume asks for
 * that data again each time. The stand-pay cell requests cod pay info for the last reported
 * payMethod, and confirming the resulting sheet hands it back to the presenter. payDialog is the
 * one tracked dialog; pause, resume, state saving and destroy are forwarded to it.
 * setCodPayEnabled(false) swaps in a no-payment layout whose button opens the pay dialog.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.order.operation.fragment.FragmentCodePay;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;
import com.velvafen.mobile.delivery.pojo.LuodiCodePayInfo;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.view.GroupCell;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.view.DDToast;

import app.core.click.ClickGuard;
import app.common.permission.ContactDialogHelper;
import app.common.permission.OrderDialogHandler;
import app.common.permission.PermissionDialogs;
import app.delivery.api.OrderActionApi;
import app.dialog.callback2.BaseDialogHelper;
import app.order.barcode.CodPayPresenter;
import k.i.g.f.w.p.delivery.CodPayView;
import app.util3.AppContextHolder;
import app.util3.DisplayUtils;
import app.util3.StatusBarUtil;
import app.webview.contract.ValueProvider;

public class ActivityPayment extends ImdadaActivity implements CodPayView, ValueProvider {

    @BindView(R.id.group_cell_stand_pay)
    public GroupCell groupCellStandPay;

    /**
     * Not assigned in this class, but onCreate calls it straight after super.onCreate, so it must
     * be set by then.
     */
    public CodPayPresenter presenter;

    public FragmentCodePay codePayFragment;

    public OrderActionApi payService;

    /**
     * Tracks only the position-exception dialog; the sheet built in showCodPayDialog is a local
     * and gets none of the lifecycle forwarding.
     */
    public MultiDialogView payDialog;

    public OrderDialogHandler dialogHelper;

    /**
     * Last method reported by showLuodiCodePay; 0 until then, and left unchanged when a report
     * carries no method.
     */
    public int payMethod;

    public static Intent newIntent(Context context, Order order) {
        Intent intent = new Intent(context, ActivityPayment.class);
        intent.putExtra("order", order);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.loadOrderFromBundle(getIntentExtras());
        // The status bar is transparent, so the root is padded down by its height to keep content
        // from sitting under it.
        findViewById(R.id.root).setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        groupCellStandPay.setOnClickListener(this::onStandPayClick);

        codePayFragment = (FragmentCodePay) getSupportFragmentManager().findFragmentById(R.id.f_code_pay);
        // The fragment must be declared in the layout under this id, otherwise the cast yields
        // null and this call fails; it stays invisible until showLuodiCodePay.
        codePayFragment.setRootVisibility(View.INVISIBLE);


    }


    @Override
    public void showPaySuccess() {
        setResult(RESULT_OK);
        closeView();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    private void onBackClick(View v) {
        if (ClickGuard.isFastClick(v))
            return;
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_money;
    }

    @Override
    public void onLayoutReady() {
        // openPayment is the only setup step this class runs for its component.
        getActivityComponent().openPayment(this);

    }

    @Override
    @SuppressLint("ResourceType")
    public void onContentReady() {
        // Together with isStatusBarTransparent, this draws the status bar area in blue with light
        // icons off, behind the padded root.
        StatusBarUtil.setTranslucentStatusBar(this, 0);
        StatusBarUtil.setLightStatusBar(getActivity(), false);
        StatusBarUtil.setStatusBarViewColor((ViewGroup) getWindow().getDecorView(), getResources().getColor(R.color.blue_0a7dd8), true);
        if (toolbarHelper != null) {
            StatusBarUtil.addStatusBarHeightPadding(this, toolbarHelper.getToolbar());
        }

    }

    @Override
    public void showLuodiCodePay(LuodiCodePayInfo info) {
        // The fragment is shown only once pay data exists, so it never displays empty.
        if (codePayFragment != null) {
            codePayFragment.setRootVisibility(View.VISIBLE);
            codePayFragment.showPayInfo(info);
        }

        if (info.getPayMethod() == null) {
            groupCellStandPay.setVisibility(View.GONE);
        } else {
            int method = info.getPayMethod();
            payMethod = method;
            // Method 1 shows the cell as substitute pay and method 5 as customer cash; any other
            // number hides it, although payMethod still keeps that number.
            if (1 == method) {
                groupCellStandPay.setVisibility(View.VISIBLE);
                groupCellStandPay.setText(getString(R.string.substitute_pay));
                groupCellStandPay.setDrawableStart(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_replace_pay),
                        DisplayUtils.dpToPx(AppContextHolder.getAppContext(), 22),
                        DisplayUtils.dpToPx(AppContextHolder.getAppContext(), 22));
            } else if (5 == method) {
                groupCellStandPay.setVisibility(View.VISIBLE);
                groupCellStandPay.setText(getString(R.string.customer_cash_pay));
                groupCellStandPay.setDrawableStart(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.icon_cash_pay),
                        DisplayUtils.dpToPx(AppContextHolder.getAppContext(), 22),
                        DisplayUtils.dpToPx(AppContextHolder.getAppContext(), 22));
            } else {
                groupCellStandPay.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter from its bus and closes any tracked dialog, so neither
        // outlives the activity.
        presenter.unregisterBus();
        dismissPayDialog();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (payDialog != null) {
            payDialog.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume, so the pay info is refreshed after returning from another
        // screen, not only at first start.
        presenter.queryLuodiCodePay();
        if (payDialog != null) {
            payDialog.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (payDialog != null) {
            payDialog.onSaveMapState(outState);
        }
    }

    /**
     * onDestroy is forwarded before dismiss; nulling the field makes later forwarding skip it and
     * makes a second call do nothing.
     */
    public void dismissPayDialog() {
        if (payDialog != null) {
            payDialog.onDestroy();
            payDialog.dismiss();
            payDialog = null;
        }
    }

    @Override
    public void showCodConfirmed() {
        // Opens the pay dialog with true, while the no-payment screen's button opens it with
        // false.
        presenter.openPayDialog(this, true);
    }

    @Override
    public void closeView() {
        // Guards against a second finish when several callbacks close the view.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public String getValue2() {
        return ActivityPayment.class.getSimpleName();
    }

    @Override
    public void showToast(String msg) {
        DDToast.showToast(msg);
    }

    @Override
    public void showCodLoading() {
        presenter.onPaySuccess();
    }

    @Override
    public void showPositionException(boolean isForce, int positionCheckEnable, float distance, final Order order) {
        // Any previous tracked dialog is closed first, so at most one is open; a null order means
        // no dialog is shown.
        dismissPayDialog();
        if (payDialog != null || order == null) {
            return;
        }
        payDialog = ContactDialogHelper.createForceSendDialog(isForce, positionCheckEnable, distance,
                this, getIntentExtras(), order,
                dialogHelper);
        // The listener clears the field, so the lifecycle methods stop forwarding to a dialog the
        // user has already closed.
        payDialog.setOnDismissListener(this::onDialogDismiss);
        payDialog.show();
    }

    private void onDialogDismiss(Object result) {
        PermissionDialogs.dismissDialog(payDialog);
        payDialog = null;
    }

    @Override
    public void showCodPayDialog(final CodPayDialogInfo info, final int paySource) {
        // Built fresh for every call from the presenter's info; its only destructive button is
        // item 0, the one that triggers handleCodPayInfo.
        MultiDialogView payDialogView = new MultiDialogView.Builder(this,
                MultiDialogView.Style.ActionSheet,
                1, "standPay")
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setCancelText(info.getCancelMessage())
                .setDestructiveButtons(info.getConfirmMessage())
                .setItemClickListener(new BaseDialogHelper(this) {
                    @Override
                    public void onDialogItemClick(Object context, int witch) {
                        if (witch == 0) {
                            presenter.handleCodPayInfo(info, paySource);
                        }
                    }
                })
                .create();
        payDialogView.setTouchOutsideCancel(true).show();
    }


    private void onStandPayClick(View v) {
        if (ClickGuard.isFastClick(v))
            return;
        // Sends payMethod as it stands, which is 0 if showLuodiCodePay has not reported a method
        // yet.
        presenter.requestCodPayInfo(payMethod);
    }


    @Override
    public void showCodPayOrder(Order order) {
        // Passes the user id and the current PhoneInfo coordinates, with null, an empty string and
        // two zeros for the remaining arguments.
        payService.startDelivery(getActivity(), order,
                Transporter.getUserId(),
                PhoneInfo.lat, PhoneInfo.lng,
                null,
                "",
                0.0,
                0.0);
    }

    private void onMarkFinishClick(View v) {
        if (ClickGuard.isFastClick(v))
            return;
        presenter.openPayDialog(getActivity(), false);
    }

    @Override
    public void setCodPayEnabled(boolean enabled) {
        if (!enabled) {
            // The new layout has its own root and button, so the status-bar padding and the click
            // listener are applied again to those views.
            setContentView(R.layout.activity_no_need_pay);
            findViewById(R.id.root).setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
            findViewById(R.id.btn_mark_finish).setOnClickListener(this::onMarkFinishClick);
        }
    }
}
