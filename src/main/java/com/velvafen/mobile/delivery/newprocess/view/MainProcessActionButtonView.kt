/*
 * Drives the action area of a delivery-process card: a main button, a secondary button and a row
 * of sub-item views for one order. setContent stores the order and scene and passes them to
 * BaseTaskCardPresenter, and the setup overrides below lay out whatever buttons they are given.
 * Main-button clicks pass through device checks, location permission, an optional guide page and
 * the order's component alert before performButtonAction hands the step to MainProcessManager or
 * the presenter. Photo flows share the photos list and two saved callbacks between showPhotos, the
 * camera navigator's PermissionRequester and FreePhotoEvent, which arrives over EventBus only
 * while the view is attached.
 */
package com.velvafen.mobile.delivery.newprocess.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.chat.model.ChatConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.mainprogress.FreePhotoEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.home.HomeAllTabType
import com.velvafen.mobile.delivery.home.drawer.DrawerToggleActivity
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.contact.MainProcessContactDialog
import com.velvafen.mobile.delivery.newprocess.view.contact.MainProcessContactIMDialog
import com.velvafen.mobile.android.activity.ActivityBanner
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhoto
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhotoList
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import com.velvafen.mobile.delivery.pojo.newprocess.VirtualNumContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout
import app.core.click.ClickGuard
import app.camera.CameraConfig
import app.camera.launch.CameraLauncher
import app.camera.launch.PermissionRequester
import app.navigation.RouteNavigator
import app.order.scenetrain.SceneTrainDialog
import app.order.action.ConversationNavigator
import app.order.action.BaseTaskCardPresenter
import app.order.action.VirtualNumBinder
import app.process.view.ActionButtonListener
import app.process.view.ProcessActionView
import app.process.view.VirtualNumView
import app.taskcard.order.OrderInfoSetter
import app.common.permission.WorkModeUtils
import app.event.gateway.LocationPermissionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the ProcessActionView, VirtualNumView and OrderInfoSetter for its own presenter, so the
 * presenter and VirtualNumBinder call straight back into this view.
 */
