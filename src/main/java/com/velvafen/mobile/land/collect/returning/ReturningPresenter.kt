/*
 * Presenter for a returning screen that collects two photos for an order, uploads them, and
 * submits an order operation with the uploaded picture list and the phone's location. Empty
 * photoOne and photoTwo mean no photo yet: previewing an empty slot opens a bottom picker dialog,
 * and a filled slot opens a full-size view. The camera fills a slot directly, while a gallery pick
 * is started with the slot's request code and returns through the activity's result. bindOrder
 * must run first, because it sets the order the refresh event is built from and registers for
 * order-fail events.
 */
package com.velvafen.mobile.land.collect.returning

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.mytask.fetch.biz.BatchOrderParam
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast

import app.core.click.ClickGuard
import app.land.order.accept.OrderAcceptHelper
import land.alert.view.ReturningView
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.toggle.PermissionSyncDialog
import app.common.permission.ImageUploadUtils
import app.common.permission.PermissionUtil as PermissionHelper2
import app.navigation.RouteNavigator
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.EventParams

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReturningPresenter : BasePresenter<ReturningView>() {

    private var order: IFetchOrder? = null
    /**
     * Becomes true after a successful upload and stops postOrderEvent from sending the refresh
     * event.
     */
    var submitted = false

    /**
     * Stores the camera result string for slot one. An empty string marks the slot as empty for
     * preview and submit checks.
     */
    var photoOne: String = ""
    var photoTwo: String = ""

    /**
     * 订单刷新事件
     */
    private val orderEvent by lazy {
        order?.id?.let {
            OrderOperationEvent(it, "JUST_REFRESH").apply {
                this.orderStatus = 9
                this.nextStatus = 10
            }
        }
    }

    fun clearPhotoOne() {
        this.photoOne = ""
    }

    fun clearPhotoTwo() {
        this.photoTwo = ""
    }

    fun previewPhotoOne() {
        if (TextUtils.isEmpty(photoOne)) {
            showPhotoPickerDialog(photoOneRequestCode)
        } else {
            RouteNavigator.openBigPictureByUrl(view as Activity, photoOne)
        }
    }

    fun previewPhotoTwo() {
        if (TextUtils.isEmpty(photoTwo)) {
            showPhotoPickerDialog(photoTwoRequestCode)
        } else {
            RouteNavigator.openBigPictureByUrl(view as Activity, photoTwo)
        }
    }

    /**
     * Sends the refresh event only if nothing was submitted and an event could be built from the
     * bound order.
     */
    fun postOrderEvent() {
        if (!submitted && null != orderEvent) {
            EventBus.getDefault().post(orderEvent)
        }
    }

    /**
     * Each call registers this presenter with the default EventBus, and EventBus rejects a second
     * registration of the same subscriber.
     */
    fun bindOrder(fetchOrder: IFetchOrder?) {
        order = fetchOrder
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(event: OrderFailEvent) {
        // Ignores fail events for any state other than 9. For state 9 it closes the view's dialog,
        // and only error code "319" is passed on to the view.
        if (event.state != 9) {
            return
        }
        view?.dismissDialog()
        when (event.errorCode) {
            "319" -> view?.onOrderFailEvent(event)
        }
    }


    /**
     * The type is used as the gallery request code, and in the camera branch it picks the slot.
     * photoOneCode() fills slot one, and any other value fills slot two.
     */
    fun showPhotoPickerDialog(type: Int) {
        val contentView = View.inflate(view as Activity, R.layout.view_photo_picker_dialog, null)
        val dialog = MultiDialogView.Builder(
            view as Activity, MultiDialogView.Style.CustomBottom,
            0, ""
        )
            .setCustomViewFill(contentView, false)
            .create()
            .setTouchOutsideCancel(true)
        contentView.findViewById<View>(R.id.btCancel).setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            dialog.dismiss()
        }
        contentView.findViewById<View>(R.id.btTakeFromGallery).setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            PermissionHelper2.requestPermission(
                view as Activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                AppContextHolder.context.getString(com.velvafen.mobile.land.R.string.permission_storage_dialog_title),
                AppContextHolder.context.getString(com.velvafen.mobile.land.R.string.permission_storage_dialog_desc),
                "key_refuse_storage_permission", object : PermissionHelper2.Companion.PermissionListener {
                    override fun onGranted() {
                        try {
                            val intent = Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            )
                            (view as Activity).startActivityForResult(intent, type)
                        } catch (e: Exception) {
                            DDToast.show("图片未找到")
                        }

                    }

                    override fun onDenied(syncDialog: PermissionSyncDialog?) {

                    }
                }, true)
            // Closes the picker right after the permission request is made, without waiting for
            // the user's answer.
            dialog.dismiss()
        }
        contentView.findViewById<View>(R.id.btTakePhoto).setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            PermissionHelper2.requestPermission(
                view as Activity,
                Manifest.permission.CAMERA,
                AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
                AppContextHolder.context.getString(R.string.permission_camera_dialog_desc),
                "key_refuse_camera_permission", object : PermissionHelper2.Companion.PermissionListener {
                    override fun onGranted() {
                        // Each slot registers its own camera listener, which stores the result and
                        // tells the view which slot (1 or 2) now shows an image.
                        if (type == photoOneCode()) {
                            CameraLauncher.getInstance()
                                .bindCamera(view as ImdadaActivity, object : ResultListener {
                                    override fun onResult(s: String) {
                                        photoOne = s
                                        view.showPickedImage(1)
                                        view.showRepick1()
                                    }
                                })
                        } else {
                            CameraLauncher.getInstance()
                                .bindCamera(view as ImdadaActivity, object : ResultListener {
                                    override fun onResult(s: String) {
                                        photoTwo = s
                                        view.showPickedImage(2)
                                        view.showRepick2()
                                    }
                                })
                        }
                    }

                    override fun onDenied(syncDialog: PermissionSyncDialog?) {

                    }
                }, true)

            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Returns silently on a null order. Otherwise it checks slot one before slot two, so with both
     * empty only the slot-one toast appears.
     */
    fun submitPhotos(b: IFetchOrder?) {
        if (b == null) return
        if (TextUtils.isEmpty(photoOne)) {
            DDToast.show("请上传图一")
            return
        }
        if (TextUtils.isEmpty(photoTwo)) {
            DDToast.show("请上传图二")
            return
        }
        ImageUploadUtils.uploadImagesWithExtras(
            view as ImdadaActivity,
            listOf(photoOne, photoTwo),
            27,
            "上传成功",
            "上传失败",
            false, true,
            null,
            object : ImageUploadUtils.SimpleUploadCallback {
                override fun onUploadError(s: String?) {
                    DDToast.show(s)
                }

                // Runs only while a view is still attached. The submitted flag is set before the
                // order type is checked, so it also turns true when no params are built.
                override fun onSuccess(list: List<String>?) {
                    if (view != null) {
                        this@ReturningPresenter.submitted = true
                        var params: EventParams? = null
                        // A single package order sends a one-element id array, for example id 42
                        // gives orderIds = [42]. A batch order sends its whole id list and is
                        // checked second, so it wins if both types match.
                        if (b is LandPackageOrder) {
                            params = EventParams.empty().put("orderIds", arrayOf(b.id))
                        }

                        if (b is BatchOrderParam) {
                            params = EventParams.empty().put("orderIds", b.orderIdList)
                        }

                        // An order of neither type gets no operation submitted after the upload.
                        if (params == null) return
                        params
                            .put("opType", 2)
                            .put("pic_list", list)
                            .put("lng", PhoneInfo.lng)
                            .put("lat", PhoneInfo.lat)
                            .put("similarReceiverLng", 0)
                            .put("similarReceiverLat", 0)

                        // Sends the order, the params map with opType, the uploaded picture list
                        // and the current coordinates, and the activity as context.
                        OrderAcceptHelper.getInstance()
                            .submitOperationChecked(view as Activity, b, null, params.params)
                    }
                }
            })
    }


    companion object {

        /**
         * Stored on the companion, so the two request codes are shared by every presenter
         * instance. Slot one uses 1000 and slot two uses 2000.
         */
        private var photoOneRequestCode = 1000

        private var photoTwoRequestCode = 2000

        fun photoOneCode(): Int {
            return photoOneRequestCode
        }

        fun photoTwoCode(): Int {
            return photoTwoRequestCode
        }
    }
}
