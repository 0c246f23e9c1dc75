/*
 * Drives a paged RecyclerView inside a SmartRefreshLayout. The caller assigns context,
 * recyclerView, refreshLayout and adapter, then calls setup once. setup wires pull-to-refresh and
 * load-more gestures to the listener. The caller's loaded pages come back through replacePageData,
 * for a first page or a refresh, or through addPageData, for a further page. A single PageState
 * holds the next page number, which both methods update and which is passed to the listener.
 */
package app.list.paging

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.utils.listloading.ListLoadingAdapter
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelbeza.commons.tools.DevUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 *负责UI加载的工具类
 */
class ListLoader<I : ListItem, L : PagedList<I>> {
    /**
     * The context, recyclerView, refreshLayout and adapter fields must all be set before setup or
     * page delivery does anything, since checkComponents rejects any null among them.
     */
    var context: Context? = null
    var recyclerView: RecyclerView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var adapter: ListLoadingAdapter<I>? = null
    var listener: ListLoadingListener<L>? = null
    private var footer: TextPullRefreshFooter? = null
    /**
     * This one instance is shared with the listener on every callback, so the listener reads the
     * live page number.
     */
    private val pageState: PageState = PageState()

    /**
     * Decides which items a loaded page contributes to the adapter; it can be replaced before
     * pages arrive.
     */
    var pageLoader: DataMerger<I, L> = PagedListConverter()//缺省的pageLoader

    class PageState {
        var timestamp: Long = -1
        private var token = ""
        // Page starts at 1, becomes 2 after replacePageData, and rises by one on each non-empty
        // addPageData.
        var page = 1
    }

    interface ListLoadingListener<L : PagedList<*>> {
        fun onLoadNextPage(state: PageState)
        fun onRefresh()
        fun onPageLoaded(page: L, pageState: PageState)
    }

    /**
     * 检查必要组件是否已设置
     */
    fun checkComponents(): Boolean {
        // The listener is not checked; with a null listener, gestures and loaded pages simply
        // trigger no callback.
        val ready =
            context != null && recyclerView != null && refreshLayout != null && adapter != null
        if (!ready) {
            DevUtil.e("ListLoading", "some components are null")
        }
        return ready
    }

    fun setup() {
        //这里检测一下必要的几个参数是否已经设置
        if (!checkComponents()) return

        // The !! calls cannot fail here because checkComponents has just confirmed all four
        // fields.
        recyclerView!!.layoutManager = LinearLayoutManager(context!!)
        recyclerView!!.adapter = adapter

        refreshLayout!!.setRefreshHeader(WavePullRefreshHeader(context))
        footer = TextPullRefreshFooter(context!!)
        refreshLayout!!.setRefreshFooter(footer)
        refreshLayout!!.setOnLoadMoreListener(object : com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                // The listener is handed the shared pageState so it can request pageState.page.
                listener?.onLoadNextPage(pageState)
            }
        })
        refreshLayout!!.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                listener?.onRefresh()
            }
        })
    }

    fun finish() {
        finishLoading()
    }

    /**
     * 在当前列表中附加新的页数据
     */
    fun addPageData(data: L) {
        if (!checkComponents()) return
        // An empty page still ends the loading spinners and passes true to setNoMoreData, leaving existing
        // items untouched and the page number unchanged.
        if (data.isNullOrEmpty()) {
            refreshLayout?.setNoMoreData(true)
            finishLoading()
            return
        }

        //finish first
        finishLoading()

        footer?.setNoMoreData(!data.canLoadMore())

        // setNoMoreData gets true when the page cannot load more.
        refreshLayout?.setNoMoreData(!data.canLoadMore())

        // The page number rises before onPageLoaded runs, so the listener sees the next page to
        // request: after a refresh page is 2, and one added page makes it 3.
        pageState.page = pageState.page + 1

        listener?.onPageLoaded(data, pageState)

        // The merger receives the current item list, and whatever it returns is appended to that
        // list.
        adapter!!.items.addAll(pageLoader.merge(adapter!!.items, data))

        adapter!!.notifyDataSetChanged()
    }

    /**
     * 使用新的页数据，替换现有的
     */
    fun replacePageData(data: L) {
        // Unlike addPageData, a failed check still stops the spinners when refreshLayout is set;
        // a null refreshLayout is skipped.
        if (!checkComponents()) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore(true)
            return
        }

        if (data.isNullOrEmpty()) {
            // An empty first page clears the list and passes true to setNoMoreData.
            adapter!!.clear()
            refreshLayout?.setNoMoreData(true)
            finishLoading()
            return
        }

        refreshLayout?.setNoMoreData(!data.canLoadMore())
        // The first page has just been shown, so the next load-more should fetch page 2.
        pageState.page = 2

        listener?.onPageLoaded(data, pageState)

        adapter!!.items.clear()
        // Merging into a fresh empty list means the result depends only on the new page.
        adapter!!.items.addAll(pageLoader.merge(ArrayList(), data))

        adapter!!.notifyDataSetChanged()

        finishLoading()

        // After a refresh the list scrolls back to the first item.
        recyclerView?.smoothScrollToPosition(0)
    }


    /**
     * Requires refreshLayout to be set: finish() calls this without any component check, and a
     * null refreshLayout throws here.
     */
    fun finishLoading() {
        refreshLayout!!.finishRefresh()
        refreshLayout!!.finishLoadMore(true)
    }

    companion object {
        /**
         * A fun interface, so a merger can be passed as a lambda.
         */
        fun interface DataMerger<I : ListItem, L : PagedList<I>> {
            fun merge(items: MutableList<I>, page: L): MutableList<I>
        }
    }
}
