/*
 * Shows the chase-order tasks held by the ChaseOrderManager singleton and keeps the screen in step
 * with that list through EventBus. onCreate and onNewIntent mark the manager active and call
 * refreshChaseOrders, which closes the screen when the list is empty and otherwise updates the
 * title count and the adapter. Delete-assign and order-operation events remove matching tasks from
 * the manager, and a list-changed event makes the screen read the list again. Back presses are
 * ignored while tasks remain, and onDestroy either clears the manager or only marks it inactive.
 */
package com.velvafen.mobile.timely.chaseorder

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ChaseOrderListChangedEvent
import com.velvafen.mobile.delivery.event.DeleteAssignOrderEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.order.chaseorder.ChaseOrderManager
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.view.MyTaskListView
import com.velvafen.mobile.timely.R
import app.page.adapter.ModelAdapter
import app.common.permission.WorkModeUtils
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.StatusBarUtil
import home.task.holder.ChaseOrderTaskHolder
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

@Route(path = "/chase/order/activity")
class ActivityChaseOrder : ImdadaActivity() {
    /**
     * Created in onCreate before the first refresh; the safe calls in refreshChaseOrders skip any
     * update made while it is still null.
     */
    private var adapter: ModelAdapter<OrderTaskInfo>? = null
    override fun getLayoutId(): Int = R.layout.activity_chase_order
    override fun isStatusBarTransparent(): Boolean = true
    override fun getToolbarLayoutId(): Int = 0
    override fun onContentReady() {
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
        StatusBarUtil.setLightStatusBar(getActivity3(), true)
    }

    /**
     * While tasks remain, the press is dropped with no other effect, so the screen closes only
     * when refreshChaseOrders finishes it or something else ends it.
     */
    override fun onBackPressed() {
        // Only allow leaving once no chase orders remain
        if (CollectionUtils.isEmpty(ChaseOrderManager.getInstance().getTasks())) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first refresh so list events are received from the start;
        // onDestroy unregisters behind an isRegistered check.
        eventBus.register(this)
        // The manager stays active while this screen is alive; onDestroy sets it back to false
        // only if tasks are left.
        ChaseOrderManager.getInstance().active = true
        adapter = ModelAdapter(this, R.layout.item_ordinary_new_task_view_holder, ChaseOrderTaskHolder::class.java)
        findViewById<MyTaskListView>(R.id.mlv_chase_order).adapter = adapter
        refreshChaseOrders()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent means later getIntent calls return it; the reused screen then
        // re-marks the manager active and re-reads the list.
        setIntent(intent)
        ChaseOrderManager.getInstance().active = true
        refreshChaseOrders()
    }

    private fun refreshChaseOrders() {
        val tasks = ChaseOrderManager.getInstance().getTasks()
        // With zero tasks the screen finishes at once and skips the view updates, even on its
        // first open.
        if (tasks.isEmpty()) {
            finish()
            return
        }
        // The title string is formatted with the task count, so three tasks put 3 into the
        // chase_order_title text.
        findViewById<TextView>(R.id.tv_chase_order_title).text = getString(com.velvafen.mobile.delivery.R.string.chase_order_title, tasks.size)
        // A new ArrayList copy is handed over, so the adapter does not hold the manager's own list
        // instance.
        adapter?.postItems(ArrayList(tasks))
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // A log event with the current work mode is sent on every destroy, whatever the task
        // state.
        AppLogSender.sendLogNew(1106505, EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
        // With no tasks left the manager is fully cleared; otherwise its tasks are kept and it is
        // only flagged inactive.
        if (CollectionUtils.isEmpty(ChaseOrderManager.getInstance().getTasks())) {
            ChaseOrderManager.getInstance().clear()
        } else {
            ChaseOrderManager.getInstance().active = false
        }
        if (eventBus.isRegistered(this)) eventBus.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onListChanged(event: ChaseOrderListChangedEvent?) {
        refreshChaseOrders()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteAssign(assignOrderEvent: DeleteAssignOrderEvent?) {
        // A null event or a missing id becomes 0, and any id that is not positive is ignored.
        val orderId = assignOrderEvent?.orderId ?: 0L
        if (orderId > 0) {
            // Only ids the manager already holds are removed; the screen itself refreshes only
            // when a list-changed event arrives.
            if (ChaseOrderManager.getInstance().containsOrder(orderId)) {
                ChaseOrderManager.getInstance().removeTask(orderId)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderOperation(event: OrderOperationEvent?) {
        // Handled exactly like onDeleteAssign: ids that are not positive, or that the manager does
        // not hold, are ignored.
        val orderId = event?.orderId ?: 0L
        if (orderId > 0) {
            if (ChaseOrderManager.getInstance().containsOrder(orderId)) {
                ChaseOrderManager.getInstance().removeTask(orderId)
            }
        }
    }
}
