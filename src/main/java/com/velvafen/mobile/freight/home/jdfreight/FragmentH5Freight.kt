package com.velvafen.mobile.freight.home.jdfreight

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.webview.FragmentCustomWebView
import app.dialog.callback2.BaseDialogHelper
import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container
import app.event.gateway.LocationPermissionUtils
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.TrackEvent
import com.velvafen.mobile.freight.home.FreightBottomCallback
import com.velvafen.mobile.freight.home.StartWorkStatus
import freight.presenter.TodoTrackPresenter
import freight.home.WorkStatusView
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV3
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

@SuppressLint("CamelCaseDetector")
class FragmentH5Freight : FragmentH5Container(), WorkStatusView {
    companion object {
        /**
         * Shared by all instances: holds the tab info from the latest createWithTabInfo call.
         * onViewCreated falls back to it when the arguments carry no tab info.
         */
        private var recordCurrentTabInfo: FreightHomeTabInfoV3? = null

        @JvmStatic
        fun detailInstance(bundle: Bundle): FragmentH5Container {
            val fragmentH5Freight = FragmentH5Freight()
            fragmentH5Freight.arguments = bundle
            return fragmentH5Freight
        }

        fun createWithTabInfo(
            tabInfo: FreightHomeTabInfoV3?,
            tabUrl: String?
        ): FragmentH5Container {
            // Stored before the bundle is built, so it also serves as the fallback for instances
            // made later through detailInstance.
            recordCurrentTabInfo = tabInfo
            val bundle = Bundle()
            bundle.putString("extras_url", tabUrl)
            bundle.putSerializable("extra_freight_info", tabInfo)
            val fragmentH5Freight = FragmentH5Freight()
            fragmentH5Freight.arguments = bundle
            return fragmentH5Freight
        }
    }

    private var currentTabInfo: FreightHomeTabInfoV3? = null

    private var trackPresenter: TodoTrackPresenter? = null

    /**
     * Looked up again on every access from parentFragment. When the parent does not implement
     * FreightBottomCallback this is null, and every callback?. call in this class does nothing.
     */
    private val callback: FreightBottomCallback?
        get() {
            val activity = this.parentFragment
            if (activity is FreightBottomCallback) {
                return activity
            }
            return null
        }

    override fun injectMethod() {
        super.injectMethod()
        // The presenter is created here and detached in onDestroy, so any trackPresenter?. call
        // made before injectMethod or after onDestroy does nothing.
        trackPresenter = TodoTrackPresenter()
        trackPresenter?.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        trackPresenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 通过JavaScriptInterface
        webView.addJavascriptInterface(FreightJavaScriptInterface(), "nativeCodeV2")
        AppLogSender.setRealTimeLog(
                "1006290",
                EventParams.factory.empty().put("type", 4).params
        )

        // The safe cast yields null for a missing or wrong-typed extra, which then triggers the
        // companion fallback below.
        currentTabInfo =
            arguments?.getSerializable("extra_freight_info") as? FreightHomeTabInfoV3
        if (null == currentTabInfo) {
            currentTabInfo = recordCurrentTabInfo
        }
    }

    override fun showStartWorkDialog(
        orderSource: Int,
        brandName: String,
        supplierName: String
    ) {
        // Any presenter-side request to show the start dialog lands here; brandName and
        // supplierName are passed through to showStartDialog unchanged.
        showStartDialog(orderSource, brandName, supplierName)
    }

    inner class FreightJavaScriptInterface : FragmentCustomWebView.JavaScriptInterfaceV2() {
        fun showNewPeopleGuide(params: JSONObject) {
            // Each UI-affecting bridge call is posted through runOnUiThread so the fragment and
            // callback work happens on the UI thread.
            runOnUiThread {
                this@FragmentH5Freight.showNewGuyChain()
            }

        }

        fun makeNewPeopleGuideVisible(params: JSONObject) {
            runOnUiThread {
                callback?.setNewPeopleGuideVisible(true)
            }
        }

        fun makeNewPeopleGuideHidden(params: JSONObject) {
            runOnUiThread {
                callback?.setNewPeopleGuideVisible(false)
            }
        }

        fun showStartWorkDialog(params: JSONObject) {
            runOnUiThread {
                this@FragmentH5Freight.changeWorkStatus()
            }
        }

        fun getNewGuideShowedStatus(params: JSONObject): Int {
            // Returns an Int flag to the page: 1 only when a callback exists and reports the guide
            // as shown, otherwise 0.
            return if (callback != null && callback?.isNewGuideShowed() == true) 1 else 0
        }

        fun getWorkStartedStatus(params: JSONObject): Int {
            // Falls back to 0 when tab info or its content is missing, so the page sees the same
            // value as an explicit status of 0.
            return currentTabInfo?.content?.signupStatus ?: 0
        }
    }

