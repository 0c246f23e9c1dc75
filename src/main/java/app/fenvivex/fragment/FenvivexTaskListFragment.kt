/*
 * Shows one tab of van orders as a paged, pull-to-refresh list and turns taps on each row's
 * buttons into order actions. injectMethod attaches both presenters, and onDestroyView detaches
 * them. onViewCreated builds the list, reads the tab index and asks for the first page. The
 * presenter answers through showTasks or showError, which fill the adapter, stop the refresh or
 * load-more animation and keep the next-page offset. Row buttons are routed by order status and by
 * the process step that DeliveryProcessManager resolves. Subclasses supply only the empty-list
 * text.
 */
package app.fenvivex.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseFragment
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.navigation.RouteNavigator
import web.urls.WebUrls
import app.delivery.process.DeliveryProcessManager
import app.delivery.process.RefreshCallback
import app.common.permission.IntentHandler
import app.common.permission.ResultFragment
import app.ui.recycler.divider.DividerDecoration
import app.fenvivex.arrive.ArriveDialogs
import app.fenvivex.mytask.presenter.MyTaskPresenter
import app.fenvivex.mytask.presenter.FenvivexForcePresenter
import app.fenvivex.mytask.view.MyTaskView
import app.fenvivex.mytask.view.OrderDetailView
import fenvivex.virtualnum.VirtualNumCallHelper
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.mytask.activity.ActivityFenvivexPickUpTakePhoto
import com.velvafen.mobile.fenvivex.mytask.adapter.FenvivexTaskListAdapter
import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import kotlinx.android.synthetic.main.fragment_fenvivex_task_list.*
import androidx.core.content.ContextCompat as ResourceCompat
import java.util.ArrayList

abstract class FenvivexTaskListFragment : BaseFragment(), MyTaskView, OrderDetailView, RefreshCallback {
    private var adapter: FenvivexTaskListAdapter? = null
    private var presenter: MyTaskPresenter? = null
    var orderPresenter: FenvivexForcePresenter? = null
    /**
     * Tab index, read from the "postion" argument. It is sent with every list request and compared
     * with 2 when a row is opened.
     */
    private var position: Int = 0
    var currentOrder: VanOrder? = null
    /**
     * Page marker sent on load-more. It starts at 1 and afterwards comes only from response.offset
     * in showTasks; getData always asks for page 1 without touching it.
     */
    private var offset: Int = 1

    /**
     * Lazy loading is off, and the first page is requested straight from onViewCreated.
     */
    override fun isNeedLazyLoad(): Boolean {
        return false
    }

    override fun createLayoutId() = R.layout.fragment_fenvivex_task_list

    /**
     * Both presenters use this fragment as their view; onDestroyView detaches them again before
     * the base teardown.
     */
    override fun injectMethod() {
        presenter = MyTaskPresenter()
        orderPresenter = FenvivexForcePresenter()
        presenter?.attachView(this)
        orderPresenter?.attachView(this)
    }

    override fun onDestroyView() {
        presenter?.detachView()
        orderPresenter?.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // This throws if the fragment has no arguments. The listeners set up just before read the
        // field only when they fire, so they see this value.
        position = arguments?.getInt("postion", 0)!!
        getData()
    }

