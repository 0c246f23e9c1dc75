/*
 * Shows the user's tickets in a pull-to-refresh list that can be filtered by publishment type.
 * onCreate builds the filter grid and the ticket list, then asks the presenter only for the filter
 * types. The presenter answers through showFilterTypes, showTickets or onCloseClicked2, and every
 * later ticket load goes through the layout_refresh listeners or a filter pick. Picking a filter
 * clears the list and reloads from the first page, with type 0 sent as no type. The panel's state
 * lives in filterShown and animating, and toggleFilter changes both only when the arrow animation
 * ends.
 */
package com.velvafen.mobile.android.home.servicecenter

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.home.servicecenter.adapter.TicketAdapter
import com.velvafen.mobile.android.home.servicecenter.adapter.TicketFilterAdapter
import com.velvafen.mobile.android.home.servicecenter.contract.MyTicketView
import com.velvafen.mobile.android.home.servicecenter.presenter.TicketPresenter
import com.velvafen.mobile.android.pojo.ticket.PublishmentType
import com.velvafen.mobile.android.pojo.ticket.PublishmentTypeList
import com.velvafen.mobile.android.pojo.ticket.TicketInList
import com.velvafen.mobile.android.view.LoadingFooterView
import com.velvafen.mobile.android.view.RefreshHeaderView
import com.scwang.smartrefresh.layout.d.a_2
import com.scwang.smartrefresh.layout.d.c_2
import com.pelbeza.commons.config.WebUrls
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.ViewUtils
import kotlinx.android.synthetic.main.activity_my_ticket.*
import javax.inject.Inject

@Route(path = "/myticket/activity")
class ActivityMyTicket: ImdadaActivity(), MyTicketView {
    @Inject
    lateinit var presenter: TicketPresenter

