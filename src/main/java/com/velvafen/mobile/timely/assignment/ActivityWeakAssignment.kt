package com.velvafen.mobile.timely.assignment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import app.delivery.order.weakassign.refuse.WeakAssignView
import app.delivery.order.weakassign.refuse.WeakAssignmentDialogs
import app.order.barcode.SignFlowPresenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.assignment.WeakAssignmentAcceptEvent
import com.velvafen.mobile.delivery.pojo.AlertItem
import com.velvafen.mobile.delivery.pojo.WeakAssignStatusResult
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.assignment.presenter.WeakAssignmentPresenter
import com.velvafen.mobile.timely.event.WeakAssignmentAddTaskEvent
import com.velvafen.mobile.timely.event.WeakAssignmentCountDownEndEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The tasks the system assigned to the courier ("/weak/assignment/activity", opened by
 * RouteNavigator.openWeakAssignment from WeakAssignmentPresenter): each can be accepted or refused
 * before its countdown runs out. Tasks pulled while the page is open come in by
 * WeakAssignmentAddTaskEvent; a task leaves the list once accepted, refused or timed out, and the
 * page closes when none is left.
 */
@Route(path = "/weak/assignment/activity")
class ActivityWeakAssignment : ImdadaActivity(), WeakAssignView, WeakAssignmentDialogs.TaskAlertListener {

    private val tasks = ArrayList<Task>()
    private val adapter = TaskAdapter()
    private lateinit var presenter: WeakAssignmentPresenter
    private val countdownHandler = Handler(Looper.getMainLooper())
    private val countdownTick = object : Runnable {
        override fun run() {
            adapter.notifyDataSetChanged()
            countdownHandler.postDelayed(this, 1000)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_weak_assignment

    override fun onLayoutReady() {
        presenter = WeakAssignmentPresenter()
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.weak_assignment_title)
        findViewById<ListView>(R.id.lv_weak_tasks).adapter = adapter
        addTasks(readTasks(intent))
        EventBus.getDefault().register(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        addTasks(readTasks(intent))
    }

    @Suppress("UNCHECKED_CAST")
    private fun readTasks(intent: Intent?): List<Task>? =
        intent?.getSerializableExtra("extra_weak_assignment_tasks") as? List<Task>

    private fun addTasks(list: List<Task>?) {
        list?.forEach { task -> if (tasks.none { it.task_id == task.task_id }) tasks.add(task) }
        adapter.notifyDataSetChanged()
    }

    private fun removeTask(taskId: Long?) {
        taskId ?: return
        tasks.removeAll { it.task_id == taskId }
        adapter.notifyDataSetChanged()
        if (tasks.isEmpty()) finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddTasks(event: WeakAssignmentAddTaskEvent) {
        addTasks(event.tasks)
    }

    /** A task's countdown ran out: the server is told, and the task leaves the list (updateCountdown). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountDownEnd(event: WeakAssignmentCountDownEndEvent) {
        if (tasks.any { it.task_id == event.taskId }) presenter.fetchRefusePreCheck(event.taskId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccepted(event: WeakAssignmentAcceptEvent) {
        removeTask(event.taskid)
    }

    override fun showAssignStatus(assignStatusResult: WeakAssignStatusResult?) {}

    /** Called with the id of a task that was refused or timed out. */
    override fun updateCountdown(millisUntilFinished: Long) {
        removeTask(millisUntilFinished)
    }

    override fun showAlert(orderId: Long?, alertItem: AlertItem) {
        WeakAssignmentDialogs.showRefusePreDialog(orderId, alertItem, this)
    }

    override fun dismissAlert(alertItem: AlertItem) {
        WeakAssignmentDialogs.showKnockOffDialog(alertItem)
    }

    override fun onRefuseCancel() {}

    override fun onRefuseConfirm(taskId: Long?) {
        presenter.loadRefusePreCheck(taskId, tasks.firstOrNull { it.task_id == taskId }?.orders)
    }

    override fun onResume() {
        super.onResume()
        countdownHandler.removeCallbacks(countdownTick)
        countdownHandler.post(countdownTick)
    }

    override fun onPause() {
        countdownHandler.removeCallbacks(countdownTick)
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        presenter.onDestroy()
        super.onDestroy()
    }

    private inner class TaskAdapter : BaseAdapter() {
        override fun getCount(): Int = tasks.size

        override fun getItem(position: Int): Task = tasks[position]

        override fun getItemId(position: Int): Long = tasks[position].task_id

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.item_weak_assignment_task, parent, false)
            val task = getItem(position)
            val order = task.orders.firstOrNull()
            view.findViewById<TextView>(R.id.tv_weak_task_info).text =
                if (order == null) task.task_id.toString()
                else "${order.supplier_name ?: ""} → ${order.receiver_address ?: ""}"
            val leftSeconds = ((task.countDownSecondLocalOverTimestamp - System.currentTimeMillis()) / 1000)
                .coerceAtLeast(0)
            view.findViewById<TextView>(R.id.tv_weak_countdown).text =
                getString(R.string.weak_assignment_countdown, leftSeconds)
            view.findViewById<View>(R.id.btn_weak_accept).setOnClickListener {
                SignFlowPresenter.getInstance().acceptTask(this@ActivityWeakAssignment, order, task.task_id, "")
            }
            view.findViewById<View>(R.id.btn_weak_refuse).setOnClickListener {
                presenter.checkWeakAssignRefuse(task.task_id, task.orders)
            }
            return view
        }
    }
}
