/*
 * Shows the goods of the orders passed in through ARouter as a list, and offers two confirmation
 * dialogs: one to report a missing ice bag and one to confirm the fetch. onCreate hands the orders
 * to the presenter, and rows come back through showItems, which fills the adapter. setLoading
 * toggles the ice-bag row and stores that state so the fetch dialog can pick its message. In both
 * dialogs only the choice with index 0 is forwarded to the presenter.
 */
package com.velvafen.mobile.delivery.order.operation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import k.y.a.f.capture.subscribeThrottledClick
import app.dialog.callback2.BaseDialogHelper
import k.i.g.f.w.p.listview.ListView2
import app.order.barcode.GoodsListPresenter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.log.recycle.LogRecycleManager
import com.velvafen.log.recycle.Module
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.operation.adapter.GoodsListAdapter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import kotlinx.android.synthetic.main.activity_goods_list.*

@Route(path = "/goods/list")
class ActivityGoodsList : ImdadaActivity(), ListView2 {
    // ARouter.inject fills this from the launch extras under the key "orders". Because it is
    // lateinit, reading it before injection throws.
    @Autowired(name = "orders") lateinit var orders: ArrayList<Order>
    lateinit var adapter: GoodsListAdapter

    // Being lateinit, this must be assigned before onCreate calls bindOrders and before any dialog
    // choice reaches it, or an UninitializedPropertyAccessException is thrown.
    lateinit var presenter: GoodsListPresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openGoodsList(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_list
    }

    override fun close() {
        finish()
    }

    // Mirrors the ice-bag row's visibility and is read each time the fetch button is tapped.
    private var iceBagVisible = false

    // Despite its name, this only shows or hides the ice-bag row and records that state for the
    // fetch message.
    override fun setLoading(isVisible: Boolean) {
        iceBagVisible = isVisible
        ll_ice_bag.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    fun initView() {
        title = "商品清单"
        // Starts with no data. Rows arrive later through showItems.
        adapter = GoodsListAdapter(null)
        rv_goods_list.layoutManager = LinearLayoutManager(this)
        rv_goods_list.adapter = adapter

        ll_ice_bag.subscribeThrottledClick {
            MultiDialogView.Builder(getActivity(),
                MultiDialogView.Style.Alert,
                2,
                "onNoIceBagClick")
                .setDestructiveButtons(getString(R.string.did_not_supported))
                .setCancelText(getString(R.string.has_supported))
                .setMessage(getString(R.string.jddj_fetch_ice_bag_confirm_msg))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(dialog: Any, item: Int) {
                        // Only index 0 reports unavailable goods. Every other index is ignored.
                        when(item) {
                            0 -> presenter.reportUnavailableGoods()
                            else -> {}
                        }
                    }
                })
                .create()
                .show()
        }

        tv_fetch.subscribeThrottledClick {
            // While the ice-bag row is visible, the confirmation text for ice goods replaces the
            // plain one.
            val clickFetchMsg = if (iceBagVisible) getString(R.string.jddj_fetch_confirm_msg_for_ice_goods)
                else getString(R.string.jddj_fetch_confirm_msg)

            LogRecycleManager.instance.logI(Module.MAIN_PROCESS, "ActivityGoodsList", "click tv_fetch")
            MultiDialogView.Builder(this,
                MultiDialogView.Style.ActionSheet,
                1,
                "fetchOrder")
                .setTitle(null)
                .setMessage(clickFetchMsg)
                .setMessageHtml(true)
                .setCancelText(getString(R.string.cancel))
                .setDestructiveButtons(getString(R.string.make_fetch))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(dialog: Any, item: Int) {
                        // Index 0 logs the choice and asks the presenter to request the order
                        // scan. Any other index does nothing.
                        when(item) {
                            0 -> {
                                LogRecycleManager.instance.logI(Module.MAIN_PROCESS, "ActivityGoodsList", getString(R.string.make_fetch))
                                presenter.requestOrderScan()
                            }
                            else -> {}
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs first so the adapter exists before the presenter can deliver rows through
        // showItems.
        initView()
        presenter.bindOrders(orders)
    }

    override fun showItems(items: List<MultiItemEntity>) {
        // replaceData swaps the whole list rather than appending to it.
        adapter.replaceData(items)
    }
}
