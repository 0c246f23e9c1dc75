/*
 * The service center screen: one ServiceCenterAdapter shows the DataItem list together with the
 * ticket counts. onCreate styles the status bar, makes the toolbar's navigation button call finish
 * and sends footer clicks to the presenter. It then calls loadData, whose results come back
 * through showDataList and showTicketNums, and both pass straight to the adapter.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.servicecenter.adapter.FooterItemView
import com.velvafen.mobile.android.home.servicecenter.adapter.ServiceCenterAdapter
import com.velvafen.mobile.android.home.servicecenter.contract.ServiceCenterView
import com.velvafen.mobile.android.home.servicecenter.presenter.ServiceCenterPresenter
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.android.pojo.servicecenter.ServiceTicketNums
import com.pelbeza.commons.tools.StatusBarUtils
import kotlinx.android.synthetic.main.activity_service_center.*
import javax.inject.Inject

@Route(path = "/service/center/activity")
class ActivityServiceCenter : ImdadaActivity(), ServiceCenterView {

    @Inject lateinit var presenter: ServiceCenterPresenter

    /**
     * Created with the activity, so it is already attached before any presenter callback arrives.
     */
    private val adapter = ServiceCenterAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setStatusBarAlpha(this, 0f)
        StatusBarUtils.setStatusBarLightMode(activity(), true)
        StatusBarUtils.setStatusBarColor(this, R.color.B_1)
        lib_toolbar.setNavigationOnClickListener {
            finish()
        }

        recycler_view.layoutManager = LinearLayoutManager(this)
        adapter.setOnFootItemViewClickListener(object : FooterItemView.OnFootItemViewClickListener {
            override fun onFootItemViewClick() {
                presenter.handleFooterClick()
            }
        })
        recycler_view.adapter = adapter
        // Tells RecyclerView that changes to the adapter's content don't change the list's own
        // size.
        recycler_view.setHasFixedSize(true)

        presenter.loadData()
    }

    override fun toolbarLayoutId(): Int {
        // Returns 0 instead of a toolbar layout id; lib_toolbar from the content layout acts as
        // the toolbar here.
        return 0
    }

    override fun contentView(): Int {
        return R.layout.activity_service_center
    }

    override fun initView() {
        // Injection has to come before onCreate calls presenter.loadData, since presenter is
        // lateinit.
        activityComponent.inject(this)
    }

    override fun showDataList(dataList: List<DataItem>) {
        adapter.setItems(dataList)
    }

    override fun showTicketNums(ticketNums: ServiceTicketNums?) {
        // A null ticketNums is passed on to the adapter as it is.
        adapter.setTicketNums(ticketNums)
    }
}
