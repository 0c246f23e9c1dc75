/*
 * Shows a dialog-style screen listing problem choices for one order as a grid of square tiles.
 * ARouter injection fills the order id and type. onCreate sizes the grid from the screen, reads
 * the problem list from the launching intent and adds one tile per entry. A tile click goes to
 * handleProblem, which acts on the entry's itemType and then closes the screen. Tapping outside
 * the dialog or the close view also finishes it.
 */
package com.velvafen.mobile.land.collect.detail.problems

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.BackToStationEvent
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.ProblemBiz
import app.navigation.RouteNavigator
import app.common.permission.PhoneHelper
import app.util3.DisplayUtils
import app.util3.EventParams
import app.image.target.ImageRequestBuilder
import app.core.click.ClickGuard
import k.y.a.f.capture.subscribeThrottledClick
import kotlinx.android.synthetic.main.activity_common_problems.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/land/order/problems")
class ActivityCommonProblems: BaseDialogActivity() {
    @JvmField
    @Autowired(name = "order_id")
    var orderId: Long = 0L
    /**
     * Filled from the "jd_type" extra. handleProblem only checks it for 22 and 23 to pick a log
     * event id.
     */
    @JvmField
    @Autowired(name = "jd_type")
    var jdType = 0
    /**
     * Side length in pixels of each square tile. It stays 0 until initContainerAndItemSize runs,
     * so addItem must come after it.
     */
    var itemSize = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_common_problems
    }

    /**
     * Injection happens here, so orderId and jdType hold their defaults until the base class calls
     * this.
     */
    override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
    }

    /**
     * A touch outside the dialog closes it.
     */
    override fun onOutsideTouch() {
        super.onOutsideTouch()
        finish()
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    private fun initContainerAndItemSize() {
        val screenWidth = DisplayUtils.screenWidth(this)
        val screenHeight = DisplayUtils.screenHeight(this)
        // Uses the shorter side so tiles fit in either orientation.
        val targetWidth = if (screenWidth > screenHeight) screenHeight else screenWidth
        val padding = DisplayUtils.dpToPx(this, 30.0f)
        // Each tile is a third of the usable width. For example, a 1080 px short side minus 30dp
        // at 3x density (90 px) gives (1080 - 90) / 3 = 330 px.
        itemSize = (targetWidth - padding) / 3
        val params = gl_actions.layoutParams
        // The grid is sized for two rows of tiles plus 2 px.
        params.height = itemSize * 2 + 2
        gl_actions.layoutParams = params

        // The grid container itself takes clicks without acting on them
        gl_actions.subscribeThrottledClick { }
        // The content area is fixed at half the screen height. It is skipped if the height comes
        // back as 0.
        val contentHeight = DisplayUtils.screenHeight(this) / 2
        if (contentHeight > 0) {
            val params2 = layout_content.layoutParams
            params2.height = contentHeight
            layout_content.layoutParams = params2
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vClose.setOnClickListener { view ->
            if (ClickGuard.isDebounced(view)) {
                return@setOnClickListener
            }
            finish()
        }
        tvProblemsTitle.text = "选择遇到的问题"
        initContainerAndItemSize()
        // The safe cast yields null when the extra is missing or not a List, and then no tiles are
        // added.
        val problems = intent.getSerializableExtra("problem_list") as? List<ProblemBiz>
        problems?.forEach { item ->
            addItem(item)
        }

    }

    /**
     * Each tile is added to the grid at itemSize × itemSize before its text, icon and click
     * handler are set.
     */
    private fun addItem(biz: ProblemBiz): View {
        val view = View.inflate(getActivity3(), R.layout.item_more_action_common, null)
        val layoutParams = GridLayout.LayoutParams()
        layoutParams.width = itemSize
        layoutParams.height = itemSize
        gl_actions.addView(view, layoutParams)
        val iv_desc = view.findViewById<ImageView>(R.id.iv_desc)
        val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
        tv_desc.text = biz.getTitle()
        if (biz.getLogoUrl() != null) {
            ImageRequestBuilder().context(this).url(biz.getLogoUrl()).into(iv_desc)
        }
        iv_desc.setImageResource(biz.getLogoSrc())
        // The throttled click keeps a rapid double tap from handling the same problem twice.
        view.subscribeThrottledClick {
            handleProblem(biz)
        }
        return view
    }

    private fun handleProblem(item: ProblemBiz) {
        // The values 1, 2 and 3 equal the IProblemBiz TYPE_ constants. Any other type only closes
        // the screen.
        when (item.itemType) {
            1 -> {
                // The log event is sent only for this exact item name. It carries the order id,
                // with the event id chosen by jdType.
                if ("常见问题" == item.itemName) {
                    if (jdType == 22) {
                        AppLogSender.sendLogNew(1106093, EventParams.create().put("order_id", orderId).getParams())
                    }

                    if (jdType == 23) {
                        AppLogSender.sendLogNew(1106094, EventParams.create().put("order_id", orderId).getParams())
                    }
                }

                RouteNavigator.openWebViewFetchB(item.itemUrl)
                finish()
            }
            2 -> RouteNavigator.openWebPage(this, item.itemUrl)
            3 -> EventBus.getDefault().post(BackToStationEvent())
        }

        finish()
    }

}
