/*
 * Shows new-courier guidance on a home screen: it asks the server whether the rider's first order
 * is active, whether a first-order award dialog should pop up, and which guide task chain to show.
 * A task chain response is built into a top view and a content view, which are handed to one
 * shared BottomFoldingDialog and either expanded or folded while the view's button is enabled.
 * When every task has passed, or the request fails, the bubble is removed, the button is disabled
 * and a RestrictedTrainingEvent is posted. For type-2 chains, whether the bubble has already been
 * expanded is remembered per work mode in the companion's shownFlags.
 */
package app.banner

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.subscriber.RxHelper
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.guide.adapter.FaqAdapter
import app.guide.adapter.GuideTaskAdapter
import app.guide.adapter.NewGuyMiddleAdapter
import k.i.g.f.m.notice.contract.NoticeTaskView
import app.net.api.ApiContainer
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.RestrictedTrainingEvent
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.home.guide.BottomFoldingDialog
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.tiro.FirstOrderDialogBiz
import com.velvafen.mobile.delivery.pojo.tiro.NewGuyChainBiz
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import org.greenrobot.eventbus.EventBus
import app.delivery.api.FirstOrderApi

class NewGuyGuidePresenter : BasePresenter<NoticeTaskView>() {
    /**
     * Holds the last first-order dialog so that the next showFirstOrderDialog call can dismiss it
     * before building a new one.
     */
    private var dialogView: MultiDialogView? = null
    /**
     * topView and contentView are inflated once by buildViewHandle and kept; later task chain
     * responses only refill their title and lists.
     */
    private var topView: View? = null
    private var contentView: View? = null
    /**
     * Scene id from the latest fetchTaskChain call, passed to every adapter and to the expand and
     * dismiss log events.
     */
    private var sceneId: Int? = null

    // 折叠气泡
    private var foldingDialog = BottomFoldingDialog()
    /**
     * While freight order source is enabled, setting this to false makes fetchTaskChain return
     * without sending a request.
     */
    var canShow = true
    var guideVisible = true

    /**
     * 获取司机激活状态
     */
    fun checkActiveStatus() {
        // The result goes straight to view.setRefreshing; fastjson's getBooleanValue yields false
        // when "isActive" is absent, so a reply without that key counts as inactive.
        ApiContainer.getInstance().create(FirstOrderApi::class.java).checkFirstOrderActive(Transporter.getUserId().toLong())
            .flowable
            .compose(RxHelper.retryAndShowDialog<JSONObject>(getView(), true))
            .`as`(view.bindAutoDisposable())
            .subscribe(object : ProgressSubscriber<JSONObject>(view) {
                override fun onDadaSuccess(jsonObject: JSONObject) {
                    view.setRefreshing(jsonObject.getBooleanValue("isActive"))
                }

                // An error or an unsuccessful response is reported to the view the same way as an
                // inactive rider.
                override fun onDadaError(throwable: Throwable) {
                    view.setRefreshing(false)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    view.setRefreshing(false)
                }
            })
    }

    fun fetchFirstOrderDialog() {
        val workMode = WorkModeUtils.getCurrentWorkMode()
        val params = EventParams.factory.empty().put("workMode", workMode).params
        // The award dialog opens only when the server sets isPopFirstOrderActivity; errors and
        // failures are ignored, so no dialog appears.
        ApiContainer.getInstance().tiroApi().getFirstOrderActivity(params).execute(
            view,
            object : ProgressSubscriber<FirstOrderDialogBiz>(view) {
                override fun onDadaSuccess(firstOrder: FirstOrderDialogBiz) {
                    if (firstOrder.isPopFirstOrderActivity) {
                        showFirstOrderDialog(firstOrder)
                    }
                }

                override fun onDadaError(throwable: Throwable?) {
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                }
            })
    }

    fun resetPopupFlag(workMode: String) {
        // After a reset, the next type-2 chain fetched in this work mode is expanded again instead
        // of folded; assigning also adds the key if that mode was not seeded.
        shownFlags[workMode] = false
    }

