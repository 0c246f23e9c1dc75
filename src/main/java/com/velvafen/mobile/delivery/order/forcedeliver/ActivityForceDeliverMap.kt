/*
 * Shows a map with a circle around the destination so a courier can pass a location check, then
 * offers buttons to report and continue, to act normally, or to use a code. onCreate chooses a
 * ForceSendPresenter from the work mode and the error type, pushes the order data into it, builds
 * the map fragment and wires the buttons. The map reports whether the courier is inside the
 * circle, which picks a hint from the presenter and redraws the view. onForceDeliveryConfig fills
 * the reason tags and notes. On the first map report, a once-locate check may run and log where
 * the last fix is stale.
 */
package com.velvafen.mobile.delivery.order.forcedeliver

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.map.baidu.BaiduMapWithCircleFragment
import com.velvafen.mobile.delivery.map.gaode.AMapWithCircleFragment
import com.velvafen.mobile.delivery.map.tencent.TencentMapWithCircleFragment
import com.velvafen.mobile.delivery.order.forcedeliver.adapter.DesignationPhotosAdapter
import com.velvafen.mobile.delivery.order.forcedeliver.presenter.ActivityForceArriveShopPresenter
import com.velvafen.mobile.delivery.order.forcedeliver.presenter.ActivityForceDeliverPresenter
import com.velvafen.mobile.delivery.order.forcedeliver.presenter.FenvivexOrderArriveShopForcePresenter
import com.velvafen.mobile.delivery.order.forcedeliver.presenter.FenvivexOrderFinishForcePresenter
import com.velvafen.mobile.delivery.pojo.Error319Biz
import com.velvafen.mobile.delivery.pojo.Error327Biz
import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz
import com.velvafen.mobile.delivery.pojo.ForceDeliveryConfig
import com.velvafen.mobile.delivery.pojo.ForceDeliveryReasons
import com.velvafen.mobile.delivery.pojo.ImageData
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.common.permission.OnceLocator
import app.common.permission.WorkModeUtils
import app.delivery.map.presenter.LocationListener2
import app.delivery.map.presenter.MapStateListener
import app.delivery.forcedelivery.ForceDeliveryListener
import app.delivery.forcedelivery.DeliveryItemInfo
import app.map.geo.MapFragmentFactory
import app.force.send.confirm.ForceSendPresenter
import k.i.g.f.w.p.delivery.OrderActionView
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.ViewUtils
import app.core.click.ClickGuard
import org.greenrobot.eventbus.Subscribe

@Route(path = "/order/force/arrive")
class ActivityForceDeliverMap : ImdadaActivity(), OrderActionView, ForceDeliveryListener {
    /**
     * Filled by ARouter from the "order" extra and replaced in onNewIntent; onCreate hands it to
     * the presenter, and handleLocationCheck logs its receiver coordinates.
     */
    @JvmField
    @Autowired(name = "order")
    var order: Order? = null
    /**
     * Filled from "order_id". It is compared against OrderOperationEvent ids to close this screen.
     */
    @JvmField
    @Autowired(name = "order_id")
    var orderId: Long = 0
    /**
     * The error that opened this screen, read from "eTooFar". It drives the presenter choice, the
     * map circle, the button labels and the notes, and onCreate finishes at once when it is null.
     */
    @JvmField
    @Autowired(name = "eTooFar")
    var errorNotNear: ErrorNotNearBiz? = null
    // hit gray
    private var hitGray = false
    /**
     * Set to "319" or "327" only in non-express mode and added to every realtime log from this
     * screen.
     */
    private var errorCode: String? = null
    /**
     * The circle map built in initMapFragment; handleLocationCheck checks which of the three
     * circle-map types it is.
     */
    private var mapFragment: Fragment? = null
    /**
     * Set only when the map fragment implements LocationListener2; onNewIntent uses it to move the
     * circle without rebuilding the fragment.
     */
    private var circleInfoListener: LocationListener2? = null
    var presenter: ForceSendPresenter? = null
    /**
     * Filled by onForceDeliveryConfig, whose list order matches the flReasons tags, so a selected
     * tag index is used directly as an index into this list.
     */
    private val reasons = mutableListOf<ForceDeliveryReasons>()
    /**
     * Notes from the server config; when present they replace the built-in note strings for 319
     * errors.
     */
    private var forceFinishTexts: List<String>? = null
    private var reasonText = ""
    private var reasonRemarkText = ""

