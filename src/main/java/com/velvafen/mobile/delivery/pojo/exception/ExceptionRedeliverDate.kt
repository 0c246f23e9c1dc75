/*
 * Pairs a nullable text description with a nullable string value.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ExceptionRedeliverDate(val desc: String?, val value: String?)
