/*
 * Runs the selfie step of the track flow. It asks the presenter for the notice, fills the two
 * buttons and the hint texts from it, and sends clicks either to a no-uniform confirmation or to
 * the camera. A captured photo opens a preview child tagged "content" in R.id.content. The
 * negative-sample list and the success screen reuse that tag, so each new child replaces the one
 * before. The presenter reports back through ILuodiSelfieView to deliver the notice, ask for
 * upload confirmation, report success or return to the track. Each time a preview or sample list
 * is shown, setStep(2) raises the step, and resetStep clears it when the child is removed or
 * replaced by the success screen.
 */
package com.velvafen.mobile.android.land.track.fragments.selfie

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.land.track.ITrackAction
import com.velvafen.mobile.android.land.track.fragments.BackStackFragment
import com.velvafen.mobile.android.land.track.fragments.liveness.ILuodiSelfieView
import com.velvafen.mobile.android.land.track.fragments.liveness.SelfiePresenter
import com.velvafen.mobile.android.order.operation.fragment.FragmentMoreNegativeSamples
import com.velvafen.mobile.android.order.operation.fragment.FragmentUpLoadConfirm
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo
import com.velvafen.mobile.android.utils.PhotoCapture
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.ext.setOnDebouncedClickListener
import java.io.File
import javax.inject.Inject

/**
 * Selfie step of the track flow: shows the notice, takes the photo and confirms the upload.
 */
class LuoDiSelfieFragment : BackStackFragment(), ILuodiSelfieView {

    @Inject
    lateinit var presenter: SelfiePresenter

    /**
     * Assigned only in onNoticeLoaded, and bindNotice reads it right after, so no code path
     * touches it before the presenter delivers a notice.
     */
    lateinit var notice: NoticePhotoInfo