    /**
     * True once the panel has finished opening; it flips only in onAnimationEnd, so during a
     * toggle it still holds the state from before the toggle.
     */
    private var filterShown = false
    /**
     * Blocks toggleFilter while the 300 ms animations run, so repeated taps are dropped until the
     * arrow animation ends.
     */
    private var animating = false
    private var filterAdapter: TicketFilterAdapter? = null
    private var ticketAdapter: TicketAdapter? = null
    /**
     * Inflated once without a parent and reused; showEmptyState rewrites its text and image in
     * place.
     */
    private var emptyView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "我的罚单"
        setRightTitleLayout(R.layout.my_ticket_right_title, View.OnClickListener { AppNavigator.openUrl(WebUrls.myTicketTitleUrl()) })

        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)

        // Stays disabled until showFilterTypes gets a non-null type list, so the panel can't be
        // opened with nothing in it.
        btn_filter.isEnabled = false
        btn_filter.setOnClickListener { toggleFilter() }
        bg_filter.setOnClickListener { toggleFilter() }

        // Both setups must run before any presenter callback, because those callbacks use
        // filterAdapter and ticketAdapter with !!.
        onCloseClicked()
        onBackClicked()

        // Only the filter types are requested here; tickets arrive through the layout_refresh
        // listeners set up in onBackClicked.
        presenter.loadPublishmentTypes()
    }

    override fun onResume() {
        super.onResume()
        layout_refresh.p()
    }

    override fun contentView(): Int {
        return R.layout.activity_my_ticket
    }

    override fun initView() {
        super.initView()
        // presenter is lateinit, so injection must happen before onCreate reaches
        // loadPublishmentTypes, or that access throws UninitializedPropertyAccessException.
        activityComponent.inject(this)
    }

    // Slides the filter panel in or out; ignored while an animation is running
    private fun toggleFilter() {
        if (animating) return
        animating = true

        // Both views are made visible for either direction, so a close animates visible views;
        // they are hidden only after the close ends.
        ViewUtils.show(bg_filter)
        ViewUtils.show(filter_recycler_view)

        if (filterShown) {
            bg_filter.animate().alpha(0F).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
            // Closing moves the panel up by its own height: a 300 px panel gets translationY -300,
            // just above its resting place.
            filter_recycler_view.animate().translationY((-filter_recycler_view.height).toFloat()).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        } else {
            bg_filter.animate().alpha(.6f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
            filter_recycler_view.animate().translationY(0F).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        }

        // rotationBy turns the arrow 180 degrees from its current angle, so it alternates on each
        // toggle; only this animation has a listener, and all three share 300 ms, so its end marks
        // the end of the whole toggle.
        iv_arrow.animate().rotationBy(180F)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    animating = false
                    bg_filter.clearAnimation()
                    filterShown = !filterShown
                    if (!filterShown) {
                        ViewUtils.hide(bg_filter)
                        ViewUtils.hide(filter_recycler_view)
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            }).start()
    }

    // Sets up the filter grid of publishment types
    private fun onCloseClicked() {
        // Filter types are laid out three per row.
        filter_recycler_view.layoutManager = GridLayoutManager(this, 3)
        filterAdapter = TicketFilterAdapter()

        filterAdapter!!.bindToRecyclerView(filter_recycler_view)
        filterAdapter!!.setOnFilterClickListener(object : TicketFilterAdapter.OnFilterClickListener {
            override fun onFilterClick(item: PublishmentType) {
                toggleFilter()
                // A type with a null name shows an empty label.
                tv_filter.text = item.name ?: ""
                // The old type's tickets are cleared at once, so they don't stay on screen while
                // the new type loads.
                ticketAdapter!!.replaceData(ArrayList<TicketInList>())
                layout_refresh.p()
                // Type 0 is the entry that showFilterTypes puts first, and it loads with a null
                // type.
                if (item.publishmentType == 0) {
                    presenter.loadTickets(true, null)
                } else {
                    presenter.loadTickets(true, item.publishmentType)
                }
            }
        })
    }

    // Sets up the ticket list with pull-to-refresh and load more
    private fun onBackClicked() {
        recycler_view.layoutManager = LinearLayoutManager(activity())
        ticketAdapter = TicketAdapter(R.layout.list_my_ticket)

        ticketAdapter!!.bindToRecyclerView(recycler_view)
        ticketAdapter!!.setEmptyView(emptyView)

        layout_refresh.a(RefreshHeaderView(activity()))
        layout_refresh.a(LoadingFooterView(activity(), "正在加载", "仅展示一个月内的罚单记录"))

        // This listener loads with isRefresh false and the one below with true; both keep the
        // presenter's current type.
        layout_refresh.a(a_2 {
            presenter.loadTickets(false, presenter.currentPublishmentType())
        })

        layout_refresh.a(c_2 {
            presenter.loadTickets(true, presenter.currentPublishmentType())
        })

        ticketAdapter!!.setOnItemClickListener { adapter, view, position: Int ->
            val ticket = ticketAdapter!!.getItem(position) as TicketInList?
            if (ticket != null)
                AppNavigator.openTicketDetail(ticket.ticketId)
        }
    }

    /**
     * isNetworkError selects the connection-failure text and image; otherwise the no-content pair
     * is set.
     */
    private fun showEmptyState(isNetworkError: Boolean) {
        emptyView?.apply {
            val tvEmpty = findViewById<TextView>(R.id.tv_empty)
            val ivEmpty = findViewById<ImageView>(R.id.iv_empty)

            if (isNetworkError) {
                tvEmpty.text = "网络连接失败"
                ivEmpty.setImageResource(R.drawable.bg_net_work_error)
            } else {
                tvEmpty.text = "暂无内容"
                ivEmpty.setImageResource(R.drawable.icon_empty_no_order)
            }
        }
    }

    override fun showFilterTypes(filters: PublishmentTypeList?) {
        // A null result or a null list leaves the filter bar hidden and the button disabled.
        if (filters != null && filters.publishmentTypeList != null) {
            ViewUtils.show(layout_filter)
            btn_filter.isEnabled = true

            // Adds the type-0 entry at the front of the received list itself.
            filters.publishmentTypeList.add(0, PublishmentType(0, "全部"))
            filterAdapter!!.replaceData(filters.publishmentTypeList)
            // Posted so that height is measured after layout; it parks the panel above its place,
            // matching filterShown false.
            filter_recycler_view.post { filter_recycler_view.translationY = (-filter_recycler_view.height).toFloat() }
        }
    }

    override fun showTickets(isRefresh: Boolean, tickets: List<TicketInList>?) {
        showEmptyState(false)
        ViewUtils.show(layout_filter)
        // Fewer than 20 tickets passes true to e: 12 gives true, 20 gives false, and null or empty
        // gives true.
        val empty = CollectionUtils.isEmpty(tickets)
        if (empty) {
            layout_refresh.e(true)
        } else {
            layout_refresh.e(tickets!!.size < 20)
        }

        if (isRefresh) {
            layout_refresh.l()
            // A refresh replaces the list, with null turned into an empty list so the empty view
            // shows, and scrolls to the top. A load-more appends only pages that have tickets.
            ticketAdapter!!.replaceData(tickets ?: mutableListOf())
            recycler_view.scrollToPosition(0)
        } else {
            layout_refresh.m()
            if (!empty)
                ticketAdapter!!.addData(tickets!!)
        }
    }

    /**
     * Failure path. It calls both l and m, the calls that showTickets makes after a refresh and
     * after a load-more, because this callback does not say which request failed.
     */
    override fun onCloseClicked2() {
        showEmptyState(true)
        layout_refresh.l()
        layout_refresh.m()
        ViewUtils.hide(layout_filter)
    }

    companion object
}
