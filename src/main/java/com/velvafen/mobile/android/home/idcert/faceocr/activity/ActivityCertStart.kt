/*
 * Shows the first screen of real-name identity verification. It marks the ID-card scan step in the
 * step bar, logs page and button events, and hands the start action to an injected
 * CertStartPresenter. The presenter answers through the CertificationView callbacks, which open
 * the front-side card scan, show a network-error toast or show a camera-permission tutorial. A
 * back press is held by an exit confirmation dialog, and a ChangeBindMobileEvent received on the
 * main thread closes the screen.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity

import android.os.Bundle
import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.camera.CameraTutorialHelper
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent
import com.velvafen.mobile.android.home.idcert.faceocr.CertificationView
import com.velvafen.mobile.android.home.idcert.faceocr.presenter.CertStartPresenter
import com.velvafen.mobile.android.home.idcert.faceocr.presenter.CertificationBarHelper
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.megvii.idcardquality.bean.IDCardAttr
import com.pelbeza.commons.tools.ToastUtils
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/IdCert/activityCertification")
class ActivityCertStart : ImdadaActivity(), CertificationView {

    @BindView(R.id.ly_certification_step_bar)
    lateinit var lyCertificationStepBar: View

    @Inject
    lateinit var certStartPresenter: CertStartPresenter

    override fun getLayoutId(): Int = R.layout.activity_cert_start

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("实名认证")
        // lyCertificationStepBar is a lateinit ButterKnife binding, so it must be read only after
        // binding has happened. Reading it earlier throws UninitializedPropertyAccessException.
        CertificationBarHelper(lyCertificationStepBar).showIdCardScanStep()
        getEventBus().a(this)
        AppLogger.logEvent("21011","开始扫描页面")
    }

    override fun initInjector() {
        DadaApplication.getInstance().activityComponent.inject(this)
    }

    @OnClick
    fun startCert() {
        certStartPresenter.startCert()
        AppLogger.logEvent("21012","开始扫描按钮")

    }

    override fun goIdCardScan() {
        // Opens the scan activity for the front side of the ID card.
        ActivityIDCardScan.start(this, 0, IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT)
    }

    override fun onNetError() {
        ToastUtils.show(getString(R.string.check_net_tip))
    }


    override fun onCameraPermissionDenied() {
        CameraTutorialHelper.showOpenCameraTutorial(this,
                getString(R.string.camera_auth_defeat_info), R.layout.open_camera_tutorial)
    }


    /**
     * Returning true consumes the back press, so the screen stays open until the user chooses in
     * the exit dialog.
     */
    override fun interceptBack(): Boolean {
        showExitConfirm()
        return true
    }

    private fun showExitConfirm() {
        MultiDialogView("exitCertification", getString(R.string.sure_exit),
                getString(R.string.exit_before_cert), getString(R.string.give_up_cert),
                null, arrayOf(getString(R.string.continue_cert)),
                this@ActivityCertStart,
                MultiDialogView.Style.Alert, 2, object : DialogItemClickListener() {
            // A which of -1 logs the give-up text and closes the screen. A which of 0, the index
            // of the only entry in the items array, logs the continue text and leaves the user on
            // this screen. Any other value does nothing.
            override fun onDialogItemClick(item: Any, which: Int) {
                when (which) {
                    -1 -> {
                        AppLogger.logEvent("21015", this@ActivityCertStart.resources.getString(R.string.give_up_cert))
                        finish()
                    }
                    0 -> AppLogger.logEvent("21015", this@ActivityCertStart.resources.getString(R.string.continue_cert))
                }
            }
        })
                .show()
    }

    /**
     * Closes this screen whenever a ChangeBindMobileEvent is posted while the activity is
     * subscribed. The handler is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeBind(changeBindMobileEvent: ChangeBindMobileEvent) {
        finish()
    }
}
