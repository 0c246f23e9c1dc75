/*
 * Shows a captured photo for confirmation and uploads it in one of three modes picked by the
 * CHECK_SOURCE_TYPE argument: vehicle check, meal box, or selfie (the default). The host passes
 * the photo path and dialog message through setUploadInfo, and both are kept across recreation
 * through the saved-state bundle. onActivityCreated adapts the shared photo-confirm layout to the
 * mode, wires the buttons and loads the preview. Confirming the upload dialog sends the photo
 * through the injected presenter, which reports back through onUploadSuccess or onUploadFailed.
 * Those callbacks then navigate through the host activity when it is a NavPresenterView.
 */
package com.velvafen.mobile.delivery.startwork.selfie

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.ShadowView

import app.base.fragment.BaseFragment
import app.fragment.nav.NavPresenterView
import app.fragment.selfie.SelfieUploadView
import app.dialog.callback2.BaseDialogHelper
import app.vehiclecheck.VehicleCheckResultFragment
import app.util3.EventParams
import app.image.target.ImageRequestBuilder
import k.y.a.f.capture.subscribeThrottledClick

import javax.inject.Inject

/**
 * Implements SelfieUploadView so the presenter can report the upload outcome back to this screen.
 */
class FragmentImmediateUpLoadConfirm : BaseFragment(), SelfieUploadView {

    companion object {
        /**
         * The bundle carries only CHECK_SOURCE_TYPE and random_check_equipment_type, which
         * onActivityCreated reads. The photo path and message are not in it and must be supplied
         * through setUploadInfo.
         */
        fun newInstance(bundle: Bundle): FragmentImmediateUpLoadConfirm {
            return FragmentImmediateUpLoadConfirm().apply {
                setArguments(bundle)
            }
        }

        private const val KEY_IMAGE_PATH = "image_path"
        private const val KEY_UPLOAD_BUTTON_MESSAGE = "upload_button_message"
    }

    /**
     * Readable from outside but written only by setUploadInfo or by the state restore in onCreate.
     * When it is null or empty, no preview is loaded.
     */
    var imagePath: String? = null
        private set
    private var uploadButtonMessage: String? = null
    @Inject
    lateinit var presenter: ImmediateSelfieUploadPresenter
    private var dialogView: MultiDialogView? = null
    /**
     * Selfie mode until onActivityCreated replaces it with the argument value.
     */
    private var checkSourceType = "TYPE_START_WORK_SELFIE"
    /**
     * Stays 0 when the host activity is not a NavPresenterView.
     */
    private var taskId: Long = 0L
    private var equipmentType: Int = 0

    override fun createLayoutId(): Int {
        return R.layout.fragment_photo_confirm
    }

