/*
 * Computes an HMAC-SHA256 signature for a gateway request from its URL query values and its body.
 * signWithRetry drives buildSignature, which gathers the query parameter names plus a body key,
 * sorts them and joins their non-empty values with &. That string and the secret go to hmacSha256,
 * and toHex turns the digest into lowercase hex. A null or empty signature counts as failure, is
 * logged, and can be reported.
 */
package app.color.monitor

import android.annotation.SuppressLint
import android.text.TextUtils
import k.o.c.codec.ByteUtils
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig
import com.pelbeza.commons.tools.DevUtil
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.util.LinkedHashSet
import java.util.TreeSet
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl

object ColorGateWaySignHelper {

  /**
   * <p>大网关请求加签接口重试拦截器, 请自行限定相关接口范围</p>
   */
  @JvmStatic
  fun signWithRetry(url: String, body: String?, secret: String?): String? {
    var sign: String? = null
    // Runs buildSignature getEncryptRetryNum() + 1 times and keeps only the last result; with a
    // retry count of 2 that is three passes, and the error log fires only when the third pass
    // yields nothing.
    for (i in 0 until ColorGateWayConfig.getEncryptRetryNum() + 1) {
      sign = buildSignature(url, body, secret)
      if (sign == null || sign.isEmpty()) {
        if (i >= ColorGateWayConfig.getEncryptRetryNum()) {
          DevUtil.e(
            "ColorGateWayRetrySignHelper",
            "sign attach maxRetry: " + (ColorGateWayConfig.getEncryptRetryNum() + 1)
          )
        }
      }
    }
    // Null and empty signatures both end here with null; url and body go to the real-time log only
    // when the monitor list holds the same code used as the log key.
    if (sign == null || sign.isEmpty()) {
      if (ColorGateWayConfig.getColorMonitor().contains("1106298")) {
        AppLogSender.setRealTimeLog("1106298", EventParams.factory.empty().put("url", url).put("body", body).params)
      }
      DevUtil.d("ColorGateWayRetrySignHelper", "color 网关签名失败")
      return null
    } else {
      return sign
    }
  }

  /**
   * Returns 64 lowercase hex characters, or null when the algorithm is missing or init rejects the
   * key.
   */
  @SuppressLint("CamelCaseDetector")
  fun hmacSha256(data: ByteArray, key: ByteArray): String? {
    try {
      val secretKey: Key = SecretKeySpec(
          key,
          "HmacSHA256"
      )
      val mac = Mac.getInstance("HmacSHA256")
      mac.init(secretKey)
      val doFinal = mac.doFinal(data)
      return toHex(doFinal)
    } catch (e: NoSuchAlgorithmException) {
      e.printStackTrace()
    } catch (e: InvalidKeyException) {
      e.printStackTrace()
    }
    return null
  }

  /**
   * Each byte is masked to 0..255 and padded to two digits, so -1 becomes ff and 10 becomes 0a; a
   * null array gives an empty string.
   */
  fun toHex(bytes: ByteArray?): String {
    val builder = StringBuilder()
    if (bytes != null) {
      for (b in bytes) {
        val tmp = Integer.toHexString(b.toInt() and 0XFF)
        if (tmp.length == 1) {
          builder.append('0')
        }
        builder.append(tmp)
      }
    }
    return builder.toString().toLowerCase()
  }

  fun buildSignature(
    url: String,
    body: String?,
    secret: String?
  ): String? {
    var result: String? = url
    if (TextUtils.isEmpty(url)) {
      return result
    }
    val httpUrl: HttpUrl? = HttpUrl.parse(url)
    if (httpUrl != null) {
      val queryParameterNames: MutableSet<String> = httpUrl.queryParameterNames()
      val params: MutableSet<String> = LinkedHashSet()
      params.addAll(
          queryParameterNames
      )
      // body becomes a key whenever the body text is not exactly {}, null included, unless the
      // query already has a body parameter.
      if (!TextUtils.equals(
              "{}",
              body
          ) && !queryParameterNames.contains("body")
      ) {
        params.add("body")
      }
      if (params.size > 0) {
        // TreeSet sorts case-sensitively, so B comes before a; for ?b=2&a=1 with body {"x":1} the
        // keys are a, b, body and the string is 1&2&{"x":1}.
        val sortedKeys: MutableSet<String> = TreeSet()
        val iterator = params.iterator()
        while (iterator.hasNext()) {
          sortedKeys.add(iterator.next())
        }
        val stringBuffer = StringBuffer()
        for (key in sortedKeys) {
          // queryParameter gives the first value of a repeated key; an empty body value falls back
          // to the request body unless that is empty or {}.
          var value = httpUrl.queryParameter(key)
          if (TextUtils.equals(key, "body") && TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(body) && !TextUtils.equals("{}", body)) {
              value = body
            }
          }
          if (ByteUtils.enabled) DevUtil.d(
              ByteUtils.DEFAULT_TAG, "sorted key : $key, value : $value"
          )
          if (!TextUtils.isEmpty(value)) {
            stringBuffer.append(value)
            stringBuffer.append("&")
          }
        }
        var paramString = stringBuffer.toString()
        // 处理 value 为空时的最后一个 &
        if (paramString.endsWith("&")) {
          if (paramString.length > 1) {
            paramString = paramString.substring(0, paramString.length - 1)
          }
        }
        if (ByteUtils.enabled) DevUtil.d(
            ByteUtils.DEFAULT_TAG, "raw signature param str : $paramString"
        )
        val bytes = ByteUtils.toBytes(paramString)
        val secretBytes = ByteUtils.toBytes(secret)
        result = hmacSha256(
            bytes,
            secretBytes
        )
      }
    }
    return result
  }
}
