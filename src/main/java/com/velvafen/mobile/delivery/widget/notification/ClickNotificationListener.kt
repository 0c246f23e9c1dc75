package com.velvafen.mobile.delivery.widget.notification

interface ClickNotificationListener {
    fun onNotificationClick()
}
