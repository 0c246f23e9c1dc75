/*
 * Mutable holder of the IM user name, tokens, pin and nonce; every field defaults to null.
 */
package com.velvafen.mobile.delivery.pojo.im

data class IMTokenInfo(
  var imUserName: String? = null, //im的用户名
  var imNickName: String? = null,
  var imToken: String? = null, //im的用户认证令牌
  var pin: String? = null,
  var nonce: String? = null,
  var loginToken: String? = null
)
