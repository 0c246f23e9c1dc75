/*
 * Shows the result screen after a selfie is accepted in the start-work flow, and hands both the
 * finish button and the back press back to the hosting StartWorkActivity. Whether the activity's
 * onCloseClicked2() returns a next step decides two things: the button label (a fixed start-work
 * text, or "下一步：" plus that step's title) and which activity method back calls.
 */
package com.velvafen.mobile.android.immediately.home.startwork.selfie

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.immediately.home.startwork.BackInterceptFragment
import com.velvafen.mobile.android.immediately.home.startwork.StartWorkActivity
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ext.click as throttleClicks
import java.util.LinkedList

class ImmediateSelfieOkFragment : BaseMvpFragment(), BackInterceptFragment {

    override val layoutId: Int get() {
        return R.layout.fragment_take_selfie_ok
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? StartWorkActivity)?.setNavIcon(R.drawable.ic_close_black)
        // Clicks go through the throttled click helper, so rapid taps don't call onCloseClicked()
        // repeatedly.
        requireView().findViewById<TextView>(R.id.tv_finish).throttleClicks {
            (activity as? StartWorkActivity)?.onCloseClicked()
        }
        // onCloseClicked2() is called twice here, once for the null check and once for the title.
        // If the host is not a StartWorkActivity, the chain yields null and the fixed label is
        // shown.
        requireView().findViewById<TextView>(R.id.tv_finish).text =
            if ((activity as? StartWorkActivity)?.onCloseClicked2() == null) "立即开工" else ("下一步：" + ((activity as? StartWorkActivity)?.onCloseClicked2()?.title))
    }

    override fun onBackIntercept(fragmentStack: LinkedList<Fragment>): Boolean {
        // With no next step, back closes the flow like the finish button does. Otherwise back
        // calls onFeedbackSent().
        if ((activity as? StartWorkActivity)?.onCloseClicked2() == null) {
            (activity as? StartWorkActivity)?.onCloseClicked()
        } else {
            (activity as? StartWorkActivity)?.onFeedbackSent()
        }
        // Returns true in every case, so the back press is always consumed here.
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