    private fun setupViews() {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        tvEmpty.setTextColor(Color.parseColor("#999999"))
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        tvEmpty.text = getEmptyText()
        ivEmpty.setImageResource(R.drawable.icon_empty_no_order)

        rv_fenvivex_task_list.layoutManager = LinearLayoutManager(activity)
        // 8dp dividers with an 8dp left inset, drawn before the first row and after the last as
        // well.
        val decoration = DividerDecoration.Builder(activity!!, DisplayUtils.dp2px(activity!!, 8f), 1)
            .setLeftOffset(DisplayUtils.dp2px(activity!!, 8f))
            .setDrawFirst(true)
            .setDrawLast(true)
            .build()
        rv_fenvivex_task_list.addItemDecoration(decoration)
        adapter = FenvivexTaskListAdapter()
        adapter?.bindToRecyclerView(rv_fenvivex_task_list)
        adapter?.setEmptyView(emptyView)
        srl_fenvivex_task_list.setRefreshHeader(WavePullRefreshHeader(activity))
        srl_fenvivex_task_list.setRefreshFooter(TextPullRefreshFooter(activity!!))
        srl_fenvivex_task_list.setOnRefreshListener {
            getData()
        }
        srl_fenvivex_task_list.setOnLoadMoreListener {
            // Load-more asks for the stored offset with isRefresh false, so showTasks appends the
            // page instead of replacing the list.
            presenter?.loadTaskList(false, position, offset)
        }
        // The lambda's position is the row index and hides the field, so the tab index is read
        // through the labelled this; only tab 2 opens the detail with the flag set.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val order = adapter.data[position] as VanOrder
            RouteNavigator.openFenvivexOrderDetail(order, this@FenvivexTaskListFragment.position == 2)
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (CollectionUtils.isEmpty(adapter.data) || position >= adapter.data.size) {
                return@setOnItemChildClickListener
            }
            val order = adapter.data[position] as? VanOrder
            if (order != null) {
                val manager = DeliveryProcessManager.getInstance()
                // Gets the order's current process step id; a null orderId is passed as 0.
                val curProcessId = manager.resolveAndRefreshProcess(this@FenvivexTaskListFragment, order.orderId ?: 0L, order.orderProcessInfo)

                // For status 4 only the bill button reacts. With startBill 1 it is the right
                // button; otherwise, with modifyBill 1, it is the left one. Other taps do nothing.
                if (order.orderStatus == 4) {
                    // bill buttons open the bill page
                    if (order.startBill == 1) {
                        if (view.id == R.id.btn_fenvivex_item_right) {
                            openOrderDetail(order.orderId ?: 0L)
                        }
                    } else {
                        if (order.modifyBill == 1) {
                            if (view.id == R.id.btn_fenvivex_item_left) {
                                openOrderDetail(order.orderId ?: 0L)
                            }
                        }
                    }
                } else {
                    // the button action depends on the current process step
                    if (view.id == R.id.btn_fenvivex_item_right) {
                        // The right-button dispatch runs only when orderProcessInfo is present.
                        // Step 3051 picks up at once, while 3050 first asks for a photo; steps
                        // that are not listed are ignored.
                        order.orderProcessInfo?.run {
                            when (curProcessId) {
                                2050 -> showConfirmDialog(order)
                                5020 -> showMultiDialog(order)
                                3050 -> startPickUpPhoto(order)
                                3051 -> orderPresenter?.pickUpOrder(order)
                                else -> {}
                            }
                        }
                    } else if (view.id == R.id.btn_fenvivex_item_left) {
                        // The left button opens the contact picker with type 1 at step 2050 and
                        // type 2 at step 5020.
                        when (curProcessId) {
                            2050 -> showContactDialog(order, 1)
                            5020 -> showContactDialog(order, 2)
                        }
                    }
                }
            }
        }
    }

    override fun getData() {
        // Always a refresh of page 1 for this tab; offset is updated when the reply comes back.
        presenter?.loadTaskList(true, position, 1)
    }

    private fun openOrderDetail(orderId: Long) {
        RouteNavigator.openWebViewWithToolbar(WebUrls.getVanBillDetailUrl(orderId), true)
    }

    /**
     * A refresh replaces the rows, using an empty list when orders is null, and scrolls to the
     * top. A load-more appends any orders. An empty page always ends paging; otherwise paging ends
     * only when hasNext is exactly 0. The offset is kept unless hasNext is 0 or offset is null.
     * Example: hasNext 1 and offset 21 means the next load-more sends 21; hasNext 0 stops paging
     * and leaves offset as it was.
     */
    override fun showTasks(isRefresh: Boolean?, response: BaseMyTaskListResult?) {
        if (response == null)
            return

        var orders = response.orders
        if (isRefresh == true) {
            if (orders == null) {
                orders = ArrayList()
            }
            adapter?.replaceData(orders)
            srl_fenvivex_task_list.finishRefresh()
            rv_fenvivex_task_list.scrollToPosition(0)
        } else {
            if (orders != null) {
                adapter?.addData(orders)
            }
            srl_fenvivex_task_list.finishLoadMore()
        }
        if (CollectionUtils.isEmpty(orders)) {
            srl_fenvivex_task_list.setNoMoreData(true)
        } else {
            srl_fenvivex_task_list.setNoMoreData(response.hasNext != null && response.hasNext == 0)
        }

        if ((response.hasNext == null || response.hasNext != 0) && response.offset != null) {
            offset = response.offset!!
        }
    }

    /**
     * Text for the empty view, read once while the views are built.
     */
    abstract fun getEmptyText(): String

    /**
     * On error the refresh and load-more animations are stopped; the list data already shown is kept.
     */
    override fun showError() {
        srl_fenvivex_task_list.finishRefresh()
        srl_fenvivex_task_list.finishLoadMore()
    }

    /**
     * Keeps the order last passed in by the order-detail callback in a public field.
     */
    override fun showOrderDetail(itemData: VanOrder) {
        currentOrder = itemData
    }

    /**
     * Opens the photo screen for the order through ResultFragment under request code 100. Only a
     * result with isSuccess true goes on, and it updates the process info before picking up the
     * order.
     */
    private fun startPickUpPhoto(order: VanOrder) {
        val intent = Intent(activity, ActivityFenvivexPickUpTakePhoto::class.java)
        intent.putExtra("order_id", order?.orderId)
        ResultFragment.launch((activity as AppCompatActivity?)!!, "pickup.send.photo", intent, 100, object : IntentHandler {
            override fun handleIntent(result: Intent) {
                if (result.getBooleanExtra("isSuccess", false)) {
                    orderPresenter?.updateProcessInfo(order)
                    orderPresenter?.pickUpOrder(order)
                }
            }
        })
    }

    /**
     * With no live activity the finish request is sent at once with 0; otherwise it is sent when
     * the local finish dialog is dismissed.
     */
    private fun showMultiDialog(order: VanOrder) {
        if (!isActivityAlive) {
            orderPresenter?.finishOrder(order, 0)
            return
        }
        DadaApplication.getInstance().appConfig.showLocalFinishDialog(activity, object : MultiDialogView.DismissListener {
            override fun onDismiss() {
                orderPresenter?.finishOrder(order, 0)
            }
        })
    }

    /**
     * Same pattern for arrival: sent directly when no activity is alive, otherwise only after the
     * arrive dialog is confirmed.
     */
    private fun showConfirmDialog(order: VanOrder) {
        if (!isActivityAlive) {
            orderPresenter?.arriveShop(order, 0)
            return
        }
        ArriveDialogs.showArriveDialog(activity!!, order, object : ArriveDialogs.ConfirmCallback {
            override fun onConfirm() {
                orderPresenter?.arriveShop(order, 0)
            }
        })
    }

    /**
     * True only while an activity is attached and is neither finishing nor destroyed.
     */
    val isActivityAlive: Boolean
        get() = activity != null && activity?.isFinishing == false && activity?.isDestroyed == false

    /**
     * Bottom-sheet contact picker. Type 1 styles the client row blue with the sender text, and any
     * other type styles it green with the receiver text. Tapping the row dismisses the dialog and
     * calls through the virtual-number helper with that type. The order-person row calls with 3.
     */
    private fun showContactDialog(order: VanOrder, type: Int) {
        val view = View.inflate(activity, R.layout.view_contact_picker_dialog, null)
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.CustomBottom, 0, "")
            .setCustomViewFill(view, false).create().setCancelable(true)
        view.findViewById<TextView>(R.id.tv_contact_dialog_cancel).setOnClickListener(DialogCancelListener(dialog))
        val ll_contact_dialog_client = view.findViewById<LinearLayout>(R.id.ll_contact_dialog_client)
        val iv_contact_dialog_client = view.findViewById<ImageView>(R.id.iv_contact_dialog_client)
        val tv_contact_dialog_client = view.findViewById<TextView>(R.id.tv_contact_dialog_client)
        val ll_contact_dialog_order_person = view.findViewById<LinearLayout>(R.id.ll_contact_dialog_order_person)
        val iv_contact_dialog_order_person = view.findViewById<ImageView>(R.id.iv_contact_dialog_order_person)
        val tv_contact_dialog_order_person = view.findViewById<TextView>(R.id.tv_contact_dialog_order_person)
        // The client row is styled and wired only when all three of its views are found in the
        // layout.
        if (null != ll_contact_dialog_client && null != iv_contact_dialog_client && null != tv_contact_dialog_client) {
            if (type == 1) {
                ll_contact_dialog_client?.background = activity?.getDrawable(R.drawable.shape_btn_bg_008cff)
                iv_contact_dialog_client?.setImageResource(R.drawable.icon_contact_blue)
                tv_contact_dialog_client?.text = getString(R.string.fenvivex_setting_order_contact_sender)

                context?.let {
                    tv_contact_dialog_client?.setTextColor(ResourceCompat.getColor(it, R.color.blue_008cff))
                }
            } else {
                ll_contact_dialog_client?.background = activity?.getDrawable(R.drawable.shape_btn_bg_11ab49)
                iv_contact_dialog_client?.setImageResource(R.drawable.icon_contact_green)
                tv_contact_dialog_client?.text = getString(R.string.fenvivex_setting_order_contact_receiver)

                context?.let {
                    tv_contact_dialog_client?.setTextColor(ResourceCompat.getColor(it, R.color.green_11ab49))
                }
            }

            ll_contact_dialog_client?.setOnClickListener {
                if (type == 1) {
                    dialog.dismiss()
                    VirtualNumCallHelper.callByVirtualNum(activity as Activity, order, 1)
                } else {
                    dialog.dismiss()
                    VirtualNumCallHelper.callByVirtualNum(activity as Activity, order, 2)
                }
            }
        }

        // With no payerPhone the order-person row becomes INVISIBLE, which keeps its space in the
        // layout and does not wire its click.
        if (TextUtils.isEmpty(order.payerPhone) && ll_contact_dialog_order_person != null) {
            ll_contact_dialog_order_person.visibility = View.INVISIBLE
        } else {
            ll_contact_dialog_order_person.visibility = View.VISIBLE
            ll_contact_dialog_order_person.setOnClickListener {
                dialog.dismiss()
                VirtualNumCallHelper.callByVirtualNum(activity as Activity, order, 3)
            }
        }

        dialog.show()
    }

    /**
     * Nested class with no link to the fragment; it only dismisses the dialog it was given.
     */
    private class DialogCancelListener(private val dialog: MultiDialogView) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    companion object
}
