/*
 * Shows a paged ticket list with pull-to-refresh, a drop-down grid of publishment types that
 * filters the list, and a bottom dialog for a ticket's appeal. The injected presenters load the
 * data, and results come back through showPublishmentTypes, showTicketList, showTicketDetail and
 * onNetworkError. onCreate asks for the types, and each refresh or load-more asks for one ticket
 * page. filterExpanded and filterAnimating hold the filter panel's state, which toggleFilter and
 * the click handlers share. needRefresh connects the upload callbacks to the dialog's close
 * handler, so the list reloads only after an upload has started.
 */
package com.velvafen.mobile.delivery.home.servicecenter

import app.dialog.callback2.BaseDialogHelper
import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.home.servicecenter.adapter.TicketAdapter
import com.velvafen.mobile.delivery.home.servicecenter.adapter.TicketAdapterNew
import com.velvafen.mobile.delivery.home.servicecenter.adapter.TicketAppealProcessView
import com.velvafen.mobile.delivery.home.servicecenter.adapter.TicketFilterAdapter
import com.velvafen.mobile.delivery.pojo.ticket.PublishmentType
import com.velvafen.mobile.delivery.pojo.ticket.PublishmentTypeList
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail
import com.velvafen.mobile.delivery.pojo.ticket.TicketInList
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.TextPullRefreshFooter
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelbeza.commons.view.DDToast
import app.core.click.ClickGuard
import web.urls.WebUrls
import app.navigation.RouteNavigator
import app.ticket.presenter.PunishmentPresenter
import app.ticket.presenter.TicketDetailPresenter
import app.util3.CollectionUtils
import app.util3.ViewUtils
import k.i.g.f.m.ticket.TicketDetailView
import k.i.g.f.m.ticket.TicketUploadView
import javax.inject.Inject

@Route(path = "/myticket/activity")
class ActivityMyTicket : ImdadaActivity(), TicketDetailView, TicketUploadView {
    override fun onLayoutReady() {
        super.onLayoutReady()
        // This call fills presenter and appealPresenter. Both are lateinit, so using either one
        // before this has run throws.
        activityComponent.openMyTicket(this)
    }

    override fun onUploadStart() {
        // The appeal view's action is disabled and needRefresh is set, so closing the detail
        // dialog later reloads the first page.
        DDToast.showToast(getString(R.string.commit_appeal_complaint_message))
        appealView?.setActionState(false)
        needRefresh = true
    }

    override fun onUploadDone(images: ArrayList<String>?, ticketId: Long, audioEnable: Boolean, appealGuidanceContent: String?) {
        // The uploaded images, ticket id, audio flag and guidance text go to a separate dialog
        // screen where the appeal is committed.
        ActivityCommitAppealDialog.start(this, images, ticketId, audioEnable, appealGuidanceContent)
    }

    override fun getLayoutId(): Int = R.layout.activity_my_ticket

    /**
     * Holds the appeal view built in showTicketDetail and is null at any other time, which is why
     * every use goes through ?. calls.
     */
    private var appealView: TicketAppealProcessView? = null

    /**
     * onUploadStart sets this and the dialog's close listener clears it; the list reloads on close
     * only while it is true.
     */
    private var needRefresh = false
    @Inject
    lateinit var presenter: TicketDetailPresenter

    @Inject
    lateinit var appealPresenter: PunishmentPresenter

    /**
     * filterExpanded flips only when the arrow animation ends, and filterAnimating blocks another
     * toggle while the 300 ms animations run.
     */
    private var filterExpanded = false
    private var filterAnimating = false
    private lateinit var filterAdapter: TicketFilterAdapter
    private lateinit var ticketAdapter: EasyQuickAdapter<TicketInList>
    private var emptyView: View? = null


    /**
     * Reuses the one empty view attached to the ticket adapter, switching its text and image
     * between the network-error state and the no-content state. It does nothing while emptyView is
     * still null.
     */
    private fun showEmptyState(isError: Boolean) {
        emptyView?.apply {
            val tv: TextView = findViewById(R.id.tv_empty)
            val iv: ImageView = findViewById(R.id.iv_empty)
            if (isError) {
                tv.text = "网络连接失败"
                iv.setImageResource(R.drawable.bg_net_work_error)
            } else {
                tv.text = "暂无内容"
                iv.setImageResource(R.drawable.icon_empty_no_order)
            }
        }
    }