    /**
     * Passed unchanged to each presenter action from the buttons; it defaults to 1 when the extra
     * is absent.
     */
    @JvmField
    @Autowired(name = "force_deliver_map_from_type")
    var fromType: Int = 1
    /**
     * Both flags are read once when the activity is constructed, so gray changes take effect only
     * on a new screen.
     */
    private val grayForceEnabled = GrayscaleUtil.isGuideTransporterAppealEnabled()
    private val grayExtraEnabled = GrayscaleUtil.isOverDistanceTaskEnabled()

    override fun getLayoutId(): Int {
            return R.layout.activity_force_deliver_map
        }

    override fun onLayoutReady() {
        activityComponent.openForceDeliverMap(this)
        ARouter.getInstance().inject(this)
    }

    /**
     * 原因照片
     */
    private var reasonPhotoView: View? = null

    /**
     * Shows the photos of a reason whose type is 4 in a three-column grid, or hides the block when
     * there are none.
     */
    private fun showReasonPhotos(imgs: List<ImageData>?) {
        if (imgs == null || imgs.isEmpty()) {
            reasonPhotoView?.visibility = View.GONE
        } else {
            // The stub can be inflated only once. Later calls reuse the existing view and bind a
            // new adapter with the given images.
            if (reasonPhotoView == null) {
                // After inflate() the stub is gone from the hierarchy, so this lookup succeeds
                // only the first time; the null check above keeps it from running again.
                val viewStub = findViewById<ViewStub>(R.id.stub_location_exception_reason_photo)
                reasonPhotoView = viewStub.inflate().apply {
                    findViewById<RecyclerView?>(R.id.rvLocationExceptionReasonPhoto)?.apply {
                        layoutManager = GridLayoutManager(this@ActivityForceDeliverMap, 3)
                        adapter = DesignationPhotosAdapter(imgs.toMutableList())
                        addItemDecoration(getSpaceItemDecoration())
                    }
                }
            } else {
                // A new adapter replaces the old images wholesale rather than changing the old
                // list.
                reasonPhotoView?.findViewById<RecyclerView?>(R.id.rvLocationExceptionReasonPhoto)?.adapter = DesignationPhotosAdapter(imgs.toMutableList())
            }
            reasonPhotoView?.visibility = View.VISIBLE

            // Waits for the photos to be laid out before scrolling, so the scroll reaches the real
            // bottom. The listener removes itself so it scrolls once per call and not on every
            // later layout pass.
            reasonPhotoView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    reasonPhotoView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val scrollView: ScrollView = findViewById(R.id.sv_force_map_container)
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                }
            })
        }
    }

    /**
     * Grid spacing of 8dp, converted to pixels and used for both values that SpaceItemDecoration
     * takes.
     */
    private fun getSpaceItemDecoration(): SpaceItemDecoration {
        val space: Int = DisplayUtils.DensityConverter2.dp2px(this, 8f)
        return SpaceItemDecoration(space, space)
    }


    /**
     * Runs the given action only if the reason input is valid. For ActivityForceDeliverPresenter
     * with loaded reasons, a tag must be selected. A type 3 reason also needs non-empty text from
     * etReason, which becomes the presenter's reason; other types send their remark. On a failed
     * check it shows a toast and returns without calling the action.
     */
    private fun validateReasonThenInvoke(reasonPass: () -> Unit) {
        if (presenter is ActivityForceDeliverPresenter) {
            if (reasons.isNotEmpty()) {
                //位置异常需要判断原因是否为空
                if (findViewById<TagFlowLayout>(R.id.flReasons).selectedList.size == 0) {
                    DDToast.showToast("请选择位置异常原因")
                    return
                }
                // Uses only the first selected index, so a single-choice tag layout is assumed.
                val checkedIndex = findViewById<TagFlowLayout>(R.id.flReasons).selectedList.first()
                (presenter as ActivityForceDeliverPresenter).forceType = reasons[checkedIndex].forceReasonType
                (presenter as ActivityForceDeliverPresenter).reason = if (reasons[checkedIndex].forceReasonType == 3) {
                    if (findViewById<EditText>(R.id.etReason).text.isNullOrEmpty()) {
                        DDToast.showToast("请填写位置异常原因")
                        return
                    }
                    findViewById<EditText>(R.id.etReason).text.toString()
                } else {
                    reasons[checkedIndex].forceReasonRemark
                }
            }
        }
        // Other presenters, or an empty reason list, skip every check and go straight to the
        // action.
        reasonPass.invoke()
    }

    /**
     * Tells whether the last location fix is recent enough to trust. The window is in seconds from
     * remote config, with 60 as the default. Example: with 60, a fix taken 45000 ms ago passes
     * (45000 <= 60000), while one taken 61000 ms ago fails.
     */
    private fun isLocationFresh(): Boolean {
        val validitySeconds: Int = RemoteConfig.ConfigReader.getInt("a_force_delivery_location_validity", 60)
        DevUtil.d("强制送达", System.currentTimeMillis() - PhoneInfo.lastLocateEndTime)
        // A zero or negative window turns the check off, and every fix counts as fresh.
        if (validitySeconds <= 0) {
            return true
        }
        return System.currentTimeMillis() - PhoneInfo.lastLocateEndTime <= validitySeconds * 1000
    }

    /**
     * Redraws the header, buttons, notes and reason section from forceInfo. It does nothing until
     * the map has reported once, and it runs again after each map state change and each config
     * load.
     */
    private fun refreshView() {
        forceInfo?.let { force ->
            findViewById<TextView>(R.id.tvHeader).text = force.header
            findViewById<TextView>(R.id.tvDesc).text = force.title
            findViewById<TextView>(R.id.btForce).visibility = force.count
            findViewById<TextView>(R.id.btNormal).visibility = force.type
            // The code button needs both a remaining code-delivery count above 0 and a hint status
            // of 0. For example, a count of 2 with status 1 hides it.
            findViewById<TextView>(R.id.btCode).visibility = if (errorNotNear!!.codeDeliveryCountRemain() > 0) {
                if (force.status == 0) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
            // The bulleted notes show only under the gray flag and only when the hint has a
            // subtitle; otherwise the plain warning shows that subtitle.
            if (grayForceEnabled && !(force.subtitle.isNullOrEmpty())) {
                ViewUtils.gone(findViewById<TextView>(R.id.tvWarning))
                ViewUtils.visible(findViewById<LinearLayout>(R.id.ll_notes_content))
                val list = mutableListOf<String>()
                if (errorNotNear is Error319Biz) {
                    // Without server texts, the built-in notes are added only when the presenter
                    // asks for confirmation, and the third note also needs crowd or full-time mode
                    // plus the extra gray flag.
                    if (forceFinishTexts.isNullOrEmpty()) {
                        val show = presenter?.needsConfirm() ?: false
                        if (show) {
                            list.add(getString(R.string.force_delivery_note1))
                            list.add(getString(R.string.force_delivery_note2))
                            if (WorkModeUtils.isCrowdOrFullTimeMode() && grayExtraEnabled) {
                                list.add(getString(R.string.force_delivery_note3))
                            }
                        }
                    } else {
                        list.addAll(forceFinishTexts!!)
                    }
                } else {
                    // Error types other than 319 always get the two arrive notes.
                    list.add(getString(R.string.force_arrive_note1))
                    list.add(getString(R.string.force_arrive_note2))
                }
                // Clearing first keeps repeated refreshes from stacking duplicate rows.
                findViewById<LinearLayout>(R.id.ll_notes_list).removeAllViews()
                val inflater = LayoutInflater.from(this)
                list.forEachIndexed { index, text ->
                    val inflate = inflater.inflate(R.layout.view_force_deliver_notes, findViewById<LinearLayout>(R.id.ll_notes_list), false)
                    val tvNode = inflate.findViewById<TextView>(R.id.tv_node)
                    tvNode.text = text
                    findViewById<LinearLayout>(R.id.ll_notes_list).addView(inflate)
                    // Each row after the first gets a top margin of 12. Raw LayoutParams values
                    // are pixels, so this spacing is not density-scaled.
                    if (index != 0) {
                        (inflate.layoutParams as LinearLayout.LayoutParams).apply {
                            topMargin = 12
                        }.also {
                            inflate.layoutParams = it
                        }
                    }
                }
            } else {
                ViewUtils.visible(findViewById<TextView>(R.id.tvWarning))
                ViewUtils.gone(findViewById<LinearLayout>(R.id.ll_notes_content))
                findViewById<TextView>(R.id.tvWarning).text = force.subtitle
            }
            // The reason tags show only when the hint allows them and the config supplied reasons.
            // The free-text box shows only while the selected tag is type 3.
            if (force.isSupported && reasons.isNotEmpty()) {
                findViewById<TextView>(R.id.tvReasonTitle).visibility = View.VISIBLE
                findViewById<TagFlowLayout>(R.id.flReasons).visibility = View.VISIBLE
                if (findViewById<TagFlowLayout>(R.id.flReasons).selectedList.isNotEmpty()) {
                    if (reasons[findViewById<TagFlowLayout>(R.id.flReasons).selectedList.first()].forceReasonType == 3) {
                        findViewById<RelativeLayout>(R.id.rlInput).visibility = View.VISIBLE
                    } else {
                        findViewById<RelativeLayout>(R.id.rlInput).visibility = View.GONE
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.rlInput).visibility = View.GONE
                }
            } else {
                // Hiding the section also clears both reason text fields.
                findViewById<TextView>(R.id.tvReasonTitle).visibility = View.GONE
                findViewById<TagFlowLayout>(R.id.flReasons).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlInput).visibility = View.GONE
                reasonRemarkText = ""
                reasonText = ""
            }
        }
    }

    /**
     * The hint chosen by the last map state. It is null until the first callback, so refreshView
     * does nothing before then.
     */
    var forceInfo: DeliveryItemInfo? = null

    /**
     * ClickGuard drops rapid repeat taps on each button. The code and force buttons go through
     * reason validation first.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.btCode).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            validateReasonThenInvoke {
                presenter?.onErrorCode(fromType)
            }
        }

        findViewById<TextView>(R.id.btForce).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            validateReasonThenInvoke {
                presenter?.onStatusChanged(fromType)
            }
        }
        // The normal action skips reason validation.
        findViewById<TextView>(R.id.btNormal).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            presenter?.onResultReceived(fromType)
        }
    }

    /**
     * Builds the circle map for the error's destination and radius, puts it in fragmentContainer,
     * and listens for inside and outside changes.
     */
    private fun initMapFragment() {
        // 319 errors map to type 7; 327 and every other type map to 8.
        val type = when (errorNotNear) {
            is Error319Biz -> {
                7 // 完成单
            }
            is Error327Biz -> {
                8
            }
            else -> {
                8
            }
        }

        // The circle radius is the error's circleDistance as a float; a missing destination falls
        // back to 0.0, 0.0.
        val r = errorNotNear!!.circleDistance() * 1.0f
        val lat = errorNotNear?.destLat() ?: 0.0
        val lng = errorNotNear?.destLng() ?: 0.0
        // Remote config picks the map provider for the factory, with 0 as the default.
        val mapType = RemoteConfig.ConfigReader.getInt("a_mapview_type", 0)

        mapFragment = MapFragmentFactory.INSTANCE.createCircleMap(
                mapType,
                type,
                r,
                lat,
                lng,
                object : MapStateListener {
                    override fun onStateChanged(inside: Boolean) {
                        // Inside the circle uses the presenter's primary hint, outside uses the
                        // secondary one; a null presenter leaves forceInfo null.
                        forceInfo = if (inside) {
                            presenter?.getPrimaryHint()
                        } else {
                            presenter?.getSecondaryHint()
                        }
                        refreshView()
                        // Only the first map report starts the location check, and only for users
                        // in the gray group. Clearing the flag before the call keeps later reports
                        // from starting it again.
                        if (hitGray && onceLocationPending) {
                            onceLocationPending = false
                            handleLocationCheck(inside)
                        }
                    }
                }
        )
        // Only a fragment that implements LocationListener2 can be updated later by onNewIntent.
        if (mapFragment is LocationListener2) {
            circleInfoListener = mapFragment as LocationListener2
        }
        // replace() drops any fragment already in the container.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, mapFragment!!).commit()
    }

    /**
     * Stays true until the first map report handled under the gray flag.
     */
    private var onceLocationPending = true

    /**
     * Outside the circle with a stale fix, it logs the context, shows a waiting dialog and starts
     * one locate attempt, then logs whether it succeeded, failed or timed out. Otherwise it logs
     * only the inside flag.
     */
    private fun handleLocationCheck(inside: Boolean) {
        // The locate attempt runs only when both conditions hold: outside the circle and a stale
        // fix. Inside the circle, or with a fresh fix, no locate happens.
        if (!inside && !isLocationFresh()) {
            val params = EventParams.factory.empty()
                    .put("orderId", orderId)
                    .put("storageLat", PhoneInfo.lat)
                    .put("storageLng", PhoneInfo.lng)
                    .put("lastLocationTimeStamp", PhoneInfo.locateTime)
                    .put("destinationLat", order?.receiver_lat ?: 0)
                    .put("destinationLng", order?.receiver_lng ?: 0)
                    .put("hitGray", hitGray)
                    .put("errorCode", errorCode)

            AppLogSender.setRealTimeLog("1002011", params.params)
            // The timeout is in seconds from config, with 3 as the default; the dialog text shows
            // it, and OnceLocator receives it times 1000, so 3 becomes 3000.
            val timeout = RemoteConfig.ConfigReader.getInt("a_force_delivery_location_time_out", 3)
            getDialog(2, "重新定位中,请等待${timeout}秒").show()
            // Every callback dismisses the dialog and reuses the same params object, adding its
            // own fields before sending.
            OnceLocator(timeout * 1000, object : OnceLocator.LocationCallback() {
                override fun onSuccess() {
                    getDialog(2, "").dismiss()
                    val inCircle = when (mapFragment) {
                        is AMapWithCircleFragment -> (mapFragment as AMapWithCircleFragment).isMapReady
                        is BaiduMapWithCircleFragment -> (mapFragment as BaiduMapWithCircleFragment).isMapReady
                        is TencentMapWithCircleFragment -> (mapFragment as TencentMapWithCircleFragment).isMapReady
                        else -> false
                    }
                    params.put("isInCircle", inCircle)
                            .put("onceLat", PhoneInfo.lat)
                            .put("onceLng", PhoneInfo.lng)
                    AppLogSender.setRealTimeLog("1002012", params.params)
                }

                // Failure and timeout share one event id and differ only in the reason field.
                override fun onFail() {
                    getDialog(2, "").dismiss()
                    params.put("reason", "other")
                    AppLogSender.setRealTimeLog("1002013", params.params)
                }

                override fun onTimeout() {
                    getDialog(2, "").dismiss()
                    params.put("reason", "timeOut")
                    AppLogSender.setRealTimeLog("1002013", params.params)
                }

            }).start()
        } else {
            // The path taken when no locate runs.
            AppLogSender.setRealTimeLog("1002015", EventParams.factory.empty()
                    .put("inside", inside)
                    .put("orderId", orderId)
                    .put("hitGray", hitGray)
                    .put("errorCode", errorCode)
                    .params)
        }
    }

    /**
     * Without the error data there is nothing to show, so the screen closes before any setup.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 若为空，finish 当前页
        if (errorNotNear == null) {
            finish()
            return
        }
        // Fenvivex mode picks the fenvivex presenters and sets no errorCode or hitGray, so the
        // once-locate check never runs there. An error type that is neither 319 nor 327 leaves the
        // presenter null.
        presenter = when {
            WorkModeUtils.isExpressFreightMode() -> {
                when (errorNotNear!!) {
                    is Error319Biz -> {
                        FenvivexOrderFinishForcePresenter()
                    }
                    is Error327Biz -> {
                        FenvivexOrderArriveShopForcePresenter()
                    }
                    else -> null
                }
            }
            else -> {
                when (errorNotNear!!) {
                    is Error319Biz -> {
                        errorCode = "319"
                        // Gray membership comes from the user id modulo 100 against a config
                        // threshold. For example, id 12345 gives 45, which is in the group at the
                        // default 100 but not at a threshold of 30.
                        hitGray = Transporter.getUserId() % 100 < RemoteConfig.ConfigReader.getInt("a_once_location_gray", 100)
                        AppLogSender.setRealTimeLog("1002014", EventParams.factory.of("orderId", orderId)
                                .put("hitGray", hitGray)
                                .put("errorCode", errorCode)
                                .params)

                        AppLogSender.sendLogNew(1106334, "")

                        ActivityForceDeliverPresenter()
                    }
                    is Error327Biz -> {
                        errorCode = "327"
                        // Same bucket rule as above, but the threshold comes from a separate key.
                        hitGray = (Transporter.getUserId() % 100) < RemoteConfig.ConfigReader.getInt("a_arrive_shop_once_location_gray", 100)
                        AppLogSender.setRealTimeLog("1002014", EventParams.factory.of("orderId", orderId)
                                .put("hitGray", hitGray)
                                .put("errorCode", errorCode)
                                .params)

                        AppLogSender.sendLogNew(1106333, "")

                        ActivityForceArriveShopPresenter()
                    }
                    else -> null
                }
            }
        }
        // The presenter must hold the error, order and id before attachView.
        presenter?.errorBit = errorNotNear!!
        presenter?.order = order
        presenter?.orderId = orderId
        presenter?.attachView(this)
        // Registration lets onHandleOrderOperationEvent close this screen once the order operation
        // succeeds.
        eventBus.register(this)
        title = "位置校验"
        // The map is built after the presenter exists, because its state callback reads hints from
        // the presenter.
        initMapFragment()
        bindClickListeners()
        // Button labels depend on the error type; under the force gray flag, the force button gets
        // report-and-continue wording and a new background.
        if (errorNotNear is Error319Biz) {
            findViewById<TextView>(R.id.btForce).text = if (grayForceEnabled) "上报并继续送达" else "强制送达"
            findViewById<TextView>(R.id.btNormal).text = "正常送达"
        } else {
            findViewById<TextView>(R.id.btForce).text = if (grayForceEnabled) "上报并继续到达" else "强制到达"
            findViewById<TextView>(R.id.btNormal).text = "正常到达"
        }
        if (grayForceEnabled) {
            findViewById<TextView>(R.id.btForce).background = ContextCompat.getDrawable(this, R.drawable.bg_btn_primary_8dp_new)
        }
    }

    /**
     * Detaching after super lets the presenter drop its reference to this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * Closes the screen only for a successful operation on this order; other orders and failures
     * are ignored.
     */
    @Subscribe
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        if (event.orderId == orderId && event.isSuccess) {
            finish()
        }
    }

    /**
     * Reuses this screen for a new request: it re-reads the order and error from the extras and
     * moves the existing circle to the new radius and destination.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A missing or wrong-type order extra becomes null through the safe cast.
            order = intent.getSerializableExtra("order") as? Order
            errorNotNear = intent.getSerializableExtra("eTooFar") as ErrorNotNearBiz
            circleInfoListener?.onLocationChanged2(1.0f * errorNotNear!!.circleDistance(), errorNotNear?.destLat() ?: 0.0, errorNotNear?.destLng()
                    ?: 0.0)
        }
    }

    /**
     * Required by OrderActionView; this screen does nothing with it.
     */
    override fun showDistance(distance: Float, orderId: Long, supplierLat: Double, supplierLng: Double) {

    }

    /**
     * Required by OrderActionView; empty here.
     */
    override fun showSignDialog() {

    }

    /**
     * Loads the reason tags and finish notes from the server config, redraws, then wires the tag
     * layout, the input box and the character counter. A null config clears the reasons and the
     * notes.
     */
    override fun onForceDeliveryConfig(config: ForceDeliveryConfig?) {
        reasons.clear()
        config?.forceReasonOutputs?.let {
            reasons.addAll(it)
        }
        this.forceFinishTexts = config?.forceFinishTexts
        // This refresh runs before the new adapter is set, so it reads the tag selection that is
        // already in place.
        refreshView()
        // Tag labels come from each reason's remark, in list order.
        findViewById<TagFlowLayout>(R.id.flReasons).adapter = object : FlowItemAdapter<String>(reasons.map { it.forceReasonRemark }) {
            override fun getView(parent: FlowLayout?, position: Int, item: String?): View {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_force_arrive_reason, parent, false)
                val tvReason: TextView = view.findViewById(R.id.tvReason)
                tvReason.text = reasons[position].forceReasonRemark
                return view
            }
        }
        // A type 3 tag opens the text box and scrolls it into view after layout; a type 4 tag
        // shows its photos; other tags hide both.
        findViewById<TagFlowLayout>(R.id.flReasons).setOnTagClickListener { view, position, parent ->
            if (reasons[position].forceReasonType == 3) {
                with(findViewById<RelativeLayout>(R.id.rlInput)) {
                    this.visibility = View.VISIBLE
                    // The one-shot layout listener scrolls to the bottom after the box takes
                    // space, then removes itself.
                    this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            findViewById<RelativeLayout>(R.id.rlInput)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            //scroll view default scroll to bottom
                            val scrollView: ScrollView = findViewById(R.id.sv_force_map_container)
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                        }
                    })
                }
            } else {
                findViewById<RelativeLayout>(R.id.rlInput).visibility = View.GONE
            }
            if (reasons[position].forceReasonType == 4) {
                showReasonPhotos(reasons[position].imgs)
            } else {
                reasonPhotoView?.visibility = View.GONE
            }
            true
        }
        // Tapping the text box selects the first type 3 tag, so typed text matches the chosen
        // reason.
        findViewById<EditText>(R.id.etReason).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            val findIndex = reasons.indexOfFirst { it.forceReasonType == 3 }
            // indexOfFirst returns -1 when no reason has type 3, and then nothing is selected.
            if (findIndex >= 0 && findViewById<TagFlowLayout>(R.id.flReasons).adapter != null) {
                findViewById<TagFlowLayout>(R.id.flReasons).adapter.setSelected(findIndex, findViewById<TagFlowLayout>(R.id.flReasons).adapter.getItem(findIndex))
            }
        }
        findViewById<EditText>(R.id.etReason).apply {
            addTextChangedListener(object : TextWatcher {
                @SuppressLint("SetTextI18n")
                override fun afterTextChanged(editable: Editable?) {
                    // Shows the current length over 240. For example, 17 characters shows
                    // "17/240"; null text counts as 0.
                    findViewById<TextView>(R.id.tvReasonCount).text = "${editable?.length ?: 0}/240"
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            })
        }
    }

    /**
     * Required by OrderActionView; empty here.
     */
    override fun showOutOfRange(distance: Float, order: Order, supplierLat: Double, supplierLng: Double) {

    }
}
