/*
 * Confirmation screen for moving an account to a new phone number. onCreate injects the route
 * extras, sets the title, and fills in the current phone and service number from the stored
 * Transporter. Confirming asks the LogoutPresenter to unbind, and its callbacks onUnbindSuccess
 * and logoutSuccess show a toast, then clear the local session, refresh config, announce the
 * change and close. Leaving by the give-up link or by back always goes through the give-up dialog.
 */
package com.velvafen.mobile.delivery.user.jdauth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.utils.config.KnightConfigUtil;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.view.DDToast;

import app.navigation.RouteNavigator;
import app.user.jdauth.view.LogoutView;
import app.dialog.callback2.BaseDialogHelper;
import app.service.CustomerServiceNumbers;
import app.util3.AppContextHolder;
import app.ocr.presenter.LogoutPresenter;
import app.plugin2.PluginStatus;
import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this route path so ARouter can open it with the idCardName and idCardNumber
 * extras.
 */
@Route(path = "/IdCert/activityConfirmId")
public class ActivityConfirmId extends ImdadaActivity implements LogoutView {

    @BindView(R.id.tv_name) public TextView tvName;
    @BindView(R.id.tv_name_value) public TextView tvNameValue;
    @BindView(R.id.tv_phone_value) public TextView tvPhoneValue;
    @BindView(R.id.btn_confirm_id) public Button btnConfirmId;
    @BindView(R.id.tv_give_up_bind) public TextView tvGiveUpBind;
    @BindView(R.id.tv_service_call) public TextView tvServiceCall;
    @Autowired(name = "idCardName", required = true)
    public String idCardName;
    @Autowired(name = "idCardNumber", required = true)
    public String idCardNumber;
    /**
     * Must be set before confirmId is clicked, because confirmId calls it without a null check.
     */
    public LogoutPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_id;
    }

    @Override
    public void onLayoutReady() {
        DadaApplication.getInstance().getActivityComponent().openConfirmId(this);
    }

    @OnClick(R.id.btn_confirm_id) public void confirmId(){
        presenter.unbindAccount();
    }

    /**
     * Position -1 is the dialog's cancel button, which here means giving up: it logs and opens
     * main. The other button has no branch in this listener. The message puts the service number
     * for the "knight" key into the tip format.
     */
    @OnClick(R.id.tv_give_up_bind) public void giveUpBind(){
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "confirmId")
                .setCancelText("放弃换绑")
                .setOtherButtons("继续换绑")
                .setOnDialogItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object dialog, int itemPosition) {
                        if (itemPosition == 0 - 1) {
                            AppLogSender.setAccumulateLog("930822", "giveUpChange");
                            RouteNavigator.openMainActivity(ActivityConfirmId.this);
                        }
                    }
                })
                .setTitle("要放弃换绑吗？")
                .setMessage(String.format(AppContextHolder.getContext().getString(R.string.authentication_change_bind_phone_tip),CustomerServiceNumbers.getNumber("knight")))
                .create()
                .setTouchOutsideCancel(true)
                .show();
    }
    /**
     * Without a stored Transporter, the views keep their layout defaults. Otherwise the name rows
     * are hidden and only the phone and service number are shown.
     */
    public final void initView() {
        Transporter transporter = Transporter.get();
        if (transporter == null){
            return;
        }
        tvName.setVisibility(View.GONE);
        tvNameValue.setVisibility(View.GONE);
        tvPhoneValue.setText(transporter.getPhone());
        tvServiceCall.setText(String.format(AppContextHolder.getContext().getString(R.string.authentication_service_number),CustomerServiceNumbers.getNumber("knight")));

    }
    /**
     * Back is always held and turned into the give-up dialog, so the dialog's give-up choice and a
     * completed logout are the only ways out.
     */
    @Override
    public boolean isBackBlocked() {
        giveUpBind();
        return true;
    }

    /**
     * inject must run before initView and before any use of idCardName or idCardNumber, because it
     * is what copies them from the intent.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setTitle("身份确认");
        initView();
    }
    /**
     * The stored Transporter is cleared before config is refreshed and before
     * ChangeBindMobileEvent is posted, so both run against a cleared Transporter. The init task is
     * scheduled only when the plugin is enabled.
     */
    @Override
    public void logoutSuccess() {
        AppLogSender.sendLogNew(1106255,"");
        Transporter.clear();
        KnightConfigUtil.refreshConfig();
        EventBus.getDefault().post(new ChangeBindMobileEvent());
        finish();
        if (PluginStatus.isEnabled()) {
            APKCareUtil.scheduleInitTask();
        }
    }

    /**
     * Only tells the user the result, with toast wording that depends on PluginStatus.isEnabled().
     * Closing the screen and clearing the session happen in logoutSuccess.
     */
    @Override
    public void onUnbindSuccess() {
        if (PluginStatus.isEnabled()) {
            DDToast.showShort("换绑成功，请重新打开蓝鲸跑腿");
        } else {
            DDToast.showShort("换绑成功，请用新手机号重新登录");
        }
    }
}
