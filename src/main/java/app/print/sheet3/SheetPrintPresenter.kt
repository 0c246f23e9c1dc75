/*
 * Prints merchant face sheets and handover sheets on a Bluetooth printer through the SheetPrinter
 * singleton, while subclasses supply the requests that fetch the sheet data. Each print call first
 * schedules a one-second timer that resets the view's print state. It then either reuses cached
 * data or fetches the data with a progress subscriber and hands it to a printer routine. That
 * routine initialises SheetPrinter and prints only when it is connected, otherwise offering a
 * dialog to connect. On completion it shows the result, resets the state and reports the printed
 * count to the server.
 */
package app.print.sheet3

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import app.base.mvp.BasePresenter
import app.btprinter.callback.ResultCallback
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.print.sheet.SheetPrinter
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.land.pojo.fetch.HandoverSheetEntity
import com.velvafen.mobile.land.pojo.fetch.MerchantFaceSheetEntity
import com.pelbeza.commons.view.DDToast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import land.api.LandApiService
import java.util.concurrent.TimeUnit

/**
 * 负责面单打印逻辑
 */
abstract class SheetPrintPresenter : BasePresenter<SheetPrintView<*>>() {

    /**
     * Sent as orderIdList by reportPrinted once a print job completes.
     */
    var orderIds: List<Long>? = null
    /**
     * 0 prints handover sheets and 1 or 2 prints handover copies; any other value makes
     * printHandoverEntities print nothing.
     */
    var printType: Int = 0

    var handoverSheet: HandoverSheetEntity? = null
    /**
     * Holds the last non-empty fetch result and is reused when printMerchantSheets is called with
     * cached true.
     */
    private var faceSheets: List<MerchantFaceSheetEntity> = listOf()

    /**
     * One shared listener for dialog buttons that only need to close the dialog.
     */
    internal object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    @SuppressLint("CheckResult")
    fun printMerchantSheets(orderIds: List<Long>?, cached: Boolean) {
        if (orderIds == null) {
            return
        }

        // This timer runs independently of the request below, so the face-sheet print state is
        // reset after about one second whatever the fetch or print is doing.
        Flowable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.setPrintState(SheetPrintView.faceSheet) }

