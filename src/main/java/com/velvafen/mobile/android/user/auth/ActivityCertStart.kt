/*
 * Shows the opening step of identity certification and hands the start action to an injected
 * CertStartPresenter. On creation it sets the title, marks the step bar at its start step,
 * registers for bus events and logs a page-view event. The CertStartView callbacks then open the
 * front-side ID card scan, show a network tip or show a camera tutorial. Pressing back is
 * intercepted to ask for confirmation, and any UserChangedEvent closes the screen.
 */
package com.velvafen.mobile.android.user.auth

import android.os.Bundle
import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.tutorial.CameraTutorialHelper
import com.velvafen.mobile.android.event.UserChangedEvent
import com.velvafen.mobile.android.user.auth.contract.CertStartView
import com.velvafen.mobile.android.user.auth.presenter.CertStartPresenter
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationBarHelper
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.megvii.idcardquality.bean.IDCardAttr
import com.pelbeza.commons.tools.ToastUtils
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/IdCert/activityCertification")
class ActivityCertStart : ImdadaActivity(), CertStartView {

    @Inject
    lateinit var certStartPresenter: CertStartPresenter
    @BindView(R.id.ly_certification_step_bar)
    lateinit var lyCertificationStepBar: View

    override fun getLayoutId(): Int {
        return R.layout.activity_cert_start
    }

    override fun initView() {
        // Fills the @Inject fields, including certStartPresenter. startCert would throw on the
        // uninitialised lateinit field if this injection had not run.
        DadaApplication.getInstance().activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("实名认证")

        CertificationBarHelper(lyCertificationStepBar).showStartStep()
        // Registration is what lets onChangeBind receive UserChangedEvent.
        eventBus.register(this)
        AppLogger.logEvent("21011","开始扫描页面")

    }

    @OnClick
    fun startCert() {

        certStartPresenter.start()
        AppLogger.logEvent("21012","开始扫描按钮")
    }

    override fun onCloseClicked2() {
        ActivityIDCardScan.start(this, 0, IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT)
    }

    override fun onCloseClicked() {
        ToastUtils.show(getString(R.string.check_net_tip))
    }

    override fun onBackClicked() {
        CameraTutorialHelper.showCameraTutorial(this, getString(R.string.camera_auth_defeat_info),
            R.layout.open_camera_tutorial)
    }

    /**
     * Returning true consumes the back press, so leaving goes through the exit dialog instead of
     * closing directly.
     */
    override fun handleBackPressed(): Boolean {
        showExitDialog()
        return true
    }

    private fun showExitDialog() {
        val multiDialogView = MultiDialogView("exitCertification", getString(R.string.sure_exit),
            getString(R.string.exit_before_cert), getString(R.string.give_up_cert),
            null, arrayOf(getString(R.string.continue_cert)), this,
            MultiDialogView.Style.Alert, 2,
            object : DialogItemClickListener {
                override fun onDialogItemClick(obj: Any, which: Int) {
                    // -1 is the give-up choice: it logs the give_up_cert text and finishes. 0, the
                    // single continue_cert item, only logs and keeps the screen open. Any other
                    // value does nothing.
                    if (which == -1) {
                        AppLogger.logEvent("21015", resources.getString(R.string.give_up_cert))
                        finish()
                    } else if (which == 0) {
                        AppLogger.logEvent("21015", resources.getString(R.string.continue_cert))
                    }
                }
            })
        multiDialogView.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeBind(changeBindMobileEvent: UserChangedEvent) {
        // The subscriber is declared for the main thread, so finish runs there.
        finish()
    }

}