    @Subscribe
    fun onWorkStatusChanged(event: TrackEvent) {
        // Any status other than WORK_STATUS_ON gets the stop-work toast. Either way, the new
        // status is then forwarded to the page.
        if (event.signupStatus == StartWorkStatus.WORK_STATUS_ON.value) {
            DDToast.showToast(R.string.freight_same_city_start_work_success)
        } else {
            DDToast.showToast(R.string.freight_same_city_stop_work_success)
        }
        setClockType(event.signupStatus)
    }

    override fun showNewGuyChain() {
        // Passes true here, while the @JavascriptInterface showNewPeopleGuide passes false;
        // sceneId defaults to 0 when tab info is absent.
        callback?.showNewPeopleGuide(true, currentTabInfo?.sceneId ?: 0)
    }

    private fun setClockType(type: Int) {
        callJsMethodCheckExist("onGetClockType", type)
    }

    /**
     * 切换上下班状态
     */
    override fun changeWorkStatus() {
        // Returns quietly when the fragment is not attached to an activity, because both the
        // permission request and the dialogs need one.
        val activity = this.activity ?: return
        val ONLINE = StartWorkStatus.WORK_STATUS_ON.value

        val status = currentTabInfo?.content?.signupStatus
        // Defaults when tab info is missing: orderSource 1, brandName empty, and supplierName
        // taken from the first supplier or empty.
        val orderSource = currentTabInfo?.orderSource ?: 1
        val brandName = currentTabInfo?.tabName ?: ""
        val supplierName = currentTabInfo?.content?.run {
            supplierInfos?.firstOrNull()?.supplierName
        }.orEmpty()
        // A null status counts as "not on". For example, if signupStatus is null, this takes the
        // start path and requests location permission instead of showing the stop dialog.
        if (status == null || ONLINE != status) {
            val success = LocationPermissionUtils.requestFineLocationPermission(
                activity, AppContextHolder.instance.getContext().getString(
                    R.string.permission_location_freight_same_city_start_work
                )
            )
            // checkStartWork runs only when requestFineLocationPermission returns true. When it
            // returns false, nothing more happens in this call.
            if (success) {
                trackPresenter?.checkStartWork(orderSource, brandName, supplierName)
            }
        } else {
            showStopWorkDialog(orderSource, brandName, supplierName)
        }
    }

    @JavascriptInterface
    fun showStartWorkDialog() {
        changeWorkStatus()
    }

    @JavascriptInterface
    fun showNewPeopleGuide() {
        callback?.showNewPeopleGuide(false, currentTabInfo?.sceneId ?: 0)
    }

    private fun showStartDialog(
        orderSource: Int,
        brandName: String,
        supplierName: String
    ) {
        // Skipped entirely when the fragment has no activity, so nothing is logged and no dialog
        // is shown.
        val activity = this.activity
        if (activity != null) {
            AppLogSender.setRealTimeLog("1006566", EventParams.factory.of("orderSource", orderSource).params)
            // An alert with an HTML message and horizontal buttons. setTouchOutsideCancel(false)
            // below means the user must choose a button to dismiss it.
            MultiDialogView.Builder(activity)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(1)
                    .setCancelText(activity.getString(R.string.let_me_think))
                    .setDestructiveButtons(activity.getString(R.string.confirm_start_work))
                    .setTitle(activity.getString(R.string.please_confirm_commencement))
                    .setMessage(activity.getString(R.string.freight_same_city_start_work_message))
                    .setMessageHtml(true)
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setOnDialogItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(dialog: Any, which: Int) {
                            if (which != -1) {
                                trackPresenter?.checkTodoAfterTrack(orderSource)
                                AppLogSender.setRealTimeLog(
                                        "1006118",
                                        EventParams.factory.of("company", orderSource).getParams()
                                )
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show()
        }
    }

    private fun showStopWorkDialog(
        orderSource: Int,
        brandName: String,
        supplierName: String
    ) {
        val activity = this.activity
        if (activity != null) {
            AppLogSender.setRealTimeLog("1006567", EventParams.factory.of("orderSource", orderSource).params)
            MultiDialogView.Builder(activity)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(1)
                    .setCancelText(activity.getString(R.string.let_me_think))
                    .setDestructiveButtons(activity.getString(R.string.freight_stop_work_dialog_submit))
                    .setTitle(activity.getString(R.string.freight_stop_work_dialog_title))
                    .setMessage(activity.getString(R.string.freight_same_city_stop_work_message))
                    .setMessageHtml(true)
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setOnDialogItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(dialog: Any, which: Int) {
                            if (which != -1) {
                                // currentTabInfo is read again at click time for the presenter,
                                // falling back to 1. The log below instead uses the orderSource
                                // captured when the dialog opened.
                                trackPresenter?.reportOrderSource(currentTabInfo?.orderSource ?: 1)
                                AppLogSender.setRealTimeLog(
                                        "1006300",
                                        EventParams.factory.of("company", orderSource).getParams()
                                )
                            }
                        }
                    })
                    .create()
                    .setTouchOutsideCancel(false)
                    .show()
        }
    }
}
