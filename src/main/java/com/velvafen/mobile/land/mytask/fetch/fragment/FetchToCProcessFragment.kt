/*
 * Shows a paged list of aggregate orders, each grouping sub-orders, and lets the user select
 * sub-orders in batches and run fetch, finish, repick, reject or arrive-at-station actions on
 * them. Selection lives in a BatchSelector keyed by order status and 22; the list-wide checkbox,
 * the per-aggregate checkCnt values and the "selected N / limit" label are kept in step through
 * onSelectionCountChanged. buildItems rebuilds selectableSubOrders and restores selections whose
 * IDs arrived in a FetchListRefreshEvent. Which buttons and whether the search box appear depend
 * on the status array passed in the arguments.
 */
package com.velvafen.mobile.land.mytask.fetch.fragment

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.core.click.ClickDebounceUtils
import app.fetch.batch.BatchSelector
import app.fetch.batch.ui.BaseOrderListFragment
import app.util3.KeyboardUtil
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.delivery.pojo.AlertItemBeen
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateOrder
import com.velvafen.mobile.land.mytask.fetch.biz.AggregateSubOrder
import com.velvafen.mobile.land.scan.ActivityLandScan
import com.pelbeza.commons.view.DDToast
import delivery.dialog.WeakObjectCache
import com.velvafen.mobile.delivery.exceptionreport.item.BaseItem

