package com.velvafen.mobile.delivery.immediately.home.startwork.live

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.user.auth.FragmentLiveness
import com.megvii.livenessdetection.Detector
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import javax.inject.Inject

class ImmediateLivenessCheckFragment : BaseMvpFragment(), ImmediateLivenessCheckView {

    @Inject
    lateinit var presenter: ImmediateLivenessCheckPresenter

    override fun onPreCreateView() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    override fun getLayoutId() = R.layout.fragment_immediate_liveness_check

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? StartWorkHost)?.setNavigationIcon(R.drawable.icon_back_v2)
        super.onViewCreated(view, savedInstanceState)
        val f: Fragment = FragmentLiveness()
        (f as FragmentLiveness).setLivenessCallback(object : FragmentLiveness.LivenessCallback {
            override fun onDetectSuccess(detector: Detector) {
                presenter.verifyLiveness(detector)
            }

            override fun onDetectFail(passed: Boolean, code: Int, result: String, resultFrom: String) {
                // Failure details from the SDK are dropped, and the result page only sees the
                // source "sdk".
                showResult(false, "sdk", null, "")
            }
        })
        // Committing now, with state loss allowed, attaches the liveness child at once even if
        // state was already saved.
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_root, f, "live")
                .commitNowAllowingStateLoss()
    }

    override fun showResult(succ: Boolean, source: String, errorType: String?, errorMessage: String?) {
        (activity as? StartWorkHost)?.showFragment(ImmediateLivenessResultFragment.newInstance(succ, source, errorType, errorMessage))
    }

    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
