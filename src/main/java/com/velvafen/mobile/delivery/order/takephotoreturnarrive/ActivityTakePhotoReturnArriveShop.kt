/*
 * Runs the screen where a courier photographs a returned order back at the shop and submits the
 * arrival. onCreate reads the order and a precomputed distance check from the intent. It then
 * fills the location block and a two-slot photo grid, and wires the submit button. Submitting
 * uploads the photos, adds a force flag when the distance check failed, and hands the request to
 * ArriveShopPresenterV2. When arriveFlowEnabled is set, setupViews rearranges the layout and
 * fetchGuideContent loads guide text, a video link and a popup, from a cache first and then the
 * network. A successful OrderOperationEvent closes the screen.
 */
package com.velvafen.mobile.delivery.order.takephotoreturnarrive

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.order.exception.view.TakePhotoCommonExceptionAdapter
import com.velvafen.mobile.delivery.pojo.ReturnArriveShopPreResult
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.ReturnArriveShopGuideContent
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast

import java.util.Locale

import kotlinx.android.synthetic.main.activity_take_photo_return_arrive_shop.*

import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.common.permission.ImageUploadUtils as PhotoUploadHelper
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration
import app.dialog.callback2.BaseDialogHelper
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.order.barcode.ArriveShopPresenterV2
import app.pickup.guide.CabinetGuideLauncher
import app.pickup.guide.CabinetGuideContentFactory
import app.delivery.exception.view.ViewCallback
import k.i.g.f.w.p.delivery.OrderActionView
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.AppContextHolder
import app.util3.GpsUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/take/photo/return/arrive/shop")
class ActivityTakePhotoReturnArriveShop : ImdadaActivity(), OrderActionView {
    /**
     * Photo grid adapter whose photo map later decides whether submission may start; the key
     * string is passed through as the adapter's own setting.
     */
    private val photoAdapter =
            TakePhotoCommonExceptionAdapter(true, true, "key_take_photo_arrive_shop_example_show", object : ViewCallback {
                // When the adapter reports a dismiss, the example dialog opens, the same dialog
                // the example link shows.
                override fun onDismiss() {
                    showExampleDialog()
                }
            }, null, this)
    /**
     * Created in onLayoutReady; submitPhotos and onDestroy use it, so both depend on onLayoutReady
     * having run.
     */
    private lateinit var arriveShopPresenterV2: ArriveShopPresenterV2
    /**
     * Distance check from the intent; its matchDistance drives the titles, icons, button style and
     * the force flag.
     */
    private var preResult: ReturnArriveShopPreResult? = null
    private var order: Order? = null
    /**
     * Set once in onCreate from the order; it picks the guided layout over the legacy one and
     * gates both guide methods.
     */
    private var arriveFlowEnabled = false
    /**
     * Latest applied guide; the video and storage-code click handlers read this field at click
     * time rather than the value captured when they were set.
     */
    private var guideContent: ReturnArriveShopGuideContent? = null

    /**
     * Attaches this activity as the presenter's view and subscribes to the event bus so
     * onHandleOrderEvent can receive order results.
     */
    override fun onLayoutReady() {
        arriveShopPresenterV2 = ArriveShopPresenterV2().apply { attachView(this@ActivityTakePhotoReturnArriveShop) }
        eventBus.register(this)
    }

