/*
 * Shows the user's order groups as a list, or an empty placeholder when there are none, and routes
 * taps on a row to the detail, edit, delete and topping actions. Loading, deleting and operating
 * on groups go through an OrderGroupPresenter, which this activity creates in onLayoutReady and
 * which calls back into showGroups and refreshAfterUpdate. The list is loaded on create, again
 * after an update, and again whenever a LandRefreshOrderGroupEvent arrives on the event bus.
 */
package com.velvafen.mobile.land.mytask.ordergroup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppContextHolder
import app.util3.EventParams
import k.y.a.f.capture.subscribeThrottledClick
import land.ordergroup.contract.OrderGroupView2
import land.ordergroup.presenter.OrderGroupPresenter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.event.LandRefreshOrderGroupEvent
import com.velvafen.mobile.land.mytask.ordergroup.adapter.OrderGroupManageListAdapter
import com.velvafen.mobile.land.pojo.OrderGroupItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityLandOrderGroupManageList : ImdadaActivity(), OrderGroupView2 {
    /**
     * Stays null until onLayoutReady assigns it. Every use goes through a safe call, so any call
     * made before then is skipped without error.
     */
    private var presenter: OrderGroupPresenter? = null
    /**
     * Created on the first non-empty result and reused by later loads, which only swap its data.
     */
    private var adapter: OrderGroupManageListAdapter? = null

    /**
     * Called after a group has changed, so the whole list is fetched again.
     */
    override fun refreshAfterUpdate() {
        presenter?.loadGroups()
    }

    override fun onLayoutReady() {
        // Registering here is what lets onGetListenOrder receive refresh events.
        eventBus.register(this)
        presenter = OrderGroupPresenter()
        presenter?.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_land_order_group_manage_list
    }

    fun initView() {
        val ivEmpty = findViewById<ImageView>(R.id.iv_empty)
        ivEmpty.setImageResource(R.drawable.icon_empty_general)
        val tvEmpty = findViewById<TextView>(R.id.tv_empty)
        tvEmpty.text = AppContextHolder.appContext().getString(R.string.land_no_order_group)
        val tvListAdd = findViewById<TextView>(R.id.tv_land_order_group_list_add)
        // The throttled listener opens the detail screen with no group and the flag true. The edit
        // action passes the same flag for an existing group.
        tvListAdd.subscribeThrottledClick {
            val intent =
                ActivityLandOrderGroupInfoDetail.newIntent(this, null, true)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = AppContextHolder.appContext().getString(R.string.land_order_group_manage)
        initView()
        // Does nothing if onLayoutReady has not created the presenter by this point. Otherwise the
        // first load starts here.
        presenter?.loadGroups()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made in onLayoutReady.
        presenter?.detachView()
    }

    /**
     * Runs on the main thread. Any refresh event triggers a full reload, whatever the event
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onGetListenOrder(event: LandRefreshOrderGroupEvent) {
        presenter?.loadGroups()
    }

    override fun showGroups(groupList: List<OrderGroupItem>?) {
        // Null and empty lists are treated the same way: the placeholder is shown and the list is
        // hidden.
        if (groupList.isNullOrEmpty()) {
            val llEmpty = findViewById<LinearLayout>(R.id.ll_empty)
            llEmpty.visibility = View.VISIBLE
            val rvLandOrderGroupList = findViewById<RecyclerView>(R.id.rv_land_order_group_list)
            rvLandOrderGroupList.visibility = View.GONE
        } else {
            val llEmpty = findViewById<LinearLayout>(R.id.ll_empty)
            llEmpty.visibility = View.GONE
            val rvLandOrderGroupList = findViewById<RecyclerView>(R.id.rv_land_order_group_list)
            rvLandOrderGroupList.visibility = View.VISIBLE
            if (adapter == null) {
                adapter = OrderGroupManageListAdapter()
            }
            // The click listener is set again on every load and replaces the previous one. It
            // reads the row from the adapter's current data.
            adapter?.setNewData(groupList)
            adapter?.setOnItemChildClickListener { adapter, view, position ->
                val item = adapter?.data?.get(position) as? OrderGroupItem
                item?.let {
                    when (view.id) {
                        // Tapping the row itself opens the detail screen with the flag false. The
                        // edit button below passes true.
                        R.id.ll_land_order_group_list_item -> {
                            val intent =
                                ActivityLandOrderGroupInfoDetail.newIntent(
                                    this,
                                    it,
                                    false
                                )
                            startActivity(intent)
                        }
                        R.id.ll_land_order_group_list_item_edit -> {
                            val intent =
                                ActivityLandOrderGroupInfoDetail.newIntent(
                                    this,
                                    it,
                                    true
                                )
                            startActivity(intent)
                        }
                        R.id.ll_land_order_group_list_item_delete -> {
                            // A missing id is sent as 0.
                            presenter?.showDeleteDialog(this, it.id ?: 0L)
                        }
                        R.id.ll_land_order_group_list_item_topping -> {
                            // Logs the group id and name first, then asks the presenter to apply
                            // operation 1 to the group. A missing id is again sent as 0.
                            AppLogSender.setRealTimeLog(
                                "1006213", EventParams.factory.of("groupId", "${it.id}")
                                    .put("groupName", "${it.name}").params
                            )
                            presenter?.operateGroup(1, it.id ?: 0L)
                        }
                    }
                }
            }

            rvLandOrderGroupList.adapter = adapter
        }
    }

    companion object {
        @JvmStatic
        fun launch(c: Context?): Intent = Intent(c, ActivityLandOrderGroupManageList::class.java)
    }
}
