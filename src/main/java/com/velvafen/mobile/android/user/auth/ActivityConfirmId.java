/*
 * Confirms the user's identity while rebinding a phone number, and is reachable at route
 * "/IdCert/activityConfirmId". onCreate first lets ARouter fill the two ID-card fields from the
 * intent, then shows the masked name and the current Transporter's phone. The confirm button
 * passes the card number to the presenter, which answers through showRebindSuccess and
 * onCloseClicked. The latter clears the session and opens login. Both the back key and the give-up
 * link lead to the same confirmation dialog.
 */
package com.velvafen.mobile.android.user.auth;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.UserChangedEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.user.auth.contract.ConfirmIdView;
import com.velvafen.mobile.android.user.auth.presenter.ConfirmIdPresenter;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.LoginStateUtils;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.MoneyFormatter;
import com.pelbeza.commons.tools.ToastUtils;
import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

@Route(path = "/IdCert/activityConfirmId")
public class ActivityConfirmId extends ImdadaActivity implements ConfirmIdView {

    @BindView
    TextView tvNameValue;
    @BindView
    TextView tvPhoneValue;
    @BindView
    Button btnConfirmId;
    @BindView
    TextView tvGiveUpBind;

    @Inject
    ConfirmIdPresenter presenter;

    /**
     * Marked required, but the generated injector only logs a missing value, so both fields can
     * still be null.
     */
    @Autowired(name = "idCardNumber", required = true)
    String idCardNumber;
    @Autowired(name = "idCardName", required = true)
    String idCardName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before initData, which reads idCardName.
        ARouter.getInstance().inject(this);
        setTitle("身份确认");
        initData();
    }

    @Override
    protected void initView() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_id;
    }

    /**
     * Without a current Transporter, both text views keep their layout text.
     */
    private void initData() {
        Transporter transporter = Transporter.get();
        if (transporter == null) {
            return;
        }
        tvNameValue.setText(MoneyFormatter.mask(idCardName, 0, 1));
        tvPhoneValue.setText(transporter.getPhone());
    }

    /**
     * Returning true consumes the back key and shows the give-up dialog instead.
     */
    @Override
    protected boolean handleBackPressed() {
        giveUpBind();
        return true;
    }

    @OnClick
    void confirmId() {
        // Only the card number goes to the presenter; idCardName is used only for display.
        presenter.confirmId(idCardNumber);
    }

    @OnClick
    void giveUpBind() {
        // which -1 is the "放弃换绑" (give up) choice: it logs event 930822 and goes home. The "继续换绑"
        // (continue) entry has no branch here. setCancelable(true) lets the dialog be dismissed
        // without choosing.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "confirmId")
                .setCancelText("放弃换绑")
                .setOtherTitles(new String[]{"继续换绑"})
                .setOnDialogItemClickListener(new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        if (which == -1) {
                            AppLogger.logEvent("930822", "giveUpChange");
                            AppNavigator.goHome(ActivityConfirmId.this);
                        }
                    }
                })
                .setTitle("要放弃换绑吗？")
                .setMessage((CharSequence) "换绑成功后才能接单，如遇问题可联系客服：4000000000")
                .build().setCancelable(true).show();
    }

    /**
     * Only shows a toast; leaving for login happens in onCloseClicked.
     */
    @Override
    public void showRebindSuccess() {
        ToastUtils.show("换绑成功，请用新手机号重新登录");
    }

    /**
     * The stored user and login state are cleared before UserChangedEvent is posted and the login
     * screen opened, and then this screen closes.
     */
    @Override
    public void onCloseClicked() {
        Transporter.clear();
        LoginStateUtils.setState(0);
        EventBus.getDefault().post(new UserChangedEvent());
        LoginNavigator.openLogin(this);
        finish();
    }
}
