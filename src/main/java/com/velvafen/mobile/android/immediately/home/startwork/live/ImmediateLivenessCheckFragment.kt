/*
 * Hosts the face-liveness capture step of the start-work flow by embedding a FragmentLiveness
 * child and routing its callbacks. A successful capture's Detector goes to the injected presenter.
 * As the LivenessCheckCallback, the fragment also swaps in an ImmediateLivenessResultFragment or
 * goes back when asked. The presenter must be injected before any liveness callback can reach it.
 */
package com.velvafen.mobile.android.immediately.home.startwork.live

import android.os.Bundle
import android.view.View
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.immediately.home.startwork.StartWorkActivity
import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessResultFragment
import com.velvafen.mobile.delivery.user.auth.FragmentLiveness
import com.megvii.livenessdetection.Detector
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import javax.inject.Inject

class ImmediateLivenessCheckFragment() : BaseMvpFragment(), LivenessCheckCallback {


    @Inject
    lateinit var presenter: ImmediateLivenessCheckPresenter

    override fun onPreCreateView() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    override val layoutId get() = R.layout.fragment_immediate_liveness_check
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? StartWorkActivity)?.setNavIcon(R.drawable.icon_back_v2)
        super.onViewCreated(view, savedInstanceState)
        val livenessFragment = FragmentLiveness()
        livenessFragment.setLivenessCallback(object: FragmentLiveness.LivenessCallback{
            override fun onLivenessSuccess(detector: Detector) {
                // Only the success path involves the presenter, which receives the captured
                // Detector.
                presenter.checkLiveness(detector)
            }

            override fun onLivenessResult(flag: Boolean, code: Int, result: String, resultFrom: String) {
                // Shows a failed result tagged "sdk", with no error type and an empty message,
                // whatever flag, code and result hold.
                showResult(false, "sdk", null, "")
            }
        })
        // replace clears anything already in fragment_root. commitNowAllowingStateLoss attaches
        // the child synchronously, even after state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.fragment_root, livenessFragment, "live")
                .commitNowAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host activity shows the result screen. If the activity is not a StartWorkActivity,
     * nothing happens.
     */
    override fun showResult(success: Boolean, source: String, errorType: String?, errorMessage: String?) {
        (activity as? StartWorkActivity)?.showFragment(ImmediateLivenessResultFragment.newInstance(success, source, errorType, errorMessage))
    }

    override fun goBack() {
        // Does nothing when the fragment is detached, because activity is null.
        activity?.onBackPressed()
    }
}
