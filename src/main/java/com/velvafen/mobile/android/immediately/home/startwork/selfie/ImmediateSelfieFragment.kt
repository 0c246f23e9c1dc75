/*
 * Entry screen of the selfie step. On view creation it asks the presenter for selfie info, shows a
 * default example image and styles the notice lines. The presenter's result arrives through
 * updatePager, from SelfieView. That method replaces the example image and attaches the see-more
 * and selfie click listeners, so until it runs those views have no listener from this class. A
 * captured photo's path goes, with info.uploadButtonMessage, to a new
 * FragmentImmediateUpLoadConfirm pushed onto the StartWorkActivity.
 */
package com.velvafen.mobile.android.immediately.home.startwork.selfie

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.immediately.home.startwork.BackInterceptFragment
import com.velvafen.mobile.android.immediately.home.startwork.StartWorkActivity
import com.velvafen.mobile.android.pojo.ImmediateSelfieInfo
import com.velvafen.mobile.android.utils.PhotoCapture
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.click.ClickUtils

import java.io.File
import java.util.LinkedList

import javax.inject.Inject

/**
 * 自拍模块首页
 */
class ImmediateSelfieFragment : BaseMvpFragment(), BackInterceptFragment, SelfieView {

    @Inject
    lateinit var presenter: ImmediateSelfiePresenter

    override fun injectDependencies() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    /**
     * Always returns true without looking at the fragment stack; back from this screen closes the
     * whole start-work flow instead of popping.
     */
    override fun handleBackPress(fragmentStack: LinkedList<Fragment>): Boolean {
        (activity as? StartWorkActivity)?.closeStartWork()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? StartWorkActivity)?.setNavigationIcon(R.drawable.ic_close_black)

        presenter.requestSelfieInfo()

        // Placeholder example image, replaced by info.imageUrl once updatePager runs.
        Glide.with(context).load("https://image3.cdn.example/5dc89107adec452097658e34704cb6a6.png").into(requireView().findViewById<ImageView>(R.id.iv_example))

        val highlightColor = resources.getColor(R.color.B_1)
        val tv1 = requireView().findViewById<TextView>(R.id.tv_notice_1)
        // The span covers indices 8 to 11, since end is exclusive. For this 12-character string,
        // that is the last four characters.
        highlightText(tv1, "需露出服装胸口处蓝鲸标志", 8, 12, highlightColor)

        val tv2 = requireView().findViewById<TextView>(R.id.tv_notice_2)
        // Indices 0 to 5 are highlighted, the first six characters. The sentence then continues
        // unstyled in tv_notice_3.
        highlightText(tv2, "保证五官清晰可见（摘掉口", 0, 6, highlightColor)
        requireView().findViewById<TextView>(R.id.tv_notice_3).text = "罩、墨镜等）"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listeners set here capture this info, so a photo taken later uses the upload message
     * from the info that attached them.
     */
    override fun updatePager(info: ImmediateSelfieInfo) {
        Glide.with(context).load(info.imageUrl).into(requireView().findViewById<ImageView>(R.id.iv_example))

        requireView().findViewById<TextView>(R.id.tv_see_more).apply {
            ClickUtils.setClickListener(this) {
                (activity as? StartWorkActivity)?.pushFragment(FragmentMoreNegativeSamples())
            }
        }

        requireView().findViewById<TextView>(R.id.btn_selfie).apply {
            ClickUtils.setClickListener(this) {
                AppLogger.logEvent(10005, "")
                PhotoCapture.capture(requireActivity(), object : PhotoCapture.PhotoCaptureCallback {

                    override fun onPhotoCaptured(imageFile: File) {
                        showUploadConfirm(imageFile.absolutePath, info.uploadButtonMessage)
                    }

                    override fun onCaptureError(e: Throwable) {
                        // activity?.let skips the toast if the fragment has been detached by the
                        // time the callback arrives.
                        activity?.let { Toast.makeText(it, "拍照失败，请重试", Toast.LENGTH_SHORT).show() }

                    }
                })
            }
        }
    }

    /**
     * setImageInfo runs before the push because the confirm fragment reads the path once, in its
     * onActivityCreated.
     */
    private fun showUploadConfirm(imagePath: String, uploadButtonMessage: String) {
        val fragment = FragmentImmediateUpLoadConfirm()
        fragment.setImageInfo(imagePath, uploadButtonMessage)
        (activity as? StartWorkActivity)?.pushFragment(fragment)
    }

    private fun highlightText(tv: TextView, content: String, start: Int, end: Int, color: Int) {
        SpannableString(content).apply {
            // INCLUSIVE_EXCLUSIVE excludes end; start or end outside the string makes setSpan
            // throw IndexOutOfBoundsException.
            setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tv.text = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_immediate_selfie
    }
}
