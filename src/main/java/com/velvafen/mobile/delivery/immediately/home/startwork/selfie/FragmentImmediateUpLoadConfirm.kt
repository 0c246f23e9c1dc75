/*
 * Shows a taken photo for the user to confirm, then uploads it through the injected
 * SelfiePresenter2. The caller builds it with newInstance, where the EXTRA_TYPE_KEY argument picks
 * the title, mask, tips and logged event. Before the fragment is shown, the caller also passes the
 * path and dialog message with setUploadData. The upload button opens an action-sheet dialog, and
 * confirming calls uploadMealBox for TYPE_MEAL_BOX and uploadSelfie for any other type. When the
 * presenter reports success through showUploadOk, the host shows ImmediatePhotoUploadOkFragment
 * with the same type.
 */
package com.velvafen.mobile.delivery.immediately.home.startwork.selfie

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.applog.v3.AppLogger
import com.velvafen.mobile.delivery.immediately.home.startwork.StartWorkHost
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck
import app.dialog.callback2.BaseDialogHelper as DialogItemClickListener
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.ext.throttleClick
import kotlinx.android.synthetic.main.fragment_photo_confirm.*
import javax.inject.Inject

class FragmentImmediateUpLoadConfirm : BaseMvpFragment(), SelfieUploadView {
    companion object {
        fun newInstance(extra: Bundle) = FragmentImmediateUpLoadConfirm().apply {
            arguments = extra
        }

        private const val KEY_PHOTO_PATH = "photo_path"
        private const val KEY_UPLOAD_BUTTON_MESSAGE = "upload_button_message"
    }

    @Inject
    lateinit var presenter: SelfiePresenter2
    /**
     * Readable from outside but written only by setUploadData or by state restore, and null until
     * one of them runs.
     */
    var photoPath: String? = null
        private set
    private var uploadButtonMessage: String? = null
    /**
     * Sent with a selfie upload. It stays 0 unless the type is TYPE_ARRIVE_SELF and the activity
     * is an ActivityRandomCheck.
     */
    private var checkValue: Long = 0
    /**
     * Fallback type used when arguments are missing or hold no EXTRA_TYPE_KEY. It is replaced in
     * onActivityCreated.
     */
    private var uploadType = "TYPE_SELF"

    override fun onPreCreateView() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    fun setUploadData(path: String, uploadButtonMessage: String) {
        photoPath = path
        this.uploadButtonMessage = uploadButtonMessage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The path and message come from setUploadData, so they are restored after recreation.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH)
            uploadButtonMessage = savedInstanceState.getString(KEY_UPLOAD_BUTTON_MESSAGE)
        }
    }

    /**
     * Null fields are stored as null, so after a restore loadPreview still skips a missing path.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PHOTO_PATH, photoPath)
        outState.putString(KEY_UPLOAD_BUTTON_MESSAGE, uploadButtonMessage)
    }

    override fun getLayoutId() = R.layout.fragment_photo_confirm



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The getString default covers a missing key and the elvis covers missing arguments, so
        // uploadType is never null. An unknown type matches no branch and keeps the layout's own
        // title, mask and tips.
        uploadType = arguments?.getString("EXTRA_TYPE_KEY", "TYPE_SELF") ?: "TYPE_SELF"
        lib_toolbar.visibility = View.GONE
        (activity as? StartWorkHost)?.setNavIcon(R.drawable.icon_back_v2)
        when (uploadType) {
            "TYPE_ARRIVE_SELF", "TYPE_SELF" -> {
                tv_title.text = getString(R.string.upload_self_photo)
                iv_image_tip_mask.setImageResource(R.drawable.bg_camera_self)
                tv_tips.text = getString(R.string.self_photo_check_tip)
                AppLogger.logEvent(10006, "")
            }
            "TYPE_MEAL_BOX" -> {
                tv_title.text = getString(R.string.upload_meal_box_photo)
                iv_image_tip_mask.setImageResource(R.drawable.img_meal_box_photo_mask)
                tv_tips.text = getString(R.string.meal_box_photo_check_tip)
                AppLogger.logEvent(1206001, "")
            }
        }
        bg_left.visibility = View.GONE
        btn_right.text = getString(R.string.upload_photo)
        btn_right.throttleClick {
            showUploadDialog()
        }
        // With the left button hidden, zeroing the right button's start margin keeps it from
        // leaving an empty gap at the start.
        val params = bg_right.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = 0
        bg_right.layoutParams = params
        back.throttleClick {
            // Returns to the previous page, usually the capture page that showed this one.
            fragmentManager!!.popBackStack()
        }
        loadPreview()
    }

    private fun loadPreview() {
        // photoPath stays null if setUploadData was never called, so the preview is skipped.
        if (!TextUtils.isEmpty(photoPath)) {
            Glide.with(context)
                .load(photoPath)
                .into(iv_image)
        }
    }

    /**
     * The dialog body is whatever message setUploadData passed in or saved state brought back.
     */
    private fun showUploadDialog() {
        MultiDialogView.MultiDialogBuilder(requireActivity(), MultiDialogView.Style.ActionSheet,
            0, "shelfphotography")
            .setTitle(getString(R.string.confirm_upload_btn_str))
            .setMessage(uploadButtonMessage)
            .setTextColor(resources.getColor(R.color.R_1))
            .setCancelText(getString(R.string.cancel))
            .setItems(arrayOf(getString(R.string.confirm)))
            .setItemClickListener(object : DialogItemClickListener(requireActivity()) {
                override fun onDialogItemClick(item: Any, position: Int) {
                    when (position) {
                        // Position 0 is the single confirm item given to setItems.
                        0 -> if (uploadType == "TYPE_MEAL_BOX") {
                            AppLogger.logEvent(1206002, "")
                            presenter.uploadMealBox(photoPath!!)
                        } else {
                            AppLogger.logEvent(10007, "")
                            if (uploadType == "TYPE_ARRIVE_SELF") {
                                // The check value is read when the user confirms, not when the
                                // page opens, and any other host activity gives 0.
                                checkValue = (this@FragmentImmediateUpLoadConfirm.activity as? ActivityRandomCheck)?.getCheckValue() ?: 0
                            }
                            presenter.uploadSelfie(photoPath!!, checkValue)
                        }
                    }
                }
            }).build().show()
    }

    /**
     * Forwards the current uploadType so the success page matches the kind of photo that was
     * uploaded.
     */
    override fun showUploadOk() {
        val extra = Bundle()
        extra.putString("EXTRA_TYPE_KEY", uploadType)
        ImmediatePhotoUploadOkFragment.newInstance(extra).also {
            (activity as? StartWorkHost)?.showFragment(it)
        }
    }
}