        // Both conditions are required: with cached false, or with nothing cached yet, the sheets
        // are fetched again.
        if (faceSheets.isNotEmpty() && cached) {
            printFaceSheets(faceSheets)
        } else {
            fetchMerchantSheets(orderIds)
                    .executeWithProgress(view, object : DadaProgressSubscriber<List<MerchantFaceSheetEntity>?>(view) {
                        override fun onDadaSuccess(t: List<MerchantFaceSheetEntity>?) {
                            // A null or empty result is neither cached nor printed, so only the
                            // timer resets the state.
                            if (!t.isNullOrEmpty()) {
                                faceSheets = t
                                printFaceSheets(faceSheets)
                            }
                        }

                        override fun onDadaError(throwable: Throwable?) {
                            super.onDadaError(throwable)
                            view.setPrintState(SheetPrintView.faceSheet)
                        }

                        override fun onDadaFailure(response: ApiResponse<*>?) {
                            super.onDadaFailure(response)
                            view.setPrintState(SheetPrintView.faceSheet)
                        }
                    })

        }
    }

    @SuppressLint("CheckResult")
    fun printHandoverSheets(orderIds: List<Long>?, cached: Boolean) {
        if (orderIds == null) {
            return
        }

        // Lists of up to 200 ids go through; 201 or more are rejected with a toast before any
        // timer or request starts.
        if (orderIds.size > 200) {
            DDToast.show("打印数量不可超过200单，请在打印页面重新选择")
            return
        }

        Flowable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.setPrintState(SheetPrintView.handoverSheet) }

        if (handoverSheet != null && cached) {
            printHandoverEntities(listOf(handoverSheet!!))
        } else {
            fetchHandoverSheets(orderIds).executeWithProgress(view, object : DadaProgressSubscriber<HandoverSheetEntity>(view) {

                // With cached true, the sign image is downloaded before printing; otherwise
                // signTime is cleared and the sheet prints at once.
                override fun onDadaSuccess(t: HandoverSheetEntity) {
                    if (cached) {
                        loadSignBitmap(t)
                    } else {
                        t.signTime = null
                        printHandoverEntities(listOf(t))
                    }
                }

                override fun onDadaError(throwable: Throwable?) {
                    super.onDadaError(throwable)
                    view.setPrintState(SheetPrintView.handoverSheet)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    view.setPrintState(SheetPrintView.handoverSheet)
                }
            })
        }
    }

    private fun loadSignBitmap(result: HandoverSheetEntity) {
        ImageRequestBuilder().context(context).url(result.sign).asBitmap2().load(object : ImageListener {
            override fun onBitmapReady(bitmap: Bitmap?) {
                // A null bitmap ends the flow without printing or resetting state.
                if (bitmap != null) {
                    result.signBitmap = bitmap
                    printHandoverEntities(listOf(result))
                }
            }
        })
    }

    /**
     * 上报已打印面单的数量
     */
    private fun reportPrinted(orderIds: List<Long>?, type: Int) {
        // Null or empty lists skip the request, and the success callback ignores the reply.
        if (orderIds.isNullOrEmpty()) {
            return
        }
        ApiContainer.getInstance().createApi(LandApiService::class.java).increasePrintCount(EventParams.factory.create()
                .put("orderIdList", orderIds)
                .put("type", type)
                .params)
                .execute(object : DadaProgressSubscriber<String?>(view) {

                    override fun onDadaSuccess(t: String?) {
                    }
                })
    }

    private fun printFaceSheets(sheets: List<MerchantFaceSheetEntity>?) {
        if (sheets == null) {
            return
        }
        sheets.isEmpty()

        val printUtil = SheetPrinter.getInstance()
        // init runs before every connection check, so isConnected is read after initialisation.
        printUtil.init()
        if (printUtil.isConnected) {
            printUtil.printMerchantFaceSheets(sheets, object : ResultCallback<MerchantFaceSheetEntity?> {
                override fun onSuccess(result: MerchantFaceSheetEntity?) {}

                // Each message the printer reports is shown as a toast, and the print state is
                // reset.
                override fun onResult(result: MerchantFaceSheetEntity?, msg: String?) {
                    DDToast.show(msg)
                    view?.setPrintState(SheetPrintView.faceSheet)
                }

                // Only on completion are the result shown and the count reported, with type
                // faceSheet.
                override fun onComplete() {
                    if (view != null) {
                        view?.showPrintResult(SheetPrintView.faceSheet)
                        view?.setPrintState(SheetPrintView.faceSheet)
                        reportPrinted(orderIds, SheetPrintView.faceSheet)
                    }
                }
            })
        } else {
            showConfigureDialog(printUtil)
        }
    }

    private fun printHandoverEntities(entities: List<HandoverSheetEntity>?) {
        if (entities == null) {
            return
        }
        val printUtil = SheetPrinter.getInstance()
        printUtil.init()
        if (printUtil.isConnected) {
            val callback = object : ResultCallback<HandoverSheetEntity?> {
                override fun onSuccess(result: HandoverSheetEntity?) {}

                override fun onResult(result: HandoverSheetEntity?, msg: String?) {
                    view?.setPrintState(SheetPrintView.handoverSheet)
                }

                override fun onComplete() {
                    if (view != null) {
                        view.setPrintState(SheetPrintView.handoverSheet)
                        view.showPrintResult(SheetPrintView.handoverSheet)
                        reportPrinted(orderIds, SheetPrintView.handoverSheet)
                    }
                }
            }
            // Example: printType 1 sends the same entities to printHandoverCopies with the shared
            // callback, while printType 3 matches no branch, so nothing prints and no callback
            // runs.
            when(printType) {
                0 ->  // 打印交接单
                    printUtil.printHandoverSheets(entities, callback)
                1, 2 -> // 打印交接凭证
                    printUtil.printHandoverCopies(entities, callback)
            }
        } else {
            showConfigureDialog(printUtil)
        }
    }

    private fun showConfigureDialog(printUtil: SheetPrinter) {
        // Confirming calls connect with the view cast to Context, so the view must be a Context;
        // cancelling only closes the dialog.
        AlertDialog.Builder(context)
                .setMessage("请先配置蓝牙打印机后，再点击确认，继续打印")
                .setNegativeButton("取消", DismissListener)
                .setPositiveButton("确定") { dialog, _ ->
                    printUtil.connect(view as Context)
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    // 获取面单信息
    abstract fun fetchHandoverSheets(orderIds: List<Long>?): RequestBuilder<HandoverSheetEntity>

    /**
     * Subclasses return the request for merchant face sheets; a non-empty result is cached in
     * faceSheets and printed.
     */
    abstract fun fetchMerchantSheets(orderIds: List<Long>?): RequestBuilder<List<MerchantFaceSheetEntity>?>

}
