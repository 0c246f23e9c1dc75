/*
 * Runs the scan step of a process: it asks for camera permission and, once granted, puts a
 * ScannerFragment into fl_scanner_placeholder. A decoded barcode is stored in
 * requestParam.actionContent and submitted, through submitPresenter in SCAN_GOODS mode or through
 * MainProcessManager otherwise. Replies come back through the TemplateView and RefreshView
 * callbacks, which either open the cargo list or resume decoding after 200 ms. scannerFragment is
 * shared state: both the permission grant and onResume create it through ensureScannerFragment,
 * and every other use reaches it through null-safe calls. The torch button's icon and label follow
 * the fragment's torch state through updateTorchUi.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.ProcessActionType
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.view.DialogCommonHtmlExample
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.google.zxing.BarcodeFormat
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import app.common.permission.PermissionUtil
import app.process.fetchcode.FetchCodeListener
import app.process.ScanLogger
import app.process.view.RefreshView
import app.process.view.TemplateView
import app.navigation.RouteNavigator
import app.scanner.ui.ScannerFragment
import app.exceptionreport.ArrowBubblePopup
import app.common.toggle.PermissionSyncDialog
import scanner.library.core.api.BarcodeResultListener
import app.mvp.BaseView
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.StringUtils as StringUtil
import app.util3.ViewUtils
import lib.permission.PermissionManager
import kotlinx.android.synthetic.main.activity_main_process_scan.*

@Route(path = "/newProcess/action/scan")
class MainProcessScanActivity : MainProcessActionBaseActivity(), BaseView, TemplateView,
    RefreshView, FetchCodeListener {

    // Used only as the DevUtil.d tag in the flashlight click handler.
    val logTag = "MainProcessScanActivity_LOG"
    // Attached in onCreate and detached in onDestroy; every scan event is logged through it with a
    // numeric code, the last barcode format and a timestamp.
    private val tracker = ScanLogger()

    override fun getLayoutId(): Int = R.layout.activity_main_process_scan

    // Kept so the touch interceptor can dismiss the tip bubble through dismissPopup; each
    // showScanTipPopup call replaces it.
    private var popupWindow: ArrowBubblePopup? = null

    // 延迟恢复扫码的handler
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the permission request, because onGranted already logs through the
        // tracker.
        tracker.attachView(this)
        title = getString(R.string.scan)
        // The permission callback may create the scanner; onResume checks again, and
        // ensureScannerFragment keeps it to one instance.
        requestCameraPermission()
        bindClickListeners()

        // The manual-entry row is visible only in SCAN_GOODS mode; a null pageInfo hides it.
        ViewUtils.setVisible(ll_enter_qr, pageInfo?.modeType == ProcessActionType.SCAN_GOODS.toString())
    }

    private fun bindClickListeners() {
        tv_cant_scan.setOnClickListener {
            // ClickGuard drops rapid repeated taps on the same view; the other buttons use the
            // same guard.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender
                .setRealTimeLog(
                    "1006481",
                    EventParams.of("orderId", pageInfo?.order?.id).getParams()
                )
            showScanTipPopup()
        }

        tv_scan_explain.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender
                .setRealTimeLog(
                    "1006480",
                    EventParams.of("orderId", pageInfo?.order?.id).getParams()
                )
            if (htmlDialog == null) {
                htmlDialog = DialogCommonHtmlExample(this, this, null)
            }

            // With no link content configured, the help button calls submitArriveInfo instead of
            // showing an explanation.
            if (templateBean?.showTemplate?.descRegion?.linkInfo?.linkContent == null) {
                submitArriveInfo()
                return@setOnClickListener
            }

            templateBean?.showTemplate?.descRegion?.linkInfo?.let {
                // A link that is present but empty does nothing.
                if (StringUtil.isEmpty(it.linkContent)) return@setOnClickListener
                // linkType 1 shows the HTML in a dialog titled with the button's text; null or any
                // other value opens a web view.
                if (it.linkType == null || it.linkType != 1) {
                    RouteNavigator.openWebViewSimple(it.linkContent)
                } else {
                    DialogCommonHtmlExample(this, this, null)
                        .showHtml(tv_scan_explain.text.toString(), it.linkContent)
                }
            }
        }

        ll_flashlight.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            DevUtil.d(logTag, scannerFragment)
            DevUtil.d(logTag, scannerFragment?.isTorchOn)
            // Asks for torch on only when the fragment exists and reports the torch as off; in
            // every other case it asks for off.
            scannerFragment?.setTorchEnabled(scannerFragment != null && scannerFragment?.isTorchOn == false)
            updateTorchUi(!(scannerFragment != null && scannerFragment?.isTorchOn == false))
        }
        ll_enter_qr.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setAccumulateLog("1006453", "")
            // The manual-entry screen gets the same pageInfo and templateBean, so it submits with
            // the same process context as a scan.
            ARouter.getInstance().build("/newProcess/action/manualEnterBarcode")
                .withSerializable("pageInfo", pageInfo)
                .withSerializable("templateBean", templateBean)
                .navigation()
        }
    }

    /**
     * 隐藏弹窗
     */
    private fun dismissPopup() {
        popupWindow?.dismiss()
    }

    // Guard so that onGranted and onResume do not each add a scanner fragment.
    private fun ensureScannerFragment() {
        if (scannerFragment == null) {
            initScannerFragment()
        }
    }

    /**
     * 请求相机动态权限
     */
    private fun requestCameraPermission() {
        PermissionUtil.requestPermission(
            this, Manifest.permission.CAMERA,
            getString(R.string.permission_camera_dialog_title),
            getString(R.string.permission_camera_dialog_desc),
            "key_refuse_camera_permission",
            object : PermissionUtil.Companion.PermissionListener {
                override fun onGranted() {
                    tracker.logScanEvent(
                        100003,
                        "scan permission ok",
                        "",
                        barcodeFormat,
                        System.currentTimeMillis()
                    )
                    ensureScannerFragment()
                }

                // Nothing happens on denial, so the scanner stays absent until a later onResume
                // finds the permission granted.
                override fun onDenied(syncDialog: PermissionSyncDialog?) {
                }
            }, true
        )
    }

    /**
     * 相机授权通过后，进行初始化 扫码组件
     */
    private fun initScannerFragment() {
        val fragment = ScannerFragment()
        // 将扫码 Fragment 放到占位布局中
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_scanner_placeholder, fragment, "camera").commit()
        scannerFragment = fragment
        fragment.init(true)
        // Posted rather than called at once, because the transaction is committed later and the
        // fragment's views may not exist yet.
        Handler().post { scannerFragment?.setBottomTexts("", "") }
        //扫码接口回调监听
        scannerFragment?.setResultListener(object : BarcodeResultListener {
            override fun onResult(result: String, format: BarcodeFormat) {
                // An empty result is logged and decoding resumes at once; for a real code,
                // decoding is resumed only by clearRefresh, onDone or a refreshAction that did not
                // pass.
                if (!TextUtils.isEmpty(result)) {
                    // Stored so that later events, including the log in onResume, carry the name
                    // of the last decoded format.
                    barcodeFormat = format.name
                    tracker.logScanEvent(
                        100005,
                        result,
                        "",
                        barcodeFormat,
                        System.currentTimeMillis()
                    )
                    tracker.logScanTimeConsuming(result)
                    // cancelReasonId becomes 0L when pageInfo or its value is null.
                    requestParam.actionContent = ActionSubmitContent(
                        barCode = result,
                        cancelReasonId = pageInfo?.cancelReasonId ?: 0L
                    )
                    // The presenter is called null-safely, so in SCAN_GOODS mode nothing is
                    // submitted while submitPresenter is null.
                    if (pageInfo?.modeType == ProcessActionType.SCAN_GOODS.toString()) {
                        submitPresenter?.submitAction(requestParam)
                    } else {
                        MainProcessManager.instance.submitAction(requestParam, this@MainProcessScanActivity)
                    }
                } else {
                    tracker.logScanEvent(
                        100006,
                        "start get empty result",
                        "",
                        barcodeFormat,
                        System.currentTimeMillis()
                    )
                    scannerFragment?.resumeDecoding()
                }
            }

            // Shows the settings dialog first, then logs the exception text.
            fun onError(e: Exception?) {
                showCameraErrorDialog()
                tracker.logScanEvent(
                    100007,
                    "scan exception $e",
                    "",
                    barcodeFormat,
                    System.currentTimeMillis()
                )
            }
        })
        // 同步手电筒按钮状态
        updateTorchUi(scannerFragment?.isTorchOn ?: false)
    }

    private fun showCameraErrorDialog() {
        // A single-button alert whose listener sends the user to app settings; tapping outside
        // cancels it.
        MultiDialogView(
            "CameraPermission", "CameraPermission",
            null, "抱歉，您的相机出问题了，请前往设置－>权限管理，打开相机权限，或重新启动手机。",
            null, null, this,
            MultiDialogView.Style.Alert, 1, CameraErrorDialogListener()
        )
            .setTouchOutsideCancel(true).show()
    }

    /**
     * 显示扫码小贴士弹窗
     */
    private fun showScanTipPopup() {
        // A new bubble is built on each tap, and the field then refers only to the newest one.
        popupWindow = ArrowBubblePopup(this)
        val contentView = View.inflate(this, R.layout.view_bubble_arrow_down_new, null)
        popupWindow?.let { popup ->
            popup.setCustomView(contentView)
            popup.setOutsideTouchable(true)
            popup.setTouchable(true)
            popup.setFocusable(true)
            popup.setTouchInterceptor(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // The first touch-down anywhere dismisses the bubble and consumes the event;
                    // all other events pass through.
                    if (event?.action == MotionEvent.ACTION_DOWN) {
                        dismissPopup()
                        return true
                    }
                    return false
                }
            })
            val contentDesc = View.inflate(this, R.layout.collect_real_pay_popup, null)
            val tvContent = contentDesc.findViewById<TextView>(R.id.tvContent)
            // Joins descRegion.contents in order, for example ["Hold ", "steady"] gives "Hold
            // steady". takeIf keeps an empty list away from reduce, which throws on an empty list.
            var errorMsg = templateBean?.showTemplate?.descRegion?.contents
                ?.takeIf { it.any() }
                ?.reduce { acc, text -> acc + text }
            // With no template text, the fallback text depends on the mode, goods or shop.
            if (StringUtil.isEmpty(errorMsg)) {
                errorMsg = if (pageInfo?.modeType == ProcessActionType.SCAN_GOODS.toString()) {
                    getString(R.string.scan_goods_normal_desc)
                } else {
                    getString(R.string.scan_shop_normal_desc)
                }
            }
            tvContent.text = errorMsg
            popup.addContentView(contentDesc)
            // Anchored to tv_cant_scan, with a 0 dp horizontal offset and a 32 dp vertical offset
            // converted to pixels.
            popup.showWhenMeasured(
                tv_cant_scan, true,
                DisplayUtils.dp2px(this, 0f),
                DisplayUtils.dp2px(this, 32f)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tracker.detachView()
    }

    /**
     * 暂停了去掉检测中
     */
    override fun onPause() {
        super.onPause()
        // Pauses the scanner together with the activity; onResume starts it again.
        scannerFragment?.onPause()
    }

    /**
     * 页面恢复时检查相机权限并初始化扫码
     */
    override fun onResume() {
        super.onResume()
        // Also covers a user who grants the camera in system settings and comes back, because the
        // scanner is created here if it is missing.
        if (PermissionManager.getInstance()
                .check(Manifest.permission.CAMERA).isGranted()
        ) {
            ensureScannerFragment()
            tracker.logScanEvent(
                100004,
                "start scan",
                "",
                barcodeFormat,
                System.currentTimeMillis()
            )
        }
        // Brings the torch label back in line with the fragment's state after a pause.
        scannerFragment?.let {
            updateTorchUi(it.isTorchOn)
        }
        // Overwritten on every resume, so it holds the time the page last became visible, not the
        // time it first opened.
        SharedPrefs.getInstance().putLong("scan_time_consuming", System.currentTimeMillis())
    }

    // Logs the torch state (1 or 0) on every UI sync, including init and resume, not only on taps.
    private fun updateTorchUi(isTorchOn: Boolean) {
        if (isTorchOn) {
            AppLogSender.setAccumulateLog("1006452", 1)
            iv_flashlight.setImageResource(R.drawable.icon_flashlight_light)
            tv_flashlight.text = "关闭手电筒"
        } else {
            AppLogSender.setAccumulateLog("1006452", 0)
            iv_flashlight.setImageResource(R.drawable.icon_flashlight_close)
            tv_flashlight.text = "打开手电筒"
        }
    }

    // Empty: the title and tip text keep whatever the last template set.
    override fun hideTemplate() {
    }

    private var htmlDialog: DialogCommonHtmlExample? = null
    // Null until showTemplate runs. The tip popup, the help link, manual entry and cargo-list
    // navigation all read it.
    private var templateBean: ActionTemplateBean? = null

    override fun showTemplate(templateBean: ActionTemplateBean) {
        this.templateBean = templateBean
        // A template without showTemplate leaves the title and tip label unchanged.
        templateBean.showTemplate?.let {
            tv_title.text = it.modeTitle
            tv_cant_scan.text = it.descRegion?.title
        }
    }

    // Readable from outside but assigned only in initScannerFragment.
    var scannerFragment: ScannerFragment? = null
        private set
    // Stays empty until the first successful decode, so earlier events log an empty format.
    private var barcodeFormat = ""

    override fun clearRefresh() {
        // Both clearRefresh and onDone restart decoding 200 ms later on the main looper.
        mainHandler.postDelayed({ scannerFragment?.resumeDecoding() }, 200)
    }

    override fun onDone() {
        mainHandler.postDelayed({ scannerFragment?.resumeDecoding() }, 200)
    }

    override fun refreshAction(refreshBean: ActionRefreshBean) {
        // Only an explicit true counts as passed; null or false shows the result message and
        // resumes scanning.
        if (refreshBean.passed == true) {
            // requestParam is passed along, so the cargo list works with the same barcode request
            // that was just submitted.
            ARouter.getInstance().build("/newProcess/action/cargoList")
                .withSerializable("refreshData", refreshBean)
                .withSerializable("templateData", templateBean)
                .withSerializable("requestParam", requestParam)
                .navigation()
        } else {
            DDToast.showToast(refreshBean.actionResult?.msg)
            mainHandler.postDelayed({ scannerFragment?.resumeDecoding() }, 200)
        }
    }
}
