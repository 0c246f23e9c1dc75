/*
 * Groups per-order ErrorDetail entries under one integer type; both fields may be null.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

data class ErrorInfoList(var type: Int? = null,
                         var errorList: List<ErrorDetail>? = null)
