/*
 * Shows a list of school order-pool entries loaded through AcceptTabPresenter, with
 * pull-to-refresh, a bottom sort-picker dialog, and scan and search entry points. injectMethod
 * creates the presenter and attaches this fragment as its view. The presenter then calls back into
 * setPoolCount, showPoolOrders or showLoadFailed. The selected position in filterSortList,
 * sortIndex, is turned into a sortKey for loadSupplierInfo on resume, on pull-to-refresh and when
 * the dialog is submitted. Until setPoolCount has filled filterSortList, both the sort dialog and
 * applySortFilter do nothing.
 */
package app.resident.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.fragment.BaseFragment
import app.util3.AppContextHolder
import app.core.click.ClickGuard
import app.common.permission.ViewAnimations
import app.dialog.callback2.ItemClickListener
import app.navigation.RouteNavigator
import app.order.presenter.AcceptTabPresenter
import app.resident.task.presenter.ResidentOrderPoolView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.view.NumberPickerView
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.resident.R
import com.velvafen.mobile.resident.home.adapter.SchoolAcceptAdapter
import com.velvafen.mobile.resident.pojo.Order
import com.velvafen.mobile.resident.pojo.SchoolFilterSortData
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_school_accept.*

/**
 * 校园接单tab
 */
class SchoolAcceptFragment : BaseFragment(), ResidentOrderPoolView {

    // Filled from the fragment arguments in onCreate.
    private var param1Value: String? = null
    private var param2Value: String? = null
    private var adapter: SchoolAcceptAdapter? = null
    // This is a position in filterSortList, not a sort key. Index 1 holds SchoolFilterSortData(1,
    // ...), so the default loads with key 1. No other index matches its key: index 0 carries key 2
    // and index 2 carries key 4.
    private var sortIndex = 1
    // Stays null until setPoolCount runs. While it is null, applySortFilter and showSortDialog
    // return without doing anything.
    private var filterSortList: List<SchoolFilterSortData?>? = null

    companion object Factory {
        /**
         * This lives in the companion object, so every instance of the fragment shares it. It
         * stays 10 until setPoolCount sets it, and it appears in the sort labels and is passed to
         * the adapter.
         */
        private var timeoutMinutes = 10

        @JvmStatic
        fun newInstance(param1: String, param2: String) = SchoolAcceptFragment().apply {
            this.arguments = Bundle().apply {
                this.putString("param1", param1)
                this.putString("param2", param2)
            }
        }
    }

    /**
     * p层
     */
    private lateinit var schoolSupplierPresenter: AcceptTabPresenter

    override fun createLayoutId(): Int {
        return R.layout.fragment_school_accept
    }

