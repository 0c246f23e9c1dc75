/*
 * Runs a selfie step that first shows a sample photo and instructions, then lets the user either
 * take a selfie for upload or declare through a confirmation sheet that they are not wearing the
 * uniform. Launch arguments are read once the view exists. If no notice info was passed in, it is
 * requested from NoticePhotoPresenter, which answers through the NoticePhotoView callbacks. Those
 * callbacks redraw the screen, confirm and start the upload, pass the download URL to the host, or
 * swap in the success screen. Every later screen is a child fragment placed in R.id.root under the
 * tag "content", and the step counter decides whether back removes it.
 */
package com.velvafen.mobile.land.track.fragments.selfie

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.track.ActivityTrack
import com.pelbeza.commons.view.DDToast
import java.util.LinkedList
import app.camera.launch.ResultListener
import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import app.dialog.callback2.BaseDialogHelper
import app.fragment.nav.FragmentBackHandler
import app.fragment.nav.NavView
import app.image.target.ImageRequestBuilder
import app.land.step.StepFragment
import app.util3.AppContextHolder
import app.util3.CollectionUtils.ListChecker
import app.util3.EventParams
import k.y.a.f.capture.startCaptureWithSelfie
import k.y.a.f.capture.subscribeThrottledClick
import land.mytask.view.LandMainView
import land.notice.view.NoticePhotoPresenter
import land.notice.view.NoticePhotoView
import kotlinx.android.synthetic.main.fragment_luodi_selfie.*

@Route(path = "/land/LuoDiSelfieFragment")
class LuoDiSelfieFragment : StepFragment(), NoticePhotoView, FragmentBackHandler {

    override fun createLayoutId(): Int {
        return R.layout.fragment_luodi_selfie
    }

    // @JvmField exposes this as a plain public field to Java; it is sent to loadNoticePhoto
    // together with checkState.
    @JvmField
    var orderSource = 1

    // Called from onViewCreated before resetTopBar and before any load, so the presenter sees the
    // final checkState. Missing keys fall back to 1, 1, null and 0.
    fun parseArguments() {
        arguments?.run {
            orderSource = getInt("land_order_source", 1)
            trackSourceFrom = getInt("land_track_source_from", 1)
            // The serializable is looked up twice. A missing or null entry leaves the info null,
            // and onViewCreated then asks the presenter for it instead.
            noticePhotoInfo = if (containsKey("extra_notice") && getSerializable("extra_notice") != null) {
                getSerializable("extra_notice") as NoticePhotoInfo
            } else {
                null
            }
            // A value of 0 or less counts as no task: both buttons stop with an error toast unless
            // refreshNoticeView fills it from the notice's taskId.
            randomCheckTaskId = getLong("random_check_task_id", 0)
            // Only a random-check host with source 3 gets the uniform-check title and checkState
            // 2. Every other case keeps checkState at 1.
            if (trackSourceFrom == 3 && activity is ActivityRandomCheck) {
                (activity as ActivityRandomCheck).showTitle(getString(R.string.uniform_check))
                checkState = 2
            }
        }
    }

    private var noticePhotoInfo: NoticePhotoInfo? = null

    // Arguments take priority; the notice's taskId is used only while this is still 0 or less.
    private var randomCheckTaskId: Long = 0

    private var trackSourceFrom = 1

    var checkState = 1//1:上工检查 2:抽检检查

    // Created in injectMethod. onViewCreated and onDestroyView both use it, so injectMethod must
    // run before either or a lateinit access error is thrown.
    lateinit var presenter: NoticePhotoPresenter

    override fun injectMethod() {
        presenter = NoticePhotoPresenter()
        presenter.attachView(this)
    }

    // Replaces whatever info came from the arguments and redraws the whole notice, including the
    // button labels and tags.
    override fun showPhotoInfo(noticePhotoInfo: NoticePhotoInfo?) {
        this.noticePhotoInfo = noticePhotoInfo
        refreshNoticeView()
    }

