/*
 * Base screen for one step of a process action: it reads the step's page info from the extras,
 * prepares a submit request from it, and asks the template loader for the step's template right
 * away. Subclasses get presenters only for the view interfaces they implement. A completion event
 * for the same order closes the screen, and both presenters are detached on destroy.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import app.process.ActionSubmitPresenter
import app.process.ActionTemplateLoader
import app.process.view.RefreshView
import app.process.view.TemplateView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionPageInfo
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class MainProcessActionBaseActivity : ImdadaActivity() {

    var submitPresenter: ActionSubmitPresenter? = null

    var arrivePresenter: ActionTemplateLoader? = null

    var pageInfo: ActionPageInfo? = null
    lateinit var requestParam: ProcessActionSubmitBean


    protected fun submitArriveInfo() {

        // The template is requested only when both the page info and its order exist; each missing
        // field then falls back to 0, an empty string or false.
        if (null != pageInfo && null != pageInfo?.order) {
            arrivePresenter?.loadTemplate(
                pageInfo?.order?.id ?: 0,
                pageInfo?.actionLogId ?: 0,
                pageInfo?.actionType ?: 0,
                pageInfo?.actionNode ?: 0,
                pageInfo?.modeId ?: 0,
                pageInfo?.modeType ?: "",
                pageInfo?.isOffline ?: false
            )

        }
    }


    /**
     * Delivered on the main thread; closes the screen only when the event's order id matches the
     * order shown here, so completion of another order leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeProcess(event: MainProcessActionCompleteEvent) {
        val orderId = event.orderId
        val order = pageInfo?.order
        if (null != order && orderId == order.id) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        // Each presenter is created only when the subclass implements the matching view, otherwise
        // it stays null and the safe calls in this class skip it.
        if (this is RefreshView)
            submitPresenter = ActionSubmitPresenter().also {
                it.attachView(this)
            }
        if (this is TemplateView)
            arrivePresenter = ActionTemplateLoader().also {
                it.attachView(this)
            }
        pageInfo = extras2.getSerializable("pageInfo") as? ActionPageInfo
        // the action content is left to its default value
        requestParam = ProcessActionSubmitBean(
            pageInfo?.actionLogId,
            pageInfo?.actionType,
            pageInfo?.modeId,
            pageInfo?.modeType,
            pageInfo?.order?.id,
            actionNode = pageInfo?.actionNode,
            offlineIndex = pageInfo?.offlineIndex ?: -1
        )
        // Must run after pageInfo is read, since the request arguments come from it.
        submitArriveInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        submitPresenter?.detachView()
        arrivePresenter?.detachView()
    }


}
