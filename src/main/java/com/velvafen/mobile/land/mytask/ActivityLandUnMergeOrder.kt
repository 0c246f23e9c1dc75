/*
 * Lists orders that cannot be merged, using the DataList items ARouter injects under
 * "unmerge_order", and puts their count in the title. The list is injected in onLayoutReady and
 * read by initView, which onCreate calls after super.onCreate. A RecyclerView with 8dp dividers,
 * inset 8dp on both sides and drawn before the first item and after the last, shows the items
 * through SelectOrderListAdapter.
 */
package com.velvafen.mobile.land.mytask

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.divider.DividerDecoration
import app.util3.DisplayUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.landdelivery.DataList
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.adapter.SelectOrderListAdapter

@Route(path = "/land_delivery/unmerge_order/activity")
class ActivityLandUnMergeOrder : ImdadaActivity() {

    @Autowired(name = "unmerge_order")
    lateinit var dataList :ArrayList<DataList>
    var adapter: SelectOrderListAdapter? = null;

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this);
    }

    override fun getLayoutId(): Int = R.layout.activity_land_unmerge_list


    fun initView() {
        // The count comes from the injected list. For example, three orders give the title
        // "不支持合并订单（3）".
        title = "不支持合并订单（${dataList.size}）"
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(this)
        val itemDecoration = DividerDecoration.Builder(this, DisplayUtils.dip2px(this, 8f), LinearLayout.VERTICAL)
                .setLeftOffset(DisplayUtils.dip2px(this, 8f)).setRightOffset(DisplayUtils.dip2px(this, 8f))
                .setDrawFirst(true).setDrawLast(true).build()
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(itemDecoration)
        adapter = SelectOrderListAdapter(true)
        // The adapter is bound to the list first, then filled with the injected orders.
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvList))
        adapter?.replaceData(dataList);
        adapter?.notifyDataSetChanged()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

}
