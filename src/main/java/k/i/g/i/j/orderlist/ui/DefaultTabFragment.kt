/*
 * Hosts a paged order list whose loading is delegated to a ListLoader wired to
 * ThreeTongOrderListPresenter. The presenter is created and attached in injectMethod and detached
 * in onDestroy. The view and ListLoader are built in onViewCreated, and an automatic refresh then
 * starts the first load. The tab's order type is read from the fragment arguments as a string and
 * handed to the presenter as its cursor.
 */
package k.i.g.i.j.orderlist.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.fragment.BaseFragment
import app.list.paging.ListItem
import app.list.paging.ListLoader
import app.list.paging.PagedListHost
import app.delivery.tongbiz.list.ThreeTongOrderListPresenter
import com.velvafen.mobile.delivery.utils.listloading.ListLoadingAdapter
import com.velvafen.mobile.delivery.view.recyclerview.SmartRefreshLayoutNoBug
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.JDA3TongBiz

class DefaultTabFragment : BaseFragment(), PagedListHost<ListItem, JDA3TongBiz> {

    private lateinit var presenter: ThreeTongOrderListPresenter
    private var listHelper: ListLoader<ListItem, JDA3TongBiz>? = null
    private var orderType: String = ""
    /**
     * Stays null until initView has run, so callers must handle a missing loader.
     */
    override fun getPagedList(): ListLoader<ListItem, JDA3TongBiz>? = listHelper
    private var adapter: ListLoadingAdapter<ListItem>? = null

    override fun createLayoutId(): Int {
        return R.layout.activity_common_list_layout
    }

    fun initView() {
        adapter = ListLoadingAdapter<ListItem>().apply {
            setEmptyHint(getString(R.string.land_no_order_record))
        }
        // requireView throws before the view exists, which is why initView is only called from
        // onViewCreated.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val refreshLayout =
            requireView().findViewById<SmartRefreshLayoutNoBug>(R.id.refreshLayout)
        listHelper = ListLoader<ListItem, JDA3TongBiz>().apply {
            this.context = activity
            this.recyclerView = recyclerView
            this.refreshLayout = refreshLayout
            this.adapter = this@DefaultTabFragment.adapter
            // The same presenter serves as both the load listener and the page loader.
            this.listener = presenter
            pageLoader = presenter
            setup()
        }
    }

    override fun injectMethod() {
        presenter = ThreeTongOrderListPresenter()
        // The cursor takes whatever orderType holds at this moment; that value is filled from the
        // arguments in onCreate.
        presenter.cursor = orderType
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing argument gives 0, so orderType becomes "0".
            orderType = getInt("land_tab_order_type", 0).toString()
        }
    }


    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first so listHelper and the adapter exist when the refresh starts
        // loading.
        initView()
        requireView().findViewById<SmartRefreshLayoutNoBug>(R.id.refreshLayout)?.autoRefresh()
    }
}
