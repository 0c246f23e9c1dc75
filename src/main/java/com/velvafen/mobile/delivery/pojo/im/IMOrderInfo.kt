/*
 * Holds an order's parties, status, id, time-limit text and IMUserInfo; every field is nullable,
 * and the last two default to null.
 */
package com.velvafen.mobile.delivery.pojo.im

data class IMOrderInfo(
  val supplier_address: String?,
  val receiver_address: String?,
  val order_time_limit_string: String?,
  val order_status: Int?,
  val id: Long?,
  val receiver_name: String?,
  val supplier_name: String?,
  val imInfo: IMUserInfo?,

  // 页面上显示的小贴士
  val imPageShowRemark: String?=null,

  val appOrderSource: String? = null
)
