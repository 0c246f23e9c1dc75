/*
 * Handles codes scanned on a resident-home scan screen. URLs under the dish disinfection H5 host
 * open in a web view. JSON codes whose qrType is "invitationQR" are checked through the in-shop
 * API. Anything else shows an unsupported-type toast. Every path except the URL path ends in
 * scheduleRefresh(500L), either at once or from the invitation request's callbacks. Event
 * registration is turned off, pause and resume do nothing, and onDestroy hands the intention and
 * deliveryId to the view as ActivityManualEnterBarcode arguments.
 */
package com.velvafen.mobile.delivery.order.operation.presenter

import android.net.Uri
import android.os.Bundle
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode
import com.velvafen.mobile.delivery.pojo.InShopBindUrl
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import web.urls.H5Host

class ResidentHomeScanPresenter(
        intention: Int,
        bundle: Bundle?
) : BaseBarcodePresenter<BarcodeScannerView>(intention, bundle) {

    override fun shouldRegisterEvents(): Boolean {
        return false
    }

    override fun onDestroy() {
        // Destroy only passes the manual-entry arguments, built from intention and deliveryId, to
        // view.restoreState.
        view.restoreState(ActivityManualEnterBarcode.newArguments(this.intention, this.deliveryId))
    }

    /**
     * Pause and resume are empty and never call super, so no pause or resume work from
     * BaseBarcodePresenter runs here.
     */
    public override fun onPause() {

    }

    public override fun onResume() {

    }

    /**
     * A null barcode skips the URL check and goes straight to JSON parsing.
     */
    override fun handleBarcode(barcode: String?) {
        if (barcode != null) {
            var url = H5Host.getDishDisinfectionUrl()
            // A matching URL opens directly and returns, so it is never parsed as JSON and no
            // refresh is scheduled.
            if (isUnderUrl(barcode, url)) {
                RouteNavigator.openWebViewSimple(barcode)
                return
            }
        }

        // A parsed object whose qrType is null or any other value falls to the else branch.
        val localBarcode = JsonUtil2.parseObject(barcode, LocalBarcodeBiz::class.java)
        if (localBarcode != null) {
            when (localBarcode.qrType) {
                "invitationQR" -> {
                    bindInvitationToken(localBarcode.token)
                }
                else -> {
                    DDToast.showToast(AppContextHolder.getContext().getString(R.string.not_support_barcode_type))
                    scheduleRefresh(500L)
                }
            }
        } else {
            DDToast.showToast(AppContextHolder.getContext().getString(R.string.not_support_barcode_type))
            // The unparseable case restarts scanning here, as the unsupported-type branch does.
            scheduleRefresh(500L)
        }
    }

    /**
     * A null or empty base returns false. The prefix test alone would accept a barcode whose host
     * merely begins with the base host, so scheme, host (ignoring case) and port are compared as
     * well; a port absent from both sides compares equal.
     */
    private fun isUnderUrl(barcode: String, base: String?): Boolean {
        if (base.isNullOrEmpty() || !barcode.startsWith(base)) {
            return false
        }
        val target = Uri.parse(barcode)
        val expected = Uri.parse(base)
        return target.scheme.equals(expected.scheme, ignoreCase = true) &&
                target.host.equals(expected.host, ignoreCase = true) &&
                target.port == expected.port
    }

    fun bindInvitationToken(token: String?) {
        // The request is posted to the AppContextHolder handler, so it runs later on that
        // handler's thread rather than inside handleBarcode.
        AppContextHolder.getHandler().post(object : Runnable {

            override fun run() {
                ApiContainer.getInstance().getInShopApi().checkInvitation(EventParams.factory.of("token", token).params)
                        .execute(view, object : ProgressSubscriber<InShopBindUrl>(view) {

                            override fun onDadaSuccess(url: InShopBindUrl?) {
                                // A null response opens a null url, and the refresh is scheduled
                                // either way.
                                RouteNavigator.openWebViewSimple(url?.invitationDetailUrl)
                                scheduleRefresh(500L)
                            }

                            // Errors and failures keep the subscriber's default handling, then
                            // schedule the same refresh as success.
                            override fun onDadaError(e: Throwable?) {
                                super.onDadaError(e)
                                scheduleRefresh(500L)
                            }

                            override fun onDadaFailure(error: ApiResponse<*>?) {
                                super.onDadaFailure(error)
                                scheduleRefresh(500L)
                            }
                        })
            }
        })
    }

    @androidx.annotation.Keep
    class LocalBarcodeBiz {
        var token: String? = ""
        var qrType: String? = ""
    }

    companion object
}