    fun fetchTaskChain(viewTaskChain: View?, position: Int, sceneId: Int? = null) {
        // 以下情况不请求任务链
        if (WorkModeUtils.isCrowdOrFullTimeMode() && DrawerToggleActivity.isHomeGuideEnabled && !SharedPrefs.getInstance()
                .getBoolean("has_showed_home_guide_${Transporter.getUserId()}", true) || (WorkModeUtils.isFreightOrderSourceEnabled() && !canShow)
        ) {
            return
        }

        val workMode = WorkModeUtils.getCurrentWorkMode()
        val params = EventParams.factory.empty().put("workMode", workMode).params
        // The sceneId request parameter is sent only for a real id, but the field below is stored
        // in every case, so null or 0 still reaches the adapters and logs.
        if (sceneId != null && sceneId != 0) {
            params.put(sceneIdKey, sceneId)
        }
        this.sceneId = sceneId

        ApiContainer.getInstance().tiroApi().getNewGuyChainTask(params).execute(
            view,
            object : ProgressSubscriber<NewGuyChainBiz>(view) {
                override fun onComplete() {
                    super.onComplete()
                }

                override fun onDadaSuccess(newGuyChain: NewGuyChainBiz) {
                    val taskChain = newGuyChain.taskChain
                    // With every task passed, the guide is treated the same as a failed request:
                    // no bubble, disabled button, restriction event.
                    if (taskChain.isAllPassed) {
                        // 小任务已全部完成隐藏引导气泡
                        dismissDialog(viewTaskChain)
                        view.setButtonEnabled(false)
                        EventBus.getDefault()
                            .post(RestrictedTrainingEvent())
                    } else {
                        // For type "2" the bubble opens expanded only the first time per work
                        // mode; for example, in mode "1" the first response expands it and later
                        // ones call resetWithDelay. A null handle from buildViewHandle (no task
                        // details) shows nothing.
                        if (TextUtils.equals(taskChain.taskChainType, "2")) {
                            // 每种接单模式首次展开，之后折叠展示
                            if (!shownFlags[workMode]!!) {
                                shownFlags[workMode] = true
                                buildViewHandle(newGuyChain, viewTaskChain, position)?.showIfHidden()
                            } else {
                                buildViewHandle(newGuyChain, viewTaskChain, position)?.resetWithDelay()
                            }
                        } else {
                            // Chains of any other type are always shown expanded if hidden, with
                            // no per-mode memory.
                            buildViewHandle(newGuyChain, viewTaskChain, position)?.showIfHidden()
                        }
                        view.setButtonEnabled(true)
                    }
                }

                // Errors and failures clear the bubble so that a stale guide is not left on screen
                // after a failed refresh.
                override fun onDadaError(throwable: Throwable?) {
                    // 获取服务异常，直接隐藏
                    dismissDialog(viewTaskChain)
                    view.setButtonEnabled(false)
                    EventBus.getDefault().post(RestrictedTrainingEvent())
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // 获取服务异常，直接隐藏
                    dismissDialog(viewTaskChain)
                    view.setButtonEnabled(false)
                    EventBus.getDefault().post(RestrictedTrainingEvent())
                }
            })
    }

    fun dismissDialog(viewTaskChain: View?) {
        // attach is called with no views and whatever handle it returns is detached; the target
        // view's lift from buildViewHandle is then undone.
        foldingDialog.attach(context as? Activity, null, null)?.detach()
        viewTaskChain?.translationY = 0f
    }

