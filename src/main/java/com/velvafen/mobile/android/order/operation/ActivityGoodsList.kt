/*
 * Shows the goods of the orders passed in the "orders" extra and lets the courier report a missing
 * ice bag or confirm a fetch. Loading and both actions go to the injected GoodsListPresenter,
 * which answers through the GoodsListView methods here. Those methods show the list, toggle the
 * ice-bag row or close the screen. Both presenter and orders must be injected by
 * injectDependencies before onCreate reaches loadGoods.
 */
package com.velvafen.mobile.android.order.operation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.order.operation.adapter.GoodsListAdapter
import com.velvafen.mobile.android.order.operation.contract.GoodsListView
import com.velvafen.mobile.android.order.operation.presenter.GoodsListPresenter
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ext.click as setClickListener
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_goods_list.*

@Route(path = "/goods/list")
class ActivityGoodsList : ImdadaActivity(), GoodsListView {

    // Created empty in initView; rows arrive only through showGoods.
    private lateinit var adapter: GoodsListAdapter

    // Set by the ARouter syringe from the "orders" extra; if the extra is missing the property
    // stays uninitialized and reading it throws.
    @Autowired(name = "orders")
    lateinit var orders: ArrayList<Order>

    @Inject
    lateinit var presenter: GoodsListPresenter

    // Dagger fills presenter first, then ARouter fills the routed extras.
    override fun injectDependencies() {
        super.injectDependencies()
        activityComponent.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before loadGoods so the adapter already exists if the presenter calls showGoods
        // right away.
        initView()
        presenter.loadGoods(orders)
    }

    private fun initView() {
        title = "商品清单"

        adapter = GoodsListAdapter(null)

        rv_goods_list.layoutManager = LinearLayoutManager(this)
        rv_goods_list.adapter = adapter

        // The alert has one item at index 0; only that choice reaches the presenter, and the
        // cancel text is the other answer, which does nothing.
        ll_ice_bag.setClickListener {
            val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 2, "onNoIceBagClick")
                    .setItems(arrayOf(getString(R.string.did_not_supported)))
                    .setCancelText(getString(R.string.has_supported))
                    .setTitle("商家是否提供冷藏所需的冰袋")
                    .setListener(object : DialogItemClickListener() {
                        override fun onDialogItemClick(`object`: Any, which: Int) {
                            if (which == 0) {
                                presenter.onNoIceBagSelected()
                            }
                        }
                    })
                    .build()
            dialog.show()
        }

        // An action sheet whose single item, index 0, confirms the fetch; cancelling leaves the
        // order untouched.
        tv_fetch.setClickListener {
            val dialog = MultiDialogView("fetchOrder", null, getString(R.string.jddj_fetch_confirm_msg), getString(R.string.cancel),
                    null, arrayOf(getString(R.string.make_fetch)), this, MultiDialogView.Style.ActionSheet, 1,
                    object : DialogItemClickListener(this@ActivityGoodsList) {
                        override fun onDialogItemClick(`object`: Any, which: Int) {
                            if (which == 0) {
                                presenter.fetchOrder()
                            }
                        }
                    })
            // Lets back or an outside tap dismiss it without any call.
            dialog.setCancelable(true).show()
        }
    }

    override fun setIceBagVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the row frees its space in the layout.
        ll_ice_bag.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Replaces the whole list rather than appending.
    override fun showGoods(goods: List<MultiItemEntity>){
        adapter.replaceData(goods)
    }

    // Called by the presenter when the screen should close.
    override fun onCloseClicked() {
        finish()
    }
}