    override fun injectMethod() {
        DadaApplication.getInstance().getPresenterComponent().injectImmediateUpLoadConfirm(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The path and message come from setUploadInfo, so they are restored after recreation.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(KEY_IMAGE_PATH)
            uploadButtonMessage = savedInstanceState.getString(KEY_UPLOAD_BUTTON_MESSAGE)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_IMAGE_PATH, imagePath)
        outState.putString(KEY_UPLOAD_BUTTON_MESSAGE, uploadButtonMessage)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The getString default covers a missing key, and the elvis covers absent arguments or a
        // key stored with a null value.
        checkSourceType =
            arguments?.getString("CHECK_SOURCE_TYPE", "TYPE_START_WORK_SELFIE")
                ?: "TYPE_START_WORK_SELFIE"

        // Sent only with meal-box and selfie uploads. The vehicle upload does not take it.
        equipmentType = arguments?.getInt("random_check_equipment_type", 0) ?: 0
        taskId = (activity as? NavPresenterView)?.taskId2 ?: 0L

        requireView().findViewById<FrameLayout>(R.id.lib_toolbar)?.visibility = View.GONE
        (activity as? NavPresenterView)?.setCurrentTab(R.drawable.icon_back_v2)

        // Vehicle mode keeps the layout's own title and only swaps the mask and hides the tips.
        // Both meal-box types and every other value, the default included, also set the title and
        // tip text and send a view log with the task id.
        if (checkSourceType == "TYPE_VEHICLE_CHECK") {
            requireView().findViewById<ImageView>(R.id.iv_image_tip_mask).setImageResource((R.drawable.car_mask))
            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        } else if(checkSourceType == "TYPE_SPOT_MEAL_BOX"||
                checkSourceType == "TYPE_START_WORK_MEAL_BOX"){
            requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.upload_meal_box_photo)
            requireView().findViewById<ImageView>(R.id.iv_image_tip_mask).setImageResource((R.drawable.img_meal_box_photo_mask))
            requireView().findViewById<TextView>(R.id.tv_tips).text = getString(R.string.meal_box_photo_check_tip)
            AppLogSender.sendLogNew(1206001, EventParams.factory.of("taskId", taskId).params)
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.upload_self_photo)
            requireView().findViewById<ImageView>(R.id.iv_image_tip_mask).setImageResource((R.drawable.selfie_mask))
            requireView().findViewById<TextView>(R.id.tv_tips).text = getString(R.string.self_photo_check_tip_jd)
            AppLogSender.sendLogNew(10006, EventParams.factory.of("taskId", taskId).params)
        }
        // Only the right button remains, and clearing its start margin stops it from keeping the
        // gap left for the hidden left button.
        requireView().findViewById<ShadowView>(R.id.bg_left).visibility = View.GONE
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btn_right).setText(getString(R.string.upload_photo))
        // The upload only starts from the dialog, never directly from this button.
        requireView().findViewById<CommonButtonLinearLayout>(R.id.btn_right).subscribeThrottledClick {
            showUploadDialog()
        }
        requireView().findViewById<ShadowView>(R.id.bg_right).apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.marginStart = 0
            }
        }
        requireView().findViewById<ImageView>(R.id.back).subscribeThrottledClick {
            fragmentManager!!.popBackStack()
        }
        // Runs after the mode setup, so the preview is drawn over the mask chosen above.
        loadPreviewImage()
    }

    private fun loadPreviewImage() {
        // A null or empty path skips loading, so the image view keeps its layout default.
        imagePath?.takeIf { !TextUtils.isEmpty(it) }?.run {
            ImageRequestBuilder().context(context).url(this).into(requireView().findViewById<ImageView>(R.id.iv_image))
        }
    }

    /**
     * Can be called before or after the fragment is attached, since the values are only read when
     * the view is built or the dialog opens.
     */
    fun setUploadInfo(path: String, uploadButtonMessage: String) {
        this.imagePath = path
        this.uploadButtonMessage = uploadButtonMessage
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissDialog()
        dialogView?.dismiss()
        // The presenter is lateinit. Without this check, a fragment destroyed before injection
        // would throw when the property is read.
        if (::presenter.isInitialized) {
            presenter.dismissDialog()
        }
    }

    private fun getRandomCheckActivity(): ActivityRandomCheck? {
        return getActivity() as? ActivityRandomCheck
    }

    /**
     * For vehicle checks, shows the result fragment with status 0. Otherwise it resets the
     * countdown, but only when the host is an ActivityRandomCheck, and then shows the success
     * fragment with the source type forwarded.
     */
    override fun onUploadSuccess() {
        val isVehicleChecking = checkSourceType == "TYPE_VEHICLE_CHECK"
        if (isVehicleChecking) {
            (activity as? NavPresenterView)?.showFragment(
                VehicleCheckResultFragment.newInstance(
                    0,
                    "vehicleCheck"
                )
            )
        } else {
            getRandomCheckActivity()?.resetCountDown()
            val bundle = Bundle()
            bundle.putString("CHECK_SOURCE_TYPE", checkSourceType)
            (activity as? NavPresenterView)?.showFragment(ImmediatePhotoUploadOkFragment.newInstance(bundle))
        }
    }

    /**
     * Shows the result fragment with status 1 and a tag for the mode: vehicleCheck, meal_box or
     * selfie. TYPE_START_WORK_MEAL_BOX and the default selfie type match no branch, so this method
     * navigates nowhere for them.
     */
    override fun onUploadFailed() {
        val isVehicleChecking = checkSourceType == "TYPE_VEHICLE_CHECK"
        if (isVehicleChecking) {
            (activity as? NavPresenterView)?.showFragment(
                VehicleCheckResultFragment.newInstance(
                    1,
                    "vehicleCheck"
                )
            )
        } else if (checkSourceType == "TYPE_SPOT_MEAL_BOX") {
            (activity as? NavPresenterView)?.showFragment(VehicleCheckResultFragment.newInstance(1, "meal_box"))
        } else if (checkSourceType == "TYPE_SPOT_CHECK_SELF") {
            (activity as? NavPresenterView)?.showFragment(
                VehicleCheckResultFragment.newInstance(
                    1,
                    "selfie")
            )
        }
    }

    private fun showUploadDialog() {
        // An action sheet with a cancel entry and a single other button. The caller-supplied
        // upload message is shown in red.
        dialogView =
            MultiDialogView.Builder(requireActivity(), MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
                .setTitle(getString(R.string.confirm_upload_btn_str))
                .setMessage(uploadButtonMessage)
                .setMessageColor(resources.getColor(R.color.red_ff594e))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(getString(R.string.confirm))
                .setItemClickListener(object : BaseDialogHelper(requireActivity()) {
                    override fun onDialogItemClick(tag: Any, index: Int) {
                        // Index 0 is the only other button, the confirm entry. Any other index
                        // does nothing here.
                        if (index == 0) {
                            // The task id is read again from the hosting NavView when the user
                            // confirms, so an upload uses whatever task is current at that moment.
                            // It falls back to 0 when the host is not a NavView.
                            taskId = (activity as? NavPresenterView)?.taskId2 ?: 0L
                            // Follows the same grouping as onActivityCreated: vehicle mode uploads
                            // without the equipment type and sends no log, while both meal-box
                            // types and any other type send a confirm log first.
                            when (checkSourceType) {
                                "TYPE_VEHICLE_CHECK" -> {
                                    presenter.zipAndUploadVehiclePhoto(imagePath!!, taskId)
                                }
                                "TYPE_SPOT_MEAL_BOX","TYPE_START_WORK_MEAL_BOX" -> {
                                    AppLogSender.sendLogNew(1206002, EventParams.factory.of("taskId", taskId).params)
                                    presenter.uploadMealBoxPhoto(imagePath!!, taskId, equipmentType)
                                }
                                else -> {
                                    AppLogSender.sendLogNew(10007, EventParams.factory.of("taskId", taskId).params)
                                    presenter.uploadSelfPhoto(imagePath!!, taskId, equipmentType)
                                }
                            }
                        }
                    }
                })
                .create()
        // The dialog is stored in the field so onDestroy can dismiss it if it is still showing.
        dialogView?.show()
    }

}
