/*
 * Lets a courier whose beacon check failed at the shop confirm arrival with photos instead. The
 * order, the error details and the photo type come in from the intent in onCreate, which fills the
 * condition text and wires the photo grid and buttons. Submitting checks the picked photos,
 * uploads them when the error response asks for them, then hands the arrival to
 * ArriveShopPresenterV2 along one of two request paths. The page closes itself when a successful
 * OrderOperationEvent arrives on the event bus, which is registered in onLayoutReady.
 */
package com.velvafen.mobile.delivery.order.bluetootharrive.takephoto

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard
import app.order.barcode.ArriveShopPresenterV2
import k.i.g.f.w.p.delivery.OrderActionView
import app.exceptionreport.PhotoPickerAdapter as PhotoAdapter
import app.common.permission.ImageUploadUtils
import com.pelbeza.commons.tools.Container
import app.util3.DisplayUtils
import app.util3.EventParams
import k.y.a.f.capture.subscribeThrottledClick
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.pojo.Error8008Biz
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_beancon_exception_takephoto.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * 到店的信标识别失败拍照页面
 */
@Route(path = "/common/exception/activityBluetoothArriveExceptionTakePhoto")
class ActivityBeaconArriveExceptionTakePhoto : ImdadaActivity(), OrderActionView {

    /**
     * Only the value 0 selects the arrive request path; any other TAKE_PHOTO_TYPE value from the
     * intent goes down the supplier path.
     */
    private companion object{
        const val TAKE_PHOTO_TYPE_ARRIVE = 0
    }

    private var order: Order? = null

    private var errorResponse: Error8008Biz? = null

    private lateinit var arriveShopPresenterV2: ArriveShopPresenterV2

    private var takePhotoType = 0

    /**
     * Holds the locally picked photos; submitPhotos reads photoPaths from it, and it is shown in a
     * three-column grid.
     */
    private val photoAdapter = PhotoAdapter(
        this,
        6,
        true,
        R.layout.layout_common_add_photo_new
    )
    /**
     * Creates the presenter and attaches this view; onDestroy detaches it, and arriveWithImages
     * and arriveWithImagesSupplier depend on it being set here.
     */
    override fun onLayoutReady() {
        arriveShopPresenterV2 = ArriveShopPresenterV2()
        arriveShopPresenterV2.attachView(this)
        eventBus.register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_beancon_exception_takephoto
    }

