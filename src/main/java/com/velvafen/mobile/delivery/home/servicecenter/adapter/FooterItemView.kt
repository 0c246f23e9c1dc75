/*
 * Footer of the service center list with three buttons: a customer service button, a stamp button
 * that opens the score web page, and a like button that calls onFootItemViewClickListener. The
 * service button's label and action are fixed once in init from
 * GrayscaleUtil.isCustomerServiceOffline. When that flag is true the button opens the online
 * service web view; otherwise it slides in ActivityServiceBottom. In the online case
 * intelligentCustomUrl is shared state: init prefetches it, IntelligentServiceCallback fills it
 * after an on-demand request, and openIntelligentCustomer reads it to skip the request. Both
 * requests run only when the top activity is an ImdadaActivity.
 */
package com.velvafen.mobile.delivery.home.servicecenter.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import web.urls.WebUrls
import app.mvp.BaseView
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.StringUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.common.onlineservice.ActivityOnlineGmWebView
import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceBottom
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.view.DDToast

class FooterItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Null until a request returns a non-empty URL. Once set, the URL is reused for every later
     * tap.
     */
    private var intelligentCustomUrl: String? = null
    var onFootItemViewClickListener: OnFootItemViewClickListener? = null

    /**
     * Holds no state, so one shared instance serves every footer.
     */
    private object StampClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getScoreUrl())
        }
    }

    init {
        View.inflate(context, R.layout.view_service_footer, this)
        val customOfflineGrayFlag = GrayscaleUtil.isCustomerServiceOffline()
        // The view must be created with an Activity context, otherwise this cast throws
        // ClassCastException.
        val activity = context as Activity
        val serviceLabel = context.getString(if (customOfflineGrayFlag) {
            R.string.contact_intelligent_custom
        } else {
            R.string.sc_ask_gm
        })
        findViewById<TextView>(R.id.btn_service).text = serviceLabel
        if (customOfflineGrayFlag) {
            // The URL is prefetched so a later tap can open the web view without waiting. A tap
            // that comes before the response arrives falls back to its own request.
            fetchIntelligentCustomUrl()
        }
        findViewById<TextView>(R.id.btn_service).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // The flag is written on every tap, not just the first, and it is only ever set to
            // true here.
            SharedPrefs.getAppConfigInstance()
                .putBoolean("have_clicked_service_center_spot", true);
            AppLogSender.setRealTimeLog(
                "1006443", EventParams.of("title", serviceLabel).params)
            if (customOfflineGrayFlag) {
                AppLogSender.setRealTimeLog("1006326", "")
                openIntelligentCustomer()
            } else {
                BaseDialogActivity.startActivityWithSlideIn(activity, Intent(activity, ActivityServiceBottom::class.java))
            }
        }
        findViewById<LinearLayout>(R.id.btn_stamp).setOnClickListener(StampClickListener)

        findViewById<LinearLayout>(R.id.btn_like).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            onFootItemViewClickListener?.onFootItemClick()
        }
    }

    interface OnFootItemViewClickListener {
        fun onFootItemClick()
    }

    /**
     * Uses the current top activity rather than this view's context. If that activity is not an
     * ImdadaActivity, nothing happens.
     */
    fun openIntelligentCustomer() {
        val activity = (DadaApplication.getInstance().activityLifecycleTracker.topActivity)
                as? ImdadaActivity
        activity?.let {
            // Use the prefetched URL if there is one, otherwise request it first
            if (StringUtils.isNotEmpty(intelligentCustomUrl)) {
                val intent = ActivityOnlineGmWebView.getLaunchIntent(
                    it, intelligentCustomUrl)
                it.startActivity(intent)
            } else {
                // Until this request succeeds, repeated taps each send a new request.
                ApiContainer.getInstance().restClientDeliveryV1_0.getOnlinePhoneUrl(EventParams.empty()
                    .put("sourceType", 1)
                    .params
                ).subscribe(it, IntelligentServiceCallback(it, it, this));
            }
        }
    }

    fun fetchIntelligentCustomUrl() {
        val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
        val imdadaActivity: ImdadaActivity? = (if (activity == null || activity is ImdadaActivity) activity else null) as ImdadaActivity?
        imdadaActivity?.let {
            ApiContainer.getInstance().restClientDeliveryV1_0.getOnlinePhoneUrl(EventParams.empty()
                .put("sourceType", 1)
                .params
            ).subscribe(it, object : DadaApiSubscriber<String>() {
                // Only this callback is overridden, so an empty response, a failure or an error
                // leaves the URL null and shows nothing.
                override fun onDadaSuccess(response: String?) {
                    if (StringUtils.isNotEmpty(response)) {
                        intelligentCustomUrl = response
                    }
                }
            })
        }
    }

    /**
     * Handles the on-demand request. A non-empty URL is cached on the footer and opened at once.
     * An empty response, an API failure and a thrown error all end in the same toast.
     */
    class IntelligentServiceCallback(
            private val activity: ImdadaActivity,
            view: BaseView,
            private val footerItemView: FooterItemView)
                : DadaProgressSubscriber<String>(view) {
        override fun onDadaSuccess(response: String?) {
            if (StringUtils.isNotEmpty(response)) {
                footerItemView.intelligentCustomUrl = response
                val intent = ActivityOnlineGmWebView.getLaunchIntent(
                    activity, response)
                activity.startActivity(intent)
            } else {
                DDToast.showShort(R.string.get_intelligent_customer_service_failed)
            }
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            DDToast.showShort(R.string.get_intelligent_customer_service_failed)
        }

        override fun onDadaError(e: Throwable?) {
            DDToast.showShort(R.string.get_intelligent_customer_service_failed)
        }
    }
}
