/*
 * Shows the scanned ID card and its recognized name and number, lets the user unlock either field
 * for correction, and passes the confirmed values to CertificationPresenter. initView uses the
 * presenter, so injectDependencies must have assigned it before onCreate's body runs. The
 * ScanResultView methods update the image, fields and dialogs. Event bus events either restart
 * liveness detection or close the screen once the bound mobile changes.
 */
package com.velvafen.mobile.delivery.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent;
import com.velvafen.mobile.delivery.event.ReStartLivenessEvent;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.user.auth.contract.ScanResultView;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationBarHelper;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationPresenter;
import com.velvafen.mobile.delivery.utils.AuthUtils;
import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.KeyValueCache;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.view.DDToast;
import web.urls.WebUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen that shows the scanned ID card and lets the user confirm or edit its name and number
 * before certification continues. Event bus subscription and injection happen in injectDependencies();
 * unregistration happens in onDestroy().
 */
public class ActivityScanResult extends BaseActivity implements ScanResultView {

    /**
     * Next button; showIdCardImage replaces its label, and goNext logs whatever label it currently
     * shows.
     */
    @BindView(R.id.btn_next)
    Button btnCert;
    @BindView(R.id.iv_show_idcard)
    ImageView ivShowIdCard;
    @BindView(R.id.cl_idcard_info)
    ConstraintLayout clIdCardInfo;
    @BindView(R.id.tv_scan_tip)
    TextView tvScanTip;
    /**
     * Container of the certification step bar, handed to CertificationBarHelper in initView.
     */
    @BindView(R.id.ly_certification_step_bar)
    View lyCertificationStepBar;
    /**
     * goNext and the change-bind dialog read this field's text at click time, so user edits
     * replace the recognized value.
     */
    @BindView(R.id.et_idcard_num)
    EditText etIdCardNum;
    @BindView(R.id.et_idcard_name)
    EditText etIdCardName;
    @BindView(R.id.tv_modify_name)
    TextView tvModifyName;
    @BindView(R.id.tv_modify_num)
    TextView tvModifyNum;
    /**
     * Although annotated for injection, it is assigned directly in injectDependencies; every click
     * handler, dialog callback and event handler dereferences it.
     */
    @Inject
    CertificationPresenter presenter;
    /**
     * Created in initView from the step bar view; used only to mark the ID scan step as passed.
     */
    private CertificationBarHelper certBarHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
    }

    private void initView() {
        this.setTitle("\u5b9e\u540d\u8ba4\u8bc1");
        // Hands the launching Intent to the presenter, so extras put on it by start() reach the
        // presenter here.
        this.presenter.start(this.getIntent());
        this.certBarHelper = new CertificationBarHelper(this.lyCertificationStepBar);
        // The step bar must exist before this call, which is why the helper is built first.
        this.certBarHelper.showIdCardScanPassed();
        AppLogSender.setAccumulateLog("1006081", "\u5b9e\u540d\u8ba4\u8bc1\u626b\u63cf\u8bc1\u4ef6\u7ed3\u679c\u9875\u9762\u9875\u9762\u66dd\u5149");
    }

    @Override
    protected void injectDependencies() {
        EventBus.getDefault().register(this);
        this.presenter = new CertificationPresenter(this);
    }

    /**
     * Sends the current name and number, including any manual edits, to the presenter. It then
     * logs the button label, which is the confirm text only after showIdCardImage has run.
     */
    @OnClick(R.id.btn_next)
    public void goNext(View view) {
        this.presenter.confirmIdCard(this.etIdCardName.getText().toString(), this.etIdCardNum.getText().toString());
        AppLogSender.setAccumulateLog("1006057", this.btnCert.getText().toString());
    }

    /**
     * Enables the name field and puts the cursor after its last character before opening the
     * keyboard. For example, a 3-character name gives selection index 3. Nothing in this class
     * disables the field again.
     */
    @OnClick(R.id.tv_modify_name)
    public void modifyIdCardName() {
        this.etIdCardName.setEnabled(true);
        this.etIdCardName.setCursorVisible(true);
        this.etIdCardName.requestFocus();
        this.etIdCardName.setSelection(this.etIdCardName.getText().length());
        KeyboardUtils.showKeyboard(this.etIdCardName);
        AppLogSender.setAccumulateLog("21013", "\u4fee\u6539\u8eab\u4efd\u4fe1\u606f");
    }

    /**
     * Same unlock sequence as modifyIdCardName, applied to the number field, but it records no log
     * entry.
     */
    @OnClick(R.id.tv_modify_num)
    public void modifyIdCardNum() {
        this.etIdCardNum.setEnabled(true);
        this.etIdCardNum.setCursorVisible(true);
        this.etIdCardNum.requestFocus();
        this.etIdCardNum.setSelection(this.etIdCardNum.getText().length());
        KeyboardUtils.showKeyboard(this.etIdCardNum);
    }

    /**
     * Sets the bitmap, reveals the info panel, and switches the tip and button texts to the
     * confirmation wording.
     */
    @Override
    public void showIdCardImage(Bitmap bitmap) {
        this.ivShowIdCard.setImageBitmap(bitmap);
        this.clIdCardInfo.setVisibility(View.VISIBLE);
        this.tvScanTip.setText(this.getString(R.string.check_id_card_info));
        this.btnCert.setText(this.getString(R.string.confirm_then_next));
    }

    @Override
    public void showIdCardInfo(String name, String num) {
        this.etIdCardName.setText(name);
        this.etIdCardNum.setText(num);
    }

    /**
     * Has the same effect as receiving a ReStartLivenessEvent: both delegate to
     * presenter.startLiveness.
     */
    @Override
    public void restartScan() {
        this.presenter.startLiveness();
    }

    @Override
    public void showToast(String msg) {
        DDToast.show(msg);
    }

    /**
     * The message embeds the bound mobile and highlights each occurrence of it in a fixed blue.
     * The dialog can be dismissed with back, in which case neither branch runs.
     */
    @Override
    public void showBindDialog(String mobile) {
        (new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "checkBind")).setMessage(DistanceFormatter.highlight("\u8be5\u8eab\u4efd\u8bc1\u5df2\u88ab\u624b\u673a\u53f7" + mobile + "\u7ed1\u5b9a\uff0c\u60a8\u53ef\u4ee5\u7528\u4ee5\u4e0a\u624b\u673a\u53f7\u767b\u5f55\uff0c\u6216\u901a\u8fc7\u4eba\u8138\u8bc6\u522b\u540e\uff0c\u7ed1\u5b9a\u65b0\u624b\u673a\u53f7\u767b\u5f55", "#1C89EA", new String[]{mobile})).setOtherButtons(new String[]{"\u6362\u7ed1\u65b0\u624b\u673a\u53f7\uff08\u9700\u4eba\u8138\u8bc6\u522b\uff09"}).setCancelText("\u65e7\u624b\u673a\u53f7\u767b\u5f55").setOnDialogItemClickListener(new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object dg, int item) {
                // Item 0 stores the needChangeBind flag in KeyValueCache before asking the
                // presenter to rebind with the fields' current text. Item -1 logs in with the old
                // mobile. Any other index does nothing.
                if (item == 0) {
                    AppLogSender.setAccumulateLog("930819", "changeBindMobile");
                    KeyValueCache.getInstance().put("needChangeBind", true);
                    ActivityScanResult.this.presenter.changeBind(ActivityScanResult.this.etIdCardName.getText().toString(), ActivityScanResult.this.etIdCardNum.getText().toString());
                } else if (item == -1) {
                    AppLogSender.setAccumulateLog("930820", "oldMobileLogin");
                    ActivityScanResult.this.presenter.loginWithOldMobile();
                }

            }
        }).build().setCancelable(true).show();
    }

    @Override
    public void onMobileChanged() {
        // Clears Transporter, resets the auth status to 0, then posts ChangeBindMobileEvent. This
        // activity is registered for that event, so its own onChangeBind finishes it.
        Transporter.clear();
        AuthUtils.setAuthStatus(0);
        EventBus.getDefault().post(new ChangeBindMobileEvent());
    }

    /**
     * Reuses the caller's Intent and overwrites only its target class, so extras already on it
     * arrive in presenter.start.
     */
    public static void start(Activity activity, Intent intent) {
        intent.setClass(activity, ActivityScanResult.class);
        activity.startActivity(intent);
    }

    @Subscribe
    public void reStartLiveness(ReStartLivenessEvent event) {
        this.presenter.startLiveness();
    }

    /**
     * Finishes on any ChangeBindMobileEvent, including the one this activity posts from
     * onMobileChanged.
     */
    @Subscribe
    public void onChangeBind(ChangeBindMobileEvent event) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches an activity that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Appends fixed guidance text after the caller's message. setCancelable(false) forces the user
     * to pick one of the two buttons.
     */
    @Override
    public void showManualCheckDialog(String message) {
        (new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "manualCheck")).setMessage((CharSequence) (message + "\n\n\u5b9e\u540d\u8ba4\u8bc1\u9047\u5230\u95ee\u9898\uff0c\u53ef\u4ee5\u7533\u8bf7\u56db\u8981\u7d20\u8ba4\u8bc1\uff0c\u8bf7\u51c6\u5907\u597d\u8eab\u4efd\u8bc1\u53ca\u94f6\u884c\u5361\u4fe1\u606f\u3002")).setOtherButtons(new String[]{"\u7533\u8bf7\u56db\u8981\u7d20\u8ba4\u8bc1"}).setCancelText("\u5173\u95ed").setOnDialogItemClickListener(new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object o, int item) {
                // Item -1 only dismisses the dialog. Any other index opens the identity card audit
                // web page and finishes this screen.
                if (item == -1) {
                    ((MultiDialogView) o).dismiss();
                } else {
                    Navigator.startWebView(WebUrls.getIdentityCardAuditUrl());
                    ActivityScanResult.this.finish();
                }

            }
        }).build().setCancelable(false).show();
    }
}
