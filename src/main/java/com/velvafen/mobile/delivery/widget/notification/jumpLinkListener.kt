package com.velvafen.mobile.delivery.widget.notification

/**
 * A head-up notification view: it slides itself out and says when it has gone.
 */
interface jumpLinkListener {
    fun slideOut()

    fun setOnDisappearListener(listener: DisappearListener?)
}
