/*
 * Runs the selfie step of the start-work flow: it reads a type from its arguments, asks the
 * injected presenter for selfie info, and fills the page from that info in updatePager. A selfie
 * taken with the front camera is passed on to an upload-confirm fragment, which gets the same
 * type. Inside ActivityRandomCheck, the arrive type also picks up the random-check id, and the
 * page may offer a "no uniform" action. The host activity, reached through StartWorkHost, handles
 * back, page pushes and finishing the step.
 */
package com.velvafen.mobile.delivery.immediately.home.startwork.selfie

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkPage
import com.velvafen.mobile.delivery.order.operation.fragment.FragmentSelfieCamera
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.pojo.ImmediateSelfieInfo
import com.velvafen.mobile.delivery.utils.CameraUtils
import app.dialog.callback2.BaseDialogHelper as DialogItemClickListener
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ext.singleClick
import com.pelbeza.commons.view.DDToast

import java.io.File
import java.util.LinkedList

import javax.inject.Inject

class ImmediateSelfieFragment : BaseMvpFragment(), StartWorkPage, SelfieView {

    /**
     * Stays TYPE_SELF when no arguments are set or they lack EXTRA_TYPE_KEY.
     */
    private var type = "TYPE_SELF"
    /**
     * Stays 0 unless the arrive type runs inside ActivityRandomCheck, so both presenter calls get
     * 0 in every other case.
     */
    private var checkValue: Long = 0
    @Inject
    lateinit var presenter: SelfiePresenter

    override val layoutId: Int
        get() = R.layout.fragment_immediate_selfie

    override fun onPreCreateView() {
        // Injection must happen here, before onViewCreated uses the lateinit presenter.
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    override fun onBackPressed(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? StartWorkHost)?.goBack()
        // Always reports the back press as handled, even when the activity is not a StartWorkHost
        // and nothing happens.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the close-icon and random-check checks below, since both read type.
        readTypeArgument()
        (activity as? StartWorkHost)?.setCloseIcon(if (type == "TYPE_ARRIVE_SELF") -1 else R.drawable.ic_close_black)

        if (type == "TYPE_ARRIVE_SELF" && activity is ActivityRandomCheck) {
            (activity as ActivityRandomCheck).setToolbarTitle(getString(R.string.uniform_check))
            checkValue = (activity as ActivityRandomCheck).getRandomCheckId()
        }

        // The id is set just above, so the request is made only after the random-check id is
        // known.
        presenter.loadSelfieInfo(checkValue)
        // The two-argument Html.fromHtml overload exists only from API 24 (N), so older devices
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.tv_notice_1).text = Html.fromHtml(getString(R.string.self_photo_clothing_html_tip), Html.FROM_HTML_MODE_COMPACT)
            requireView().findViewById<TextView>(R.id.tv_notice_2).text = Html.fromHtml(getString(R.string.self_photo_face_html_tip), Html.FROM_HTML_MODE_COMPACT)
        } else {
            requireView().findViewById<TextView>(R.id.tv_notice_1).text = Html.fromHtml(getString(R.string.self_photo_clothing_html_tip))
            requireView().findViewById<TextView>(R.id.tv_notice_2).text = Html.fromHtml(getString(R.string.self_photo_face_html_tip))
        }
    }

    fun readTypeArgument() {
        val arguments = arguments
        if (arguments != null) {
            type = arguments.getString("EXTRA_TYPE_KEY", "TYPE_SELF")
        }
    }

    /**
     * Called through SelfieView with the loaded info; it sets the example image, the see-more link
     * and the selfie button from that info.
     */
    override fun updatePager(info: ImmediateSelfieInfo) {
        Glide.with(context!!).load(info.imageUrl).into(requireView().findViewById<View>(R.id.iv_example) as ImageView)
        val tvSeeMore = requireView().findViewById<View>(R.id.tv_see_more) as TextView
        tvSeeMore.singleClick {
            (activity as? StartWorkHost)?.pushFragment(FragmentMoreNegativeSamples())
        }
        val isShowRefuse = info.isAllowRefuse
        // The refuse button shows only when the info allows it and the host is
        // ActivityRandomCheck; otherwise it keeps its layout visibility.
        if (isShowRefuse && activity is ActivityRandomCheck) {
            refuseSelfie(info.refuseMessage)
        }
        (requireView().findViewById<View>(R.id.btn_selfie) as TextView).singleClick {
            AppLogSender.sendLog(10005, "")
            val config = FragmentSelfieCamera.CameraConfig()
            config.isFrontCamera = true
            config.setResourceId(R.drawable.bg_camera_self)
            CameraUtils.takePhoto(requireActivity(), config, object : CameraUtils.PhotoCallback {
                override fun onPhotoTaken(file: File) {
                    // A null upload-button message is passed on as an empty string.
                    showUploadConfirm(file.absolutePath, info.uploadButtonMessage ?: "")
                }

                // On a camera error the user is told and stays on this page to tap again.
                override fun onError(throwable: Throwable?) {
                    DDToast.show("拍照失败，请重试")
                }
            })
        }

    }

    // Shows the button that lets the user declare the uniform is not worn
    private fun refuseSelfie(msg: String) {
        val tvNoWear = requireView().findViewById<View>(R.id.btn_no_wear) as TextView
        tvNoWear.visibility = View.VISIBLE
        (requireView().findViewById<View>(R.id.btn_no_wear) as TextView).singleClick {
            MultiDialogView.Builder(requireActivity(), MultiDialogView.Style.ActionSheet, 0, "shelfphotography").setTitle(getString(R.string.ensure_no_wear_uniform)).setMessage(msg).setMessageColor(resources.getColor(R.color.R_1)).setCancelText(getString(R.string.cancel)).setItems(arrayOf(getString(R.string.yes_no_wear))).
                    setOnItemClickListener((object : DialogItemClickListener(requireActivity()) {
                        override fun onDialogItemClick(o: Any, position: Int) {
                            // The sheet has a single item, so position 0 is the only confirming
                            // choice.
                            if (position == 0) {
                                // Sends the same checkValue that loadSelfieInfo received.
                                presenter.confirmNoUniform(checkValue)
                            }
                        }
                    })).
                            create().show()
        }
    }

    override fun onSelfieFinished() {
        if (activity is StartWorkHost) {
            (activity as StartWorkHost).finishSelfie()
        }
    }

    private fun showUploadConfirm(url: String, text: String) {
        val bundle = Bundle()
        // Forwards this page's type under the same key, so the confirm page sees the same flow
        // type.
        bundle.putString("EXTRA_TYPE_KEY", type)
        val fragment = FragmentImmediateUpLoadConfirm.newInstance(bundle)
        fragment.setUploadData(url, text)
        if (activity is StartWorkHost) {
            (activity as StartWorkHost).pushFragment(fragment)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(extra: Bundle): ImmediateSelfieFragment {
            val fragment = ImmediateSelfieFragment()
            // The bundle should carry EXTRA_TYPE_KEY. readTypeArgument reads it once the view is
            // created.
            fragment.arguments = extra
            return fragment
        }
    }
}
