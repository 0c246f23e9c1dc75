/*
 * Shows one delivery order on a detail screen. The order travels serialized in the fragment
 * arguments under "extra_order" and is read back in onCreate. Once the view exists, bindAllViews
 * pushes it into each section view of the generated layout binding. Each bind method decides from
 * the order's data, and for some sections from the courier's settings or work mode, whether its
 * section is visible. updateSectionVisibility then shows divider lines only next to visible
 * sections. withOrder must be called before the fragment is created, while withNaviInfo can be
 * called at any time.
 */
package app.order.detail.fragment

import android.widget.LinearLayout
import android.widget.TextView
import app.common.permission.WorkModeUtils
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.plugin2.PluginStatus
import app.ui.binding.OrderDetailLayoutBinding
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailActivityGiftView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailAddressView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailChangeWarningView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailDeliveryInfoView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailDeliveryRecordsView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailExceptionView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailExponentialScoreView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailIncomeListView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailModifyAddressView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailOrderInfoView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailPictureListView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailProductListView
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailUnmannedVehiclesView
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderCallPhoneView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.TaskCardOrderRemarkView
import app.base.fragment.BaseFragment
import android.view.LayoutInflater

/**
 * Base for order detail screens, typed by the order class; the order, binding, address mode and
 * route info fields are the shared state that every bind method reads.
 */
