/*
 * Base screen for a status-filtered list of freight tasks: subclasses supply a status type and
 * empty-list text, and this class wires a pull-to-refresh RecyclerView to
 * FreightTaskListPresenter. When the view is created, the status codes from the arguments are
 * joined into a filter string, the list, empty view and listeners are built, and a first load is
 * requested. Pull-down and pull-up both call loadTasks with that same filter but different flags.
 * Results come back through showTaskList, which replaces or appends rows and decides whether more
 * pages remain. Row taps open the order detail, while the row button goes to handleTaskOperation,
 * which does nothing here.
 */
package freight.task.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseFragment
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.task.view.ProgressListener
import app.ui.recycler.divider.DividerDecoration
import app.navigation.RouteNavigator
import freight.tasklist.TaskListView
import freight.order.presenter.AcceptOrderPresenter
import freight.order.presenter.FreightTaskListPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.mytask.adapter.FreightTaskListAdapter
import com.velvafen.mobile.freight.pojo.FreightTask
import com.velvafen.mobile.freight.pojo.FreightTaskListResult
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_freight_task_list.*

abstract class FreightTaskListFragment : BaseFragment(), TaskListView {
    companion object {
    }

    // Supplied by subclasses; only a value of 1 makes showTaskList pass the total count on to the
    // tab count.
    abstract fun getStatusType(): Int

    private var taskPresenter: FreightTaskListPresenter? = null

    // Readable by subclasses so their handleTaskOperation can use it; it is created in
    // injectMethod and detached in onDestroyView.
    var operationPresenter: AcceptOrderPresenter? = null
        private set

    private var adapter: FreightTaskListAdapter? = null

    // Holds the comma-joined status codes, empty until initStatusFilter runs, and is sent
    // unchanged with every loadTasks call.
    private var statusFilter: String = ""

    abstract fun getEmptyTip(): String

    override fun isNeedLazyLoad() = false

    fun initStatusFilter() {
        statusFilter = parseStatusArray(arguments)
    }

    override fun showEmptyList() {
        taskPresenter?.loadTasks(statusFilter, true, true)
    }

    // Shifts the position down by one before reporting it, so status type 1 updates index 0;
    // nothing happens if the host activity is not a ProgressListener.
    open fun updateTabCount(position: Int, count: Int) {
        val parent = activity
        if (parent is ProgressListener) {
            parent.onProgressUpdate(position - 1, count)
        }
    }

    fun initViews() {
        // Inflated with no parent; the adapter shows it in place of rows when the list has no
        // data.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_empty).text = getEmptyTip()
        emptyView.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.icon_empty_no_order)
        rvFreightTaskList.layoutManager = LinearLayoutManager(activity)
        // The divider is also inset 8dp on the left and drawn both before the first row and after
        // the last row.
        val dividerDecoration = DividerDecoration.Builder(activity!!,
                DisplayUtils.dpToPx(activity!!, 8f),
                1)
                .setLeftOffset(DisplayUtils.dpToPx(activity!!, 8f))
                .setDrawFirst(true)
                .setDrawLast(true)
                .build()
        rvFreightTaskList.addItemDecoration(dividerDecoration)
        adapter = FreightTaskListAdapter()
        adapter?.bindToRecyclerView(rvFreightTaskList)
        adapter?.setEmptyView(emptyView)
        refreshFreightTaskList.setRefreshHeader(WavePullRefreshHeader(activity))
        refreshFreightTaskList.setRefreshFooter(TextPullRefreshFooter(activity!!))
        refreshFreightTaskList.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                taskPresenter?.loadTasks(statusFilter, true, false)
            }
        })
        refreshFreightTaskList.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                taskPresenter?.loadTasks(statusFilter, false, true)
            }
        })
        // This listener is a singleton object and holds no reference to this fragment.
        adapter?.setOnItemClickListener(TaskItemClickListener)
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Drops taps that arrive after the data was cleared or shrank, so a position equal
                // to the size or larger is ignored.
                if (CollectionUtils.isEmpty(adapter.data)) {
                    return
                }
                if (position >= adapter.data.size) {
                    return
                }
                // Rows are assumed to be FreightTask; any other item type would throw here.
                val itemData = adapter.data[position] as FreightTask
                when (view.id) {
                    R.id.btnFreightTaskOperation -> {
                        val processInfo = itemData.deliveryProcess
                        // Tasks without process info get no operation.
                        if (processInfo != null) {
                            handleTaskOperation(itemData, processInfo)
                        }
                    }
                }
            }
        })
    }

    // Does nothing here; subclasses that support an action on the row button override it.
    open fun handleTaskOperation(itemData: FreightTask, processInfo: OrderProcessInfo) {

    }

    override fun showTaskList(isRefresh: Boolean, result: FreightTaskListResult?) {
        val taskList = result?.taskList
        // On refresh, a null list clears the adapter and the view scrolls back to the top; on
        // load-more, a null list leaves the current rows as they are.
        if (isRefresh) {
            refreshFreightTaskList.finishRefresh()
            adapter?.replaceData(taskList ?: ArrayList<FreightTask>())
            rvFreightTaskList.scrollToPosition(0)
        } else {
            refreshFreightTaskList.finishLoadMore()
            if (taskList != null) {
                adapter?.addData(taskList)
            }
        }
        // Paging stops on an empty page or on one shorter than 10 rows, since the check reads as
        // (size ?: 0) < 10: 7 rows ends paging, while 10 rows keeps load-more on.
        if (CollectionUtils.isEmpty(taskList)) {
            refreshFreightTaskList.setNoMoreData(true)
        } else {
            refreshFreightTaskList.setNoMoreData(taskList?.size ?: 0 < 10)
        }
        val totalCount = result?.totalCount
        // Only the status-1 list reports the server total, which ends up at tab index 0 through
        // updateTabCount.
        if (totalCount != null && getStatusType() == 1) {
            updateTabCount(getStatusType(), totalCount.toInt())
        }
    }

    object TaskItemClickListener : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Throws if the adapter is null; items that are not FreightTask and tasks with no id
            // are ignored, and the id is passed on as a string.
            val itemData = adapter!!.getItem(position)
            if (itemData is FreightTask) {
                val deliveryId = itemData.deliveryTaskId
                if (deliveryId != null) {
                    RouteNavigator.openFreightOrderDetail(deliveryId.toString())
                }
            }
        }
    }

    override fun createLayoutId() = R.layout.fragment_freight_task_list

    override fun injectMethod() {
        taskPresenter = FreightTaskListPresenter()
        taskPresenter?.attachView(this)
        operationPresenter = AcceptOrderPresenter()
        operationPresenter?.attachView(this)
    }

    override fun onDestroyView() {
        taskPresenter?.detachView()
        operationPresenter?.detachView()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the filter must be parsed before the first load, and initViews must
        // set up the adapter and refresh layout before results reach showTaskList.
        initStatusFilter()
        initViews()
        showEmptyList()
    }

    // Joins the status codes passed in the arguments into a comma-separated string.
    fun parseStatusArray(arguments: Bundle?): String {
        // Missing arguments or a missing key give an empty filter; for example, [2, 5, 7] becomes
        // "2,5,7" and [9] becomes "9".
        val statusArray = arguments?.getIntArray("extra_status_array") ?: return ""
        val statusArraySize = statusArray.size
        if (statusArraySize == 0) {
            return ""
        }
        val stringBuilder = StringBuilder("${statusArray[0]}")
        for (i in 1 until statusArraySize) {
            stringBuilder.append(",")
            stringBuilder.append(statusArray[i])
        }
        return stringBuilder.toString()
    }
}
