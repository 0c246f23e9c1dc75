/*
 * A Runnable that runs SDKInit.initSdk, so SDK startup can be scheduled as a task.
 */
package com.velvafen.mobile.delivery.common

class SdkInitTask : Runnable {

    override fun run() = SDKInit.initSdk()
}
