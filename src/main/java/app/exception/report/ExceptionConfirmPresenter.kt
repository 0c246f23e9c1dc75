/*
 * Presenter that fetches an order's exception report list and checks whether a chosen reason needs
 * a confirm dialog before it proceeds. Each method sends one request through ApiContainer and
 * reports the outcome to the attached view. loadExceptionList answers with onListLoaded or
 * onRefresh. checkConfirmDialog uses onOrderById whenever the server offers no dialog or the
 * request does not succeed.
 */
package app.exception.report

import app.exception.binding.view.ExceptionListView
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.exception.ExceptionListModel
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionConfirmDialogContent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class ExceptionConfirmPresenter : BasePresenter<ExceptionListView>() {

  fun loadExceptionList(orderId: Long) {
    // The first handler that runs sets this flag, so onComplete hands over an empty
    // ExceptionListModel only when no success, error or failure callback has already reached the
    // view.
    var loaded = false
    ApiContainer.getInstance().exceptionApi
        .getExceptionReportList(orderId, GrayscaleUtil.isVoiceFinishBroadcast())
        .subscribe(view, object : ProgressSubscriber<ExceptionListModel>(view) {
          override fun onDadaSuccess(model: ExceptionListModel?) {
            view.onListLoaded(model)
            loaded = true
          }

          override fun onComplete() {
            super.onComplete()
            if (!loaded) {
              loaded = true
              view.onListLoaded(ExceptionListModel())
            }
          }

          override fun onDadaError(throwable: Throwable?) {
            super.onDadaError(throwable)
            // On error or failure, the base subscriber handles the problem first and the view is
            // then asked to refresh rather than given a list.
            view.onRefresh()
            loaded = true
          }

          override fun onDadaFailure(response: ApiResponse<*>?) {
            super.onDadaFailure(response)
            view.onRefresh()
            loaded = true
          }
        })
  }

  fun checkConfirmDialog(order: Order, reasonId: Long) {
    ApiContainer.getInstance().getDeliveryApi()
      .getExceptionConfirmDialog(EventParams.factory.create().put("orderId", order.id).put("reasonId", reasonId).params)
      .subscribe(view, object :ProgressSubscriber<ExceptionConfirmDialogContent?>(view){
        override fun onDadaSuccess(content: ExceptionConfirmDialogContent?) {

          // A null content and a false confirmDialog both count as no dialog, so the code goes
          // straight to onOrderById with the same reasonId and order.
          if (content?.confirmDialog == true){
            view.onConfirmDialogShown(content.confirmDialogDto, reasonId)
          }else{
            view.onOrderById(reasonId, order)
          }
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
          // Failure and error log the same real-time event with orderId and reasonId, told apart
          // by type 1 or 2. Both then carry on as if no dialog were needed.
          AppLogSender.setRealTimeLog("1006612",
            EventParams.factory.of("orderId", order.id)
              .put("reasonId", reasonId)
              .put("type", 1)
              .params)
          view.onOrderById(reasonId, order)
        }

        override fun onDadaError(throwable: Throwable?) {
          AppLogSender.setRealTimeLog("1006612",
            EventParams.factory.of("orderId", order.id)
              .put("reasonId", reasonId)
              .put("type", 2)
              .params)
          view.onOrderById(reasonId, order)
        }
      })
  }
}
