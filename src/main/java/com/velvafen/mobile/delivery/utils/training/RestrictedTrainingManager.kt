package com.velvafen.mobile.delivery.utils.training

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.RestrictedTraining
import com.velvafen.mobile.delivery.pojo.RestrictedTrainingTaskList
import com.velvafen.mobile.delivery.view.RestrictedTrainingView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.ViewUtils
import app.core.click.ClickGuard
import java.lang.ref.WeakReference

object RestrictedTrainingManager {

    /**
     * Weak references keep the singleton from holding the views and their activity alive. A null
     * or cleared reference means that mode is not showing.
     */
    private var floatingViewRef: WeakReference<View>? = null
    private var multiDialogRef: WeakReference<MultiDialogView>? = null

    fun show(
        activity: FragmentActivity?,
        rootLayout: RelativeLayout,
        restrictedTraining: RestrictedTraining
    ) {
        // Returns without showing anything when ViewUtils reports the activity invalid.
        if (ViewUtils.isActivityInvalid(activity)) return

        // `isPopup` is nullable, so both null and false choose the floating view.
        if (restrictedTraining.isPopup == true) {
            showDialog(activity!!, rootLayout, restrictedTraining)
        } else {
            showFloatingView(activity!!, rootLayout, restrictedTraining)
        }
    }

    private fun showDialog(
        activity: FragmentActivity,
        rootLayout: RelativeLayout,
        restrictedTraining: RestrictedTraining
    ) {
        removeFloatingView()

        val taskChainList = restrictedTraining.restrictedTaskChainInterestModuleList
        // With no task chains there is nothing to list, so any dialog already open is closed as
        // well.
        if (taskChainList.isNullOrEmpty()) {
            dismissDialog()
            return
        }
        // Keeps a second dialog from stacking on an open one. The open dialog keeps its old
        // content and is not updated.
        if (multiDialogRef?.get()?.isShowing == true) return

        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_restricted_training, null)

        val builder = MultiDialogView.Builder(
            activity, MultiDialogView.Style.CustomBottom, 0,
            "restrictedTraining"
        )
        builder.setCustomView(view)

        val tvRestrictedTraining: TextView = view.findViewById(R.id.tv_restricted_training)
        val rvRestrictedTraining: RecyclerView = view.findViewById(R.id.rv_restricted_training)
        val tvIKnow: TextView = view.findViewById(R.id.tv_i_know)
        tvRestrictedTraining.text = restrictedTraining.restrictedResultStr
        // Top padding is 10% of the screen height. For example, a 2000 px screen gives 200 px.
        view.setPadding(
            0, (DisplayUtils.getScreenHeight(activity) * 0.1).toInt(),
            0, 0
        )

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvRestrictedTraining.layoutManager = layoutManager
        // Tapping a task opens its URL and closes the dialog. It then stamps the current work mode
        // onto the task object before serializing that object into the log.
        rvRestrictedTraining.adapter =
            RestrictedTrainingAdapter(taskChainList) { task: RestrictedTrainingTaskList ->
                // 前往学习
                RouteNavigator.openUrl(task.url)
                dismissDialog()

                task.workMode = WorkModeUtils.getCurrentWorkMode()
                AppLogSender.setRealTimeLog("1006370", JsonUtil2.toJson(task))
            }

        multiDialogRef = WeakReference(
            builder.create()
                .setTouchOutsideCancel(false)
                .show()
        )

        // 我知道了
        tvIKnow.setOnClickListener(DialogKnowClickListener(activity, restrictedTraining, rootLayout))

        // Flattens the tasks of every chain into one list for a single impression log. The log is
        // skipped when no chain has any tasks.
        val taskListTmp = ArrayList<RestrictedTrainingTaskList>()
        taskChainList.forEach {
            it.restrictedTaskList?.let { taskList -> taskListTmp.addAll(taskList) }
        }
        if (taskListTmp.isNotEmpty())
            AppLogSender.setRealTimeLog(
                "1006369", EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("tasks", taskListTmp).params
            )
    }

    private fun showFloatingView(
        activity: FragmentActivity,
        rootLayout: RelativeLayout,
        restrictedTraining: RestrictedTraining
    ) {
        dismissDialog()

        val externalDesc = restrictedTraining.externalDesc
        if (externalDesc.isNullOrEmpty()) {
            removeFloatingView()
            return
        }
        // An existing floating view is kept as it is and is not rebound to the new data.
        if (floatingViewRef?.get() != null) return

        val floatingView = RestrictedTrainingView(activity)
        floatingView.bindView(
            restrictedTraining.externalDesc, restrictedTraining.externalIconUrl,
            FloatingDetailClickListener(activity, rootLayout, restrictedTraining)
        )

        floatingViewRef = WeakReference(floatingView)

        // Must come after the reference is set, because `attachFloatingView` reads the view from
        // `floatingViewRef`.
        attachFloatingView(activity, rootLayout)

        AppLogSender.setRealTimeLog(
            "1006367",
            EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params
        )
    }

    private fun attachFloatingView(activity: FragmentActivity, rootLayout: RelativeLayout) {
        floatingViewRef?.get()?.run {
            val layoutParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin =
                        DisplayUtils.dp2px(activity, 34.0f)
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                }
            this.layoutParams = layoutParams

            // 插入到广告布局之下
            val referenceViewIndex = (0 until rootLayout.childCount)
                .indexOfFirst { rootLayout.getChildAt(it).id == R.id.iv_home_float_ad }
            if (referenceViewIndex == -1)
                rootLayout.addView(this)
            else
                rootLayout.addView(this, referenceViewIndex)
        }
    }

    fun reset() {
        removeFloatingView()
        dismissDialog()
    }

    fun removeFloatingView() {
        floatingViewRef?.get()?.run {
            // Detaches the view only if it is still attached. The reference is cleared either way.
            if (parent != null) (parent as ViewGroup).removeView(this)
        }

        floatingViewRef = null
    }

    fun dismissDialog() {
        multiDialogRef?.get()?.dismiss()
        multiDialogRef = null
    }

    /**
     * Switches from the dialog to the floating view, because `showFloatingView` dismisses the
     * dialog first. If `externalDesc` is empty, the dialog simply closes and nothing else is
     * shown.
     */
    private class DialogKnowClickListener(
        val activity: FragmentActivity, val restrictedTraining: RestrictedTraining,
        val rootLayout: RelativeLayout
    ) :
        View.OnClickListener {

        override fun onClick(v: View) {
            // Ignores the click when `ClickGuard.guard` returns true.
            if (ClickGuard.guard(v)) return
            showFloatingView(activity, rootLayout, restrictedTraining)
        }
    }

    private class FloatingDetailClickListener(
        val activity: FragmentActivity,
        val rootLayout: RelativeLayout,
        val restrictedTraining: RestrictedTraining
    ) : View.OnClickListener {

        /**
         * Reopens the dialog, which removes the floating view before showing, and then logs the
         * tap.
         */
        override fun onClick(v: View) {
            if (ClickGuard.guard(v)) return
            showDialog(activity, rootLayout, restrictedTraining)
            AppLogSender.setRealTimeLog(
                "1006368",
                EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params
            )
        }
    }
}
