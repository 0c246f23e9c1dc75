/*
 * Shows the result of an ID card scan, lets the user correct the recognised name and number, and
 * passes them to the injected CertificationPresenter for checking. The launching Intent, built by
 * start(), goes to the presenter in initViews, and the CertificationView callbacks fill the image,
 * the text fields and the dialogs. The dialog choices lead to re-binding a new phone through face
 * verification, to logging in with the phone already bound, or to manual review. EventBus
 * registration in initInjector and removal in onDestroy bracket the two subscriber methods.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogSender;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.SessionUtils;
import com.velvafen.mobile.android.event.ChangeBindEvent;
import com.velvafen.mobile.android.event.RestartLivenessEvent;
import com.velvafen.mobile.android.home.idcert.ActivityIdCert;
import com.velvafen.mobile.android.home.idcert.faceocr.CertificationView;
import com.velvafen.mobile.android.home.idcert.faceocr.presenter.CertificationBarHelper;
import com.velvafen.mobile.android.home.idcert.faceocr.presenter.CertificationPresenter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.android.view.multidialog.OnDialogItemClickListener;
import com.pelbeza.commons.tools.PrefsUtils;
import com.pelbeza.commons.tools.SoftInputUtils;
import com.pelbeza.commons.tools.SpannableUtils;
import com.pelbeza.commons.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

// 扫描完显示个信息，可以修改确认，并跳转到下一步，带上证件图片和证件信息
public class ActivityScanResult extends ImdadaActivity implements CertificationView {

    /**
     * Its label switches to the confirm wording in showIdCardImage, and its clicks go to goNext.
     */
    @BindView(R.id.btn_next) Button btnCert;
    @BindView(R.id.iv_show_idcard) ImageView ivShowIdCard;
    @BindView(R.id.cl_idcard_info) ConstraintLayout clIdCardInfo;
    @BindView(R.id.tv_scan_tip) TextView tvScanTip;
    @BindView(R.id.ly_certification_step_bar) View lyCertificationStepBar;

    /**
     * The modify links make these fields editable, and goNext and the re-bind dialog read their
     * current text, so user edits replace the recognised values.
     */
    @BindView(R.id.et_idcard_num) EditText etIdCardNum;
    @BindView(R.id.et_idcard_name) EditText etIdCardName;

    @BindView(R.id.tv_modify_name) TextView tvModifyName;
    @BindView(R.id.tv_modify_num) TextView tvModifyNum;


    /**
     * This is non-null only after the inject call in initInjector, and initViews uses it, so that
     * call has to come first.
     */
    @Inject CertificationPresenter presenter;
    /**
     * Created in initViews around the step bar view; its constructor resets all steps, and
     * initViews then marks the scan step.
     */
    private CertificationBarHelper barHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setTitle("实名认证");

        // Hands the launching Intent to the presenter, along with any extras the caller set before
        // start().
        presenter.handleIntent(getIntent());
        barHelper = new CertificationBarHelper(lyCertificationStepBar);
        barHelper.showIdCardScanStep();
    }

    @Override
    protected void initInjector() {
        // Registered here and unregistered in onDestroy; the @Subscribe methods receive events
        // only in between, and EventBus throws if the same object is registered twice.
        EventBus.getDefault().register(this);
        DadaApplication.getInstance()
                .getActivityComponent()
                .inject(this);

    }


    /**
     * Submits the current text of both fields, name first and number second, for the presenter to
     * check.
     */
    @OnClick(R.id.btn_next) public void goNext(View view) {
        presenter.checkIdCardInfo(etIdCardName.getText().toString(), etIdCardNum.getText().toString());
    }

    // 修改姓名
    @OnClick(R.id.tv_modify_name) public void modifyIdCardName() {
        // Enabling and focusing the field and putting the cursor after the existing text lets the
        // user edit without retyping; the soft keyboard is opened explicitly because focus alone
        // may not show it.
        etIdCardName.setEnabled(true);
        etIdCardName.setCursorVisible(true);
        etIdCardName.requestFocus();
        etIdCardName.setSelection(etIdCardName.getText().length());
        SoftInputUtils.showSoftInput(etIdCardName);
        AppLogSender.sendEvent("21013", "修改身份信息");
    }

    // 修改身份证号码
    @OnClick(R.id.tv_modify_num) public void modifyIdCardNum() {
        etIdCardNum.setEnabled(true);
        etIdCardNum.setCursorVisible(true);
        etIdCardNum.requestFocus();
        etIdCardNum.setSelection(etIdCardNum.getText().length());
        SoftInputUtils.showSoftInput(etIdCardNum);
    }


    /********************************** CertificationView interface **************************************/
    @Override
    public void showIdCardImage(Bitmap bm) {
        // Once an image arrives, reveals the info block and switches the tip and button texts to
        // the confirm wording.
        ivShowIdCard.setImageBitmap(bm);
        clIdCardInfo.setVisibility(View.VISIBLE);
        tvScanTip.setText(getString(R.string.check_id_card_info));
        btnCert.setText(getString(R.string.confirm_then_next));
    }

    @Override
    public void fillIdCardInfo(String userName, String idNum) {
        // Overwrites both fields, so any manual edit made before this call is lost.
        etIdCardName.setText(userName);
        etIdCardNum.setText(idNum);
    }

    @Override
    public void restartFaceVerify() {
        // Delegates straight back to the presenter, the same as the RestartLivenessEvent
        // subscriber does.
        presenter.restartLiveness();
    }

    @Override
    public void showToast(String str) {
        ToastUtils.showShort(str);
    }


    @Override
    public void showCheckBindDialog(final String phone, String boundPhone) {
        // Shown when the ID is already bound: the bound number is highlighted in the message, the
        // single positive button starts re-binding, and the negative button logs in with the old
        // phone. The dialog is cancelable, and dismissing it does neither.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                1, "checkBind")
                .setMessage(SpannableUtils.highlight("该身份证已被手机号" + boundPhone + "绑定，您可以用以上手机号登录，或通过人" +
                                "脸识别后，绑定新手机号登录",
                        "#1C89EA", new String[]{boundPhone}))
                .setPositiveButtons(new String[]{"换绑新手机号（需人脸识别）"})
                .setNegativeButton("旧手机号登录")
                .setOnItemClickListener(new OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object dialog, int which) {
                        // which is 0 for the only positive button and -1 for the negative one; any
                        // other value does nothing.
                        if (which == 0) {
                            AppLogSender.sendEvent("930819", "changeBindMobile");
                            // The flag is written to default preferences before the presenter
                            // starts re-binding with the current, possibly edited, field values.
                            PrefsUtils.getDefault().putBoolean("needChangeBind", true);
                            presenter.startChangeBind(etIdCardName.getText().toString(),
                                    etIdCardNum.getText().toString());
                        } else if (which == -1) {
                            AppLogSender.sendEvent("930820", "oldMobileLogin");
                            // Stores the passed phone, not boundPhone, on the shared Transporter
                            // before the presenter logs in.
                            Transporter.get().setPhone(phone);
                            presenter.loginWithOldPhone();
                        }
                    }
                })
                .create()
                .setCancelable(true)
                .show();
    }

    @Override public void logout() {
        // Clears the shared Transporter and sets the session status to 0 before routing to login.
        // The posted ChangeBindEvent also reaches this activity's own onChangeBind, which finishes
        // it.
        Transporter.clear();
        SessionUtils.setStatus(0);
        ARouter.getInstance().build("/login/activity").navigation();
        EventBus.getDefault().post(new ChangeBindEvent());
    }


    /**
     * Reuses the caller's Intent and overrides only its target class, so its extras reach
     * handleIntent in the new activity.
     */
    public static void start(Activity act, Intent i) {
        i.setClass(act, ActivityScanResult.class);
        act.startActivity(i);
    }


    /**********************************EventBus**************************************************/
    @Subscribe public void reStartLiveness(RestartLivenessEvent event) {
        presenter.restartLiveness();
    }

    /**
     * Finishes on any ChangeBindEvent, including the one that logout posts.
     */
    @Subscribe public void onChangeBind(ChangeBindEvent e) {
        finish();
    }


    @Override
    public void showManualCheckDialog(String msg) {
        // Not cancelable, so the user must pick. The positive button opens ActivityIdCert with
        // from=clickManual and closes this screen, while the negative button (which == -1) only
        // dismisses the dialog.
        new MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                2, "manualCheck")
                .setMessage(msg + "\n\n实名认证遇到问题，可以申请人工认证，人工审核时间较长，请耐心等待。")
                .setPositiveButtons(new String[]{"申请人工审核"})
                .setNegativeButton("关闭")
                .setOnItemClickListener(new OnDialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object dialog, int which) {
                        if (which != -1) {
                            Intent intent = new Intent(ActivityScanResult.this,
                                    ActivityIdCert.class);
                            intent.putExtra("from", "clickManual");
                            startActivity(intent);
                            finish();
                        } else {
                            ((MultiDialogView) dialog).dismiss();
                        }
                    }
                })
                .create()
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initInjector; without it, EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