    // Outside source 3, a host that implements LandMainView returns to its main screen. Otherwise
    // only a NavView host refreshes its navigation.
    override fun showNotice() {
        val activity = activity
        if (trackSourceFrom != 3 && activity is LandMainView) {
            activity.showMain()
        } else {

            if (activity is NavView) {
                activity.refreshNav()
            }
        }
    }

    // The view is detached before the fragment's view is torn down, so presenter callbacks stop
    // reaching views that no longer exist.
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    // Notice info passed in the arguments is drawn right away with no presenter round trip.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseArguments()
        resetTopBar()
        if (noticePhotoInfo != null) {
            refreshNoticeView()
        } else {
            presenter.loadNoticePhoto(checkState, orderSource)
        }

    }

    // Stepping back also runs resetTopBar, which removes the child screen tagged "content".
    override fun decrementStep() {
        super.decrementStep()
        resetTopBar()
    }

    // Setting the step to 2 lets handleBack step back. Closing the samples screen does the same
    // through decrementStep, which then removes the child.
    private fun showNegativeSamples() {
        setStep(2)
        val fragmentMoreNegativeSamples = FragmentMoreNegativeSamples()
        fragmentMoreNegativeSamples.setOnCloseListener { decrementStep() }
        childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .replace(R.id.root, fragmentMoreNegativeSamples, "content")
                .commit()
    }

    // Resets the step counter and sets the host tab icon: -1 in the random-check flow, the close
    // icon otherwise. It then removes any child tagged "content".
    private fun resetTopBar() {
        resetStep()
        val activity = activity
        if (activity is NavView) {
            activity.setCurrentTab(if (trackSourceFrom == 3) -1 else R.drawable.ic_close_black)
        }
        // The early return guards the second lookup, so the !! below cannot meet null.
        if (childFragmentManager.findFragmentByTag("content") == null) return

        val fragment = childFragmentManager.findFragmentByTag("content")
        childFragmentManager.beginTransaction().remove(fragment!!).commit()
    }

    // Always returns true, so the host never handles back itself. On the first step a back press
    // does nothing.
    override fun handleBack(fragmentStack: LinkedList<Fragment>): Boolean {
        if (hasPreviousStep()) {
            decrementStep()
        }
        return true
    }

    // Button metadata is read from the view tags at click time, so these handlers follow whatever
    // refreshNoticeView last stored.
    private fun bindButtonClicks() {
        btn_left
            .subscribeThrottledClick {
                AppLogSender.setRealTimeLog(
                    "30107",
                    EventParams.factory.empty().put("action_time", System.currentTimeMillis())
                        .params
                )
                if (randomCheckTaskId <= 0) {
                    DDToast.show(getString(R.string.land_self_config_info_error))
                    return@subscribeThrottledClick
                }
                // The left button's tag is buttons[1]. With fewer than two buttons it is null, and
                // the title and button text fall back to string resources while the message is
                // empty.
                val noticeButton = it.tag as? NoticePhotoInfo.Button

                MultiDialogView.Builder(
                    requireActivity(),
                    MultiDialogView.Style.ActionSheet,
                    0,
                    "shelfphotography"
                )
                    .setTitle(noticeButton?.getParamsByKey("confirmTitle")
                        ?: getString(R.string.ensure_no_wear_uniform)
                    )
                    .setMessage(noticeButton?.getParamsByKey("confirmContent") ?: "")
                    .setMessageColor(resources.getColor(R.color.red_ff594e))
                    .setCancelText(getString(R.string.cancel))
                    .setOtherButtons(
                        noticeButton?.getParamsByKey("confirmText")
                            ?: getString(R.string.yes_no_wear)
                    )
                    .setItemClickListener(object : BaseDialogHelper(requireActivity()) {
                        override fun onDialogItemClick(dialog: Any, index: Int) {
                            // The sheet has one extra button besides cancel, at index 0. Only that
                            // choice sends the task event, but both choices are logged.
                            if (index == 0) {
                                presenter.sendTaskPhotoEvent(randomCheckTaskId)
                            }
                            AppLogSender.setRealTimeLog(
                                "30111",
                                EventParams.factory.empty()
                                    .put("action_time", System.currentTimeMillis())
                                    .put("dialog_type", "今天没穿星河快跑服装弹窗")
                                    .put(
                                        "action_type",
                                        if (index == 0) "继续操作是的，今天没穿" else "取消"
                                    )
                                    .params
                            )
                        }

                    })
                    .create().show()
            }

        btn_right
            .subscribeThrottledClick {
                AppLogSender.setRealTimeLog(
                    "30108",
                    EventParams.factory.empty().put("action_time", System.currentTimeMillis())
                        .params
                )
                if (randomCheckTaskId <= 0) {
                    DDToast.show(getString(R.string.land_self_config_info_error))
                    return@subscribeThrottledClick
                }
                // A refusal does nothing. The "key_refuse_camera_permission" key and the trailing
                // true are passed on to PermissionUtil as they are.
                PermissionUtil.requestPermission(
                    activity,
                    Manifest.permission.CAMERA,
                    AppContextHolder.context.getString(
                        com.velvafen.mobile.delivery.R.string.permission_camera_dialog_title
                    ),
                    AppContextHolder.context.getString(
                        com.velvafen.mobile.delivery.R.string.permission_camera_dialog_desc
                    ),
                    "key_refuse_camera_permission",
                    object : PermissionUtil.Companion.PermissionListener {

                        override fun onGranted() {
                            // If the activity is gone, no capture starts. The returned file path
                            // opens the upload-confirm screen.
                            activity?.let { startCaptureWithSelfie(it, null, object : ResultListener {
                                override fun onResult(path: String) {
                                    showUploadConfirm(path)
                                }
                            }, true) }
                        }

                        override fun onDenied(dialog: PermissionSyncDialog?) {
                            // Nothing to do when the camera permission is refused
                        }
                    }, true)

            }
        tv_see_more.subscribeThrottledClick {
            showNegativeSamples()
        }
    }

    // Moving to step 2 makes back or resetTopBar remove this screen. A missing uploadTipsTxt is
    // sent as an empty string.
    private fun showUploadConfirm(path: String) {

        setStep(2)
        val bundle = Bundle()
        bundle.putString(
            "uploadTipsTxt",
            noticePhotoInfo?.uploadTipsTxt ?: ""
        )
        val luodiUpLoadConfirmFragment =
            LuodiUpLoadConfirmFragment.newInstance(bundle)
        luodiUpLoadConfirmFragment.setImagePath(path)
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out)
            .replace(R.id.root, luodiUpLoadConfirmFragment, "content")
            .commit()
    }

    // The warning text comes from the right button's tag (buttons[0]) and falls back to a default
    // message.
    override fun showPhotoUrl(photoUrl: String) {
        val noticeButton = btn_right.tag as? NoticePhotoInfo.Button

        MultiDialogView.Builder(
            requireActivity(),
            MultiDialogView.Style.ActionSheet,
            0,
            "shelfphotography"
        )
            .setTitle(getString(R.string.confirm_upload_btn_str))
            .setMessage(
                noticeButton?.getParamsByKey("warning")
                    ?: getString(R.string.land_self_upload_dialog_msg)
            )
            .setMessageColor(resources.getColor(R.color.red_ff594e))
            .setCancelText(getString(R.string.cancel))
            .setOtherButtons(getString(R.string.confirm))
            .setItemClickListener(object : BaseDialogHelper(requireActivity()) {
                override fun onDialogItemClick(dialog: Any, index: Int) {
                    if (index == 0) {
                        if (trackSourceFrom == 1 ||
                            trackSourceFrom == 2
                        ) {
                            (activity as? ActivityTrack)?.todos?.let { info ->
                                if (info.isSkipFineSelfieMoney) {
                                    presenter.uploadPhoto(photoUrl, randomCheckTaskId, true)
                                } else {
                                    presenter.uploadPhoto(photoUrl, randomCheckTaskId)
                                }
                            } ?: presenter.uploadPhoto(photoUrl, randomCheckTaskId)
                        } else {
                            presenter.uploadPhoto(photoUrl, randomCheckTaskId)
                        }
                    }
                    AppLogSender.setRealTimeLog(
                        "30110",
                        EventParams.factory.empty().put("action_time", System.currentTimeMillis())
                            .put("dialog_type", "确认上传弹窗")
                            .put("action_type", if (index == 0) "确认" else "取消")
                            .params
                    )
                }

            })
            .create().show()
    }

    // A null URL, or a host that is not an ActivityTrack, is ignored.
    override fun showRemark(photoDownloadUrl: String?) {
        photoDownloadUrl?.let {
            (activity as? ActivityTrack)?.setWorkClothSelfieImageUrl(it)
        }
    }

    override fun hideNotice() {
        // The step is reset first, so back cannot leave the success screen. Only the track source
        // is passed on to it.
        resetStep()
        val args = Bundle()
        args.putInt("land_track_source_from", trackSourceFrom)
        val okFrag = LuodiSelfieOkFragment.newInstance(args)
        childFragmentManager.beginTransaction()
            .replace(R.id.root, okFrag, "content")
          .commit()
    }

    private fun refreshNoticeView() {
        // Example: an argument id of 0 with a notice taskId of 42 becomes 42. An argument id of 7
        // stays 7. A null taskId keeps the current value.
        if (randomCheckTaskId <= 0) {
            randomCheckTaskId = noticePhotoInfo?.taskId ?: randomCheckTaskId
        }
        // Without a URL, the bundled sample drawable is shown; with one, the same drawable serves
        // as a placeholder while loading.
        val imageUrl = noticePhotoInfo?.imageUrl
        if (imageUrl != null) {
            ImageRequestBuilder().context(activity).url(imageUrl)
                    .placeholder(R.drawable.ic_selfie_sample)
                    .into(ivSelfieSample)
        } else {
            ivSelfieSample.setImageResource(R.drawable.ic_selfie_sample)
        }

        // A null or empty expository text falls back to the HTML tip resource.
        val noticeTxt = if (!TextUtils.isEmpty(noticePhotoInfo?.expositoryTxt)) {
            noticePhotoInfo?.expositoryTxt ?: ""
        } else {
            getString(R.string.land_self_photo_html_tip)
        }

        // API 24 and above use the flag overload; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_notice_1.text =
                Html.fromHtml(noticeTxt, Html.FROM_HTML_MODE_COMPACT)
        } else {
            tv_notice_1.text = Html.fromHtml(noticeTxt)
        }
        // buttons[0] labels and tags the right (camera) button and buttons[1] the left one. With
        // one button, the left keeps its layout text and has no tag.
        if (ListChecker.isNotEmpty(noticePhotoInfo?.buttons)) {
            btn_right
                .setText(noticePhotoInfo?.buttons?.get(0)?.text)
            btn_right
                .setTag(noticePhotoInfo?.buttons?.get(0))
            if ((noticePhotoInfo?.buttons?.size ?: 0) >= 2) {
                btn_left
                    .setText(noticePhotoInfo?.buttons?.get(1)?.text)
                btn_left
                    .setTag(noticePhotoInfo?.buttons?.get(1))
            }
        }
        // Click handlers are bound only here, so the buttons stay inert until notice info has been
        // drawn.
        bindButtonClicks()
    }

    companion object {
        /**
         * The caller's bundle becomes the arguments that parseArguments reads.
         */
        fun newInstance(bundle: Bundle): LuoDiSelfieFragment {
            val fragment = LuoDiSelfieFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
