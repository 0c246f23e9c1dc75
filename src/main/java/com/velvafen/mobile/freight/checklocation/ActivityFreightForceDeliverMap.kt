/*
 * Shows the screen for a failed location check, where the courier is outside the allowed circle
 * around a destination, and lets them either report and continue or confirm normally. The check
 * result in errorNotNearBiz picks a presenter by its subtype, and the warehouse subtype's
 * actionType (1, 2 or 4) picks the map mode, button texts and what each button does. The map
 * fragment reports near or far. The presenter turns that into a FreightItem, which renderNoteInfo
 * draws. onNewIntent swaps in new extras and moves the circle without rebuilding the screen, and a
 * FreightToShopFinishEvent closes it.
 */
package com.velvafen.mobile.freight.checklocation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.util3.RemoteConfig
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.debug.TestCustomLocationActivity
import app.delivery.map.presenter.MapStateListener
import app.delivery.map.presenter.LocationListener2
import app.map.geo.MapFragmentFactory
import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.FreightToShopFinishEvent
import com.velvafen.mobile.freight.pojo.FreightInWareHouseCheckLocation
import com.velvafen.mobile.freight.pojo.FreightToShopCheckLocation
import app.freight.warehouse.FreightInWarehousePresenter
import app.freight.warehouse.FreightItem
import com.velvafen.mobile.freight.presenter.FreightToShopPresenter
import app.freight.warehouse.WarehouseTaskPresenter
import com.velvafen.mobile.freight.receipt.ActivitySignReceipt
import app.core.click.ClickGuard
import com.pelbeza.commons.tools.DevUtil
import kotlinx.android.synthetic.main.activity_freight_force_deliver_map.*
import org.greenrobot.eventbus.Subscribe
import androidx.core.content.ContextCompat

@Route(path = "/freight/order/force/arrive")
class ActivityFreightForceDeliverMap : ImdadaActivity() {
    /**
     * Handed to the presenter in onCreate and replaced in onNewIntent.
     */
    @JvmField
    @Autowired(name = "freight_processInfo")
    var processInfo: OrderProcessInfo? = null

    /**
     * A null value makes onCreate finish at once. Its subtype chooses the presenter, and its
     * circle distance and destination position the map.
     */
    @JvmField
    @Autowired(name = "eTooFar")
    var errorNotNearBiz: ErrorNotNearBiz? = null

    //新货配任务id
    @JvmField
    @Autowired(name = "freight_deliveryTaskId")
    var deliveryTaskId: Long = 0

    //新货交接流程中的流程状态
    @JvmField
    @Autowired(name = "freight_curProcessNum")
    var curProcessNum: Int = 0

    /**
     * Set by initFragment, which is called only after errorNotNearBiz has been checked for null.
     */
    @JvmField
    var mapFragment: Fragment? = null

    /**
     * Set only when the created map fragment also implements LocationListener2, otherwise it stays
     * null and onNewIntent cannot move the circle.
     */
    @JvmField
    var circleInfoListener: LocationListener2? = null

    /**
     * Stays null for any ErrorNotNearBiz subtype other than the two handled in onCreate, in which
     * case the buttons and the map callback do nothing through it.
     */
    @JvmField
    var checkPresenter: WarehouseTaskPresenter? = null

    /**
     * The item last chosen from the presenter by the map state. While it is null, renderNoteInfo
     * leaves the views untouched.
     */
    @JvmField
    var noteInfo: FreightItem? = null

    //灰度开关
    val grayscaleEnabled = GrayscaleUtil.isGuideTransporterAppealEnabled()

