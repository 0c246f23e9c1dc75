package com.velvafen.mobile.delivery.widget.notification

interface DisappearListener {
    fun onDisappear()
}
