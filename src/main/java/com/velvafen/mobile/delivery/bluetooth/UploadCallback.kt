/*
 * Subscriber for heat uploads that ignores the success body; showError is passed to the base
 * class.
 */
package com.velvafen.mobile.delivery.bluetooth

import app.net.subscriber.DadaApiSubscriber

class UploadCallback(showError: Boolean) : DadaApiSubscriber<String>(showError) {
    override fun onDadaSuccess(result: String?) {
    }
}