    private fun toggleFilter() {
        if (filterAnimating) return
        filterAnimating = true
        // Both views are made visible first, whichever way the panel moves, so a closing animation
        // can be seen; onAnimationEnd hides them again after a close.
        ViewUtils.show(findViewById<View>(R.id.bg_filter))
        ViewUtils.show(findViewById<RecyclerView>(R.id.filter_recycler_view))
        if (filterExpanded) {
            findViewById<View>(R.id.bg_filter)
                .animate().alpha(0f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
            // Closing slides the grid up by its own height, so a grid 240 px tall ends at
            // translationY -240, just above where it rests when open.
            findViewById<RecyclerView>(R.id.filter_recycler_view)
                .animate().translationY(-findViewById<RecyclerView>(R.id.filter_recycler_view).height.toFloat())
                .setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        } else {
            findViewById<View>(R.id.bg_filter)
                .animate().alpha(0.6f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
            findViewById<RecyclerView>(R.id.filter_recycler_view)
                .animate().translationY(0f)
                .setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        }
        // Only the arrow animation has a listener, so its end marks the end of the whole toggle;
        // all three animations share the 300 ms duration. rotationBy adds 180 degrees to the
        // current angle, so the arrow alternates direction on each toggle.
        findViewById<ImageView>(R.id.iv_arrow)
            .animate().rotationBy(180f).setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) = Unit
                override fun onAnimationEnd(animation: Animator?) {
                    filterAnimating = false
                    findViewById<View>(R.id.bg_filter).clearAnimation()
                    // The flipped value is the new state, and after a close both panel views are
                    // hidden so they no longer catch touches.
                    filterExpanded = !filterExpanded
                    if (!filterExpanded) {
                        ViewUtils.hide(findViewById<View>(R.id.bg_filter))
                        ViewUtils.hide(findViewById<RecyclerView>(R.id.filter_recycler_view))
                    }
                }

                override fun onAnimationCancel(animation: Animator?) = Unit
                override fun onAnimationStart(animation: Animator?) = Unit
            }).start()
    }

    private fun initFilterView() {
        findViewById<RecyclerView>(R.id.filter_recycler_view)
            .layoutManager = GridLayoutManager(this, 3)
        filterAdapter = TicketFilterAdapter()
        filterAdapter.bindToRecyclerView(findViewById(R.id.filter_recycler_view))
        filterAdapter.onFilterClickListener = object : TicketFilterAdapter.OnFilterClickListener {
            override fun onFilterClick(type: PublishmentType) {
                // Choosing a type closes the panel, shows the type's name on the filter button,
                // clears the current list and starts the refresh indicator.
                toggleFilter()
                findViewById<TextView>(R.id.tv_filter).text = type.name ?: ""
                // reset list
                ticketAdapter.replaceData(ArrayList())
                findViewById<SmartRefreshLayout>(R.id.layout_refresh)
                    .autoRefresh()
                // Type 0 is the entry that showPublishmentTypes adds at the front of the list, so
                // it maps to a null filter; every other value is passed on unchanged.
                if (type.publishmentType == 0) {
                    presenter.loadTickets(true, null)
                } else {
                    presenter.loadTickets(true, type.publishmentType)
                }
            }
        }
    }

    private fun initTicketList() {
        findViewById<RecyclerView>(R.id.recycler_view)
            .layoutManager = LinearLayoutManager(getActivity())
        // The adapter class and row layout are picked once per activity by the grayscale flag, so
        // a change to the flag shows only when the screen is created again.
        ticketAdapter = if (GrayscaleUtil.isGuideTransporterAppealEnabled()) {
            TicketAdapterNew(R.layout.list_my_ticket_b)
        } else {
            TicketAdapter(R.layout.list_my_ticket)
        }
        ticketAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_ticket_tv_complaint_new) {
                val ticket = adapter.getItem(position) as? TicketInList
                if (ticket != null) {
                    if (3 == ticket.appealStatus) {
                        appealPresenter.loadPunishmentImages(ticket.ticketId,
                                ticket.documentId,
                                ticket.punishmentType,
                                ticket.subPunishmentType,
                                ticket.voiceEvidenceEnabled ?: true,
                                ticket.appealGuidanceContent)
                    } else {
                        presenter.loadTicketDetail(ticket.ticketId)
                    }
                }
            }
        }
        ticketAdapter.bindToRecyclerView(findViewById(R.id.recycler_view))
        // emptyView is inflated in onCreate before this method runs; that order matters, or the
        // adapter would get null.
        ticketAdapter.setEmptyView(emptyView)

        findViewById<SmartRefreshLayout>(R.id.layout_refresh).apply {
            setRefreshHeader(WavePullRefreshHeader(getActivity()))
            setRefreshFooter(TextPullRefreshFooter(getActivity(), "正在加载", "仅展示一个月内的罚单记录"))
            // Both listeners pass the presenter's current ticket type, so paging keeps the active
            // filter. false appends the next page and true reloads from the first page.
            setOnLoadMoreListener {
                presenter.loadTickets(false, presenter.getTicketType())
            }
            setOnRefreshListener {
                presenter.loadTickets(true, presenter.getTicketType())
            }
        }

        ticketAdapter.setOnItemClickListener { _, _, position ->
            val ticket : TicketInList? = ticketAdapter.getItem(position)
            ticket?.apply {
                RouteNavigator.openTicketDetail(ticket.ticketId)
            }
        }

    }

    companion object {
        @JvmStatic
        private val RightTitleClickListener: View.OnClickListener = View.OnClickListener {
            // ClickGuard drops fast repeat taps, so a double tap opens the web page only once.
            if (!ClickGuard.isFastClick(it)) {
                RouteNavigator.openWebViewSimple(WebUrls.getRightTitleUrl())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的罚单"
        setCustomView(R.layout.my_ticket_right_title, RightTitleClickListener)
        // Inflated without a parent so the adapter can attach it as the list's empty view.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null)
        findViewById<LinearLayout>(R.id.btn_filter).run {
            // The filter button stays disabled until showPublishmentTypes receives a non-null
            // list.
            isEnabled = false
            setOnClickListener {
                if(ClickGuard.isFastClick(it)){
                    return@setOnClickListener
                }
                // The button and the dimmed background both toggle the panel, so tapping outside
                // the grid also closes it.
                toggleFilter()
            }
        }
        findViewById<View>(R.id.bg_filter)
            .setOnClickListener {
                if(ClickGuard.isFastClick(it)){
                    return@setOnClickListener
                }
                toggleFilter()
            }

        // initFilterView must create filterAdapter before the types arrive, and initTicketList
        // must set up the refresh layout before onResume triggers a refresh.
        initFilterView()
        initTicketList()
        presenter.loadPublishmentTypes()
        AppLogSender.sendLogNew(1006009, "")
    }

    override fun onNetworkError() {
        // On failure, the error state is shown, both the refresh and load-more indicators stop,
        // and the filter bar is hidden.
        showEmptyState(true)
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishLoadMore()
        ViewUtils.hide(findViewById<FrameLayout>(R.id.layout_filter))
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground reloads the first page through the refresh listener, which
        // also reloads after the commit dialog closes.
        findViewById<SmartRefreshLayout>(R.id.layout_refresh).autoRefresh()
    }

    override fun showPublishmentTypes(publishmentTypeList: PublishmentTypeList?) {
        publishmentTypeList?.publishmentTypeList?.let {
            ViewUtils.show(findViewById<FrameLayout>(R.id.layout_filter))
            findViewById<LinearLayout>(R.id.btn_filter).isEnabled = true
            // Adds the "all" entry with type 0 to the front of the received list itself before
            // handing it to the adapter.
            it.add(0, PublishmentType(0, "全部"))
            filterAdapter.replaceData(it)
            // post waits for layout so the grid's height is known, then parks the grid above its
            // resting place, matching the closed position that toggleFilter uses.
            findViewById<RecyclerView>(R.id.filter_recycler_view).post {
                findViewById<RecyclerView>(R.id.filter_recycler_view).translationY =
                        -findViewById<RecyclerView>(R.id.filter_recycler_view).height.toFloat()
            }
        }
    }

    override fun showTicketList(isRefresh: Boolean, ticketInList: List<TicketInList>?) {
        showEmptyState(false)
        ViewUtils.show(findViewById<FrameLayout>(R.id.layout_filter))
        // A page of fewer than 20 items, for example 12, turns load-more off; an empty or null
        // page turns it off as well.
        val empty = CollectionUtils.isEmpty(ticketInList)
        if (empty) {
            findViewById<SmartRefreshLayout>(R.id.layout_refresh).setNoMoreData(true)
        } else {
            findViewById<SmartRefreshLayout>(R.id.layout_refresh).setNoMoreData(ticketInList!!.size < 20)
        }
        // A refresh replaces the data and scrolls to the top. Load-more appends only non-empty
        // pages, so an empty page just stops the indicator.
        if (isRefresh) {
            findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishRefresh()
            ticketAdapter.replaceData(ticketInList ?: ArrayList())
            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        } else {
            findViewById<SmartRefreshLayout>(R.id.layout_refresh).finishLoadMore()
            if (!empty) {
                ticketAdapter.addData(ticketInList!!)
            }
        }
    }

    override fun showTicketDetail(ticketDetail: TicketDetail) {
        // Each detail gets a new appeal view. The dialog ignores touches outside it, so it closes
        // only through the close listener.
        appealView = TicketAppealProcessView(this, null).apply {
            bindTicket(ticketDetail)
        }
        val dialog: MultiDialogView = MultiDialogView.Builder(this)
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setIconType(0)
                .setCustomView(appealView)
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(item: Any, status: Int) { appealView = null }
                })
                .create()
                .setTouchOutsideCancel(false)
        // Dismissing reloads the first page only if an upload has started since the dialog opened.
        // selectedType 0 means no filter, matching the filter-click rule.
        appealView?.setCloseListener {
            dialog?.dismiss()
            if (needRefresh) {
                needRefresh = false
                if (filterAdapter.selectedType == 0) {
                    presenter.loadTickets(true, null)
                } else {
                    presenter.loadTickets(true, filterAdapter.selectedType)
                }
            }
        }
        appealView?.setClickListener {
            // Revokes the punishment using the appeal record's work order id converted to Long.
            ticketDetail.appealRecord.let {
                appealPresenter.revokePunishment(it.workOrderId.toLong())
            }
        }
        dialog?.show()
    }
}