    override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
    }

    fun getCheckPresenter(): WarehouseTaskPresenter? = checkPresenter

    /**
     * count and viewType are assigned straight to view visibility, so the presenter must supply
     * View visibility constants in them.
     */
    fun renderNoteInfo() {
        noteInfo?.run {
            tvHeader.text = header
            tvDesc.text = title
            btForce.visibility = count
            btNormal.visibility = viewType
            // When grayscale is on and a subtitle exists, one note row replaces the warning text.
            // Otherwise the raw subtitle is shown as the warning, even if it is empty.
            if (grayscaleEnabled && !subtitle.isNullOrEmpty()) {
                ViewUtils.gone(tvWarning)
                ViewUtils.visible(ll_notes_content)
                // The note list is cleared first because this runs on every near/far change, and
                // without clearing, rows would pile up.
                ll_notes_list.removeAllViews()
                val notesView = LayoutInflater.from(this@ActivityFreightForceDeliverMap).inflate(com.velvafen.mobile.delivery.R.layout.view_force_deliver_notes, ll_notes_list, false)
                val tvNote = notesView.findViewById<TextView>(com.velvafen.mobile.delivery.R.id.tv_node)
                // For a non-warehouse subtype or an actionType other than 1, 2 or 4, the row keeps
                // the layout's own text.
                when ((errorNotNearBiz as? FreightInWareHouseCheckLocation)?.actionType) {
                    1 -> tvNote.text = this@ActivityFreightForceDeliverMap.getString(R.string.freight_force_arrive_note)
                    2, 4 -> tvNote.text = this@ActivityFreightForceDeliverMap.getString(R.string.freight_force_deliver_note)
                }
                ll_notes_list.addView(notesView)
            } else {
                ViewUtils.visible(tvWarning)
                ViewUtils.gone(ll_notes_content)
                tvWarning.text = subtitle
            }
        }
    }

    fun setNoteInfo(noteInfo: FreightItem?) {
        this.noteInfo = noteInfo
    }

    @Autowired(name = "order")
    @JvmField
    var order: Order? = null

    @Autowired(name = "order_id")
    @JvmField
    var orderId: Long = 0

    /**
     * Both buttons branch on the same actionType and differ only in the force flag: btForce passes
     * true and btNormal passes false. For example, actionType 2 with ids [55, 56] opens the
     * receipt screen for order 55.
     */
    fun bindButtonListeners() {
        btForce.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            // With no matching actionType, the tap does nothing.
            when ((errorNotNearBiz as? FreightInWareHouseCheckLocation)?.actionType) {
                1 -> { //强制到仓
                    checkPresenter?.markArrivedOrders((errorNotNearBiz as FreightInWareHouseCheckLocation).expressOrderIds, true)
                }
                2 -> { //强制送达
                    // Only the first express order id is used, and a null id list sends 0.
                    ActivitySignReceipt.start(this, true, (errorNotNearBiz as FreightInWareHouseCheckLocation).expressOrderIds?.get(0)
                            ?: 0, true, false)
                }
                4 -> {
                    checkPresenter?.sendBackOrders((errorNotNearBiz as FreightInWareHouseCheckLocation).expressOrderIds, true)
                }
            }
        }
        btNormal.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) {
                return@setOnClickListener
            }
            when ((errorNotNearBiz as? FreightInWareHouseCheckLocation)?.actionType) {
                1 -> { //普通到仓
                    checkPresenter?.markArrivedOrders((errorNotNearBiz as FreightInWareHouseCheckLocation).expressOrderIds, false)
                }
                2 -> {
                    ActivitySignReceipt.start(this, true, (errorNotNearBiz as FreightInWareHouseCheckLocation).expressOrderIds?.get(0)
                            ?: 0, false, false)
                }
                4 -> {
                    checkPresenter?.sendBackOrders((errorNotNearBiz as FreightInWareHouseCheckLocation).expressOrderIds, false)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_freight_force_deliver_map

    /**
     * actionType 2 gives map mode 7, and every other case, including non-warehouse subtypes, gives
     * 8. The circle distance is widened to Float, and missing coordinates fall back to 0.0.
     */
    fun initFragment() {
        val actionType = if ((errorNotNearBiz as? FreightInWareHouseCheckLocation)?.actionType == 2) {
            7
        } else {
            8
        }
        // The remotely configured map view type, defaulting to 0, is passed to the factory along
        // with the mode and circle.
        mapFragment = MapFragmentFactory.INSTANCE.createCircleMap(
                RemoteConfig.getInt("a_mapview_type", 0),
                actionType,
                errorNotNearBiz!!.circleDistance() * 1f,
                errorNotNearBiz?.destLat() ?: 0.0,
                errorNotNearBiz?.destLng() ?: 0.0,
                object : MapStateListener {
                    // Near selects the presenter's primary action and far selects its secondary
                    // one, so checkPresenter must already be set up before the map starts
                    // reporting.
                    override fun onStateChanged(isNear: Boolean) {
                        setNoteInfo(if (isNear) {
                            checkPresenter?.getPrimaryAction()
                        } else {
                            checkPresenter?.getSecondaryAction()
                        })
                        renderNoteInfo()
                    }
                })

        if (mapFragment is LocationListener2) {
            circleInfoListener = mapFragment as LocationListener2
        }
        // The fragment replaces whatever is in fragmentContainer. commit only schedules the
        // change, so the fragment is not attached yet when this returns.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, mapFragment!!).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered so that receiveFinishEvent can close the screen. onDestroy unregisters it.
        eventBus.register(this)
        // Debug builds only: tapping the warning text opens the test custom location screen.
        if (DevUtil.isDebug()) {
            tvWarning.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                startActivity(Intent(this@ActivityFreightForceDeliverMap, TestCustomLocationActivity::class.java))
            }
        }
        if (errorNotNearBiz == null) {
            finish()
        } else {
            // Warehouse results use FreightInWarehousePresenter and to-shop results use
            // FreightToShopPresenter. Any other subtype gets no presenter.
            checkPresenter = when (errorNotNearBiz) {
                is FreightInWareHouseCheckLocation -> {
                    FreightInWarehousePresenter()
                }
                is FreightToShopCheckLocation -> {
                    FreightToShopPresenter()
                }
                else -> {
                    null
                }
            }
            // The presenter is filled in before initFragment and bindButtonListeners, because both
            // the map callback and the button taps read from it.
            checkPresenter?.errorBit = errorNotNearBiz!!
            checkPresenter?.attachView(this)
            checkPresenter?.order = order
            checkPresenter?.processInfo = processInfo
            checkPresenter?.batchId = orderId
            title = "位置校验"
            initFragment()
            bindButtonListeners()
            // The action type is read from FreightInWareHouseCheckLocation; any other ErrorNotNearBiz
            // subtype keeps the buttons' default texts.
            when ((errorNotNearBiz as? FreightInWareHouseCheckLocation)?.actionType) {
                1 -> {
                    btForce.text = if (grayscaleEnabled) {
                        "上报并继续到仓"
                    } else {
                        "强制到仓"
                    }
                    btNormal.text = "确认到仓"
                }
                2, 4 -> {
                    btForce.text = if (grayscaleEnabled) {
                        "上报并继续送达"
                    } else {
                        "强制送达"
                    }
                    btNormal.text = "确认送达"
                }
            }
            // The blue background only marks the report-and-continue style of the force button.
            if (grayscaleEnabled) {
                btForce.background = ContextCompat.getDrawable(this, R.drawable.bg_btn_blue_radius_4dp)
            }
        }
    }

    /**
     * Undoes the bus registration and presenter attachment made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        eventBus.unregister(this)
        checkPresenter?.detachView()
    }

    /**
     * Re-reads the order, the check result and the process info using the same keys as the
     * injector. orderId, deliveryTaskId and curProcessNum keep their old values. The presenter
     * instance and the button texts from onCreate are kept, even if the new result has a different
     * subtype.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            order = it.getSerializableExtra("order") as? Order
            errorNotNearBiz = it.getSerializableExtra("eTooFar") as ErrorNotNearBiz
            processInfo = it.getSerializableExtra("freight_processInfo") as? OrderProcessInfo
            checkPresenter?.errorBit = errorNotNearBiz!!
            checkPresenter?.order = order
            checkPresenter?.processInfo = processInfo
            // Moves the circle on the existing map to the new result's distance and destination
            // instead of creating a new fragment.
            circleInfoListener?.onLocationChanged2(
                    errorNotNearBiz!!.circleDistance() * 1f,
                    errorNotNearBiz?.destLat() ?: 0.0,
                    errorNotNearBiz?.destLng() ?: 0.0)
        }
    }

    /**
     * Any FreightToShopFinishEvent posted on this bus closes the screen.
     */
    @Subscribe
    fun receiveFinishEvent(freightToShopFinishEvent: FreightToShopFinishEvent) {
        finish()
    }
}