import java.util.ArrayList
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FetchToCProcessFragment : BaseOrderListFragment(), BatchSelector.SelectionListener,
    View.OnClickListener, ViewTreeObserver.OnGlobalFocusChangeListener {
  /**
   * Created in onCreate from resolveOrderStatus, so it is null before then, and reset in
   * onDestroy.
   */
  private var selector: BatchSelector? = null
  /**
   * Set just before the check-all box is changed in code, so its listener does not treat that
   * change as a user tap.
   */
  private var ignoreCheckChanges = false
  /**
   * Order IDs to select again when the next page is built; filled by onHandleRefreshEvent and
   * emptied at the end of buildItems.
   */
  private var keepOrderIds: MutableList<Long> = ArrayList()
  /**
   * 所有可以被选中的子订单
   */
  private var selectableSubOrders = mutableListOf<AggregateSubOrder>()


  override fun onBeforeLoad() {
    // Zeroes the counter and selection first, so a page that fails to load shows no stale count.
    onSelectionCountChanged(0)
    selector?.clearSelection()
    selectableSubOrders.clear()
  }

  override fun addOrders(list: MutableList<IBaseOrder>) {
    super.addOrders(list)
    // Items added by the base class may change what is selected, so the label and check-all box
    // are redrawn from the selector's real size.
    onSelectionCountChanged(selector?.selectedOrders?.size ?: 0)
  }

  override fun buildItems(orders: List<IBaseOrder>?): List<BaseItem<*>> {
    val baseItems = LinkedList<BaseItem<*>>()
    var checkedOrderCnt = 0
    // Each sub-order whose ID is in keepOrderIds is added to the selector for its own status, and
    // its aggregate's checkCnt goes up. For example, an aggregate with three sub-orders, two of
    // them kept, ends with checkCnt 2.
    orders?.forEachIndexed { i, orderBeen ->
      val aggregateOrder = orderBeen as AggregateOrder

      aggregateOrder.orderList.forEach {
        it.style = 3
        if (keepOrderIds.contains(it.orderId)) {
          BatchSelector.find(
            it.orderStatus,
            22
          )?.selectedOrders?.add(it)
          aggregateOrder.checkCnt++
          checkedOrderCnt++
        }
        it.shopNo = aggregateOrder.shopNo
        it.senderAddress = aggregateOrder.senderAddress
      }

      aggregateOrder.style = 3

      aggregateOrder.subItems = aggregateOrder.orderList
      baseItems.add(aggregateOrder)
      // Sub-orders of aggregates that disable selection never enter selectableSubOrders, so
      // check-all, search and scan all skip them.
      if (!aggregateOrder.isDisableSelectionOrder) {
        selectableSubOrders.addAll(aggregateOrder.orderList)
      }

      // The same shared object is written once per aggregate, so after the loop it holds the last
      // aggregate's receiver address and coordinates.
      BatchSelector.selectionInfo.apply {
        name = aggregateOrder.receiverAddress
        weight = aggregateOrder.receiverLat
        price = aggregateOrder.receiverLng
      }
      if (i == orders.size - 1) {
        // The last aggregate's aggreNo is handed to the presenter, which uses it for paging.
        listPresenter.setLastAggreNo(aggregateOrder.aggreNo)
      }
    }
    // keepOrderIds is cleared once every aggregate order in the page has been checked against it.
    keepOrderIds.clear()
    // Only sub-orders restored from keepOrderIds are counted here, not selections made earlier.
    onSelectionCountChanged(checkedOrderCnt)
    return baseItems
  }


  private fun initCheckAllBox() {
    requireView().findViewById<CheckBox>(R.id.cbCheckAll).apply {
      setOnCheckedChangeListener { _, isChecked ->
        if (!ignoreCheckChanges) {
          if (isChecked) {
            checkAllOrders()
          } else {
            uncheckAllOrders()
          }
        }
        // The flag is cleared after each callback, so only one change is skipped.
        ignoreCheckChanges = false
      }
    }
    onSelectionCountChanged(0)
  }

  private fun initBottomButtons() {
    // With status 2 the finish, repick and multi-fetch buttons are shown and reject and
    // arrive-station are hidden; any other status reverses this.
    if (statuses!!.contains(2)) {
      ViewUtils.setVisible(
        true,
        requireView().findViewById<TextView>(R.id.btFinish),
        requireView().findViewById<TextView>(R.id.btRepick),
        requireView().findViewById<CardView>(R.id.btOpMultiFetch)
      )

      ViewUtils.setVisible(
        false,
        requireView().findViewById<TextView>(R.id.btOpReject),
        requireView().findViewById<CardView>(R.id.btOpArriveStation)
      )
    } else {
      ViewUtils.setVisible(
        false,
        requireView().findViewById<TextView>(R.id.btFinish),
        requireView().findViewById<TextView>(R.id.btRepick),
        requireView().findViewById<CardView>(R.id.btOpMultiFetch)
      )

      ViewUtils.setVisible(
        true,
        requireView().findViewById<TextView>(R.id.btOpReject),
        requireView().findViewById<CardView>(R.id.btOpArriveStation)
      )
    }


    // All five buttons share onClick, whether or not they are visible.
    requireView().findViewById<TextView>(R.id.btFinish).setOnClickListener(this)
    requireView().findViewById<TextView>(R.id.btRepick).setOnClickListener(this)
    requireView().findViewById<CardView>(R.id.btOpMultiFetch).setOnClickListener(this)
    requireView().findViewById<TextView>(R.id.btOpReject).setOnClickListener(this)
    requireView().findViewById<CardView>(R.id.btOpArriveStation).setOnClickListener(this)
  }

  override fun setOrderCount(orderCount: Int) {
    // The not-in-station hint appears only for status 3 with at least one order. For example, a
    // count of 4 fills the formatted string with 4.
    if (orderCount > 0 && currentStatus == 3) {
      val text = requireView().findViewById<TextView>(R.id.tvHintNoIntoStation)
      text.text = String.format(
        getString(R.string.no_into_station_hine), orderCount
      )

      requireView().findViewById<LinearLayout>(R.id.llNoIntoStation).visibility = View.VISIBLE
    } else {
      requireView().findViewById<LinearLayout>(R.id.llNoIntoStation).visibility = View.GONE
    }
  }

  private fun initStatusFromArguments() {
    val statusArray = arguments?.getIntArray("extra_status_array")
    if (statusArray == null || statusArray.isEmpty()) {
      // With no status array the host activity is closed; otherwise the first entry becomes
      // currentStatus.
      activity?.finish()
    } else {
      currentStatus = statusArray[0]
    }
  }

  private fun checkAllOrders() {
    // The selector reports how many sub-orders it newly selected. That number is then spread over
    // the aggregates in list order, filling each one's unchecked room before moving on.
    var cnt = selector?.selectOrders(selectableSubOrders)
    if (cnt != null && cnt >= 0) {
      for (baseItem in adapter?.currentItems.orEmpty()) {
        val order = baseItem as AggregateOrder
        if (!order.isDisableSelectionOrder) {
          val rest = order.orderList.size - order.checkCnt
          // For example, with cnt 5, aggregate A (3 sub-orders, 1 checked) takes 2 and becomes
          // full, leaving 3. Aggregate B (4 sub-orders, none checked) has room 4 ≥ 3, so its
          // checkCnt becomes 3, the list redraws and the loop stops.
          if (rest >= cnt!!) {
            order.checkCnt += cnt
            adapter?.notifyDataSetChanged()
            break
          } else {
            cnt -= rest
            order.checkCnt = order.orderList.size
          }
        }
      }
    }
  }

  private fun initSearchBox() {
    if (currentStatus == 2) {
      requireView().findViewById<FrameLayout>(R.id.flSearch).visibility = View.VISIBLE
      requireView().findViewById<LinearLayout>(R.id.llNoIntoStation).visibility = View.GONE

      searchEditText?.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          // A four-character code is sent to the presenter with the selectable sub-orders. On
          // completion the box is emptied and the keyboard hidden. Shorter input shows a "no such
          // order" toast, and longer input does nothing.
          when (searchEditText?.text?.length) {
            4 -> {
              operationPresenter.fetchByCodeAndLog(selectableSubOrders, 1,
                searchEditText?.text.toString(), {
                searchEditText?.setText("")
                KeyboardUtil.hideKeyboard(searchEditText)
              })
            }
            0, 1, 2, 3 -> {
              DDToast.uWarm("暂无此订单")
            }
            else -> {
            }
          }
          // Returning true consumes the search action, so the keyboard does not handle it further.
          true
        } else {
          false
        }
      }
      searchEditText?.addTextChangedListener(
        object : TextWatcher {
          override fun beforeTextChanged(
            s: CharSequence?, start: Int, count: Int,
            after: Int
          ) {
          }

          override fun onTextChanged(
            s: CharSequence?, start: Int, before: Int,
            count: Int
          ) {
          }

          override fun afterTextChanged(s: Editable?) {
            // The clear icon is shown whenever the box holds text and hidden once it is empty.
            if (s != null && s.toString().isEmpty()) {
              clearSearchView?.visibility = View.GONE
            } else {
              clearSearchView?.visibility = View.VISIBLE
            }
          }
        }
      )

      requireView().findViewById<ImageView>(R.id.ivScanCode)
        .setOnClickListener {
          if (ClickDebounceUtils.isFastClick(it)) {
            return@setOnClickListener
          }
          val intent = ActivityLandScan().newIntent(activity)
          val bundle = Bundle().apply {
            putInt("barcodeIntention", 18)
            putBoolean("is_need_finished", false)
            putInt("orderStatus", currentStatus)
          }
          // The scan screen reads the selectable sub-orders and the current aggregate items from
          // this shared cache under these two keys, not from the intent.
          WeakObjectCache.getInstance().put("currentList", selectableSubOrders)
          WeakObjectCache.getInstance().put("headerItems", adapter?.currentItems)
          intent?.putExtras(bundle)
          startActivity(intent)
        }

      clearSearchView?.setOnClickListener {
        if (ClickDebounceUtils.isFastClick(it)) {
          return@setOnClickListener
        }
        searchEditText?.setText("")
      }
      // Removing before adding keeps one registration even if this setup runs more than once.
      searchEditText?.viewTreeObserver?.removeOnGlobalFocusChangeListener(this)
      searchEditText?.viewTreeObserver?.addOnGlobalFocusChangeListener(this)
      maskView?.setOnClickListener {
        if (ClickDebounceUtils.isFastClick(it)) {
          return@setOnClickListener
        }
        // Tapping the dimmed mask closes the search state.
        hideSearchBox()
      }
    } else {
      requireView().findViewById<FrameLayout>(R.id.flSearch).visibility = View.GONE
    }
  }

  val clearSearchView: View?
    get() = view?.findViewById(R.id.ivClearSearch)


  override fun initView() {
    super.initView()
    // Order matters: the status must be known before buttons, the check-all box and the search box
    // are configured from it.
    initStatusFromArguments()
    initBottomButtons()
    initCheckAllBox()
    initSearchBox()
  }

  val searchEditText: EditText?
    get() = view?.findViewById(R.id.etSearchOrder)

  private fun uncheckAllOrders() {
    // Every aggregate's checkCnt is zeroed before the selector drops its orders, and then the list
    // redraws.
    for (baseItem in adapter?.currentItems.orEmpty()) {
      val order = baseItem as AggregateOrder
      order.checkCnt = 0
    }

    selector?.clearOrders()
    adapter?.notifyDataSetChanged()
  }

  override fun onSelectionCountChanged(checkedCount: Int) {
    view?.findViewById<TextView>(R.id.tvCheckNum)?.run {
      // The text reads "已选" followed by the count in blue, then "/" and BatchSelector.smallLimit
      // followed by "单".
      text = SpannableStringBuilder()
        .append("已选")
        .append(
          checkedCount.toString(),
          ForegroundColorSpan(this@FetchToCProcessFragment.resources.getColor(R.color.blue_2082f5)),
          SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
        )
        .append("/")
        .append(BatchSelector.smallLimit.toString() + "单")
    }

    ignoreCheckChanges = true
    view?.findViewById<CheckBox>(R.id.cbCheckAll)?.run {
      // The && binds tighter than ||, so the box is unchecked when the count is zero, or when it
      // is under smallLimit and differs from the number of selectable sub-orders. For example,
      // with limit 20 and 5 selectable, a count of 5 checks it. With 30 selectable, it is checked
      // only at 20.
      isChecked = if (checkedCount < BatchSelector.smallLimit &&
        checkedCount != selectableSubOrders.size || checkedCount == 0
      ) {
        false
      } else {
        true
      }
    }
    // Cleared here as well, because setting isChecked to its current value fires no listener.
    ignoreCheckChanges = false
  }

  override fun onClick(v: View?) {
    if (ClickDebounceUtils.isFastClick(v)) {
      return
    }
    when (v?.id) {
      R.id.btOpRepickOrFinish -> {
        // This fetch runs only for status 2; the other actions below also check the status, except
        // finish and repick.
        if (currentStatus == 2) {
          operationPresenter.fetchWithCheck(
            22,
            BatchSelector.find(currentStatus, 22)?.selectedOrders)
        }
      }
      R.id.btFinish -> {
        operationPresenter.showFinishDialog(
          22,
          BatchSelector.find(currentStatus, 22)?.selectedOrders,
          adapter
        )
      }
      R.id.btRepick -> {
        operationPresenter.showRefetchDialog(
          22,
          BatchSelector.find(currentStatus, 22)?.selectedOrders,
          adapter
        )
      }
      R.id.btOpMultiFetch -> {
        if (currentStatus == 2) {
          adapter?.run {
            operationPresenter.batchFetch(
              BatchSelector.find(currentStatus, 22)
                ?.selectedOrders, currentItems as List<AggregateOrder>
            )
          }
          // A real-time log event is sent after the batch fetch request.
          AppLogSender.setRealTimeLog("1006111", "")

        }
      }
      R.id.btOpReject -> {
        if (currentStatus == 3) {
          operationPresenter.returnOrders(
            adapter,
            BatchSelector.find(currentStatus, 22)?.selectedOrders
          )
        }
      }
      R.id.btOpArriveStation -> if (currentStatus == 3) {
        operationPresenter.arriveStation(
          BatchSelector.find(
            currentStatus,
            22
          )?.selectedOrders
        )
      }
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    // Aggregate mode is set on the presenter before the base class's onCreate runs.
    listPresenter.setAggregateMode(true)
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)

    selector = BatchSelector(resolveOrderStatus(), 22, this)
  }

  override fun onDestroy() {
    super.onDestroy()
    selector?.reset()
  }

  override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
    if (currentStatus == 2) {
      // Focus on the search box shows the mask. Any other focus hides the search box and clears
      // its text.
      if (newFocus != null && newFocus.id == R.id.etSearchOrder) {
        maskView?.visibility = View.VISIBLE
      } else {
        hideSearchBox()
        searchEditText?.setText("")
      }
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onHandleRefreshEvent(event: FetchListRefreshEvent) {
    // Events are ignored while the fragment is not visible.
    if (!isVisible) {
      return
    }
    // An orderStatus of -1 matches every tab. keepList replaces keepOrderIds, which buildItems
    // reads when it rebuilds the list.
    if (event.orderStatus == currentStatus || event.orderStatus == -1) {
      if (event.keepList.isNullOrEmpty()) {
        keepOrderIds = ArrayList()
      } else {
        keepOrderIds = event.keepList!!.toMutableList()
      }
      loadFirstPage()
    }
  }

  override fun onPause() {
    super.onPause()
    if (currentStatus == 2) {
      hideSearchBox()
    }
  }

  private fun resolveOrderStatus(): Int {
    val statuses = arguments?.getIntArray("extra_status_array")
    // Status 2 wins over 3, so [3, 2] resolves to 2. An array with neither, or no array, gives -1.
    return if (statuses?.contains(2) == true) {
      2
    } else if (arguments?.getIntArray("extra_status_array")
        ?.contains(3) == true
    ) {
      3
    } else {
      -1
    }
  }

  private val maskView: View?
    get() = view?.findViewById(R.id.vMask)

  override fun showAlert(item: AlertItemBeen) {
  }

  private fun hideSearchBox() {
    // Clearing focus dismisses the search state; the keyboard is hidden explicitly as well.
    maskView?.visibility = View.GONE
    searchEditText?.apply {
      clearFocus()
      KeyboardUtil.hideKeyboard(searchEditText)
    }
  }
}
