/*
 * Lets the user confirm identity while changing the bound mobile number. onCreate injects the
 * ID-card extras, reads the hide-name setting and then fills the screen from the current
 * Transporter, so both are set before initData reads them. Confirming takes one of two presenter
 * paths, depending on that setting. The presenter reports back through showChangeSuccess and
 * onUnbindFinished. Both the give-up link and the back key open the same confirmation dialog.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.account.AccountHelper;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.auth.contract.IConfirmIdView;
import com.velvafen.mobile.delivery.user.auth.presenter.ConfirmIdPresenter;
import com.velvafen.mobile.delivery.utils.AuthUtils;
import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import app.util3.StringUtils;
import com.pelbeza.commons.view.DDToast;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/IdCert/activityConfirmId")
public class ActivityConfirmId extends BaseActivity implements IConfirmIdView {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_name_value)
    TextView tvNameValue;
    @BindView(R.id.tv_phone_value)
    TextView tvPhoneValue;
    @BindView(R.id.btn_confirm_id)
    Button btnConfirmId;
    @BindView(R.id.tv_give_up_bind)
    TextView tvGiveUpBind;

    ConfirmIdPresenter presenter;

    /**
     * Filled by ARouter.inject in onCreate; if the extra is missing, the field stays null and only
     * a log entry is written.
     */
    @Autowired(name = "idCardNumber", required = true)
    String idCardNumber;

    @Autowired(name = "idCardName", required = true)
    String idCardName;

    /**
     * Read once in onCreate; when true, the name rows are hidden and confirming does not send the
     * ID number.
     */
    private boolean hideName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which masks idCardName for display.
        ARouter.getInstance().inject(this);
        setTitle("身份确认");
        hideName = AccountHelper.shouldHideName();
        initData();
    }

    @Override
    protected void initInjector() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    private void initData() {
        Transporter transporter = Transporter.get();
        // With no current Transporter, the screen keeps its layout defaults: the name rows are not
        // toggled and no phone is shown.
        if (transporter == null) {
            return;
        }
        if (hideName) {
            tvName.setVisibility(View.GONE);
            tvNameValue.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvNameValue.setVisibility(View.VISIBLE);
            // Only the masked form of the ID-card name is displayed.
            tvNameValue.setText(StringUtils.maskString(idCardName,0,1));
        }
        tvPhoneValue.setText(transporter.getPhone());
    }

    /**
     * Wired to btn_confirm_id by the view binding; with hideName set, the ID number is never
     * passed to the presenter.
     */
    @OnClick
    void confirmId() {
        if (hideName) {
            presenter.confirmWithoutIdCard();
        } else {
            presenter.confirmIdCard(idCardNumber);
        }
    }

    @OnClick
    void giveUpBind() {
        new MultiDialogView.Builder(this,
                MultiDialogView.Style.Alert, 2, "confirmId")
                .setCancelText("放弃换绑")
                .setButtons(new String[]{"继续换绑"})
                .setOnItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object o, int which) {
                        // Only -1, the cancel text, is handled; the continue button triggers
                        // nothing in this handler.
                        if (which == -1) {
                            AppLogSender.setAccumulateLog("930822", "giveUpChange");
                            Navigator.backToMain(ActivityConfirmId.this);
                        }
                    }
                })
                .setTitle("要放弃换绑吗？")
                .setMessage((CharSequence) "换绑成功后才能接单，如遇问题可联系客服：4000000000")
                .build()
                .setCancelable(true)
                .show();
    }

    @Override
    public void showChangeSuccess() {
        DDToast.show("换绑成功，请用新手机号重新登录");
    }

    @Override
    public void onUnbindFinished() {
        // Clears the cached Transporter and resets the auth status to 0 before posting the event
        // and closing.
        Transporter.clear();
        AuthUtils.setStatus(0);
        EventBus.getDefault().post(new ChangeBindMobileEvent());
        finish();
    }

    @Override
    protected boolean handleBackPressed() {
        // Back never leaves directly; the dialog decides, and returning true marks the press as
        // handled.
        giveUpBind();
        return true;
    }
}
