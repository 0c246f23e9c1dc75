/*
 * Shows order settings in a dialog-style activity as a vertical list of setting items and, when
 * the server returns any, a five-column grid of accept tools. Every load and change goes through
 * OrderSettingPresenter2, which answers through showOrderSetting, clearView and the other view
 * methods. Data is fetched on each onResume and again whenever clearView is called. Touching
 * outside, pulling down or a loading request all close the activity.
 */
package com.velvafen.mobile.timely.ordersetting

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util3.RemoteConfig as ConfigReader2
import app.util3.CollectionUtils.ListChecker
import app.util3.ViewUtils
import app.ordersetting.OrderSettingHelper
import app.ordersetting.presenter.OrderSettingPresenter2
import app.ordersetting.view.OrderSettingView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.pojo.BackOrderBean
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.delivery.pojo.ordersetting.OrderSettingNew
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.ordersetting.adapter.AcceptToolsAdapter
import com.velvafen.mobile.timely.ordersetting.adapter.OrderConfigAdapter

@Route(path = "/timely/orderConfigNew/activity")
class ActivityOrderConfigNew : BaseDialogActivity(), OrderSettingView {

    private var orderConfigAdapter: OrderConfigAdapter? = null
    private var acceptToolsAdapter: AcceptToolsAdapter? = null
    /**
     * onLayoutReady must assign this before loadData, updateSetting, onSwitchChanged or onDestroy
     * run, or those calls throw on the uninitialized property.
     */
    private lateinit var presenter: OrderSettingPresenter2

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun showLoading() {
        finish()
    }

    override fun onLayoutReady() {
        presenter = OrderSettingPresenter2()
        presenter.attachView(this)
    }

    override fun onOutsideTouch() {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_setting
    }

    fun loadData() {
        presenter.fetchOrderSetting()
    }

    fun updateSetting(key: String, value: String) {
        presenter.submitSetting(key, value)
    }

    /**
     * Opens the back-order screen with the chosen items and bean, either of which may be null.
     */
    fun openBackOrderSetting(selectList: List<OrderSettingItem>?, backOrderBean: BackOrderBean?) {
        startActivity(ActivityBackOrderSetting.createIntent(this, selectList, backOrderBean))
    }

    fun onSwitchChanged(checkBox: SwitchCompat, items: Items, isChecked: Boolean) {
        presenter.onSwitchChanged(checkBox, items, isChecked)
    }

    /**
     * A null order_settings list leaves the current rows untouched. The tools grid gets a new
     * adapter and listener on every call, so each reload rebuilds it from the latest accept_tools.
     */
    override fun showOrderSetting(orderSetting: OrderSettingNew) {
        orderSetting.order_settings?.let {
            orderConfigAdapter?.replaceData(it)
        }
        if (ListChecker.isNotEmpty(orderSetting.accept_tools)) {
            ViewUtils.visible(findViewById<LinearLayout>(R.id.ll_order_tools))
            acceptToolsAdapter = AcceptToolsAdapter(orderSetting.accept_tools)
            this.findViewById<RecyclerView>(R.id.rv_accept_tools).adapter = acceptToolsAdapter
            val gridLayoutManager = GridLayoutManager(this, 5)
            this.findViewById<RecyclerView>(R.id.rv_accept_tools).layoutManager = gridLayoutManager
            acceptToolsAdapter?.setOnItemClickListener { adapter, view, position ->
                if (adapter.getItem(position) is Items) {
                    val data: Items = adapter.getItem(position) as Items
                    OrderSettingHelper.handleItemClick(this, data, null)
                }
            }
        } else {
            ViewUtils.hide(findViewById<LinearLayout>(R.id.ll_order_tools))
        }
    }

    fun initView() {
        orderConfigAdapter = OrderConfigAdapter()
        this.findViewById<RecyclerView>(R.id.rv_setting_list).adapter = orderConfigAdapter
        val linearLayoutManager = LinearLayoutManager(this)
        this.findViewById<RecyclerView>(R.id.rv_setting_list).layoutManager = linearLayoutManager
        // With no scaling and an end offset of 0, the refresh spinner stays at the top edge.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setProgressViewEndTarget(false, 0)
        // Pulling down closes the dialog instead of refreshing.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            finish()
        }
    }

    /**
     * The presenter's request to clear the view is answered by loading the settings again.
     */
    override fun clearView() {
        loadData()
    }

    /**
     * Messages and state codes from the presenter are not shown.
     */
    override fun showMessage(msg: String) {
    }

    override fun showState(stateInt: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs right after super, so the setting adapter exists before any data arrives;
        // showOrderSetting would skip the list if it were still null.
        initView()
        // Real-time logging is turned on unless the remote value a_log_opt is set to something
        // other than 0, and a missing value defaults to 0.
        if (ConfigReader2.getInt("a_log_opt", 0) == 0) {
            AppLogSender.setRealTimeLog("1006191", "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, so the list reflects the server again after
        // any screen this one opened is closed.
        loadData()
    }
}
