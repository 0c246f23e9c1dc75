/*
 * Keeps a step counter for a multi-step screen and mirrors it in the host activity's navigation
 * icon: a back icon past step 1 and a close icon on step 1. The icon only changes when the host
 * implements ITrackAction.
 */
package com.velvafen.mobile.android.land.track.fragments

import android.os.Bundle
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.land.track.ITrackAction
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.MapBuilder

abstract class BackStackFragment : BaseMvpFragment() {

    private var stepCount = 1

    protected val step: Int
        get() = stepCount

    val canGoBack: Boolean
        get() = step > 1

    /**
     * Updates the toolbar icon through setStep but does not stop at 1; subclasses re-render the
     * step after calling this.
     */
    open fun popStep() {
        setStep(stepCount - 1)
    }

    fun resetStep() = setStep(1)

    /**
     * The count is stored before the host check, so it changes even without an ITrackAction host.
     * For example, setStep(2) shows the back icon and setStep(1) shows the close icon.
     */
    protected fun setStep(step: Int) {
        stepCount = step
        val activity = requireActivity()
        if (activity !is ITrackAction) return
        if (canGoBack) {
            activity.setNavigationIconRes(R.drawable.icon_back_v2)
        } else {
            activity.setNavigationIconRes(R.drawable.ic_close_black)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = requireActivity()
        if (activity !is ITrackAction) return
        // Null clears the icon until the first setStep call.
        activity.setNavigationIconRes(null)
    }

    fun trackAction(step: String, buttonDesc: String) {
        AppLogger.log("30106", MapBuilder.ParamsBuilder.start()
                .put("action_time", System.currentTimeMillis())
                .put("button_desc", buttonDesc)
                .put("current_step", step)
                .build<String, Any>())
    }
}