    /**
     * Closes the example dialog from its confirm button, ignoring taps that ClickGuard reports as
     * too fast.
     */
    class KnownDialogClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            dialog.dismiss()
        }
    }

    /**
     * Same behaviour as KnownDialogClickListener, attached to the close icon instead.
     */
    class DismissDialogClickListener(private val dialog: AlertDialog) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            dialog.dismiss()
        }
    }

    /**
     * Whenever the system bars change visibility, for example after a touch brings the navigation
     * bar back, this reapplies sticky immersive full-screen flags so the bars hide again.
     */
    class HideSystemUiListener(private val decorView: View) :
        View.OnSystemUiVisibilityChangeListener {
        override fun onSystemUiVisibilityChange(visibility: Int) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Builds the dialog content with both buttons bound to the given dialog, stretched to full
     * width and sized to its content height.
     */
    private fun createExampleView(dialog: AlertDialog): View {
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.view_bluetooth_arrive_exception_photo_example_dialog, null)
        inflate.findViewById<View>(R.id.ivDialogClose).setOnClickListener(DismissDialogClickListener(dialog))
        inflate.findViewById<View>(R.id.tvDialogIKnown).setOnClickListener(KnownDialogClickListener(dialog))
        inflate.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return inflate
    }

    private fun createUiVisibilityListener(decorView: View): View.OnSystemUiVisibilityChangeListener {
        return HideSystemUiListener(decorView)
    }

    /**
     * Fills the distance line from errorResponse and picks green pass or red fail styling; a null
     * or false matchDistance both take the fail branch and show the bottom warning.
     */
    private fun refreshConditionViews() {
        tvPhotoArriveCondition.text =
            String.format(Locale.US, getString(R.string.bluetooth_photo_arrive_condition_desc), errorResponse?.distance)
        if (errorResponse?.matchDistance == true) {
            tvPhotoArriveConditionState.text = getString(R.string.bluetooth_distance_match)
            tvPhotoArriveConditionState.setTextColor(ContextCompat.getColor(this, R.color.green_11ab49))
            tvPhotoArriveConditionState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_check_pass, 0, 0, 0)
            tvPhotoArriveConditionState.compoundDrawablePadding = DisplayUtils.dp2px(Container.context, 4f)
            tvBottomWarnTips.visibility = View.GONE
        } else {
            tvPhotoArriveConditionState.text = getString(R.string.bluetooth_distance_not_match)
            tvPhotoArriveConditionState.setTextColor(ContextCompat.getColor(this, R.color.red_ff3729))
            tvPhotoArriveConditionState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cross_red, 0, 0, 0)
            tvPhotoArriveConditionState.compoundDrawablePadding = DisplayUtils.dp2px(Container.context, 4f)
            tvBottomWarnTips.visibility = View.VISIBLE
        }
        // Html.fromHtml with flags exists only from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTakePhotoTipMessage.text = Html.fromHtml(
                    Container.context.getString(R.string.bluetooth_photo_arrive_html_tip),
                    Html.FROM_HTML_MODE_COMPACT)
        } else {
            tvTakePhotoTipMessage.text = Html.fromHtml(
                    Container.context.getString(R.string.bluetooth_photo_arrive_html_tip))
        }
    }

    /**
     * Sends the standard arrival request; with null images the imageUrls field becomes an empty
     * list.
     */
    private fun arriveWithImages(images: List<String>?) {
        // A null order or isFromScan false gives arriveType 0; true gives 1, and the same value
        // goes to the presenter.
        val isBatchOne = order?.isFromScan ?: false
        val orderOperationEvent = OrderOperationEvent(
            order?.id ?: 0,
            OrderOperationEvent.getSuccessStatus()
        )
        // Fixed status values copied into the event that the presenter receives with the request.
        orderOperationEvent.orderStatus = 100
        orderOperationEvent.nextStatus = 2
        val commonParams = EventParams.factory.create()
            .put("orderId", order?.id ?: 0)
            .put("isForce", false)
            .put("arriveType", if (isBatchOne) 1 else 0)
            .put("nearbyBluetoothInfo", emptyList<String>())
            .put("bluetoothPhotoSence", 2)
            .put("imageUrls", images ?: emptyList<String>())
            .params
        arriveShopPresenterV2.requestArriveShop(
            order?.order_process_info,
            order?.id ?: 0,
            if (isBatchOne) 1 else 0,
            PhoneInfo.lat,
            PhoneInfo.lng,
            false,
            orderOperationEvent,
            order,
            commonParams,
            order?.batchOperateOrderIds
        )
    }

    /**
     * Sends the supplier variant through submitArrive, using the order's supplier coordinates, or
     * 0.0 when absent, instead of the phone's position.
     */
    private fun arriveWithImagesSupplier(images: List<String>?) {
        val orderOperationEvent = OrderOperationEvent(
            order?.id ?: 0,
            OrderOperationEvent.getSuccessStatus()
        )
        orderOperationEvent.orderStatus = 100
        orderOperationEvent.nextStatus = 2
        val eventParams = EventParams.factory.create()
            .put("order_id", order?.id ?: 0)
            .put("nearbyBluetoothInfo", emptyList<String>())
            .put("bluetoothPhotoSence", 2)
            .put("imageUrls", images ?: emptyList<String>())
        // order must be non-null here, since the not-null assertion throws otherwise.
        arriveShopPresenterV2.submitArrive(order!!, eventParams, order?.supplier_lat ?: 0.0, order?.supplier_lng ?: 0.0)
    }

    /**
     * Shows a bottom-anchored, full-width example dialog that can be dismissed by tapping outside.
     */
    private fun showExampleDialog() {
        val exampleDialog = AlertDialog.Builder(this).create()
        val window = exampleDialog.window
        // The window is configured after show so the custom content view is set after the dialog
        // has installed its own layout.
        exampleDialog.show()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.popupAnimationShare)
            window.setContentView(createExampleView(exampleDialog))
            window.decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.horizontalMargin = 0f
            window.attributes = attributes
            val decorView = window.decorView
            decorView.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_lt_rt_12dp)
            // Hides navigation at first; the listener below then keeps the immersive flags in
            // place.
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.setOnSystemUiVisibilityChangeListener(createUiVisibilityListener(decorView))
        }
        exampleDialog.setCanceledOnTouchOutside(true)
        exampleDialog.setCancelable(true)
    }

    /**
     * Requires at least one picked photo even when none will be uploaded, then chooses between
     * direct arrival and upload-then-arrive.
     */
    private fun submitPhotos() {
        if (photoAdapter.photoPaths.size < 1) {
            DDToast.showToast(
                String.format(
                    Container.context.getString(R.string.please_upload_at_least_x_photo), 1
                )
            )
            return
        }
        // needPhoto false or missing skips the upload and arrives with no URLs; only true triggers
        // the upload.
        if (errorResponse?.needPhoto != true) {
            if (takePhotoType == TAKE_PHOTO_TYPE_ARRIVE) {
                arriveWithImages(null)
            } else {
                arriveWithImagesSupplier(null)
            }
        } else {
            // takePhotoType 0 uploads with type 20, and any other value, e.g. 1, uses 23.
            val photoType = if(takePhotoType == TAKE_PHOTO_TYPE_ARRIVE)
                20
            else
                23
            ImageUploadUtils.uploadImagesWithExtras(
                this,
                photoAdapter.photoPaths,
                photoType,
                getString(R.string.upload_success),
                getString(R.string.upload_failed),
                false, false, null,
                object : ImageUploadUtils.SimpleUploadCallback {
                    // The returned URLs go to the same request path that was selected by
                    // takePhotoType.
                    override fun onSuccess(photoUrls: MutableList<String>?) {
                        if (takePhotoType == TAKE_PHOTO_TYPE_ARRIVE) {
                            arriveWithImages(photoUrls)
                        } else {
                            arriveWithImagesSupplier(photoUrls)
                        }
                    }

                    // On failure nothing is submitted; the message is only shown, so the user can
                    // tap submit again.
                    override fun onUploadError(message: String?) {
                        DDToast.showToast(message)
                    }
                })
        }
    }

    /**
     * Reads the order, the error details and the type (default 0), then sets up the views; clicks
     * go through throttled subscriptions so repeated taps are collapsed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) {
            finish()
        }
        order = intent?.getSerializableExtra("order") as? Order
        errorResponse = intent?.getSerializableExtra("errorResponse") as? Error8008Biz
        takePhotoType = intent?.getIntExtra("TAKE_PHOTO_TYPE", 0) ?: 0
        if (null == order) {
            finish()
        }
        title = getString(R.string.take_photo_arrive)
        refreshConditionViews()
        rvPhotoList.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 3)
        rvPhotoList.adapter = photoAdapter
        tvTakePhotoExample.subscribeThrottledClick {
            showExampleDialog()
        }
        tvPhotoArriveSubmit.subscribeThrottledClick {
            submitPhotos()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        arriveShopPresenterV2.detachView()
    }

    /**
     * Any successful order operation posted on the main thread closes this page, unless it is
     * already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderEvent(event: OrderOperationEvent) {
        if (event.isSuccess && !this.isFinishing) {
            this.finish()
        }
    }

    /**
     * The presenter callbacks below are part of OrderActionView and do nothing on this page.
     */
    override fun showDistance(
        distance: Float,
        orderId: Long,
        supplierLat: Double,
        supplierLng: Double
    ) {
    }

    override fun showSignDialog() {
    }

    override fun showOutOfRange(
        distance: Float,
        order: Order?,
        supplierLat: Double,
        supplierLng: Double
    ) {
    }
}
