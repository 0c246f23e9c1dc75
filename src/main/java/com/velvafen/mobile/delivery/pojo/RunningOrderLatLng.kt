/*
 * Holds an order id with nullable supplier and receiver latitude and longitude.
 */
package com.velvafen.mobile.delivery.pojo

data class RunningOrderLatLng(
        val orderId: Long?,
        val supplierLat: Double?,
        val supplierLng: Double?,
        val receiverLat: Double?,
        val receiverLng: Double?)