    /**
     * Alert shown when the current position cannot be read; its single button opens the system
     * location settings.
     */
    override fun showSignDialog() {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 3, "GpsFailOperation")
                .setTitle(getString(R.string.can_not_get_now_pos))
                .setMessage("请点击开启位置服务开启gps后再尝试")
                .setDestructiveButtons(getString(R.string.open_gps_service))
                .setItemClickListener(object : BaseDialogHelper(this) {
                    override fun onDialogItemClick(item: Any, pos: Int) {
                        if (pos == 0) {
                            GpsUtil.openLocationSettings(this@ActivityTakePhotoReturnArriveShop)
                        }
                    }
                }).create().setTouchOutsideCancel(true).show()
    }

    override fun getLayoutId(): Int = R.layout.activity_take_photo_return_arrive_shop

    /**
     * Both distance callbacks are empty, so the screen relies only on the intent's precomputed
     * result.
     */
    override fun showOutOfRange(distance: Float, order: Order?, supplierLat: Double, supplierLng: Double) {}

    override fun showDistance(distance: Float, orderId: Long, supplierLat: Double, supplierLng: Double) {}

    /**
     * Only a true matchDistance gives style 1 with the normal submit text; false or a missing
     * preResult gives style 6 with the force-submit text.
     */
    private fun updateSubmitButton() {
        if (preResult?.matchDistance == true) {
            tv_take_photo_return_arrive_shop_submit.setButtonStyle(1)
            tv_take_photo_return_arrive_shop_submit.setText(getString(R.string.take_photo_return_arrive_shop_submit))
        } else {
            tv_take_photo_return_arrive_shop_submit.setButtonStyle(6)
            tv_take_photo_return_arrive_shop_submit.setText(getString(R.string.take_photo_return_arrive_shop_force_submit))
        }
    }

    /**
     * Returns without doing anything in the legacy layout. Otherwise it stores the content,
     * refreshes the location block and button, then binds three optional rich-text sections, each
     * hidden when its text is empty. Any exception is caught and logged with the order id, or 0
     * when the order is null, so a bad guide payload cannot crash the screen.
     */
    private fun applyGuideContent(content: ReturnArriveShopGuideContent, showPopup: Boolean) {
        try {
            if (!arriveFlowEnabled) {
                return
            }
            guideContent = content
            // Re-applied here because the guided layout's location block and button must match
            // preResult after each guide update.
            updateLocationState(preResult)
            updateSubmitButton()
            if (!TextUtils.isEmpty(content.returnShopRichText)) {
                tv_3c_return_guide_rich.visibility = View.VISIBLE
                CabinetGuideContentFactory.bindRichText(tv_3c_return_guide_rich, content.returnShopRichText)
            } else {
                tv_3c_return_guide_rich.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(content.returnVideoTitle)) {
                tv_3c_return_video.visibility = View.VISIBLE
                CabinetGuideContentFactory.bindRichText(tv_3c_return_video, content.returnVideoTitle)
                // A title without a URL stays visible but disabled.
                tv_3c_return_video.isEnabled = !TextUtils.isEmpty(content.returnVideoUrl)
                tv_3c_return_video.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    // Reads the field, so a network result applied after a cached one supplies the
                    // URL that is opened.
                    val videoUrl = guideContent?.returnVideoUrl
                    if (!TextUtils.isEmpty(videoUrl)) {
                        startActivity(ActivityWebView.createIntent(this, videoUrl))
                    }
                }
            } else {
                tv_3c_return_video.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(content.returnShopUpPhotoTitle)) {
                tv_3c_return_photo_title.visibility = View.VISIBLE
                CabinetGuideContentFactory.bindRichText(tv_3c_return_photo_title, content.returnShopUpPhotoTitle)
            } else {
                tv_3c_return_photo_title.visibility = View.GONE
            }
            // Every call in this file passes true, so each applied guide opens the popup.
            if (showPopup) {
                CabinetGuideLauncher.showGuidePopup(this, order, content.asPickupGuideContent())
            }
        } catch (th: Exception) {
            AppLogSender.sendLogNew(1106499, EventParams.factory.of("orderId",
                    (order?.id ?: 0L).toString()).put("sence",
                    2).params)
        }
    }

    /**
     * Guided-layout location block: the state label is hidden, and the icon is forced to 16dp
     * square. The tip text is filled with needDistance. For example, with matchDistance true and
     * needDistance 300, the green success icon appears and 300 is formatted into the normal tip
     * string. A null result falls back to 0 and the error icon.
     */
    private fun updateLocationState(result: ReturnArriveShopPreResult?) {
        val accepted = result?.matchDistance == true
        val needDistance = result?.needDistance ?: 0
        tv_take_photo_return_arrive_shop_location_state.visibility = View.GONE
        tv_take_photo_return_arrive_shop_location_tip.setTextColor(ContextCompat.getColor(this, R.color.black_333333))
        iv_location_condition_icon.apply {
            val params = layoutParams
            val sizePx = DisplayUtils.dpToPx(this@ActivityTakePhotoReturnArriveShop, 16f)
            params.width = sizePx
            params.height = sizePx
            layoutParams = params
        }
        if (accepted) {
            iv_location_condition_icon.setImageResource(R.drawable.icon_success_green)
            tv_take_photo_return_arrive_shop_location_tip.text = String.format(Locale.US, getString(R.string.take_photo_return_arrive_shop_location_tip), needDistance)
        } else {
            iv_location_condition_icon.setImageResource(R.drawable.icon_tip_error)
            tv_take_photo_return_arrive_shop_location_tip.text = String.format(Locale.US, getString(R.string.take_photo_return_arrive_shop_location_tip_not_enough), needDistance)
        }
    }

    /**
     * Needs a non-null order and the guided flow. With caching on and a cached guide present, that
     * guide is applied at once, and hasCache stops any network outcome from applying a second
     * time. Without a cache hit, the first network outcome is applied: success, empty success and
     * failure all are, the last two as fallback content. A cache hit followed by a success stores
     * the fresh guide for the next visit only.
     */
    private fun fetchGuideContent() {
        val currentOrder = order ?: return
        if (!arriveFlowEnabled) {
            return
        }
        val cacheEnabled = ConfigKeys.isThreeCOrderGuideCacheEnabled()
        // A cached guide is shown at once; the network result is then only stored
        var hasCache = false
        if (cacheEnabled) {
            val cached = CabinetGuideContentFactory.cachedGuideContent()
            if (cached != null) {
                hasCache = true
                applyGuideContent(cached, true)
            }
        }
        AppLogSender.sendLogNew(1106495, EventParams.factory.of("orderId",
                currentOrder.id.toString()).put("sence",
                2).params)
        // Request carries the order id and its label ids, with an empty list when the order has
        // none.
        ApiContainer.getInstance().getOrderApi().getReturnArriveShopGuide(EventParams.factory.of("orderId",
                currentOrder.id).put("orderLabels",
                currentOrder.order_label_ids ?: emptyList<Any>()).params)
                .subscribe(this, object : ProgressSubscriber<ReturnArriveShopGuideContent>(this) {
                    override fun onDadaSuccess(t: ReturnArriveShopGuideContent?) {
                        AppLogSender.sendLogNew(1106497, EventParams.factory.of("orderId",
                                currentOrder.id.toString()).put("sence",
                                2).params)
                        // A successful but empty response falls back to default content, and only
                        // non-null content is written to the cache.
                        val latest = t ?: CabinetGuideContentFactory.fallbackContent()
                        if (cacheEnabled && t != null) {
                            CabinetGuideContentFactory.cacheContent(t)
                        }
                        if (!hasCache) {
                            applyGuideContent(latest, true)
                        }
                    }

                    // Error and failure share one log id and the same fallback behavior.
                    override fun onDadaError(th: Throwable?) {
                        AppLogSender.sendLogNew(1106498, EventParams.factory.of("orderId",
                                currentOrder.id.toString()).put("sence",
                                2).params)
                        if (!hasCache) {
                            applyGuideContent(CabinetGuideContentFactory.fallbackContent(), true)
                        }
                    }

                    override fun onDadaFailure(r: ApiResponse<*>?) {
                        AppLogSender.sendLogNew(1106498, EventParams.factory.of("orderId",
                                currentOrder.id.toString()).put("sence",
                                2).params)
                        if (!hasCache) {
                            applyGuideContent(CabinetGuideContentFactory.fallbackContent(), true)
                        }
                    }
                })
    }

    /**
     * Both the close icon and the acknowledge button dismiss the same dialog through separate but
     * identical listeners.
     */
    private fun createExampleView(dialog: AlertDialog): View {
        val view = LayoutInflater.from(this).inflate(R.layout.view_take_photo_return_arrive_shop_example_dialog, null)
        view.findViewById<View>(R.id.iv_take_photo_return_arrive_shop_example_close).setOnClickListener(DismissCloseClickListener(dialog))
        view.findViewById<View>(R.id.tv_take_photo_return_arrive_shop_example_i_known).setOnClickListener(DismissKnownClickListener(dialog))
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }

    private fun createFullscreenListener(decorView: View): View.OnSystemUiVisibilityChangeListener {
        return FullscreenVisibilityListener(decorView)
    }

    /**
     * Any successful order operation closes this screen unless it is already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderEvent(event: OrderOperationEvent) {
        if (event.isSuccess && !isFinishing) {
            finish()
        }
    }

    /**
     * Legacy mode (flow off) sets the tip, a colored match or mismatch label with its icon, and
     * the submit button here. Guided mode only switches the title and warning, because
     * updateLocationState and updateSubmitButton handle the rest. A false or missing matchDistance
     * selects the error title and shows the warning in both modes.
     */
    private fun updateLocationUi(result: ReturnArriveShopPreResult?) {
        if (arriveFlowEnabled) {
            if (result?.matchDistance == true) {
                tv_take_photo_return_arrive_shop_location_title.setText(getString(R.string.take_photo_return_arrive_shop_title))
                tv_take_photo_return_arrive_shop_warning.visibility = View.GONE
            } else {
                tv_take_photo_return_arrive_shop_location_title.setText(getString(R.string.take_photo_return_arrive_shop_title_location_error))
                tv_take_photo_return_arrive_shop_warning.visibility = View.VISIBLE
            }
        } else {
            tv_take_photo_return_arrive_shop_location_tip.text = String.format(Locale.US, getString(R.string.take_photo_return_arrive_shop_location_tip), result?.needDistance)
            if (result?.matchDistance == true) {
                tv_take_photo_return_arrive_shop_location_title.setText(getString(R.string.take_photo_return_arrive_shop_title))
                tv_take_photo_return_arrive_shop_location_state.apply {
                    text = getString(R.string.bluetooth_distance_match)
                    setTextColor(ContextCompat.getColor(this@ActivityTakePhotoReturnArriveShop, R.color.green_11ab49))
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_track_check_pass, 0, 0, 0)
                    compoundDrawablePadding = DisplayUtils.dpToPx(AppContextHolder.holder.appContext, 4f)
                }
                tv_take_photo_return_arrive_shop_warning.visibility = View.GONE
                tv_take_photo_return_arrive_shop_submit.apply {
                    setButtonStyle(8)
                    setText(getString(R.string.take_photo_return_arrive_shop_submit))
                }
            } else {
                tv_take_photo_return_arrive_shop_location_title.setText(getString(R.string.take_photo_return_arrive_shop_title_location_error))
                tv_take_photo_return_arrive_shop_location_state.apply {
                    text = getString(R.string.bluetooth_distance_not_match)
                    setTextColor(ContextCompat.getColor(this@ActivityTakePhotoReturnArriveShop, R.color.red_ff3729))
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cross_red, 0, 0, 0)
                    compoundDrawablePadding = DisplayUtils.dpToPx(AppContextHolder.holder.appContext, 4f)
                }
                tv_take_photo_return_arrive_shop_warning.visibility = View.VISIBLE
                tv_take_photo_return_arrive_shop_submit.apply {
                    setButtonStyle(6)
                    setText(getString(R.string.take_photo_return_arrive_shop_force_submit))
                }
            }
        }
    }

    /**
     * Sends the order id, the uploaded URLs (or an empty list) and the takePhotosReturnArrive
     * marker. The force flag is added only when matchDistance is explicitly false, not when
     * preResult is null. The supplier coordinates of the order go to the presenter alongside the
     * parameters.
     */
    private fun submitPhotos(images: List<String>?) {
        val params = EventParams.factory.empty().put("order_id",
                order?.id ?: 0).put("imageUrls",
                images ?: emptyList<String>()).put("takePhotosReturnArrive",
                true)
        // Outside the allowed distance the arrival is submitted as forced
        if (preResult?.matchDistance == false) {
            params.put("force", 1)
        }
        val currentOrder = order!!
        arriveShopPresenterV2.submitArrive(currentOrder, params, currentOrder.supplier_lat,
                currentOrder.supplier_lng)
    }

    /**
     * Guided-layout setup: hides the legacy hints and example image, and shows the storage-code
     * entry. It also moves the location block to the top and refreshes the button and location
     * block, because no guide may have arrived yet.
     */
    private fun setupViews() {
        tv_take_photo_return_arrive_shop_tip_desc.visibility = View.GONE
        tv_take_photo_return_arrive_shop_delivery_tip.visibility = View.GONE
        ll_take_photo_return_arrive_shop_photo_title_legacy.visibility = View.GONE
        tv_take_photo_return_arrive_shop_location_require.visibility = View.GONE
        iv_take_photo_return_arrive_shop_example.visibility = View.GONE
        v_3c_bottom_separator.visibility = View.VISIBLE
        tv_3c_storage_code_entry.visibility = View.VISIBLE
        tv_3c_storage_code_entry.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Opens the guide page with the latest guide, or with fallback content when none has
            // been applied yet.
            CabinetGuideLauncher.openGuidePage(this, order,
                    (guideContent?.asPickupGuideContent()
                            ?: CabinetGuideContentFactory.fallbackContent().asPickupGuideContent()))
        }
        // Move the location block to the top of the content
        val parent = ll_take_photo_return_arrive_shop_content
        val locationLayout = ll_location_condition
        val param = locationLayout.layoutParams as LinearLayout.LayoutParams
        // The view is removed and then re-added at index 0 with the same params, now carrying a
        // 16dp top margin.
        parent.removeView(locationLayout)
        param.topMargin = DisplayUtils.dpToPx(this, 16f)
        parent.addView(locationLayout, 0, param)
        val titleRow = findViewById<View>(R.id.ll_return_title_row)
        val titleParams = titleRow.layoutParams as LinearLayout.LayoutParams
        titleParams.topMargin = DisplayUtils.dpToPx(this, 16f)
        titleRow.layoutParams = titleParams
        updateSubmitButton()
        updateLocationState(preResult)
    }

    /**
     * Bottom-anchored example sheet that may be cancelled by tapping outside or by back.
     */
    private fun showExampleDialog() {
        val builder = AlertDialog.Builder(this)
        val dialog = builder.create()
        val window = dialog.window
        // The dialog is shown before the window is configured, and setContentView then replaces
        // the empty builder content.
        dialog.show()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.popupAnimationShare)
            window.setContentView(createExampleView(dialog))
            window.decorView.setPadding(0, 0, 0, 0)
            val params = window.attributes
            // Width -1 is MATCH_PARENT. The height is the screen height less 100dp; for example, a
            // 2000px screen at density 3 gives 2000 - 300 = 1700px.
            params.width = -1
            params.height = DisplayUtils.screenHeight(this) - DisplayUtils.dpToPx(this,
                    100f)
            params.horizontalMargin = 0f
            window.attributes = params
            val decorView = window.decorView
            decorView.setBackgroundResource(R.drawable.shape_bg_ffffff_corner_lt_rt_12dp)
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // Hidden navigation can be brought back by the user, so the listener re-applies the
            // flags after every visibility change.
            decorView.setOnSystemUiVisibilityChangeListener(createFullscreenListener(decorView))
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
    }

    /**
     * Uploads the photos, then submits either way: a null URL list or an upload error still
     * submits, with an empty image list.
     */
    private fun uploadImages(images: List<String>) {
        PhotoUploadHelper.uploadImagesWithExtras(this, images, 23, getString(R.string.upload_success),
                getString(R.string.upload_failed), false, false, null,
                object : PhotoUploadHelper.SimpleUploadCallback {
                    override fun onSuccess(images: List<String>?) {
                        if (images != null) {
                            submitPhotos(images)
                        } else {
                            submitPhotos(emptyList<String>())
                        }
                    }

                    override fun onUploadError(error: String?) {
                        submitPhotos(emptyList<String>())
                    }
                })
    }

    /**
     * Reads the distance check and the order from the intent and calls finish when either is
     * missing. It then decides the layout mode, fills the location block, sets up the two photo
     * slots and the click handlers, and starts the guided flow last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null) {
            finish()
        }
        preResult = intent?.getSerializableExtra("pre_return_arrive_shop_location_result") as? ReturnArriveShopPreResult
        order = intent?.getSerializableExtra("order") as? Order
        if (preResult == null) {
            finish()
        }
        if (order == null) {
            finish()
        }
        // Depends on the order read above, so it must follow the intent parsing.
        arriveFlowEnabled = CabinetGuideContentFactory.isArriveFlowEnabled(order)
        setTitle("拍照送回到店")
        // The delivery tip shows only in loading work mode and only in the legacy layout.
        if (WorkModeUtils.isLoadingMode() && !arriveFlowEnabled) {
            tv_take_photo_return_arrive_shop_delivery_tip.visibility = View.VISIBLE
        } else {
            tv_take_photo_return_arrive_shop_delivery_tip.visibility = View.GONE
        }
        updateLocationUi(preResult)
        photoAdapter.bindToRecyclerView(rv_take_photo_return_arrive_shop)
        // Two slots are added in order: an environment photo and a goods-placement photo. The
        // submit check below expects exactly this count.
        photoAdapter.addData("环境照")
        photoAdapter.addData("货品放置照")
        // Three columns with 8dp spacing; the grid holds the two photo slots.
        rv_take_photo_return_arrive_shop.layoutManager = GridLayoutManager(this, 3)
        rv_take_photo_return_arrive_shop.adapter = photoAdapter
        val dimen = DisplayUtils.dpToPx(this, 8f)
        rv_take_photo_return_arrive_shop.addItemDecoration(SpaceItemDecoration(dimen, dimen))
        tv_take_photo_return_arrive_shop_submit.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Both required photos must be taken before submitting
            if (photoAdapter.getPhotoMap().size == 2) {
                val values = photoAdapter.getPhotoMap()
                if (values.values.toMutableList().isNotEmpty()) {
                    uploadImages(values.values.toMutableList())
                }
            } else {
                DDToast.showShort("请拍摄全部图片")
            }
        }
        ll_take_photo_return_arrive_shop_example.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            showExampleDialog()
        }
        // Guided-layout setup runs after the shared setup, so setupViews can override what
        // updateLocationUi and the adapter configured.
        if (arriveFlowEnabled) {
            rv_take_photo_return_arrive_shop.clipToPadding = false
            rv_take_photo_return_arrive_shop.clipChildren = false
            photoAdapter.setRoundClose(true)
            setupViews()
            fetchGuideContent()
        }
    }

    /**
     * Detaches the presenter so its callbacks no longer reach this destroyed activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        arriveShopPresenterV2.detachView()
    }

    /**
     * Dismisses the example dialog from the acknowledge button, ignoring rapid repeat taps.
     */
    class DismissKnownClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            if (ClickGuard.isFastClick(view)) {
                return
            }
            dialog.dismiss()
        }
    }

    /**
     * Dismisses the example dialog from the close icon, with the same repeat-tap guard.
     */
    class DismissCloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            if (ClickGuard.isFastClick(view)) {
                return
            }
            dialog.dismiss()
        }
    }

    /**
     * Whatever visibility the system reports, the fixed flags are written back onto the dialog's
     * decor view.
     */
    internal class FullscreenVisibilityListener(private val decorView: View) : View.OnSystemUiVisibilityChangeListener {
        override fun onSystemUiVisibilityChange(visibility: Int) {
            // Immersive sticky full screen with hidden navigation
            val flags = 5894
            decorView.systemUiVisibility = flags
        }
    }
}
