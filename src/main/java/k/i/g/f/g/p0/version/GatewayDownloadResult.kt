/*
 * Holds one gray-release answer from the gateway and works out, once, whether it applies to this
 * install and which timeout, polling and delay values follow. The init block at the end sets
 * available from the OS and version checks, then planTwo, then the three tuning values, which stay
 * -1 outside plan "2" with level 1 to 3. Reading any positive tuning value sends one usage log,
 * guarded by the shared reported flag.
 */
package k.i.g.f.g.p0.version

import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.pojo.PhoneInfo

/**
 * color grey switch entity for acquired gray version
 */
class GatewayDownloadResult(
  val version: Int, //灰度代码版本
  val os: String?, //app2
  val appVersion: String?, //5.7.56
  val plan: String?, //灰度计划 plan2
  val level: Int?, // 灰度级别， 降级必填，1:超时时间=3s, 2:3s后开始轮询；3:3s后降级
  val updateFlag: String? = null, // "1": 延迟刷新配置
  val downgradeAppVersion: Int? = null // >0 时替代主进程请求频率限制
) {

  /**
   * <p>当前 app 版本与类型是否在灰度范围内</p>
   */
  val available: Boolean

  val planTwo: Boolean

  /**
   * <p>超时时间（生效条件：plan == 2 & level 为 1、2、3）</p>
   */
  val timeoutMillis: Int
    get() {
      // The three getters share reported, so whichever positive value is read first sends the only
      // report for this instance.
      if (!reported && field > 0) {
        reported = true
        reportUsage()
      }
      return field
    }

  /**
   * <p>轮询类型。1:http short polling</p><p>(生效条件：plan == 2 & level 为 2、3)</p>
   */
  val pollType: Int
    get() {
      if (!reported && field > 0) {
        reported = true
        reportUsage()
      }
      return field
    }

  /**
   * <p>降级请求前的等待时间/延迟请求时间 单位: ms  (生效条件：plan == 2 & level == 3)</p>
   */
  val delayMillis: Int
    get() {
      if (!reported && field > 0) {
        reported = true
        reportUsage()
      }
      return field
    }
  /**
   * Set on the first positive read and never cleared.
   */
  var reported = false

  /**
   * Compares dot-separated numeric segments left to right, padding the shorter with zeros, so 5.7
   * equals 5.7.0 and 5.10 is above 5.9; a non-numeric segment throws NumberFormatException.
   */
  fun compareVersion(version1: String, version2: String): Int {
    val v1 = version1.split(".")
    val v2 = version2.split(".")
    val maxLength = Math.max(
        v1.size,
        v2.size
    )
    for (i in 0 until maxLength) {
      val num1 = if (i < v1.size) v1[i].toInt() else 0
      val num2 = if (i < v2.size) v2[i].toInt() else 0
      if (num1 > num2) return 1
      if (num1 < num2) return -1
    }
    return 0
  }

  /**
   * 判断app类型是否在灰度范围内
   */
  fun isOsMatched(): Boolean {
    return os.isNullOrEmpty() || os == "a"
  }

  /**
   * 判断app版本是否在灰度范围内
   */
  fun isAppVersionInRange(): Boolean {
    try {
      if (appVersion.isNullOrEmpty()) return true
      // Without a comma the value must equal versionName exactly; otherwise min,max is an
      // inclusive range with an empty side unbounded, so 5.7.0,5.8 admits 5.7.56, and any parse
      // error gives false.
      if (!appVersion.contains(",")) {
        return appVersion == PhoneInfo.versionName
      }
      val parts: List<String> = appVersion.split(",", limit = 2)
      val minVersion = parts[0]
      val maxVersion = parts[1]
      val minCompare =
        if (minVersion.isEmpty()) 1 else compareVersion(
            PhoneInfo.versionName,
            minVersion
        )
      val maxCompare =
        if (maxVersion.isEmpty()) -1 else compareVersion(
            PhoneInfo.versionName,
            maxVersion
        )
      return minCompare >= 0 && maxCompare <= 0
    } catch (e: java.lang.Exception) {
      return false
    }
  }

  fun reportUsage() { // 日志上报点 1106290
    val eventParams = EventParams.factory.of(
        "version",
        version
    ).put(
        "plan",
        plan
    )

    // level is logged only for plan "2", the only plan where it sets the tuning values.
    if (plan == "2") {
      eventParams.put(
          "level",
          level
      )
    }
    AppLogSender.sendLogNew(
        1106290,
        eventParams.params
    )
  }

  /**
   * updateFlag, downgradeAppVersion and the derived values are left out here, and hashCode hashes
   * the same five fields.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GatewayDownloadResult) return false

    return version == other.version && os == other.os && appVersion == other.appVersion && plan == other.plan && level == other.level
  }

  override fun hashCode(): Int {
    var result = version
    result = 31 * result + (os?.hashCode() ?: 0)
    result = 31 * result + (appVersion?.hashCode() ?: 0)
    result = 31 * result + (plan?.hashCode() ?: 0)
    result = 31 * result + (level?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "GatewayDownloadResult(version=$version, os=$os, appv=$appVersion, plan=$plan, level=$level)"
  }

  /**
   * <p>
   * init blocks should be kept at the end of these class body to avoid property initialization order exceptions
   * </p>
   */
  init {
    available = isAppVersionInRange() && isOsMatched()
    planTwo = available && plan == "2"
    // Level 1 gives 3000 ms; level 2 gives 5000 ms with poll type 1; level 3 gives 10000 ms, poll
    // type 3 and a 3000 ms delay.
    timeoutMillis = if (planTwo && level == 1) 3000 else if (planTwo && level == 2) 5000 else if (planTwo && level == 3) 10000 else -1

    pollType = if (planTwo && level == 2) 1 else if (planTwo && level == 3) 3 else -1

    delayMillis = if (planTwo && level == 3) 3000 else -1
  }
}
