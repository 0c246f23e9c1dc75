/*
 * Presenter that lists an order's exception reasons grouped by category and routes a tapped reason
 * to the screen for its processType. loadReasons needs order to be set; it flattens the categories
 * into DataItem rows and records reportId and unsupportedType along the way. handleReason sends
 * the reportId saved by loadReasons, so the list should be loaded first. A reason that was already
 * reported opens its result screen directly. Any other reason first fetches its detail and then
 * opens a report screen.
 */
package app.exception.report

import app.exception.binding.view.DataItemView
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import com.velvafen.mobile.delivery.pojo.DataItem
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ProcessExceptionList
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class ExceptionReasonPresenter : BasePresenter<DataItemView>() {

  /**
   * Must be non-null before loadReasons, and before handleReason for most process types, because
   * both dereference it with !!.
   */
  var order: Order? = null
  /**
   * Id of an earlier report whose reason has reportStatus 0. When several reasons qualify, the
   * last one seen wins; if none qualify, the old value is kept.
   */
  var reportId: Long? = null
  /**
   * Set to true when a processType outside validProcessTypes is found; this class never resets it
   * to false.
   */
  var unsupportedType = false


  fun loadReasons() {
    ApiContainer.getInstance().deliveryApi
      .getExceptionReasonList(order?.id!!)
      .subscribe(view, object : ProgressSubscriber<ProcessExceptionList>(view) {
        override fun onDadaSuccess(list: ProcessExceptionList?) {

          if (list == null) return
          val items = ArrayList<DataItem>()

          // Rows come out flat: a type 0 header with the category name, then one type 1 row per
          // reason. For example, a category with two reasons gives [0:name, 1:r1, 1:r2].
          list.reasonCategorys?.forEach { category ->
            var categoryItem: DataItem? = null

            val cat = category.categoryName
            categoryItem = DataItem(0, cat)
            items.add(categoryItem)
            category.reasons.forEach { reason ->
              // 如果有上次上报，则将 reportId 记录下来
              val reportRecord = reason.reportRecord
              if (reason.reportStatus == 0 && reportRecord != null) {
                reportId = reportRecord.reportId
              }

              // 如果存在当前版本内不支持的异常上报类型，则直接进行提示
              if (!validProcessTypes.contains(reason.processType)) {
                unsupportedType = true
                view.onEmpty()
                // forEach is inline, so this return leaves onDadaSuccess itself and no list is
                // delivered. For example, one reason with processType 39 shows the empty state
                // even if earlier categories were valid.
                return
              }
              items += DataItem(1, reason)
            }
          }

          view.onDataItemsLoaded(items)
        }


      })
  }

  fun handleReason(reason: ProcessExceptionList.Reasons) {

    // 如果存在上报进度
    if (reason.isReport) {

      // A reported reason without a reportRecord does nothing: it opens no result screen and
      // fetches no detail.
      reason.reportRecord ?: return

      // 根据 processType 跳转不同的界面
      when (reason.processType) {
        1, 2 ->
          RouteNavigator.openLossReceiverResult(order, reason.reportRecord.reportId)
        29 ->
          RouteNavigator.openLossReceiverResult(order, reason.reportRecord.reportId)
        3 ->
          RouteNavigator.openWithoutCodeResult(order, reason.reportRecord.reportId)
        8 ->
          RouteNavigator.openTakePhotoResult(order!!.id, reason.reportRecord.reportId)
        9, 10 ->
          RouteNavigator.openSupplierAddressResult(reason.reportRecord.reportId, order)

        4, 5 ->
          RouteNavigator.openReceiverAddrResult(reason.reportRecord.reportId, order)

        6, 7 ->
          RouteNavigator.openSimpleReportCountingResult(order!!.id, reason.reportRecord.reportId)
        12, 13, 14, 16 ->
          RouteNavigator.openConditionResult(reason.reportRecord.reportId, order)

        11, 15 -> RouteNavigator.openTakePhotoResult(order!!.id, reason.reportRecord.reportId)

        17, 19, 20 -> RouteNavigator.openSimpleReportDirectResult(order!!.id, reason.reportRecord.reportId)
        18 -> RouteNavigator.openSimpleReportCountingResult(order!!.id, reason.reportRecord.reportId)
        21, 22, 23, 24, 25, 26, 27, 28 -> RouteNavigator.openExceptionProcessResult(order!!.id, reason.reportRecord.reportId, reason.processType)
        30, 31, 32, 33, 34, 35 -> RouteNavigator.openSimpleReportResult(order, reason.reportRecord.reportId)
        36, 37, 38 -> RouteNavigator.openLossReceiverResult(order, reason.reportRecord.reportId)
      }


      return
    }

    // 非上报
    ApiContainer.getInstance().deliveryApi
      .getExceptionReasonDetail(order!!.id, reason.reasonId, reportId)
      .subscribe(view, object : ProgressSubscriber<ExceptionReasonDetail>(view) {
        // The detail is passed on even when null. Types 8, 11 and 15 also pass three zeros and the
        // reason name.
        override fun onDadaSuccess(detail: ExceptionReasonDetail?) {
          when (reason.processType) {
            1, 2 ->
              RouteNavigator.openLossReceiver(order, reason.processType, detail)
            29 ->
              RouteNavigator.openLossReceiver(order, reason.processType, detail)
            35 ->
              RouteNavigator.openLossReceiver(order, reason.processType, detail)
            36, 37, 38 ->
              RouteNavigator.openLossReceiver(order, reason.processType, detail)
            3 ->
              RouteNavigator.openWithoutCodeReport(order, detail)
            4, 5 ->
              RouteNavigator.openReceiverAddress(detail, reason.dragDistance, reason.validDistance, order)

            9, 10 ->
              RouteNavigator.openSupplierAddress(detail, reason.dragDistance, reason.validDistance, order)

            6, 7, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 30, 32, 33, 34 ->
              RouteNavigator.openSimpleReport(order, reason.processType, detail)

            12, 13, 14, 16 -> RouteNavigator.openConditionReport(order, detail)
            8, 11, 15 -> RouteNavigator.openTakePhotoReport(order, detail, 0, 0, 0, reason.processType, reason.reasonName)

            31 -> RouteNavigator.openGoodsDamageReport(order, detail)

          }
        }
      })
  }

  companion object {

    /**
     * Lists types 1 to 38, and each one has a branch in both when blocks of handleReason. A type
     * added here needs both branches, or tapping it opens nothing.
     */
    val validProcessTypes = arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
      18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38)
  }
}
