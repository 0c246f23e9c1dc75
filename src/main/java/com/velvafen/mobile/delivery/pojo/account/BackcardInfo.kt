/*
 * Mutable holder of one bank card's details; its strings default to empty and the ID defaults to
 * 0L.
 */
package com.velvafen.mobile.delivery.pojo.account

import java.io.Serializable

/**
 * Because it implements Serializable, instances can pass through Java serialization.
 */
data class BackcardInfo(
  /**
   * ????????BankCode
   */
  var bankCode: String? = "",
  /**
   * ????????
   */
  var bankName: String? = "",
  /**
   * bankIconUrl
   */
  var bankIconUrl: String? = "",
  /**
   * ???????????4???
   */
  var bankCardnum: String? = "",
  /**
   * ????????ID
   */
  var transporterBankCardId: Long? = 0L
) : Serializable
