/*
 * Shows a just-taken photo and lets the user confirm its upload. The creator must call
 * setImageInfo before the view is built. Both values are written in onSaveInstanceState and read
 * back in onCreate, so a recreated instance still has them. onActivityCreated adapts the shared
 * layout, loads the photo and wires the right button to an action sheet. Confirming in that sheet
 * passes the path to the presenter's uploadPhoto. showSelfieOk, from UploadConfirmView, then
 * pushes the success fragment onto the StartWorkActivity.
 */
package com.velvafen.mobile.android.immediately.home.startwork.selfie

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.android.immediately.home.startwork.StartWorkActivity
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.tools.click.ClickUtils
import com.pelbeza.commons.view.ShadowView

import javax.inject.Inject

/**
 * 上传照片确认页面
 */
class FragmentImmediateUpLoadConfirm : BaseMvpFragment(), UploadConfirmView {

    /**
     * Filled by the component's inject call in injectDependencies; touching it before that throws,
     * because it is lateinit.
     */
    @Inject
    lateinit var presenter: UploadConfirmPresenter

    /**
     * Set through setImageInfo and kept across recreation. The upload in showActionSheet requires it to be non-null.
     */
    var imagePath: String?=null
        private set
    /**
     * Text shown as the message of the confirm sheet; it stays null when neither setImageInfo nor
     * restored state supplied it.
     */
    private var uploadButtonMessage: String? = null

    override fun injectDependencies() {
        DadaApplication.getInstance().fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the system rebuilt this fragment without calling setImageInfo,
        // so the saved values are the only source.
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

    /**
     * Must run before onActivityCreated, because loadImage reads imagePath only once, there; a
     * later call would not refresh the image.
     */
    fun setImageInfo(imagePath: String, uploadButtonMessage: String) {
        this.imagePath = imagePath
        this.uploadButtonMessage = uploadButtonMessage
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The layout's own toolbar and left button are hidden, and the activity's navigation icon
        // takes their place.
        requireView().findViewById<FrameLayout>(R.id.lib_toolbar).visibility = View.GONE
        (activity as? StartWorkActivity)?.setNavigationIcon(R.drawable.icon_back_v2)
        requireView().findViewById<ShadowView>(R.id.bg_left).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btn_right).apply {
            text = "上传照片"
            ClickUtils.setClickListener(this) {
                showActionSheet()
            }
        }

        // With bg_left gone, the start margin is set to 0 so the right button starts at the edge.
        requireView().findViewById<ShadowView>(R.id.bg_right).apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = 0
            layoutParams = lp
        }

        requireView().findViewById<ImageView>(R.id.back).apply {
            ClickUtils.setClickListener(this) {
                // The back icon pops this fragment from the back stack; fragmentManager!! throws
                // if the fragment is already detached.
                fragmentManager!!.popBackStack()
            }
        }

        loadImage()

        AppLogger.logEvent(10006, "")
    }

    private fun loadImage() {
        // A null or empty path skips Glide entirely, leaving iv_image as the layout defines it.
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(context).load(imagePath).into(requireView().findViewById<ImageView>(R.id.iv_image))
        }
    }

    private fun showActionSheet() {
        // The listener treats position 0 as the confirm choice; any other position does nothing.
        MultiDialogView.Builder(requireActivity(), MultiDialogView.Style.ActionSheet, 0, "shelfphotography")
            .setTitle("确认上传")
            .setMessage(uploadButtonMessage)
            .setMessageColor(resources.getColor(R.color.R_1))
            .setCancelTitle(getString(R.string.cancel))
            .setDestructiveTitles(getString(R.string.confirm))
            .setOnItemClickListener2(object : DialogItemClickListener(requireActivity() as Activity){
                override fun onDialogItemClick(itemData: Any, position: Int) {
                    if (position == 0) {
                        AppLogger.logEvent(10007, "")
                        // imagePath!! throws if the path was never set or restored.
                        presenter.uploadPhoto(imagePath!!)
                    }
                }
            })
            .build().show()
    }

    override fun showSelfieOk() {
        (activity as? StartWorkActivity)?.pushFragment(ImmediateSelfieOkFragment())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_confirm
    }

    private companion object {
        const val KEY_IMAGE_PATH = "image_path"
        const val KEY_UPLOAD_BUTTON_MESSAGE = "upload_button_message"
    }
}
