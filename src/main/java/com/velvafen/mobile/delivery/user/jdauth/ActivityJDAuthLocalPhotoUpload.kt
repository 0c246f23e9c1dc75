/*
 * Collects the face (position 0) and national emblem (position 1) photos of an ID card, sends them
 * for OCR through the uploader presenter, and opens the check screen with the result. An empty
 * slot opens the camera after storage permission is granted, and a filled slot opens a gallery
 * preview. A slot's close icon clears both its image key and the uploaded url for that key. The
 * presenter answers through OcrView: a failure shows the top tip, and a success launches
 * ActivityJDAuthIDInfoCheck with the OCR data and both urls. The screen stays registered on
 * eventBus from onCreate to onDestroy, so a LocalPhotoOCRSuccessEvent can finish it.
 */
package com.velvafen.mobile.delivery.user.jdauth

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.LocalPhotoOCRSuccessEvent
import com.velvafen.mobile.delivery.pojo.OCRInfoBean
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.pelbeza.commons.tools.DevUtil
import app.core.click.ClickGuard
import app.camera.launch.CameraCallbackDefaults
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.permission.PermissionUtil
import app.common.permission.PermissionUtil.Companion.PermissionListener
import app.common.toggle.PermissionSyncDialog
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.ocr.presenter.IdCardOcrPresenter
import app.user.jdauth.view.OcrView
import app.util3.AppContextHolder
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.activity_jdauth_local_photo_upload.*
import org.greenrobot.eventbus.Subscribe
import ui.toast.dpToPx

class ActivityJDAuthLocalPhotoUpload : ImdadaActivity(), OcrView {
    /**
     * Holds the per-position image keys and uploaded urls that the slot handlers read and clear.
     * It is not assigned here and must be set before any slot or submit tap (the component call in
     * onLayoutReady receives this activity).
     */
    lateinit var uploader: IdCardOcrPresenter

    companion object {}

    override fun onLayoutReady() {
        activityComponent.openJdAuthLocalPhotoUpload(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jdauth_local_photo_upload
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.upload_id_card_title)

        setupPhotoButtons()

        eventBus.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
    }

    // The tip takes the top space; without it the content gets a 10dp top margin
    private fun setTopTipVisible(visiable: Boolean) {
        val params = ll_top_content.layoutParams as LinearLayout.LayoutParams
        val margin: Int
        if (visiable) {
            margin = 0
            tv_local_ocr_top_tip.visibility = View.VISIBLE
        } else {
            tv_local_ocr_top_tip.visibility = View.GONE
            margin = dpToPx(10)
        }
        // Reassigning layoutParams makes the view lay itself out again with the new margin;
        // changing the field alone would not request that.
        params.topMargin = margin
        ll_top_content.layoutParams = params
    }

    private fun setupPhotoButtons() {
        val faceView = findViewById<View>(R.id.local_upload_face_button)
        // The position passed here is the imageKeys key for that slot and also picks its tip text:
        // 0 gives the face tip, and any other value gives the emblem tip.
        setupPhotoAction(faceView, 0)
        val natiinalEmblemView = findViewById<View>(R.id.local_upload_national_emblem_button)
        setupPhotoAction(natiinalEmblemView, 1)

        setupSubmitButton()
    }


    override fun onOcrFailed() {
        setTopTipVisible(true)
    }


    override fun showOcrInfo(
        ocrInfo: OCRInfoBean,
        frontImg: String,
        backImg: String
    ) {
        val intent = createIntent(ActivityJDAuthIDInfoCheck::class.java)
        DevUtil.d("wjtest", "front$frontImg")
        DevUtil.d("wjtest", "back$backImg")
        intent.putExtra("ocrInfo",ocrInfo )
        intent.putExtra("idCardFrontUrl", frontImg)
        intent.putExtra("idCardBackUrl", backImg)
        startActivity(intent)
        // The tip is hidden once OCR succeeds, which restores the 10dp top margin while this
        // screen stays open behind the check screen.
        setTopTipVisible(false)
    }

    private fun setupSubmitButton() {
        local_upload_submit_button.subscribeThrottledClick {
            uploader.submitIdCardImages()
        }
    }

    private fun setupPhotoAction(actionView: View, position: Int) {
        val photView = actionView.findViewById<ImageView>(R.id.iv_take_photo_common_content)
        val closeView = actionView.findViewById<ImageView>(R.id.iv_take_photo_common_close)
        val tipView = actionView.findViewById<TextView>(R.id.tv_take_photo_common_tip)

        tipView.text =
            getString(if (position == 0) R.string.local_ocr_photo_face else R.string.local_ocr_photo_national_emblem)
        actionView.subscribeThrottledClick {
            // Null and empty both count as no photo, so a cleared or never-filled slot reopens the
            // camera instead of the preview.
            if (uploader.imageKeys[position].isNullOrEmpty()) {
                pickPhoto(actionView, position)
            } else {
                val newIntent = ActivityImageGallery.newIntent(
                    getActivity(), ActivityImageGallery.GalleryInfo().apply {
                        // The gallery gets a one-item list, so the start index is 0.
                        setListPosition(0)
                        setImageList(listOf(uploader.imageKeys[position]))
                    }
                )
                startActivity(newIntent)
            }
        }

        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The key removed from imageKeys is what identifies the uploaded url to drop, so
                // the two removals depend on running in this nested order.
                if (!ClickGuard.isDebounced(v)) {
                    ViewUtils.ActivityStateChecker.run {
                        hideView(closeView)
                        showView(photView)
                    }
                    // Drop the picked image and its uploaded url
                    uploader.uploadedUrls.remove(uploader.imageKeys.remove(position))
                }
            }
        })
    }

    @Subscribe
    fun goBack(event: LocalPhotoOCRSuccessEvent) {
        finish()
    }

    private fun pickPhoto(actionView: View, position: Int) {
        val photView = actionView.findViewById<ImageView>(R.id.iv_take_photo_common_content)
        val closeView = actionView.findViewById<ImageView>(R.id.iv_take_photo_common_close)
        PermissionUtil.requestPermission(
            getActivity(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            AppContextHolder.context.getString(R.string.permission_storage_dialog_title),
            AppContextHolder.context.getString(R.string.permission_storage_dialog_desc),
            "key_refuse_storage_permission",
            object : PermissionListener {
                override fun onGranted() {
                    // The camera is only reached after storage permission is granted; on denial
                    // nothing happens and the slot stays empty.
                    CameraLauncher.getCameraNavigator().initCamera(getActivity(),
                        object : ResultListener {
                            override fun onStart() {
                                CameraCallbackDefaults.defaultAction(this)
                            }

                            override fun onResult(s: String) {
                                // An empty result leaves the slot untouched: no key is stored and
                                // no view changes.
                                if (TextUtils.isEmpty(s)) return
                                ViewUtils.ActivityStateChecker.run {
                                    show(closeView)
                                    show(photView)
                                }

                                // Storing the result under this position is what later makes a tap
                                // on the slot open the preview instead of the camera, and it is
                                // the entry the close icon removes.
                                uploader.imageKeys[position] = s
                                // The picked image is drawn center-cropped, with a rounded-corner
                                // transform of 8.
                                ImageRequestBuilder()
                                    .context(getActivity())
                                    .url(s)
                                    .transforms(
                                        arrayListOf<BitmapTransformation>(
                                            CenterCrop(getActivity()),
                                            RoundedCornersTransformation(getActivity(), 8)
                                        )
                                    )
                                    .into(photView)
                            }
                        }
                    )
                }


                override fun onDenied(dialog: PermissionSyncDialog?) {}
            }, true
        )
    }

}