abstract class BaseOrderDetailFragment<T : BaseOrder> : BaseFragment() {
    /**
     * Null until onCreate reads the arguments, or when no order was attached; bindAllViews then
     * binds no section but still updates the divider lines.
     */
    var order: T? = null
    var binding: OrderDetailLayoutBinding? = null
    /**
     * Handed unchanged to the address view together with the order; it stays 0 unless something
     * sets it before binding.
     */
    var addressMode: Int = 0
    /**
     * Kept as a field so route info set through withNaviInfo before the view exists is still
     * applied later in bindAddress.
     */
    var naviInfo: AoiNaviMidPointAndRouteInfo? = null

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the object stored by withOrder; with no arguments the order stays null.
        @Suppress("UNCHECKED_CAST")
        order = arguments?.getSerializable("extra_order") as T?
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With the plugin flag on, an exception during binding ends the screen instead of
        // propagating; with it off, the same two steps run unguarded.
        if (PluginStatus.isEnabled()) {
            try {
                binding = OrderDetailLayoutBinding.bind(view)
                bindAllViews()
            } catch (e: Exception) {
                // 绑定失败时关闭页面
                if (activity?.isFinishing != true && activity?.isDestroyed != true) {
                    activity?.finish()
                }
            }
            return
        }
        binding = OrderDetailLayoutBinding.bind(view)
        bindAllViews()
    }

    /**
     * Binds the sections in this fixed order and then updates the dividers.
     * updateSectionVisibility must run last because it reads the visibility each bind step has
     * just set. Subclasses override this and call super before adding their own sections.
     */
    open fun bindAllViews() {
        order?.run {
            bindFeeChange(this, binding?.orderInfoChangeView)
            bindUnmannedVehicles(this, binding?.unmannedVehiclesView)
            bindModifyAddress(this, binding?.modifyAddressView)
            bindException(this, binding?.exceptionView)
            bindAddress(this, binding?.addressView)
            bindCallPhone(this, binding?.phoneView)
            bindFetchCode(this, binding?.deliveryInfoView)
            bindProductList(this, binding?.productListView)
            bindRemark(this, binding?.remarkView)
            bindPickupGallery(this, binding?.galleryListView)
            bindOrderInfo(this, binding?.orderInfoView)
            bindIncome(this, binding?.orderIncomeView)
            bindExponentialScore(this, binding?.expectView)
            bindActivityGift(this, binding?.activityGiftView)
            bindDeliveryRecords(this, binding?.deliveryRecordsView)
            bindReceipts(this)
        }
        updateSectionVisibility()
    }

    /**
     * A divider is shown when at least one of its two neighbouring sections is visible; for
     * example, a GONE product list with a VISIBLE remark still shows the goods line. With a null
     * binding the line writes are skipped.
     */
    fun updateSectionVisibility() {
        val product = binding?.productListView
        val remark = binding?.remarkView
        val showGoods = product?.visibility == android.view.View.VISIBLE || remark?.visibility == android.view.View.VISIBLE
        binding?.goodsLineView?.visibility = if (showGoods) android.view.View.VISIBLE else android.view.View.GONE

        val income = binding?.orderIncomeView
        val score = binding?.expectView
        val showIncome = income?.visibility == android.view.View.VISIBLE || score?.visibility == android.view.View.VISIBLE
        binding?.incomeLineView?.visibility = if (showIncome) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * The default hides the section; this and the next three open methods are the points where a
     * subclass can show and fill a section.
     */
    open fun bindCallPhone(order: T, callPhoneView: TaskCardOrderCallPhoneView?) {
        callPhoneView?.visibility = android.view.View.GONE
    }

    open fun bindException(order: T, exceptionView: OrderDetailExceptionView?) {
        exceptionView?.visibility = android.view.View.GONE
    }

    open fun bindUnmannedVehicles(order: T, unmannedVehiclesView: OrderDetailUnmannedVehiclesView?) {
        unmannedVehiclesView?.visibility = android.view.View.GONE
    }

    open fun bindModifyAddress(order: T, modifyAddressView: OrderDetailModifyAddressView?) {
        modifyAddressView?.visibility = android.view.View.GONE
    }

    /**
     * Route info is also applied again in withNaviInfo, so the address view ends up with the
     * latest value whichever call comes first.
     */
    fun bindAddress(order: T, addressView: OrderDetailAddressView?) {
        addressView?.setOrder(order, addressMode)
        addressView?.setRouteInfo(naviInfo)
    }

    /**
     * The pickup code section is shown only when the code is non-null and non-empty.
     */
    fun bindFetchCode(order: T, deliveryInfoView: OrderDetailDeliveryInfoView?) {
        if (!order.getFetch_code().isNullOrEmpty()) {
            deliveryInfoView?.visibility = android.view.View.VISIBLE
            deliveryInfoView?.setFetchCode(order.getFetch_code())
        } else {
            deliveryInfoView?.visibility = android.view.View.GONE
        }
    }

    fun bindProductList(order: T, productListView: OrderDetailProductListView?) {
        val productLists = order.getGoodInfo()?.goodLists
        val totalWeight = order.getGoodInfo()?.cargoWeight
        val goodName = order.getGoodInfo()?.cargoName
        val amount = order.getGoodInfo()?.cargoTotalNum
        // Hidden only when the list and all three summary fields are null or empty; an empty list
        // with a cargo weight of "2" still shows, with just the summary filled.
        if (productLists.isNullOrEmpty() && totalWeight.isNullOrEmpty() && goodName.isNullOrEmpty() && amount.isNullOrEmpty()) {
            productListView?.visibility = android.view.View.GONE
        } else {
            productListView?.visibility = android.view.View.VISIBLE
            productListView?.setProductList(productLists)
            productListView?.setProductSummary(goodName, totalWeight, amount)
        }
    }

    fun bindRemark(order: T, remarkView: TaskCardOrderRemarkView?) {
        remarkView?.setOrderRemark(order, 5, true)
    }

    fun bindPickupGallery(order: T, pickupGalleryView: LinearLayout?) {
        // Old picture rows are cleared first so binding again does not add duplicate rows.
        pickupGalleryView ?: return
        pickupGalleryView.removeAllViews()

        val orderPicDetails = order.getOrderPicDetails()
        if (orderPicDetails.isNullOrEmpty()) {
            pickupGalleryView.visibility = android.view.View.GONE
            return
        }

        pickupGalleryView.visibility = android.view.View.VISIBLE
        // Entries with a null or empty URL list add no row; if every entry is like that, the
        // gallery that was just made visible is hidden again.
        var allUrlEmpty = true
        for (picDetail in orderPicDetails) {
            val urlList = picDetail.getPicUrlList()
            if (!urlList.isNullOrEmpty()) {
                allUrlEmpty = false
                val pictureView = OrderDetailPictureListView(pickupGalleryView.context)
                pickupGalleryView.addView(pictureView)
                // The type check tells the picture view whether the order is in a final state.
                pictureView.setUrls(order is FinalStateOrder, picDetail.getPicDesc(), order.getId(), picDetail.getPicUrlList())
            }
        }

        if (allUrlEmpty) {
            pickupGalleryView.visibility = android.view.View.GONE
        }
    }

    fun bindOrderInfo(order: T, orderInfoView: OrderDetailOrderInfoView?) {
        orderInfoView?.setOrder(order)
    }

    fun bindIncome(order: T, orderIncomeView: OrderDetailIncomeListView?) {
        // Hidden when the transporter hides income or the order has no earning info; the settled
        // flag passed on is is_order_settled equal to 1.
        if (Transporter.get().needHideIncome() || order.getOrderEarningInfo() == null) {
            orderIncomeView?.visibility = android.view.View.GONE
        } else {
            orderIncomeView?.visibility = android.view.View.VISIBLE
            orderIncomeView?.setOrder(order is FinalStateOrder, order.getIs_order_settled() == 1, order.getOrderEarningInfo())
        }
    }

    fun bindExponentialScore(order: T, exponentialView: OrderDetailExponentialScoreView?) {
        // Shown only in crowd or full-time work mode and when the detail score is non-empty; a
        // null score object counts as empty.
        if (WorkModeUtils.isCrowdOrFullTimeMode() && !order.getExpectDadaScoreVo()?.getOrderDetailDadaScore().isNullOrEmpty()) {
            exponentialView?.visibility = android.view.View.VISIBLE
            exponentialView?.setExponential(order.getExpectDadaScoreVo())
        } else {
            exponentialView?.visibility = android.view.View.GONE
        }
    }

    fun bindActivityGift(order: T, activityGifView: OrderDetailActivityGiftView?) {
        // Shown only in crowd or full-time work mode with a non-null activity info object whose
        // details list is non-empty.
        if (WorkModeUtils.isCrowdOrFullTimeMode() && order.getOrderDetailActivityInfoVo() != null &&
                !order.getOrderDetailActivityInfoVo()?.details.isNullOrEmpty()) {
            activityGifView?.visibility = android.view.View.VISIBLE
            activityGifView?.setActivityData(order.getOrderDetailActivityInfoVo())
        } else {
            activityGifView?.visibility = android.view.View.GONE
        }
    }

    fun bindDeliveryRecords(order: T, deliveryRecordsView: OrderDetailDeliveryRecordsView?) {
        deliveryRecordsView?.setOrder(order)
    }

    fun bindFeeChange(order: T, orderInfoChangeView: OrderDetailChangeWarningView?) {
        // The fee change warning appears only for a non-empty message.
        val msg = order.getDelivery_fee_change_msg()
        if (!msg.isNullOrEmpty()) {
            orderInfoChangeView?.visibility = android.view.View.VISIBLE
            orderInfoChangeView?.setChangeFeeMsg(msg)
        } else {
            orderInfoChangeView?.visibility = android.view.View.GONE
        }
    }

    /**
     * 绑定小票号
     * 订单有小票号时进行展示
     *
     * @param order 订单数据
     */
    fun bindReceipts(order: BaseOrder) {
        // Only Order instances carry receipt numbers; any other BaseOrder type hides the receipt
        // block at the end.
        if (order is Order) {
            // For status 1 or 8 it returns without touching visibility, so the block keeps the
            // visibility it already had.
            if (order.order_status == 1 || order.order_status == 8) {
                return
            }
            if (order.receiptNos.isNullOrEmpty()) {
                binding?.receiptNoListContent?.root?.visibility = android.view.View.GONE
                return
            }
            binding?.receiptNoListContent?.root?.visibility = android.view.View.VISIBLE
            // A null receipt name leaves the existing label text as it is.
            order.receiptName?.let {
                binding?.receiptNoListContent?.nameText?.text = it
            }
            // The count label uses the list size; for example, three receipt numbers give 共3件.
            binding?.receiptNoListContent?.sizeText?.text = "共${order.receiptNos.size}件"
            binding?.receiptNoListContent?.tagFlowLayout?.adapter = ReceiptNoAdapter(order, order.receiptNos)
            return
        }
        binding?.receiptNoListContent?.root?.visibility = android.view.View.GONE
    }

    /**
     * Inflates one item per receipt number for the flow layout, taking the text from the order's
     * receiptNos at the given index, the same list passed in as data.
     */
    private class ReceiptNoAdapter(private val order: BaseOrder,
                                   data: List<String>) : FlowItemAdapter<String>(data) {
        override fun getView(layout: FlowLayout?, index: Int, item: String?): android.view.View {
            val view = LayoutInflater.from(layout?.context).inflate(R.layout.item_receipt_no_list, layout, false)
            // If the inflated root is not a TextView, it is returned with no text set.
            if (view is TextView) {
                view.text = (order as Order).receiptNos[index]
            }
            return view
        }
    }

    override fun createLayoutId(): Int = R.layout.fragment_order_detail

    /**
     * Replaces any existing arguments with a new bundle holding only the order. It must run before
     * onCreate to take effect, and it returns this so calls can be chained.
     */
    fun withOrder(order: T): BaseOrderDetailFragment<T> {
        arguments = android.os.Bundle().apply {
            putSerializable("extra_order", order)
        }
        return this
    }

    /**
     * Stores the route info for later binds and applies it now if the view is already bound;
     * before onViewCreated the binding is null, so only the field changes.
     */
    fun withNaviInfo(naviInfo: AoiNaviMidPointAndRouteInfo?) {
        this.naviInfo = naviInfo
        binding?.addressView?.setRouteInfo(naviInfo)
    }
}
