/*
 * Fetches a grade-change notice from the server and shows it as a dialog in one of two styles
 * chosen by grayStage. onForeground and onStateChanged raise needsCheck, and tryFetchPending
 * consumes it to start a fetch. fetchOnce allows one fetch per helper instance through the
 * requested flag, and loading keeps requests from overlapping. A result that arrives while the
 * fragment is not resumed, or while the app is not in crowdsourcing mode, is parked in
 * pendingNotice until refresh replays it through flushPending. Every entry point does nothing
 * unless the remote switch reads 1.
 */
package com.velvafen.mobile.timely.home

import androidx.fragment.app.Fragment
import app.mvp.BaseView
import app.util3.RemoteConfig
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.dialog.callback2.ItemClickListener
import app.timely.api.TimelyApi
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.pojo.GradeChangeNotice
import com.velvafen.mobile.timely.view.GradeBenefitPopView
import com.pelbeza.commons.pojo.PhoneInfo

/**
 * 等级变更特权文案触达：拉取 → 按 gray_stage 展示弹窗。
 */
internal class GradeChangeNoticeHelper(private val host: Fragment) {

    /**
     * Set only when fetchOnce actually starts a fetch and never reset, so later fetchOnce calls on
     * the same instance return at once.
     */
    private var requested = false
    /**
     * True while a request is in flight. It is cleared in both the success and failure callbacks
     * so that later fetchNotice calls can run again.
     */
    private var loading = false
    /**
     * Holds the last notice that could not be shown. A newer result overwrites it, including a
     * null one.
     */
    private var pendingNotice: GradeChangeNotice? = null
    /**
     * Cleared only when tryFetchPending really starts a fetch, so the flag stays raised while the
     * feature switch is off.
     */
    private var needsCheck = false

    /** a_equity_level_change_open；默认 1，仅该值为 1 时执行 */
    private fun isFeatureOpen(): Boolean =
        RemoteConfig.reader.readInt("a_equity_level_change_open", 1) == 1

    /** 进前台/后台；进前台标记待检查并尝试拉取 */
    fun onForeground(foreground: Boolean) {
        // Without the app foreground flag, a login and crowdsourcing mode, needsCheck stays
        // untouched. The foreground argument only decides whether to fetch right away.
        if (!PhoneInfo.isForeGround || !Transporter.isLogin() || !WorkModeUtils.isCrowdsourcingMode()) return
        needsCheck = true
        if (foreground) tryFetchPending()
    }

    /** 刷新数据 */
    fun refresh() {
        // Replays any cached notice first, then tries the one-time fetch, then any pending check.
        flushPending()
        fetchOnce()
        tryFetchPending()
    }

    /** 在线/离线状态变更（抢单模式）进前台标记待检查并尝试拉取 */
    fun onStateChanged(isOnline: Boolean, isForeground: Boolean) {
        if (!isOnline || !Transporter.isLogin() || !WorkModeUtils.isCrowdsourcingMode()) return
        needsCheck = true
        if (isForeground) tryFetchPending()
    }

    private fun fetchNotice() {
        if (loading) return
        // The request needs the host to be a BaseView. Otherwise nothing is sent and loading stays
        // false.
        val host = host as? BaseView ?: return
        val call = ApiContainer.getFactory()
            .create(TimelyApi::class.java)
            .getGradeChangeNotice(emptyMap()) ?: return
        loading = true
        call.execute(host, object : ApiSubscriber<GradeChangeNotice?>(false) {
            override fun onDadaSuccess(t: GradeChangeNotice?) {
                loading = false
                // The show log is sent only when the server asks for a popup. showNotice gets the
                // result even when it is null, so a null can replace a cached notice.
                if (t?.needPopup == true) sendLog(1106919)
                showNotice(t)
            }

            override fun onDadaFailure(r: ApiResponse<*>?) {
                loading = false
            }
        })
    }

