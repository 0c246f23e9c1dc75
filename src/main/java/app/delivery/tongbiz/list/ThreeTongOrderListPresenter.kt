/*
 * Loads a supplier's orders page by page, twenty per request, and turns each page into
 * RecyclerView rows. Each page gets a TimeItem row when the order date changes, an ItemOrder
 * header per order and one TripleContentItem per entry in its orderList. An incoming order whose
 * date and tripleSameOrderNo match a header already in the list is folded into that header's
 * content rows instead, found through tripleSameIndexMap. Refresh clears that map and
 * lastOrderDate before replacing the data. Paging resets addedCount, appends, then scrolls so the
 * row that was last keeps its place on screen.
 */
package app.delivery.tongbiz.list

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.land.jdorder.ui.TongHeaderItem as ItemOrder
import app.land.jdorder.ui.TimeItem
import app.land.jdorder.ui.TongContentItem as TripleContentItem
import app.list.paging.ListItem
import app.list.paging.ListLoader
import app.list.paging.ListRequestCallback
import app.list.paging.PagedListHost
import app.net.api.ApiContainer
import app.util3.SharedPrefs
import com.velvafen.mobile.land.pojo.JDA3TongBiz
import app.base.mvp.BasePresenter
import land.api.LandApiService

class ThreeTongOrderListPresenter : BasePresenter<PagedListHost<ListItem, JDA3TongBiz>>(),
                                    ListLoader.ListLoadingListener<JDA3TongBiz>,
                                    ListLoader.Companion.DataMerger<ListItem, JDA3TongBiz> {



    var cursor: String = ""

    /**
     * Read once when the presenter is created, giving 0 when the preference is unset; later
     * changes to the stored value are not seen by this instance.
     */
    var supplierId: Int = SharedPrefs.getInstance().getInt("luodi_current_supplier_id", 0)

    /**
     * Date of the latest TimeItem emitted. It is kept across pages so a page continuing the same
     * date adds no second date row, and it is emptied on refresh.
     */
    var lastOrderDate = ""

    // number of rows merged into items above the previous last row
    var addedCount: Int = 0

    /**
     * 三同订单index map
     * pair: key:index
     */
    private var tripleSameIndexMap = LinkedHashMap<String, Int>()

    /**
     * The lastId of each page becomes the timestamp sent with the next-page request; refresh sends
     * 0 instead.
     */
    override fun onPageLoaded(biz: JDA3TongBiz, pageState: ListLoader.PageState) {
        pageState.timestamp = biz.lastId
    }

    override fun onLoadNextPage(pageState: ListLoader.PageState) {
        // Cleared before the request so counts from an earlier page do not leak into this page's
        // scroll target.
        addedCount = 0
        ApiContainer.getInstance().create(LandApiService::class.java).getNewdaOrderList(
                20, pageState.timestamp, supplierId, cursor)
                .execute(getView(), object : ListRequestCallback<JDA3TongBiz>(getView().pagedList) {

                    override fun onDadaSuccess(biz: JDA3TongBiz?) {
                        // The row count and the top pixel offset of the current last row are
                        // captured before appending, since adding the page changes both.
                        val itemCount = getView().pagedList?.run {
                            adapter?.itemCount
                        }
                        val top = getView().pagedList?.run {
                            recyclerView?.layoutManager?.run {
                                val lastVisibleIndex = adapter?.itemCount!!
                                findViewByPosition(lastVisibleIndex - 1)
                            }?.top
                        }

                        if (biz != null) {
                            getView().pagedList?.addPageData(biz)
                        }
                        // keep the former last row at the same place after appending
                        (getView().pagedList?.recyclerView?.layoutManager as? LinearLayoutManager)?.run {
                            // Example: with 30 rows and addedCount 2, the former last row moves
                            // from index 29 to 31, so the list scrolls to 31 at its old top
                            // offset.
                            scrollToPositionWithOffset(addedCount + itemCount!! - 1, top!!)
                        }
                        addedCount = 0
                    }
                })
    }

    /**
     * Repeat triple orders are folded into existing rows first, which also shrinks
     * biz.orderInfoList, so the loop only builds rows for orders not yet shown. Indices are
     * list.size plus the local position because the returned items follow list.
     */
    override fun merge(list: MutableList<ListItem>, biz: JDA3TongBiz): MutableList<ListItem> {
        val items = mutableListOf<ListItem>()

        mergeTripleOrders(list, biz)
        biz.orderInfoList.forEach { orderInfo ->
            if (!TextUtils.equals(lastOrderDate, orderInfo.orderDate)) {
                lastOrderDate = orderInfo.orderDate
                items.add(
                        TimeItem(orderInfo.orderDate, orderInfo.incomeStatus)
                )
            }
            items.add(ItemOrder(orderInfo))

            if (!TextUtils.isEmpty(orderInfo.tripleSameOrderNo)) {
                // Records the index of the header row in the combined list; for example, a list of
                // 10 rows with 3 items built so far gives 12.
                tripleSameIndexMap[buildTripleKey(orderInfo)] =
                        list.size + items.size - 1
            }

            val orderList = orderInfo.orderList
            if (orderList == null || orderList.isEmpty()) {
                return@forEach
            }

            orderInfo.orderList.forEachIndexed { index, _ ->
                items.add(TripleContentItem(index, orderInfo.orderList))
            }
        }

        return items
    }

    override fun onRefresh() {
        ApiContainer.getInstance().create(LandApiService::class.java).getNewdaOrderList(
                20, 0, supplierId, cursor)
                .execute(getView(), object : ListRequestCallback<JDA3TongBiz>(getView().pagedList) {

                    override fun onDadaSuccess(biz: JDA3TongBiz?) {
                        // Cleared before replacePageData so merge starts a fresh date sequence and
                        // no stored index points into the old rows.
                        lastOrderDate = ""
                        tripleSameIndexMap.clear()
                        if (biz != null) {
                            getView().pagedList?.replacePageData(biz)
                        }
                    }
                })
    }

    private fun buildTripleKey(order: JDA3TongBiz.DataJDAOrder): String {
        // The key is the date followed by the triple number, so the same triple number on another
        // date starts a new group; a null number adds nothing.
        return order.orderDate + (order.tripleSameOrderNo ?: "")
    }

    /**
     * 三同订单合并处理
     * 简要说明:
     * 1. 当:不是三同订单=不合并
     * 2. 不同history的合并
     */
    private fun mergeTripleOrders(list: MutableList<ListItem>, biz: JDA3TongBiz) {
        // An empty list has no header rows to fold into, so the page is left unchanged.
        if (list.isEmpty()) {
            return
        }

        val orderInfoList = mutableListOf<JDA3TongBiz.DataJDAOrder>()
        biz.orderInfoList.forEach { orderInfo ->
            if (!tripleSameIndexMap.containsKey(buildTripleKey(orderInfo))) {
                orderInfoList.add(orderInfo)
                return@forEach
            }
            val parentOrderIndex = tripleSameIndexMap[buildTripleKey(orderInfo)]!!
            // The map holds only header-row indices, so this cast holds as long as every insertion
            // shifts the stored indices, as the end of this loop does.
            val parentOrderItem = list[parentOrderIndex] as ItemOrder
            val parentOrder = parentOrderItem.order
            val parentListOrderSize = if (!parentOrder.orderList.isNullOrEmpty()) {
                parentOrder.orderList.size
            } else 0
            val oldParentListOrderSize = if (!parentOrder.orderList.isNullOrEmpty()) {
                parentOrder.orderList.size
            } else 0
            // Unless the parent's content rows are the last rows of the list, the rows inserted
            // under it shift the former last row down; addedCount adds one per incoming content,
            // or 1 when it has none, plus 1 for the parent's own content when it had none.
            if (parentOrderIndex + parentListOrderSize + 1 != list.size) {
                // Example: a parent with no content merged with an order holding 2 contents gains
                // its own seeded entry plus those 2, so 3 rows are counted and inserted.
                addedCount += (orderInfo.orderList?.size?.takeIf { it > 0 } ?: 1) +
                        (if (parentListOrderSize == 0) 1 else 0)
            }
            // A header without contents first gets one content built from its own number, status
            // and weight, so after merging it is listed beside the newcomer.
            if (parentOrder.orderList.isNullOrEmpty()) {
                parentOrder.orderList = ArrayList<JDA3TongBiz.DataJDAOrder.Data3TongContent>()
                parentOrder.orderList.add(JDA3TongBiz.DataJDAOrder.Data3TongContent().also {
                    it.jdOrderNo = parentOrder.jdOrderNo
                    it.orderStatusName = parentOrder.orderStatusName
                    it.weight = parentOrder.weight
                })
            }
            if (orderInfo.orderList == null || orderInfo.orderList.isEmpty()) {
                parentOrder.orderList.add(JDA3TongBiz.DataJDAOrder.Data3TongContent().also {
                    it.jdOrderNo = orderInfo.jdOrderNo
                    it.orderStatusName = orderInfo.orderStatusName
                    it.weight = orderInfo.weight
                })
            } else {
                parentOrder.orderList.addAll(orderInfo.orderList)
            }
            // Weight and orderNum are recomputed from the whole content list, while finishNum is
            // only added to, so its total relies on each order being merged once.
            parentOrder.apply {
                weight = 0.0
                orderNum = 0
                parentOrder.orderList.forEach {
                    weight += it.weight
                    orderNum++
                }
                finishNum += orderInfo.finishNum
            }


            val toInserts = mutableListOf<ListItem>()
            // Only entries past the old size get new rows; the parent's existing content rows are
            // kept.
            for (i in oldParentListOrderSize until parentOrder.orderList.size) {
                toInserts.add(
                        TripleContentItem(i, parentOrder.orderList)
                )
            }

            // New rows go right after the parent's existing content rows. Example: a parent at 5
            // with 1 old content and 3 added inserts at 7, and every later header index moves by
            // 3.
            val repeatedCacheVersion = parentOrderIndex + oldParentListOrderSize + 1
            list.addAll(repeatedCacheVersion, toInserts)
            tripleSameIndexMap.forEach { (key, indexItem) ->
                if (indexItem > parentOrderIndex) {
                    tripleSameIndexMap[key] = indexItem + parentOrder.orderList.size - oldParentListOrderSize
                }
            }
        }

        // Only orders not folded into an existing header remain for merge to turn into new rows.
        biz.orderInfoList = orderInfoList
    }
}
