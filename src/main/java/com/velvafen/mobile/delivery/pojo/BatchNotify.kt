/*
 * Bundles two image URLs with a list of NotifyStatus entries.
 */
package com.velvafen.mobile.delivery.pojo

class BatchNotify {
    var originalImageUrl: String? = null
    var sealImageUrl: String? = null
    /**
     * Starts as an empty list and is never null, unlike the URLs.
     */
    var inputList: MutableList<NotifyStatus> = ArrayList()
}
