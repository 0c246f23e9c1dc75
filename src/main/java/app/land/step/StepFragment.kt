/*
 * Base fragment for multi-step flows. It keeps the current step, starting at 1, and on each change
 * switches the host's top-left icon to a back arrow when step is above 1 and to a close icon
 * otherwise, but only if the host implements NavView. It also clears the title on LandMainView
 * hosts and sends a real-time log event with the step and button text.
 */
package app.land.step

import android.os.Bundle
import app.fragment.nav.NavView
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.land.R
import land.mytask.view.LandMainView
import app.base.fragment.BaseFragment

/**
 * 多步骤的fragment基类
 */
abstract class StepFragment : BaseFragment() {
    //记录当前处于第几步骤 默认值为1
    private var step = 1

    /**
     * There is no lower bound, so step can drop to 0 or below. Any value of 1 or less counts as
     * having no previous step.
     */
    open fun decrementStep() {
        setStep(step - 1)
    }

    fun resetStep() {
        setStep(1)
    }

    fun logRealTimeStep(currentStep: String, buttonDesc: String) {
        AppLogSender.setRealTimeLog(
            "30106", EventParams.factory.create()
                .put("action_time", System.currentTimeMillis())
                .put("button_desc", buttonDesc)
                .put("current_step", currentStep)
                .params
        )
    }

    fun getStep(): Int {
        return step
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is detached. Example: going
     * from step 2 down to 1 makes hasPreviousStep false, so the close icon is shown.
     */
    fun setStep(step: Int) {
        this.step = step
        //调整左上角的关闭icon icon可以切换为返回箭头
        val activity = requireActivity()
        if (activity !is NavView) return
        if (hasPreviousStep()) {
            activity.setCurrentTab(R.drawable.icon_back_v2)
        } else {
            activity.setCurrentTab(R.drawable.ic_close_black)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity()
        if (activity !is LandMainView) return
        //设置title的样式
        activity.setTitle2(null)
    }

    /**
     * 若是有上一步骤返回true，否则false
     */
    fun hasPreviousStep(): Boolean {
        return step > 1
    }

    companion object
}
