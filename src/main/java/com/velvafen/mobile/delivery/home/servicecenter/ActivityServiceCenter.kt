/*
 * Service center screen, reachable through the router path below, that lists service entries in a
 * vertical RecyclerView. After injection in onLayoutReady, onCreate wires the list, the footer
 * callback and the toolbar back button, then asks the presenter for the config. The presenter
 * answers through showDataItems and showServiceTickets, and both only forward data to the shared
 * adapter. A tap on the footer's like button reaches presenter.submitEvaluation through the
 * adapter's footer listener.
 */
package com.velvafen.mobile.delivery.home.servicecenter

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.click.ClickGuard
import app.service.photoselect.ServiceCenterAdapter
import app.ticket.presenter.ServiceCenterPresenter
import k.i.g.f.m.ticket.ServiceTicketView
import app.util3.StatusBarUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.servicecenter.adapter.FooterItemView
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.servicecenter.ServiceTicketNums
import javax.inject.Inject

@Route(path = "/service/center/activity")
class ActivityServiceCenter : ImdadaActivity(), ServiceTicketView {
    @Inject
    lateinit var presenter: ServiceCenterPresenter

    private val adapter = ServiceCenterAdapter()

    override fun onLayoutReady() {
        activityComponent.openServiceCenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_center
    }

    override fun onContentReady() {
        super.onContentReady()
        // Once the content is ready, the status bar is given the gradient drawable.
        StatusBarUtil.setStatusBarColorForActivity(this, R.drawable.bg_color_008cff_gradient_to_0073ff)
    }

    override fun showServiceTickets(response: ServiceTicketNums?) {
        adapter.setTicketNums(response)
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        adapter.setOnFootItemViewClickListener(object : FooterItemView.OnFootItemViewClickListener {
            override fun onFootItemClick() {
                presenter.submitEvaluation()
            }
        })
        // Safe call: if the layout has no lib_toolbar, no back handler is set and the screen still
        // loads.
        findViewById<Toolbar>(R.id.lib_toolbar)?.setNavigationOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setNavigationOnClickListener
            }
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
        // Loading starts only after the adapter is attached, so results arriving through
        // showDataItems land in a list that is already on screen.
        presenter.loadServiceConfig()
    }

    override fun showDataItems(dataList: List<DataItem>) {
        adapter.setItems(dataList)
        // The scroll is posted so it runs after the RecyclerView lays out the new items, which
        // returns the view to the first entry on each reload.
        findViewById<RecyclerView>(R.id.recycler_view).post {
            findViewById<RecyclerView>(R.id.recycler_view).layoutManager?.scrollToPosition(0)
        }
    }
}
