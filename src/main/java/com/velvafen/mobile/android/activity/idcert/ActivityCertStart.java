/*
 * Opens the certification flow: it shows the step bar with the ID card scan stage marked, logs a
 * real-time entry, and on the start button hands control to the presenter. The CertStartView
 * methods open the front-side scan, show a network toast or show a camera tutorial. Permission
 * results are forwarded to the presenter as a weak reference to this activity. Back is always
 * intercepted to confirm leaving.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.dialog.DialogUtils;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.pelbeza.commons.tools.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Registered with ARouter under this path so the screen can be opened by route instead of by
 * class.
 */
@Route(path = "/IdCert/activityCertification")
public class ActivityCertStart extends BaseMvpActivity<CertStartPresenter>
        implements CertStartView {

    private CertificationBarHelper stepBarHelper;

    @BindView(R.id.ly_certification_step_bar)
    View lyCertificationStepBar;

    @BindView(R.id.btn_cert)
    Button btnStartCert;//复用按钮

    @Override
    public int getLayoutId() {
        return R.layout.activity_cert_start;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStartView();
    }

    @Override
    protected void initViews() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    private void initStartView() {
        setTitle("\u5b9e\u540d\u8ba4\u8bc1");
        // The helper wraps the included step-bar layout and marks the ID card scan stage before
        // anything else is shown.
        stepBarHelper = new CertificationBarHelper(lyCertificationStepBar);
        stepBarHelper.showIdCardScanPassed();
        AppLogSender.setRealTimeLog("21011", "\u5f00\u59cb\u626b\u63cf\u9875\u9762");

    }

    @OnClick(R.id.btn_cert)
    void startCert() {
        // The log entry is sent after the presenter call returns, whatever the presenter decided.
        presenter.startCert(this);
        AppLogSender.setRealTimeLog("21012", "\u5f00\u59cb\u626b\u63cf\u6309\u94ae");
    }

    @Override
    public void openIdCardScan() {
        // Request code 0 and the front side are fixed; ActivityIDCardScan.start turns the front
        // side into extra value 0.
        ActivityIDCardScan.start(this, 0, IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT);
    }

    @Override
    public void showNetError() {
        ToastUtils.show(getString(R.string.check_net_tip));
    }

    @Override
    public void showCameraTutorial() {
        DialogUtils.showTutorialDialog(this, getString(R.string.camera_auth_defeat_info),
                R.layout.open_camera_tutorial);
    }

    @Override
    protected boolean onInterceptBack() {
        showExitDialog();
        // Back never leaves directly; what happens next is left to the dialog and its
        // CertStartExitListener.
        return true;
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                               @NonNull int[] grantResults) {
        // The presenter is called before super and gets only a WeakReference to this activity.
        presenter.onRequestPermissionsResult(new WeakReference<Activity>(this), requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void start(Activity activity) {
        // No extras are added, so every launch starts from the same state.
        Intent intent = new Intent(activity, ActivityCertStart.class);
        activity.startActivity(intent);
    }

    public void showExitDialog() {
        new MultiDialogView("exitCertification", getString(R.string.sure_exit),
                getString(R.string.exit_before_cert),
                getString(R.string.give_up_cert), null,
                new String[]{getString(R.string.continue_cert)}, this,
                MultiDialogView.Style.Alert,
                2, new CertStartExitListener(this)).show();
    }
}
