/*
 * Drives the header of a fetch screen: it wires the back button, the quick-fetch button and two
 * tabs tracked as 22 and 23, and shows either the tab switcher or a single title, depending on the
 * mode passed in. Tab clicks restyle both tabs through selectPersonalTab or selectBusinessTab,
 * report the new id to the TabSelectListener and send a log event. selectedTab is the shared state
 * that turns a click on the current tab into a no-op. setBadgeCounts adds capped counts to the tab
 * labels, and requestQuickFetch checks a permission before opening the batch pick web page.
 */
package app.fetch.tabs

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.fetch.batch.BatchSelector
import app.land.order.accept.ApiErrorHandler
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.core.click.ClickDebounceUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.BatchOrderParam
import app.mvp.BaseView
import land.api.LandApiService
import java.util.UUID
import web.urls.WebUrls

/**
 * The activity must implement BaseView, because requestQuickFetch casts it. The layout must
 * contain all six views looked up below, or construction fails.
 */
class FetchTabHeader(
    layout: ViewGroup,
    mode: Int,
    private val activity: Activity,
    listener: FetchTabHeader.TabSelectListener
) {
    private val backView: View = layout.findViewById(R.id.ivBack)
    private val fastFetchView: View = layout.findViewById(R.id.svToBFastFetch)
    private val personalTab: TextView = layout.findViewById(R.id.btToCTab)
    private val businessTab: TextView = layout.findViewById(R.id.btToBTab)
    private val singleTitleView: TextView = layout.findViewById(R.id.tvToCOnlyTitle)
    private val switcherView: View = layout.findViewById(R.id.vSwitcher)
    var selectedTab: Int = 22
    private var personalCount: Int = 0
    private var businessCount: Int = 0
    private val highlightColor: Int = Color.parseColor("#697482")

    init {
        backView.setOnClickListener {
            if (!ClickDebounceUtils.isFastClick(it)) {
                activity.finish()
            }
        }
        fastFetchView.setOnClickListener {
            if (!ClickDebounceUtils.isFastClick(it)) {
                requestQuickFetch()
            }
        }
        personalTab.setOnClickListener {
            // A click on the tab that is already selected does nothing, so the listener and the
            // log event fire only on a real change of tab.
            if (!ClickDebounceUtils.isFastClick(it) && selectedTab != 22) {
                selectPersonalTab()
                listener.onTabSelected(22)
                selectedTab = 22
                AppLogSender.sendLogNew(1106083, EventParams.factory.withActionTime().params)
            }
        }
        businessTab.setOnClickListener {
            if (!ClickDebounceUtils.isFastClick(it) && selectedTab != 23) {
                selectBusinessTab()
                listener.onTabSelected(23)
                selectedTab = 23
                AppLogSender.sendLogNew(1106082, EventParams.factory.withActionTime().params)
            }
        }
        // Mode 10003 shows the tab switcher; any other mode shows a single title.
        if (mode == 10003) {
            selectPersonalTab()
        } else {
            setTitleMode(mode)
        }
        personalTab.text = "\u4e2a\u4eba"
        businessTab.text = "\u5546\u5bb6"
        // This is set after the mode branch whatever the mode, so selectedTab reads 22 after
        // construction even in single-title mode. A personal-tab click is then ignored until the
        // business tab has been chosen.
        selectedTab = 22
    }

    @SuppressLint("SetTextI18n")
    fun setBadgeCounts(personal: Int, business: Int) {
        personalCount = personal
        businessCount = business
        // Negative counts leave the tab text unchanged.
        if (Int.MIN_VALUE > personal || -1 < personal) {
            if (personal == 0) {
                personalTab.text = "\u4e2a\u4eba"
                personalCount = 0
            } else if (1 > personal || 999 < personal) {
                personalTab.text = "\u4e2a\u4eba 999+"
            } else {
                personalTab.text = "\u4e2a\u4eba " + personalCount
            }
        }
        // This reads the field that was just assigned from business, so the business label follows
        // the same negative, zero, cap and count rules as the personal label.
        val businessNow = businessCount
        if (Int.MIN_VALUE > businessNow || -1 < businessNow) {
            if (businessNow == 0) {
                businessTab.text = "\u5546\u5bb6"
                businessCount = 0
            } else if (1 > businessNow || 999 < businessNow) {
                businessTab.text = "\u5546\u5bb6 999+"
            } else {
                businessTab.text = "\u5546\u5bb6 " + businessCount
            }
        }
    }

    fun selectBusinessTab() {
        switcherView.visibility = View.VISIBLE
        // Only the business selection shows the quick-fetch button, and selectPersonalTab hides it
        // again.
        fastFetchView.visibility = View.VISIBLE
        singleTitleView.visibility = View.GONE
        businessTab.setBackgroundResource(R.drawable.bg_full_round_corner_solid_697482)
        businessTab.setTextColor(Color.WHITE)
        personalTab.setBackgroundColor(Color.TRANSPARENT)
        personalTab.setTextColor(highlightColor)
        selectedTab = 23
    }

    fun selectPersonalTab() {
        switcherView.visibility = View.VISIBLE
        fastFetchView.visibility = View.GONE
        singleTitleView.visibility = View.GONE
        personalTab.setBackgroundResource(R.drawable.bg_full_round_corner_solid_697482)
        personalTab.setTextColor(Color.WHITE)
        businessTab.setBackgroundColor(Color.TRANSPARENT)
        businessTab.setTextColor(highlightColor)
        selectedTab = 22
    }

    /**
     * Hides the switcher. Mode 22 or 23 sets the matching title and quick-fetch visibility, and
     * any other mode leaves the title text and the quick-fetch button as they already were.
     */
    fun setTitleMode(mode: Int) {
        switcherView.visibility = View.GONE
        singleTitleView.visibility = View.VISIBLE
        if (mode != 22) {
            if (mode == 23) {
                singleTitleView.text = "\u5546\u5bb6\u63fd\u4ef6\u4e1a\u52a1"
                fastFetchView.visibility = View.VISIBLE
            }
        } else {
            singleTitleView.text = "\u4e2a\u4eba\u63fd\u4ef6\u4e1a\u52a1"
            fastFetchView.visibility = View.GONE
        }
    }

    fun requestQuickFetch() {
        // The cast throws ClassCastException if the activity is not a BaseView. The view is also
        // given to the progress subscriber.
        val view = activity as BaseView
        ApiContainer.getInstance().create<LandApiService>(LandApiService::class.java)
            .checkBWorkPermission(EventParams.factory.empty().params)
            .executeWithProgress(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(response: String?) {
                    // Each successful check opens the page with a fresh random UUID, the fixed
                    // "quick" argument and BatchSelector.defaultLimit.
                    RouteNavigator.openWebViewFastFetch(
                        WebUrls.getBatchPickUrl("quick", UUID.randomUUID().toString(), BatchSelector.defaultLimit),
                        true
                    )
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // For this error code the failure goes to ApiErrorHandler with the top
                    // activity and a new BatchOrderParam, and the early return skips the default
                    // failure handling. Every other code, or a null response, falls through to
                    // super.
                    if (TextUtils.equals(response?.errorCode, "160333")) {
                        ApiErrorHandler.getInstance().handleError(
                            DadaApplication.getInstance().activityLifecycleTracker.getTopActivity(),
                            response,
                            BatchOrderParam(),
                            null
                        )
                        return
                    }
                    super.onDadaFailure(response)
                }
            })
    }

    /**
     * Receives 22 when the personal tab is chosen and 23 when the business tab is chosen, and only
     * on a change of tab.
     */
    interface TabSelectListener {
        fun onTabSelected(i: Int)
    }

    companion object
}
