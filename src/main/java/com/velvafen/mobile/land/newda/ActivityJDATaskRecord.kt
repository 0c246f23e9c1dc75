/*
 * Shows a pull-to-refresh list of JDA3TongBiz records, paged by a ListLoader whose listener and
 * options callback are both the JDATaskRecordPresenter. The presenter is attached in initData and
 * detached in onDestroy. onCreate connects the loader to views found through findViewCached and
 * starts the first load.
 */
package com.velvafen.mobile.land.newda

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.base.BaseActivity
import com.velvafen.mobile.delivery.utils.listloading.EmptyTipView
import com.velvafen.mobile.delivery.utils.listloading.ListLoader
import com.velvafen.mobile.delivery.utils.listloading.ListLoadingCallback
import com.velvafen.mobile.delivery.utils.listloading.ListPage
import com.velvafen.mobile.delivery.view.recyclerview.SmartRefreshLayoutNoBug
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.newda.presenter.JDATaskRecordPresenter
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/newda/activity")
class ActivityJDATaskRecord : BaseActivity(), ListLoadingCallback<ListPage, JDA3TongBiz> {

    lateinit var presenter: JDATaskRecordPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list_layout
    }

    override fun initData() {
        ARouter.getInstance().inject(this)
        presenter = JDATaskRecordPresenter()
        presenter.attachView(this)
    }

    override fun onDestroy() {
        // The presenter is released from this view before the base class tears down.
        presenter.detachView()
        super.onDestroy()
    }


    // sliding load more list

    private var listLoader: ListLoader<ListPage, JDA3TongBiz>? = null
    private var emptyView: EmptyTipView<ListPage>? = null


    /**
     * initListLoader reads the lateinit presenter, so initData must have run before this point or
     * the read throws.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initListLoader()
        setTitle("京达订单记录")
        (findViewCached(R.id.refreshLayout) as SmartRefreshLayoutNoBug?)!!.p()
    }

    private fun initListLoader() {
        emptyView = EmptyTipView<ListPage>().apply { tipText = "暂无订单记录" }
        listLoader = ListLoader()
        listLoader!!.context = this
        listLoader!!.recyclerView = findViewCached(R.id.recyclerView) as RecyclerView
        listLoader!!.smartRefreshLayout = findViewCached(R.id.refreshLayout) as SmartRefreshLayout
        listLoader!!.emptyView = emptyView
        listLoader!!.listener = presenter
        listLoader!!.optionsCallback = presenter
        // load is called only after the context, both views, the empty view and the callbacks are
        // all set.
        listLoader!!.load()
    }


    override fun getListLoader(): ListLoader<ListPage, JDA3TongBiz>? {
        return listLoader
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Lookups are cached per id in a map created on first use. A null result is stored, but null
     * entries fail the cache check, so an id with no view is searched again on every call.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
