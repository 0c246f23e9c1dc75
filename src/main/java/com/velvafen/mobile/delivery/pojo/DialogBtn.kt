/*
 * Holds left and right button labels plus an alert type, all nullable.
 */
package com.velvafen.mobile.delivery.pojo

class DialogBtn(var leftBtn: String?, var rightBtn: String?, var alertType: Int?)
