/*
 * API subscriber whose success callback does nothing; the dialog flag goes straight to
 * DadaApiSubscriber.
 */
package app.home.orderlist

import app.net.subscriber.DadaApiSubscriber

class EmptySuccessCallback(
        isNeedShowDialog: Boolean
) : DadaApiSubscriber<String>(isNeedShowDialog) {
    override fun onDadaSuccess(body: String) {}
}