    override fun injectDependencies() {
        // Fills the @Inject presenter field from the application's fragment component.
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    override fun getLayoutId() = R.layout.fragment_luodi_selfie

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The result comes back through onNoticeLoaded, which binds the buttons, texts and click
        // handlers.
        presenter.loadNotice()
        // Starts with an empty content area and a reset step.
        removeContentFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Resets the step first, then returns early when no child is tagged "content". Otherwise it
     * removes the child synchronously, so a later findFragmentByTag or replace sees the new state.
     */
    private fun removeContentFragment() {
        resetStep()
        val fragment = childFragmentManager.findFragmentByTag("content") ?: return
        childFragmentManager.beginTransaction().run {
            remove(fragment)
            commitNowAllowingStateLoss()
        }
    }

    private fun bindNotice() {
        requireView().findViewById<TextView>(R.id.btn_left).run {
            // The notice must hold at least two buttons: index 1 goes to the left button and index
            // 0 to the right one. The tag keeps the Button object so click handlers and
            // showConfirmUploadDialog can read its params and action.
            text = notice.buttons[1].text
            tag = notice.buttons[1]
        }
        requireView().findViewById<TextView>(R.id.btn_right).run {
            text = notice.buttons[0].text
            tag = notice.buttons[0]
        }

        val orangeColor = resources.getColor(R.color.B_1)

        // The end index is exclusive, so characters 8 to 11, the last four of this 12-character
        // string, are coloured.
        requireView().findViewById<TextView>(R.id.tv_notice_1)
            .highlightText("需露出服装胸口处快送标志", 8, 12, orangeColor)

        // Colours the first six characters, indices 0 to 5.
        requireView().findViewById<TextView>(R.id.tv_notice_2)
            .highlightText("保证五官清晰可见（摘掉口", 0, 6, orangeColor)

        bindClicks()
    }

    /**
     * Replaces the view's text with a SpannableString that has one colour span from start up to,
     * but not including, end.
     */
    private fun TextView.highlightText(text: String, start: Int, end: Int, color: Int) {
        val tahomaSpan = SpannableString(text)
        val foreRedSpan = ForegroundColorSpan(color)
        tahomaSpan.setSpan(foreRedSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        this.text = tahomaSpan
    }

    private fun bindClicks() {
        requireView().findViewById<TextView>(R.id.btn_left).setOnDebouncedClickListener {
            AppLogger.log(
                "30107",
                MapBuilder.create().put("action_time", System.currentTimeMillis()).build()
            )
            // The Button that bindNotice stored supplies the dialog title, message and item text
            // from its params, and the action to perform.
            val button = (it.tag) as NoticePhotoInfo.Button
            MultiDialogView.Builder(
                requireActivity(),
                MultiDialogView.Style.ActionSheet, 0, "shelfphotography"
            )
                .setTitle(button.getParamsByKey("confirmTitle"))
                .setMessage(button.getParamsByKey("confirmContent"))
                .setItemColor(resources.getColor(R.color.R_1))
                .setCancelText(getString(R.string.cancel))
                .setItems(arrayOf(button.getParamsByKey("confirmText")))
                .setOnItemClickListener(object : DialogItemClickListener(requireActivity()) {
                    override fun onDialogItemClick(o: Any, position: Int) {
                        // Only position 0, the single confirm item, triggers the action. Every
                        // position is logged.
                        if (position == 0) {
                            presenter.performAction(button.action)
                        }

                        AppLogger.log(
                            "30111",
                            MapBuilder.create()
                                .put("action_time", System.currentTimeMillis())
                                .put("dialog_type", "今天没穿快送服装弹窗")
                                .put(
                                    "action_type",
                                    if (position == 0) "继续操作是的，今天没穿" else "取消"
                                )
                                .build()
                        )
                    }
                }).build().show()
        }

        requireView().findViewById<TextView>(R.id.btn_right).setOnDebouncedClickListener {
            AppLogger.log(
                "30108",
                MapBuilder.create().put("action_time", System.currentTimeMillis()).build()
            )

            // A successful capture opens the upload preview with the file's absolute path.
            PhotoCapture.takePhoto(requireActivity(), object : PhotoCapture.PhotoCaptureCallback {
                override fun onSuccess(photo: File) {
                    showUploadConfirm(photo.absolutePath)
                }

                override fun onFailure(throwable: Throwable) {}
            })
        }

        requireView().findViewById<TextView>(R.id.tv_see_more).setOnDebouncedClickListener {
            showNegativeSamples()
        }
    }

    private fun showUploadConfirm(imagePath: String) {
        // Raises the step before adding the child. removeContentFragment resets it again.
        setStep(2)
        val fragment = FragmentUpLoadConfirm()
        fragment.setImagePath(imagePath)
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
            .replace(R.id.content, fragment, "content")
            .commitNowAllowingStateLoss()
        // Called after the synchronous commit, so the child has already been added when its
        // toolbar is hidden.
        fragment.hideToolbar()
    }

    private fun showNegativeSamples() {
        setStep(2)
        val fragment = FragmentMoreNegativeSamples()
        // Closing the list runs popStep, which also removes this child through
        // removeContentFragment.
        fragment.setOnCloseListener(object : FragmentMoreNegativeSamples.OnCloseListener {
            override fun onClose() {
                popStep()
            }
        })
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_bottom,
                R.anim.slide_out_bottom,
                R.anim.slide_in_bottom,
                R.anim.slide_out_bottom
            )
            .replace(R.id.content, fragment, "content")
            .commitNowAllowingStateLoss()
    }

    override fun onNoticeLoaded(noticePhotoInfo: NoticePhotoInfo) {
        notice = noticePhotoInfo
        bindNotice()
    }

    override fun showConfirmUploadDialog(localPath: String) {
        // Reads the right button's tag, so this works only after bindNotice has run. Its "warning"
        // param fills the message, and its action goes with the path to uploadSelfie.
        val button = requireView().findViewById<TextView>(R.id.btn_right).tag as NoticePhotoInfo.Button
        MultiDialogView.Builder(
            requireActivity(),
            MultiDialogView.Style.ActionSheet, 0, "shelfphotography"
        )
            .setTitle("确认上传")
            .setMessage(button.getParamsByKey("warning"))
            .setItemColor(resources.getColor(R.color.R_1))
            .setCancelText(getString(R.string.cancel))
            .setItems(arrayOf(getString(R.string.confirm)))
            .setOnItemClickListener(object : DialogItemClickListener(requireActivity()) {
                override fun onDialogItemClick(o: Any, position: Int) {
                    if (position == 0) {
                        presenter.uploadSelfie(button.action, localPath)
                    }

                    AppLogger.log(
                        "30110",
                        MapBuilder.create()
                            .put("action_time", System.currentTimeMillis())
                            .put("dialog_type", "确认上传弹窗")
                            .put("action_type", if (position == 0) "确认" else "取消")
                            .build()
                    )
                }
            }).build().show()
    }

    override fun showSelfieOk() {
        // Resets the step instead of popping it. The success screen replaces the preview under the
        // same tag, so a later removeContentFragment would remove it as well.
        resetStep()
        childFragmentManager.beginTransaction()
            .replace(R.id.content, LuodiSelfieOkFragment(), "content")
            .commitNowAllowingStateLoss()
    }

    /**
     * Does nothing when the host activity does not implement ITrackAction.
     */
    override fun returnToTrack() {
        (activity as? ITrackAction)?.backToTrack()
    }

    /**
     * Runs the base pop first, then removeContentFragment, which also calls resetStep.
     */
    override fun popStep() {
        super.popStep()
        removeContentFragment()
    }
}
