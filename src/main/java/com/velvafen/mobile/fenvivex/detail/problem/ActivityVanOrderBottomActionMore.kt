/*
 * Shows a bottom dialog with a grid of square action tiles for one VanOrder, passed in through the
 * start launcher. onCreate reads the order and closes with a toast if it is absent. It then sizes
 * the grid so the tile size is known, adds a complaint tile for some order statuses, and pads the
 * grid with blank tiles up to six. Finally it asks the server whether an exception-report tile
 * should be added. Tiles that act open another screen and then close this dialog.
 */
package com.velvafen.mobile.fenvivex.detail.problem

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.gridlayout.widget.GridLayout
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.order.operation.ActivityOrderComplaint
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportStatus
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.DadaIconView
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.pelbeza.commons.view.DDToast
import app.util3.DisplayUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber

class ActivityVanOrderBottomActionMore : BaseDialogActivity() {

    private var order: VanOrder? = null
    private var itemSize = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_van_order_detail_bottom_more
    }

    /**
     * Index -1 makes the grid append the tile at the end. The tile takes the square itemSize set
     * in initContainerAndItemSize, so that method must run first or tiles get size 0.
     */
    fun createActionView(index: Int = -1): View {
        val view = View.inflate(getActivity(), R.layout.item_more_action, null)
        val params = GridLayout.LayoutParams()
        params.height = itemSize
        params.width = itemSize
        findViewById<GridLayout>(R.id.gl_actions).addView(view, index, params)
        return view
    }

    fun bindActionView(title: String, tip: String?, iconDesc: Int, onClickListener: View.OnClickListener?, index: Int): View {
        val view = createActionView(index)
        view.setOnClickListener(onClickListener)

        view.findViewById<DadaIconView>(R.id.iv_desc).apply {
            setText(title)
            imageIcon.setImageResource(iconDesc)
            // A bubble is drawn only when a tip is given; addAction always passes null.
            if (tip != null) {
                setBubbleStyle(16)
                setBubbleText(tip)
            }
        }

        return view
    }

    /**
     * 添加操作项
     * @param title 标题
     * @param iconDesc 图片资源
     * @param onClickListener 回调
     * */
    fun addAction(title: String, iconDesc: Int, onClickListener: View.OnClickListener?, index: Int) {
        bindActionView(title, null, iconDesc, onClickListener, index)
    }

    fun fillEmptyActions() {
        val gl = findViewById<GridLayout>(R.id.gl_actions)
        // Blank tiles fill out two rows of three; when the grid already holds six or more, count
        // is zero or negative and nothing is added.
        val count = 6 - gl.childCount
        for (i in 0 until count) {
            createActionView()
        }
    }

    fun addComplaintAction(order: VanOrder?) {
        order?.run {
            // Only statuses 10, 4 and 5 get a complaint tile; any other status adds nothing.
            when (orderStatus) {
                10,
                4,
                5
                -> {
                    // Index 0 puts the complaint tile first in the grid.
                    createActionView(0).apply {
                        findViewById<DadaIconView>(R.id.iv_desc).apply {
                            setText(getString(R.string.complaint))
                            imageIcon.setImageResource(R.drawable.ic_complain_order)
                        }
                        setOnClickListener {
                            // A logged-in transporter on the black list gets a toast, and the
                            // dialog closes without opening the complaint screen.
                            if (Transporter.isLogin() && Transporter.get().isIs_in_black_list) {
                                DDToast.showToast("您现在还处于黑名单的处罚中，暂时不能发起任何投诉。")
                                finish()
                                return@setOnClickListener
                            }
                            // A missing orderId is sent as 0.
                            startActivity(ActivityOrderComplaint.newIntent(getActivity(), orderId ?: 0))
                            finish()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    fun initContainerAndItemSize() {
        val display = DisplayUtils

        val w = display.getScreenWidth(this)
        val h = display.getScreenHeight(this)
        // Using the shorter screen side keeps three tiles across in either orientation. For
        // example, 1080 px wide with 30 dp = 90 px at density 3 gives (1080 - 90) / 3 = 330 px per
        // tile.
        val min = if (w > h) h else w

        val margin = display.dip2px(this, 30f)
        val itemSize = (min - margin) / 3
        this.itemSize = itemSize

        var lp = findViewById<GridLayout>(R.id.gl_actions).layoutParams
        // The grid is two tile rows plus 2 px, e.g. 330 * 2 + 2 = 662 px.
        lp.height = itemSize * 2 + 2
        findViewById<GridLayout>(R.id.gl_actions).layoutParams = lp

        findViewById<GridLayout>(R.id.gl_actions).subscribeThrottledClick { }

        // The content area is limited to half the screen height, e.g. 1200 px on a 2400 px screen.
        val maxPer = display.getScreenHeight(this) / 2

        if (maxPer > 0) {
            lp = findViewById<LinearLayout>(R.id.layout_content).layoutParams
            lp.height = maxPer
            findViewById<LinearLayout>(R.id.layout_content).layoutParams = lp
        }
    }

    fun initActions() {
        addComplaintAction(order)
        fillEmptyActions()
    }

    fun checkExceptionReport() {
        ApiContainer.getInstance().deliveryApi.getExceptionSwitch(order?.orderId ?: 0)
            .subscribe(this, object : DadaProgressSubscriber<ExceptionReportStatus>(this) {
                // The tile is added only on success with the switch on. It goes in at index 0, so
                // it lands ahead of the tiles already in the grid, the complaint tile included.
                override fun onDadaSuccess(reportSwitch: ExceptionReportStatus?) {
                    if (reportSwitch?.isOpenExceptionReportEntrance == true)
                        addAction(resources.getString(com.velvafen.mobile.delivery.R.string.exception_report), R.drawable.ic_report_exception, View.OnClickListener {
                            RouteNavigator.openExceptionReports(Order().apply {
                                // The report screen gets a new Order that carries just this
                                // order's id, or 0 if there is none.
                                id = order?.orderId ?: 0
                            })
                            finish()
                        }, 0)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()

        val intent = getIntentExtras()
        // A missing extra, or one of another type, leaves order null.
        order = intent.getSerializable(EXTRA_ORDER) as? VanOrder
        if (order == null) {
            DDToast.showToast("出错了，请稍后再试")
            finish()
            return
        }

        // Sizing must come before initActions because createActionView reads itemSize.
        initContainerAndItemSize()
        initActions()
        checkExceptionReport()

        findViewById<View>(R.id.v_close).setOnClickListener { dismissSlideBottom() }
    }

    companion object Launcher {

        private const val EXTRA_ORDER = "extra_order"

        @JvmStatic
        fun start(activity: Activity, order: VanOrder) {
            val intent = Intent(activity, ActivityVanOrderBottomActionMore::class.java)
                .putExtra(EXTRA_ORDER, order)
            // The dialog opens with a slide-in through the base class.
            BaseDialogActivity.startActivityWithSlideIn(activity, intent)
        }
    }
}
