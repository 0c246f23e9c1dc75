/*
 * Runs a screen for reporting damaged goods on an order, where the courier must attach a front, a
 * side and a back photo before submitting. The routed order and reason detail are handed to the
 * presenter in onCreate, which also fills the reason texts and wires the photo slots and the
 * submit button. Each slot goes from a camera permission request to a capture, and stores the shot
 * as a File in its ImageView tag. Submit checks that all three tags are set, asks for
 * confirmation, and passes the three paths to the presenter. When onOrderLoaded is called with a
 * report id, the screen opens the result page and closes.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import kotlinx.android.synthetic.main.activity_exception_goods_damage_report.*
import app.camera.launch.ResultListener as CameraCallback
import app.camera.launch.CameraCallbackDefaults
import app.exception.binding.view.OrderView
import app.exception.report.UploadPhotosPresenter
import app.common.permission.PermissionUtil
import app.navigation.RouteNavigator
import app.dialog.callback2.BaseDialogHelper
import app.common.toggle.PermissionSyncDialog
import app.util3.AppContextHolder
import app.util3.ViewUtils
import k.y.a.f.capture.startCaptureWithSelfie
import k.y.a.f.capture.subscribeThrottledClick
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import java.io.File

@Route(path = "/exception_goods_damage/activity")
class ActivityExceptionGoodsDamageReport : ImdadaActivity(), OrderView {

    /**
     * Filled by ARouter from the "extra_order" extra; if it stays null, onCreate wires no
     * handlers.
     */
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null
    /**
     * Filled from the "reason_detail" extra; supplies the header texts, the optional tip and,
     * through extendInfo, the confirm dialog wording.
     */
    @JvmField
    @Autowired(name = "reason_detail")
    var reasonDetail: ExceptionReasonDetail? = null

    /**
     * Lateinit, so onCreate throws if it is read before it has been set; it receives the order and
     * reason and performs the upload.
     */
    lateinit var presenter: UploadPhotosPresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openExceptionGoodsDamageReport(this)
        // Injection fills the two @Autowired fields, which onCreate then reads.
        ARouter.getInstance().inject(this)
    }

    /**
     * Finishing after opening the result page means back navigation does not return to the filled
     * form.
     */
    override fun onOrderLoaded(order: Order?, reportId: Long) {
        RouteNavigator.openSimpleReportResult(order, reportId)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_goods_damage_report
    }

    /**
     * All three slots follow the same rule: a null tag means the slot is empty, and clearing it
     * re-enables the layout so a new photo can be taken.
     */
    private fun initTakePhotoProblem() {
        layout_front.subscribeThrottledClick {
            requestCameraPermission(iv_front, iv_clear_front, layout_front)
        }
        iv_clear_front.subscribeThrottledClick {
            iv_front.tag = null
            layout_front.isEnabled = true
            ViewUtils.hide(iv_front)
            ViewUtils.hide(iv_clear_front)
        }

        layout_side.subscribeThrottledClick {
            requestCameraPermission(iv_side, iv_clear_side, layout_side)
        }
        iv_clear_side.subscribeThrottledClick {
            iv_side.tag = null
            layout_side.isEnabled = true
            ViewUtils.hide(iv_side)
            ViewUtils.hide(iv_clear_side)
        }
        layout_back.subscribeThrottledClick {
            requestCameraPermission(iv_back, iv_clear_back, layout_back)
        }
        iv_clear_back.subscribeThrottledClick {
            iv_back.tag = null
            layout_back.isEnabled = true
            ViewUtils.hide(iv_back)
            ViewUtils.hide(iv_clear_back)
        }
    }

    private fun requestCameraPermission(
            ivPhoto: ImageView,
            btnClose: View,
            layout: View
    ) {
        // The dialog title and description are shown by the permission helper when it asks for
        // camera access.
        val title = AppContextHolder.context.getString(R.string.permission_camera_dialog_title)
        val desc = AppContextHolder.context.getString(R.string.permission_camera_dialog_desc)
        PermissionUtil.requestPermission(
                this,
                android.Manifest.permission.CAMERA,
                title,
                desc,
                "key_refuse_camera_permission",
                object : PermissionUtil.Companion.PermissionListener {
                    override fun onGranted() {
                        takeDamagePhoto(ivPhoto, btnClose, layout)
                    }

                    // A denial does nothing, so the slot stays empty and submit keeps rejecting
                    // the report.
                    override fun onDenied(dialog: PermissionSyncDialog?) {
                    }
                },
                true
        )
    }

    private fun takeDamagePhoto(
            ivPhoto: ImageView,
            btnClose: View,
            layout: View
    ) {
        // An empty result path leaves the slot untouched, so cancelling the camera keeps the slot
        // empty.
        startCaptureWithSelfie(this, null, object : CameraCallback {

            override fun onStart() {
                CameraCallbackDefaults.defaultAction(this)
            }

            override fun onResult(filePath: String) {
                if (!TextUtils.isEmpty(filePath)) {
                    ImageRequestBuilder()
                            .context(getActivity())
                            .url(filePath)
                            .placeholder(R.drawable.icon_default_holder)
                            .transforms(arrayListOf(
                                    CenterCrop(getActivity()),
                                    RoundedCornersTransformation(getActivity(), 8)
                            ))
                            .into(ivPhoto)
                    // The tag holds the taken photo; a null tag means the slot is still empty
                    ivPhoto.tag = File(filePath)
                    // Showing the clear button together with the preview gives the only way back
                    // to an empty slot.
                    ViewUtils.show(ivPhoto)
                    ViewUtils.show(btnClose)
                    // Tapping the preview opens the gallery with this single photo.
                    ivPhoto.subscribeThrottledClick {
                        val galleryInfo = ActivityImageGallery.GalleryInfo()
                        galleryInfo.imageList = arrayListOf(filePath)
                        val intent = ActivityImageGallery.newIntent(
                                getActivity(), galleryInfo
                        )
                        startActivity(intent)
                    }
                    // Disabling the slot layout blocks a second capture until the clear button
                    // resets it.
                    layout.isEnabled = false
                }
            }
        })
    }

    /**
     * Stays null while extendInfo is null, and is rebuilt on each confirm when extendInfo exists.
     */
    private var dialogBuilder: MultiDialogView.Builder? = null

    private fun showConfirmDialog() {
        // Without extendInfo no builder is made, and the dialog step shows nothing.
        if (reasonDetail!!.extendInfo != null) {
            dialogBuilder = MultiDialogView.Builder(
                    getActivity(),
                    MultiDialogView.Style.Alert, 2,
                    "confirmReportExceptionGoodsDamage"
            )
                    .setTitle(reasonDetail!!.extendInfo.confirmTitle)
                    .setMessage(reasonDetail!!.extendInfo.confirmMsg)
                    .setDestructiveButtons(AppContextHolder.context.getString(R.string.confirm_report))
                    .setCancelText(AppContextHolder.context.getString(R.string.cancel))
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(any: Any, index: Int) {
                            // Index 0 is the destructive "confirm report" button. Each tag is a
                            // File, so toString gives its path, and the list order is always
                            // front, side, back.
                            if (index == 0) {
                                val list = arrayListOf<String>()
                                list.add(iv_front.tag.toString())
                                list.add(iv_side.tag.toString())
                                list.add(iv_back.tag.toString())
                                presenter.uploadPhotos(this@ActivityExceptionGoodsDamageReport, list)
                            }
                        }
                    })
        }
        if (dialogBuilder != null) {
            // The null check lets a submit with no confirm text pass silently instead of crashing.
            dialogBuilder!!.create().show()
        }
    }

    private fun submitReport() {
        // Front, side and back photos are all required
        if (iv_front.tag == null || iv_side.tag == null || iv_back.tag == null) {
            // Reached when any one of the three tags is still null.
            DDToast.showToast("请上传实际物品3张照片")
        } else {
            showConfirmDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.exception_report)
        // If either routed value is missing, the texts stay unset and neither the photo slots nor
        // the submit button get click handlers.
        if (null != order && null != reasonDetail) {
            presenter.order = order
            presenter.reasonDetail = reasonDetail
            tv_title.text = reasonDetail!!.reasonTitle
            tv_content.text = reasonDetail!!.reasonContent
            // TextUtils.isEmpty also covers a null tip, so the tip view is hidden in both cases.
            if (!TextUtils.isEmpty(reasonDetail!!.tip)) {
                tv_tips.text = reasonDetail!!.tip
                ViewUtils.show(tv_tips)
            } else {
                ViewUtils.hide(tv_tips)
            }
            initTakePhotoProblem()
            tv_submit.subscribeThrottledClick {
                submitReport()
            }
        }
    }
}
