/*
 * Keeps a step counter that starts at 1 and mirrors it into the host's nav icon: a back icon after
 * step 1 and a close icon at step 1 or below. Hosts that are not FaceActionView get no icon or
 * title update.
 */
package face.verify

import android.os.Bundle
import app.base.fragment.BaseFragment
import com.velvafen.mobile.freight.R

abstract class StepFragment : BaseFragment() {

    private var step: Int = 1

    open fun popStep() {
        // Goes through setStep so the nav icon is refreshed with the counter; nothing stops the
        // step going below 1.
        setStep(step - 1)
    }

    fun resetToFirstStep() {
        setStep(1)
    }

    fun setStep(step: Int) {
        this.step = step

        // The counter is stored before this check, so it still changes when the host is not a
        // FaceActionView.
        if (activity !is FaceActionView) return

        if (hasPreviousStep()) {
            (activity as FaceActionView).setCurrentTab(R.drawable.icon_back_v2)
        } else {
            (activity as FaceActionView).setCurrentTab(R.drawable.ic_close_black)
        }
    }

    fun hasPreviousStep(): Boolean {
        return step > 1
    }

    fun getStep(): Int {
        return step
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val activity = requireActivity()
        if (activity !is FaceActionView) return

        (activity as FaceActionView).setTitle2(null)
    }

}