    /** 按 needsCheck + 抢单模式，在合适时机触发拉取；需 [onForeground] 或 [onStateChanged] 置 needsCheck */
    private fun tryFetchPending() {
        if (!isFeatureOpen()) return
        if (needsCheck && WorkModeUtils.isCrowdsourcingMode()) {
            // Cleared before the fetch so that repeated calls do not queue more requests.
            needsCheck = false
            fetchNotice()
        }
    }

    fun fetchOnce() {
        if (!isFeatureOpen()) return
        // requested is set only after both checks pass, so a call made while the switch is off or
        // in another mode can still fetch later.
        if (requested || !WorkModeUtils.isCrowdsourcingMode()) return
        requested = true
        fetchNotice()
    }

    private fun sendLog(id: Int) {
        AppLogSender.sendLogNew(id, "")
    }

    /**
     * 按 gray_stage 展示：
     * gray_stage=2 → 新版：MultiDialogView（CustomBottom，纯 View 走 MultiDialogView 壳）；
     * gray_stage=1 → 老版：MultiDialogView（Alert，横排双按钮）。
     * 页面不可见或非抢单模式时先缓存，待刷新时再展示。
     */
    fun showNotice(notice: GradeChangeNotice?) {
        if (!isFeatureOpen()) return
        // Caching happens before the needPopup check, so a notice that needs no popup is also
        // cached, and it is dropped when replayed.
        if (!host.isResumed || !WorkModeUtils.isCrowdsourcingMode()) {
            pendingNotice = notice
            return
        }
        if (notice == null || notice.needPopup != true) return
        val activity = host.activity ?: return
        // A grayStage other than 1 or 2 shows nothing.
        when (notice.grayStage) {
            2 -> {
                // A missing grade becomes 0 and fails the range check. For example, a grade of
                // null or 8 shows no stage-2 dialog.
                val grade = notice.grade ?: 0
                if (grade !in 1..7) return
                val pop = GradeBenefitPopView(activity)
                pop.setData(notice) { url ->
                    if (!url.isNullOrEmpty()) RouteNavigator.openWebViewSimple(url)
                }
                val multi = MultiDialogView.Builder(activity)
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setCustomView(pop)
                    .create()
                    .setTouchOutsideCancel(false)
                    .setOutsideTouchMode(true)
                    .show()
                // 埋点：展示时 1106920，关闭时 1106921
                sendLog(1106920)
                // The dismiss listener is attached after show(), and each dismissal logs the close
                // event.
                multi.setDismissListener(MultiDialogView.DismissListener { sendLog(1106921) })
                // The custom view's close action dismisses the dialog only if it is still showing.
                pop.closeListener = { if (multi.isShowing) multi.dismiss() }
            }
            1 -> {
                // Declared lateinit so the click listener, built before create(), can refer to the
                // dialog. Clicks only arrive after the assignment below.
                lateinit var multi: MultiDialogView
                val builder = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "gradeChangeNotice")
                    .setTitle(notice.title)
                    .setMessage(notice.content)
                    .setCancelText(activity.getString(R.string.grade_benefit_acknowledge))
                    .setDestructiveButtons(activity.getString(R.string.grade_benefit_view_all))
                    .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(dialog: Any, itemId: Int) {
                            // Only itemId 0 acts. With an empty jumpUrl the dialog stays open and
                            // nothing opens.
                            if (itemId == 0) {
                                val url = notice.jumpUrl
                                if (!url.isNullOrEmpty()) {
                                    multi.dismiss()
                                    RouteNavigator.openWebViewSimple(url)
                                }
                            }
                        }
                    })
                multi = builder.create()
                multi.show()
                // 埋点：展示时 1106920，关闭时 1106921
                sendLog(1106920)
                multi.setDismissListener(MultiDialogView.DismissListener { sendLog(1106921) })
            }
        }
    }

    /**
     * Clears the field before showing, so showNotice can cache the notice again if the host is
     * still not ready.
     */
    private fun flushPending() {
        val n = pendingNotice
        if (n != null) {
            pendingNotice = null
            showNotice(n)
        }
    }
}
