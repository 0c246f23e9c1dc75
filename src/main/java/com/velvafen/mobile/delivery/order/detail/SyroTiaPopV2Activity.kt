/*
 * Shows a satisfaction survey as a dialog-style screen opened through an ARouter route. ARouter
 * injection in onLayoutReady fills the @Autowired fields from the launch extras. onCreate then
 * reads the order list by hand, resolves a SatisfactionScene from bizModel and sceneType, and
 * calls initView. initView packs everything into a SyroTiaPopViewContext for the SyroTiaPopView.
 * The screen finishes when the feedback box or the view is missing, or when the pop view's close
 * listener fires.
 */
package com.velvafen.mobile.delivery.order.detail

import android.os.Bundle
import android.widget.EditText
import app.util3.KeyboardUtil
import app.util3.StatusBarUtil
import app.order.navi.satisfaction.SatisfactionSceneMatcher
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaPopView
import com.velvafen.mobile.delivery.pojo.feedback.ExitTicketAppealDetailSyroTiaRequest
import com.velvafen.mobile.delivery.pojo.feedback.SyroTiaPopViewContext
import com.velvafen.mobile.delivery.pojo.feedback.TransportInvestigatingFeedbackBox
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.MaxLengthEditView

@Route(path = "/activity/bottom_dialog_satisfaction_survey/v2")
class SyroTiaPopV2Activity : BaseDialogActivity() {

    /**
     * Each name is the extra key ARouter reads during inject; any extra that is absent leaves the
     * field at its default.
     */
    @Autowired(name = "extra_ticket_detail")
    @JvmField
    var ticketDetail: ExitTicketAppealDetailSyroTiaRequest? = null

    @Autowired(name = "extra_h5_commit_data")
    @JvmField
    var h5CommitData: String? = null

    @Autowired(name = "extra_box")
    @JvmField
    var feedbackBox: TransportInvestigatingFeedbackBox? = null

    /**
     * Not autowired: this list is read from extras2 as a Serializable in onCreate.
     */
    private var orders: List<Order>? = null
    private var satisfactionScene: SatisfactionScene? = null

    /**
     * -1 is the value used when the extra is absent; together with sceneType it is passed to
     * SatisfactionSceneMatcher.findScene.
     */
    @Autowired(name = "extra_biz_model")
    @JvmField
    var bizModel: Int = -1
    @Autowired(name = "extra_scene")
    @JvmField
    var sceneType: Int = -1

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Copies the launch extras into the @Autowired fields; until this runs they keep their
        // defaults.
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int = R.layout.layout_satisfaction_survey_v2

    override fun onContentReady() {
        StatusBarUtil.impl.setTranslucentStatusBar(this, 0f)
    }

    /**
     * Both the feedback box and the pop view are needed; if either is missing the screen finishes
     * before any data is bound.
     */
    private fun initView() {
        // Null entries are dropped, and an empty result becomes null, so the view gets either null
        // or a non-empty list.
        val safeOrders = orders?.filterNotNull()?.takeIf { it.isNotEmpty() }
        val box = feedbackBox
        if (box == null) {
            finish()
            return
        }
        // Looked up as nullable, so a layout without this id finishes the screen rather than
        // throwing.
        val pop = findViewById<SyroTiaPopView?>(R.id.satisfaction_survey_view)
        if (pop == null) {
            finish()
            return
        }
        pop.setData(
            SyroTiaPopViewContext(
                bizModelValue = bizModel,
                popSceneValue = sceneType,
                popScene = satisfactionScene,
                null,
                orders = safeOrders,
                box = box,
                exitTicketAppealDetailData = ticketDetail,
                h5CommitData = h5CommitData
            )
        )

        // The pop view's close action is the only path shown here that ends a fully bound screen.
        pop.closeListener = {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The box is checked right after super.onCreate; it is non-null here only if the inject in
        // onLayoutReady has already run.
        if (feedbackBox == null) {
            finish()
            return
        }

        // Any exception while reading the extra gives null orders. The as? cast checks only that
        // the value is a List at runtime, not its element type.
        orders = kotlin.runCatching {
            extras2.getSerializable("extra_orders") as? List<Order>
        }.getOrNull()

        // The result may be null; it is passed unchanged as popScene.
        satisfactionScene = SatisfactionSceneMatcher.findScene(bizModel, sceneType)
        initView()
    }

    override fun getToolbarLayoutId(): Int = 0

    override fun isStatusBarTransparent(): Boolean = true

    override fun onPause() {
        super.onPause()
        // Walks down to the survey's text field to hide the keyboard when the screen pauses. A
        // missing view along the chain throws, and the catch swallows the error.
        try {
            findViewById<SyroTiaPopView>(R.id.satisfaction_survey_view)
                .findViewById<MaxLengthEditView>(R.id.max_length_edit_view)
                .findViewById<EditText>(R.id.edt_content).apply {
                    if (hasFocus()) {
                        clearFocus()
                        KeyboardUtil.hideKeyboard(this)
                    }
                }
        } catch (ignore: Throwable) {
        }
    }

}