class MainProcessActionButtonView(val ctx: Context, attr: AttributeSet? = null) :
    LinearLayout(ctx, attr), ProcessActionView, VirtualNumView, OrderInfoSetter {

    /**
     * The presenter receives this view, so its results come back through the overridden setup and
     * show methods.
     */
    private val helper = BaseTaskCardPresenter(this)

    // 1 means the view is shown on the order detail page
    private var scene: Int = 0
    /**
     * Stays null until setContent gets a non-null order; actions then return early, and logs and
     * requests fall back to an id of 0.
     */
    private var order: Order? = null
    /**
     * Last known photo list, replaced by showPhotos and by each FreePhotoEvent that is not type 1;
     * buildPhotoListAndOpen reads it to recover each url's orderStatus.
     */
    private var photos = listOf<FreePhoto>()
    /**
     * Saved by galleryListener.requestPermissions and invoked with the photo urls when a
     * FreePhotoEvent other than type 1 arrives.
     */
    private var photosCallback: ((urlList: List<String>) -> Unit)? = null
    /**
     * Saved by galleryListener.requestPermissionsOrElse and invoked when a FreePhotoEvent of type
     * 1 arrives.
     */
    private var photoRefreshCallback: (() -> Unit)? = null
    private var activity: ImdadaActivity? = null

    init {
        View.inflate(ctx, R.layout.view_new_main_process_action_button, this)
        val divider = GradientDrawable()
        // The divider is 24 dp wide and 1 px high with no colour set, so between sub items it only
        // adds spacing along the width.
        divider.setSize(DisplayUtils.dpToPx(ctx, 24f).toInt(), 1)
        findViewById<LinearLayout>(R.id.ll_item_container).apply {
            dividerDrawable = divider
            showDividers = SHOW_DIVIDER_MIDDLE
        }
        // Falls back to the top tracked context when the view was not inflated with an
        // ImdadaActivity; it can still be null, and every use of it is null-guarded.
        activity = ctx as? ImdadaActivity ?: DadaApplication.getInstance().activityLifecycleTracker.topContext as? ImdadaActivity
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to attachment, so FreePhotoEvent is delivered only while the view
        // is on screen, and the matching unregister in onDetachedFromWindow keeps EventBus from
        // holding a detached view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        CameraLauncher.getNavigator().setConfig(galleryListener)
    }

    /**
     * Handed to the camera navigator in showPhotos; the navigator calls these methods, and each
     * opens a page or saves a callback as its body shows, whatever the method name suggests.
     */
    private val galleryListener = object : PermissionRequester {
        override fun requestPermissions(url: MutableList<String>, call: (List<String>) -> Unit) {
            // Opens the free-photo page with navi type 2 for the given urls, then keeps the
            // callback so onFreePhotoEvent can return the edited url list.
            buildPhotoListAndOpen(url, photos, 2)
            photosCallback = call
        }

        override fun requestPermissionsOrElse(url: MutableList<String>, callbackFn: () -> Unit) {
            // Same page with navi type 1; the saved callback is only a refresh signal, triggered
            // by a type-1 FreePhotoEvent.
            buildPhotoListAndOpen(url, photos, 1)
            AppLogSender.setRealTimeLog("1006474", EventParams.factory.of("orderId", order?.id).params)
            photoRefreshCallback = callbackFn
        }

        override fun isPermissionGranted(url: String) {
            // Passes the url to the presenter to add an info watermark.
            helper.addInfoWatermark(url)
        }

        override fun checkPermission(url: String) {
            // Opens the image gallery for just this one url, and only when an activity was
            // resolved; the intent itself is built from the top context.
            activity?.run {
                val context = DadaApplication.getInstance().activityLifecycleTracker.topContext
                startActivity(ActivityImageGallery.newIntent(context, ActivityImageGallery.GalleryInfo().apply {
                    setImageList(listOf(url))
                }))
            }
        }

        override fun release() {
            // Opens the free-photo page with an empty list and navi type 0.
            openFreePhotoPage(listOf(), 0)
        }
    }

    /**
     * Runs on the main thread, so the saved callbacks may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreePhotoEvent(event: FreePhotoEvent) {
        when (event.type) {
            1 -> photoRefreshCallback?.invoke()
            else -> {
                (event.photos ?: listOf()).run {
                    photos = this
                    photosCallback?.invoke(mapNotNull { it.url })
                }
            }
        }
    }

    override fun showVirtualNum(content: VirtualNumContent, isDetail: Boolean) {
        // Builds the contact dialog from the number content together with the currently stored
        // order.
        MainProcessContactDialog(ctx, null).bindOrder(content, order, isDetail)
    }

    override fun showPhotos(originPhotos: List<FreePhoto>, limitCount: Int) {
        // Stored first so later galleryListener calls can match urls back to their orderStatus.
        photos = originPhotos
        // The listener is registered before releaseCamera so the navigator has it when it calls
        // back.
        CameraLauncher.getNavigator().setCallbackConfig(galleryListener)
        CameraLauncher.getNavigator().releaseCamera(CameraConfig().apply {
            extras = Bundle().apply { putLong("orderId", order?.id ?: 0) }
            maxCount = limitCount
            context = ctx
            requestCode = 1010
            // A photo without a url becomes an empty string, keeping the array the same length as
            // originPhotos.
            permissions = originPhotos.map { it.url ?: "" }.toTypedArray()
        })
    }

    /**
     * Wraps the list in FreePhotoList and routes to the free-photo page along with the navi type
     * and the current order.
     */
    private fun openFreePhotoPage(photos: List<FreePhoto>, naviType: Int) {
        val content = FreePhotoList(photos)
        ARouter.getInstance().build("/newProcess/action/freePhoto")
            .withSerializable("free_photos", content)
            .withInt("navi_type", naviType)
            .withSerializable("order", order)
            .navigation()
    }

    //-----------------------------------------------初始化Button逻辑------------------------------------------------

    private fun handleSpecialButton(type: ProcessActionButton): Boolean = when (type.type) {
        // Types 999 and 1000 both open the transfer dialog and differ only in the flag passed. A
        // true result tells performButtonAction the button was fully handled here.
        999 -> {
            helper.showTransferDialog(activity, order, true)
            true
        }
        1000 -> {
            helper.showTransferDialog(activity, order, false)
            true
        }
        1001 -> {
            helper.queryTransferInfo(activity, order)
            true
        }
        1002 -> {
            helper.uploadOfflineData(activity, order)
            true
        }
        else -> false
    }

    /**
     * Builds one sub-item view per code. Each listener drops fast repeated clicks, code 7 returns
     * a countdown view instead, and unknown codes still get an item, but with no click listener.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun createButtonItem(type: Int): View {
        val listener: OnClickListener? = when (type) {
            0 -> OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                order.run {
                    // The IM dialog takes priority when the im info allows contact; otherwise the
                    // sender conversation opens when the sender can be contacted, and the receiver
                    // conversation opens in every remaining case.
                    if (MainProcessContactIMDialog.canContact(order?.imInfo)) {
                        MainProcessContactIMDialog(ctx, null).showDialog(this, order?.imInfo)
                    } else if (order?.imInfo?.canSenderContact() == true) {
                        ConversationNavigator.openSenderConversation(this, order?.imInfo, ChatConfig())
                    } else {
                        ConversationNavigator.openReceiverConversation(this, order?.imInfo, ChatConfig())
                    }
                }
            }
            1, 3 -> OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                // Codes 1 and 3 behave the same way: they bind a virtual number with this view as
                // the VirtualNumView, and scene 1 is passed as the detail flag.
                VirtualNumBinder.bindVirtualNumber(order?.id ?: 0, this@MainProcessActionButtonView, scene == 1)
                AppLogSender.setRealTimeLog("1006461", EventParams.factory.of("orderId", order?.id)
                        .put("isDetail", scene == 1).params)
            }
            2 -> OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                // The presenter loads the free-photo list for this order id.
                helper.loadFreePhotoList(activity, order?.id ?: 0)
            }
            4 -> OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                AppLogSender.setRealTimeLog("1006500", EventParams.factory.of("orderId", order?.id)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode()).params)
                helper.openMoreOperations(activity, order)
            }
            5 -> OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                helper.openTransferType(activity, order)
            }
            6 -> OnClickListener {
                if (ClickGuard.isFastClick(it)) return@OnClickListener
                helper.openEvaluate(activity, order?.id ?: 0)
            }
            // The transfer countdown is its own view instead of a clickable item
            7 -> return MainProcessActionTransferCountDownItem(order, ctx, null)
            else -> null
        }
        return MainProcessActionItem(ctx, type, order, listener, null)
    }

    //-----------------------------------------------打开各个页面，点击按钮事件------------------------------------------------

    private fun checkGuideThenRun(callback: () -> Unit) {
        // With no order, neither the guide nor the callback runs.
        order?.run {
            // When the order has a guide url and SharedPrefs.getGuideShown returns true for its
            // id, the banner page opens and the callback is skipped for this click.
            if (!StringUtils.isEmpty(order_guide_url)
                    && SharedPrefs.getInstance().getGuideShown(id, "")) {
                activity?.let {
                    ImdadaActivity.startActivityWithAnimation(it, ActivityBanner.newIntent(it,
                            order_guide_url, id, ""), R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                }
                return
            }
            callback()
        }
    }

    /**
     * A null order is ignored, so the previous order and scene stay in place and no buttons are
     * rebuilt.
     */
    fun setContent(scene: Int, order: Order?) {
        if (order != null) {
            this.order = order
            this.scene = scene
            helper.setupActionButtons(scene, order)
        }
    }

    /**
     * Always uses scene 0, so the detail flag derived from scene == 1 is false for orders set this
     * way.
     */
    override fun setOrderInfo(order: Order) = setContent(0, order)

    private fun performButtonAction(type: ProcessActionButton) {
        // Special transfer and upload types are handled first and end here; only the rest reach
        // the when below.
        val order = order ?: return
        if (handleSpecialButton(type)) return
        when (type.type) {
            8 -> {
                if (DrawerToggleActivity.isHomeGuideEnabled) {
                    // Type 8 goes back to the home screen with CLEAR_TOP, through the new-task tab
                    // when the home guide is enabled and straight to ActivityMain otherwise.
                    RouteNavigator.openMainTab(activity, HomeAllTabType.NORMAL_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                } else {
                    activity?.startActivity(Intent(activity, ActivityMain::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP })
                }
            }
            else -> {
                activity?.run {
                    MainProcessManager.instance.run {
                        // The process manager needs initProcess before submitAction; both run only
                        // when an activity was resolved.
                        initProcess(order, type, scene == 1)
                        submitAction()
                    }
                }
            }
        }
    }

    override fun setupMainButton(type: ProcessActionButton?) {
        // An order without one (its step's action done) shows none, not the one before.
        findViewById<NewMainProcessButton>(R.id.tv_main_button).visibility = if (type == null) View.GONE else View.VISIBLE
        // Nothing else needs setting up once the button is hidden.
        if (type == null) return
        findViewById<NewMainProcessButton>(R.id.tv_main_button).apply {
            setupContent(type)
            setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                val appConfig = DadaApplication.getInstance().appConfig
                // The checks short-circuit, so the first one that shows a dialog ends the click
                // and the later ones are not checked.
                if (appConfig.showGpsEnableIfNeeded(activity) || appConfig.showWifiDisabledDialog(activity) || appConfig.showMockLocationDialog(activity))
                    return@setOnClickListener
                // The action goes ahead only when fine location permission is already granted;
                // otherwise the helper handles the request and the click ends here.
                if (LocationPermissionUtils.requestFineLocationPermission(activity, "")) {
                    AppLogSender.sendLogNew(1106266, EventParams.factory
                            .of("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("orderId", order?.id).put("buttonName", type.buttonName).params)
                    // Order of gates: guide page, then component alert, then the action itself.
                    checkGuideThenRun {
                        checkAlertThenRun(type) {
                            if (type.type != -1) {
                                performButtonAction(type)
                            } else {
                                // Type -1 offers the linked buttons in a chooser; the picked
                                // button goes straight to performButtonAction without passing the
                                // guide or alert again.
                                NewChooseDeliveryFinishTypeDialog(ctx, object : ActionButtonListener {
                                    override fun onActionButtonClick(button: ProcessActionButton) {
                                        performButtonAction(button)
                                    }
                                }).apply {
                                    activity?.run {
                                        setButtonList(type.linkButton, this)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the main button, this click skips the device checks, the guide and the alert, and
     * needs only location permission.
     */
    override fun setupSecondaryButton(button: ProcessActionButton?) {
        if (button==null){
            findViewById<CommonButtonRelativeLayout>(R.id.crl_tv_sub_button).visibility= View.GONE
            findViewById<NewMainProcessButton>(R.id.tv_sub_button_normal).visibility= View.GONE
            return
        }
        val listener = OnClickListener {
            if (ClickGuard.isFastClick(it)) return@OnClickListener
            if (!LocationPermissionUtils.requestFineLocationPermission(activity, "")) return@OnClickListener
            AppLogSender.sendLogNew(1106267, EventParams.factory
                    .of("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("orderId", order?.id).put("buttonName", button.buttonName).params)
            if (button.type != -1) {
                performButtonAction(button)
            } else {
                NewChooseDeliveryFinishTypeDialog(ctx, object : ActionButtonListener {
                    override fun onActionButtonClick(button: ProcessActionButton) {
                        performButtonAction(button)
                    }
                }).apply {
                    activity?.run {
                        setButtonList(button.linkButton, this)
                    }
                }
            }
        }
        // Shape 0 uses the styled text layout; any other shape uses the same button type as the
        // main button, and the unused variant is hidden.
        if (button.shape==0) {
            findViewById<CommonButtonRelativeLayout>(R.id.crl_tv_sub_button).visibility = View.VISIBLE
            findViewById<NewMainProcessButton>(R.id.tv_sub_button_normal).visibility = View.GONE
            findViewById<TextView>(R.id.tv_sub_button).apply {
                text = button.buttonName
                applyButtonStyle(this@MainProcessActionButtonView.findViewById(R.id.crl_tv_sub_button), this, button.style)
                setOnClickListener(listener)
            }
        }else{
            findViewById<CommonButtonRelativeLayout>(R.id.crl_tv_sub_button).visibility=View.GONE
            findViewById<NewMainProcessButton>(R.id.tv_sub_button_normal).apply {
                visibility=View.VISIBLE
                setupContent(button)
                setOnClickListener(listener)
            }
        }
    }

    override fun setupSubItems(items: List<Int>) {
        findViewById<LinearLayout>(R.id.ll_item_container).apply {
            // Old items are cleared first so repeated calls do not stack views; an empty list
            // hides the container altogether.
            removeAllViews()
            if (items.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                items.forEach {
                    addView(createButtonItem(it))
                }
            }
        }
    }

    // Maps the style code of the button to a background style
    private fun applyButtonStyle(bg: CommonButtonRelativeLayout, btn: TextView, style: Int?) {
        btn.setTextColor(ContextCompat.getColor(ctx, R.color.bt_text_color_primary_new))
        // A null style counts as 0, which maps to 1. For example, style 1 maps to 4, both 2 and 6
        // map to 6, and unknown codes fall back to 1.
        bg.setButtonStyle(when (style ?: 0) {
            1 -> 4
            2 -> 6
            3 -> 3
            4 -> 5
            5 -> 8
            6 -> 6
            else -> 1
        })
    }

    private fun checkAlertThenRun(type: ProcessActionButton, callback: () -> Unit) {
        // With no order the callback never runs.
        order ?: return
        // These button types run without showing the order's component alert
        if (type.type in listOf(1001, 999, 1000, 1002, 8)) {
            callback()
        } else {
            // With a component alert, the callback runs only after the user confirms the dialog;
            // with no alert it runs at once.
            order?.component_alert?.run {
                val cxtDialog = DadaApplication.getInstance().activityLifecycleTracker.topContext
                SceneTrainDialog.show(cxtDialog, order?.id ?: 0, this, object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        callback()
                    }
                })
            } ?: callback()
        }
    }

    //-----------------------------------------------私有工具类------------------------------------------------

    private fun buildPhotoListAndOpen(photoUrls: List<String>, originPhotos: List<FreePhoto>, naviType: Int) {
        val photos = arrayListOf<FreePhoto>()
        photoUrls.forEach { url ->
            val orderStatus = originPhotos.firstOrNull { it.url == url }?.orderStatus ?: order?.delivery_order_status
            photos += FreePhoto(url, orderStatus)
        }
        openFreePhotoPage(photos, naviType)
    }
}