    // The presenter must exist before onViewCreated calls loadSupplierInfo; reading the lateinit
    // field earlier throws.
    override fun injectMethod() {
        schoolSupplierPresenter = AcceptTabPresenter()
        schoolSupplierPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1Value = it.getString("param1")
            param2Value = it.getString("param2")
        }
    }

    // Rebuilds the four sort options with the count in their labels. For example, a value of 15
    // puts "超15分钟未接单量降序" at index 3 with key 3.
    override fun setPoolCount(value: Int) {
        timeoutMinutes = value
        filterSortList = listOf(
            SchoolFilterSortData(2, "全部单量降序"),
            SchoolFilterSortData(1, "校园单量降序"),
            SchoolFilterSortData(4, "超${timeoutMinutes}分钟未接校园单量降序"),
            SchoolFilterSortData(3, "超${timeoutMinutes}分钟未接单量降序")
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This default label stays until the user submits a choice in the sort dialog.
        tv_school_accept_filter.text = AppContextHolder.getAppContext().getString(R.string.rdt_school_default_filter_text)
        ll_school_accept_scan_accept.setOnClickListener {
            // ClickGuard drops repeated taps that come too quickly.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006203", "")
            val extras = Bundle().apply {
                putInt("barcodeIntention", 19)
                putBoolean("is_need_finished", false)
            }
            activity?.let {
                startActivity(
                    ActivityBarcodeScanner.createIntent(it).putExtras(extras)
                )
            }
        }
        ll_school_accept_search_accept.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006204", "")
            RouteNavigator.openResidentQuickOrder()
        }
        tv_school_accept_filter.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006202", "")
            // Only the dialog's submit button calls this listener. Cancel and close therefore
            // dismiss the dialog without reloading.
            this.showSortDialog(activity, object : MultiDialogView.DismissListener {
                override fun onDismiss() {
                    applySortFilter()
                }
            })
        }
        rv_school_accept_supplier.layoutManager = LinearLayoutManager(activity)
        // The first load passes key 1 directly, which matches the default sortIndex. onResume also
        // calls applySortFilter, which loads again once filterSortList exists.
        schoolSupplierPresenter.loadSupplierInfo(1)
        srl_school_accept_supplier.run {
            this.setRefreshHeader(WavePullRefreshHeader(activity))
            this.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Reloads using the sort key currently selected.
                    applySortFilter()
                }
            })
            this.setReboundDuration(500)
            // Only pull-to-refresh triggers loading; automatic load-more is turned off.
            this.setEnableAutoLoadMore(false)
        }
    }

    private fun applySortFilter() {
        // Resolves sortIndex to its sortKey. A null list, a null entry or a null key skips the
        // load.
        filterSortList?.get(sortIndex)?.run {
            this.sortKey?.let {
                schoolSupplierPresenter.loadSupplierInfo(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        this.applySortFilter()
    }

    /**
     * 展示筛选框
     */
    private fun showSortDialog(activity: Activity?, dismissListener: MultiDialogView.DismissListener) {
        filterSortList?.let {
            // This local copy holds the picker's pending choice. Cancelling or closing the dialog
            // leaves sortIndex unchanged.
            var index = sortIndex
            LayoutInflater.from(activity).inflate(R.layout.layout_school_accept_sort, null).run {
                val dialog = MultiDialogView.Builder(activity)
                    .setIconType(0)
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setCustomView(this)
                    .setOnCloseListener(object : ItemClickListener {
                        override fun onItemClick(holder: Any) {
                            // Rotates the filter arrow back to 0 when the dialog closes. The
                            // isDetached check avoids touching views of a detached fragment.
                            if (!isDetached) {
                                ViewAnimations.animateRotation(iv_school_accept_filter, -180.0f, 0.0f).duration =
                                    300
                            }
                        }
                    }).create().setTouchOutsideCancel(true)
                this.findViewById<TextView>(R.id.tv_school_accept_sort_submit).setOnClickListener { view ->
                    if (!ClickGuard.isFastClick(view)) {
                        // sortIndex is committed before onDismiss, so applySortFilter loads with
                        // the new choice.
                        sortIndex = index
                        dismissListener.onDismiss()
                        dialog.dismiss()
                        tv_school_accept_filter.run {
                            // Shows the chosen option's name, or an empty label if that entry is
                            // null.
                            text = filterSortList?.get(sortIndex)?.name ?: ""
                        }
                    }
                }
                this.findViewById<TextView>(R.id.tv_school_accept_sort_cancel).setOnClickListener { view ->
                    if (!ClickGuard.isFastClick(view)) {
                        dialog.dismiss()
                    }
                }
                this.findViewById<NumberPickerView>(R.id.picker_school_accept_sort).run {
                    // The picker shows the option names. mapNotNull drops null entries, so a null
                    // entry would shift picker positions against filterSortList indices.
                    refreshByNewDisplayedValues(it.mapNotNull { item -> item?.name }.toTypedArray())
                    value = sortIndex
                    // Only the new position, i1, is kept; it becomes sortIndex on submit.
                    setOnValueChangedListener { picker: NumberPickerView, i: Int, i1: Int ->
                        index = i1
                    }
                }
                this.findViewById<View>(R.id.iv_school_accept_sort_close).setOnClickListener { view ->
                    if (!ClickGuard.isFastClick(view)) {
                        dialog.dismiss()
                    }
                }
                dialog.show()
                if (!isDetached) {
                    // Turns the arrow to -180 while the dialog is open; the close listener turns
                    // it back.
                    ViewAnimations.animateRotation(iv_school_accept_filter, 0.0f, -180.0f).duration = 300
                }
            }
        }
    }

    override fun showPoolOrders(response: MutableList<Order>?) {
        // On success, the filter bar is shown and the status and retry layouts are hidden.
        ll_school_accept_filter.visibility = View.VISIBLE
        layout_work_status_school_accept_supplier.visibility = View.GONE
        layout_retry_school_accept_supplier.visibility = View.GONE
        // Stops the refresh animation whether or not data arrived.
        srl_school_accept_supplier.finishRefresh()
        response?.let {
            // A null or empty response leaves the previous adapter and list on screen.
            if (it.isNotEmpty()) {
                // A new adapter is created for each non-empty response, with the minute count
                // passed as text.
                adapter = SchoolAcceptAdapter(it, timeoutMinutes.toString())
                rv_school_accept_supplier.adapter = adapter
                adapter?.run {
                    this.setOnItemClickListener { adapter, view, position ->
                    }
                    this.setOnItemChildClickListener { adapter, view, position ->
                        if (view.id == R.id.ll_item_school_go_accept) {
                            // Looks up the tapped item through the fragment's current adapter and
                            // opens the school accept page with its supplierId and supplierName.
                            this@SchoolAcceptFragment.adapter?.let {
                                RouteNavigator.openSchoolAccept(
                                    it.getItem(position)?.supplierId,
                                    it.getItem(position)?.supplierName
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showLoadFailed() {
        // On failure, the empty message is shown with its retry button hidden, and the filter bar
        // is removed.
        srl_school_accept_supplier.finishRefresh()
        layout_work_status_school_accept_supplier.visibility = View.VISIBLE
        layout_retry_school_accept_supplier.run {
            this.visibility = View.VISIBLE
            val emptyText = this.findViewById<TextView>(R.id.tv_empty)
            val emptyBtn = this.findViewById<CommonButtonLinearLayout>(R.id.tv_work_status_retry)
            emptyBtn.visibility = View.GONE
            emptyText.text = AppContextHolder.getAppContext().getString(R.string.rdt_school_empty_accept_order)
        }
        ll_school_accept_filter.visibility = View.GONE
    }

    override fun onDestroyView() {
        // The presenter is detached before super.onDestroyView, so later callbacks find no view
        // attached.
        schoolSupplierPresenter.dismissLoading()
        schoolSupplierPresenter.detachView()
        super.onDestroyView()
    }
}