    private fun buildViewHandle(
        newGuyChain: NewGuyChainBiz,
        view: View?,
        position: Int
    ): BottomFoldingDialog.ViewHandle? {
        val taskChain = newGuyChain.taskChain
        val taskDetails = taskChain.taskDetails
        // Returning before any view work also skips the lift and attach, so an empty chain leaves
        // the screen unchanged.
        if (taskDetails.isNullOrEmpty()) {
            return null
        }
        // Both views are inflated together if either is missing, so they always come from the same
        // inflation pass.
        if (topView == null || contentView == null) {
            topView = BottomFoldingDialog.inflateOnTopActivity(R.layout.user_guide_dialog_top)
            contentView = BottomFoldingDialog.inflateOnTopActivity(R.layout.user_guide_dialog_content)
        }
        topView?.findViewById<TextView>(R.id.tvTitle)?.apply {
            text = taskChain.taskChainHeader
        }
        // add task chain info
        contentView?.findViewById<RecyclerView>(R.id.rvTasks)?.apply {
            // A fresh layout manager and adapter are installed on every response, so the task list
            // always reflects the newest chain.
            layoutManager = LinearLayoutManager(this@NewGuyGuidePresenter.context, LinearLayoutManager.VERTICAL, false)
        }?.adapter = GuideTaskAdapter(taskDetails, taskChain.taskChainType, sceneId)

        // 新人教育模块
        val rvMiddle = contentView?.findViewById<RecyclerView>(R.id.rvMiddleModules)
        val middleModules = newGuyChain.middleModules
        if (!middleModules.isNullOrEmpty()) {
            rvMiddle?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvMiddle?.adapter = NewGuyMiddleAdapter(middleModules, sceneId)
        } else {
            // Without a layout manager the RecyclerView lays out no children, which hides the
            // section; the adapter from an earlier response may stay set.
            rvMiddle?.layoutManager = null
        }

        // 常见问题
        val rvProblems = contentView?.findViewById<RecyclerView>(R.id.rvProblems)
        val taskFaq = newGuyChain.taskFaq
        val faqs = taskFaq?.faqs
        if (taskFaq == null || faqs.isNullOrEmpty()) {
            rvProblems?.layoutManager = null
        } else {
            rvProblems?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rvProblems?.adapter = FaqAdapter(taskFaq, taskChain.taskChainType, sceneId)
        }
        contentView?.findViewById<View>(R.id.v_task_chain_divider)?.apply {
            // The divider shows only when at least one section below the tasks, middle modules or
            // FAQs, has content.
            if (newGuyChain.middleModules.isNullOrEmpty() && newGuyChain.taskFaq?.faqs.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }

        // 上移视图，为底部气泡留出空间
        view?.translationY =
            -DisplayUtils.dp2px(AppContextHolder.getContext(), 50f).toFloat()
        // The 50dp lift above (150px at density 3) leaves room for the bubble and is reset to 0 by
        // dismissDialog. The listener sends real-time log events with work mode, task type and
        // scene id.
        return foldingDialog.attach(
            context as? Activity, topView, contentView, position,
            object : BottomFoldingDialog.FoldingListener {
                // Uses the current work mode at dismiss time, not the mode in effect when the
                // chain was fetched.
                override fun onDismiss() {
                    val param = EventParams.factory.empty().put(
                        workModeKey,
                        WorkModeUtils.getCurrentWorkMode()
                    )
                        .put(taskTypeKey, newGuyChain.taskChain.taskChainType)
                        .put(sceneIdKey, sceneId).params
                    AppLogSender.setRealTimeLog("1006084", param)
                }

                override fun onExpand() {
                    val param = EventParams.factory.empty().put(workModeKey, WorkModeUtils.getCurrentWorkMode())
                        .put(taskTypeKey, newGuyChain.taskChain.taskChainType)
                        .put(sceneIdKey, sceneId).params
                    AppLogSender.setRealTimeLog("1006083", param)
                }
            }
        )
    }

    fun updateDialogState(isShow: Boolean) {
        // Reaches the current bubble through an attach call without views and only toggles its
        // visibility; nothing is rebuilt.
        val handle = foldingDialog.attach(context as? Activity, null, null)
        handle?.setDialogVisible(isShow)
    }

    fun showFirstOrderDialog(firstOrder: FirstOrderDialogBiz?) {
        // The layout is inflated fresh each time, so the close listener below is bound to the
        // dialog being shown.
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_tiro_first_order_award, null)
        val ivTiroFirstDialogClose: ImageView = inflate.findViewById(R.id.iv_tiro_first_dialog_close)
        val tvMajorTitle: TextView = inflate.findViewById(R.id.tv_major_title)
        val tvMinorTitle: TextView = inflate.findViewById(R.id.tv_minor_title)
        tvMajorTitle.text = firstOrder?.title
        tvMinorTitle.text = firstOrder?.subTitle
        // Any earlier dialog is dismissed and a new one is built around the newly inflated layout,
        // so it shows the current titles and the close listener is attached to its button.
        dialogView?.dismiss()
        dialogView = null
        if (dialogView == null) {
            dialogView = MultiDialogView.Builder(
                context,
                MultiDialogView.Style.CustomBottom,
                0, "FirstOrderDialog"
            )
                .setCustomViewFill(inflate, false).create().setTouchOutsideCancel(true)
        }
        dialogView?.show()
        // The raised Z value keeps this dialog drawn above sibling views.
        dialogView?.setTranslationZ(100)
        ivTiroFirstDialogClose.setOnClickListener {
            // ClickGuard drops rapid repeat taps so that the close handler does not run twice for
            // one gesture.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dialogView?.dismiss()
        }
    }

    /**
     * Companion state is shared by every presenter instance, so shownFlags outlives any one
     * screen; it is seeded with false for eight work mode keys.
     */
    companion object {
        @JvmField
        var enabled = false
        /**
         * These strings are the parameter names used in log events; sceneIdKey is also the request
         * parameter name in fetchTaskChain.
         */
        var workModeKey = "curWorkMode"
        var taskTypeKey = "taskType"
        var taskNameKey = "taskName"
        var operateDescKey = "operateDesc"
        var moduleIdKey = "moduleId"
        var moduleTypeKey = "moduleType"
        var sceneIdKey = "sceneId"
        var sourceKey = "source"
        var sourceTypeKey = "sourceType"

        // 接单模式区分弹窗
        var shownFlags: MutableMap<String, Boolean> = mutableMapOf(
            "0" to false,
            "9" to false,
            "1" to false,
            "2" to false,
            "3" to false,
            "4" to false,
            "5" to false,
            "6" to false
        )
    }

}
