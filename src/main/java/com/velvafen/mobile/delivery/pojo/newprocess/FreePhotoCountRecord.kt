/*
 * Counts free photos uploaded for one order against a shared cap of 27 and flags records older
 * than ten days. Each update adds to the count and restarts the ten-day window, and
 * json2RecordBean rebuilds a record from JSON.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import app.util3.JsonUtil2
import com.alibaba.fastjson.JSON
import com.pelbeza.commons.tools.DevUtil

/**
 * 自由上传照片的上限记录
 */
data class FreePhotoCountRecord(
    val orderId: Long,
    /** 记录时间戳  */
    var timestamp: Long = System.currentTimeMillis(),
    /** 已经上传的照片数  */
    var uploadCount: Long = 0) {

  /**
   * Ten days in milliseconds is 864,000,000, which fits in an Int.
   */
  private val timeout = 10 * 24 * 3600 * 1000

  /**
   * 是否还能添加更多
   */
  fun canAddMore(): Boolean {
    return uploadCount < FREE_PHOTO_MAX_UPLOAD_COUNT
  }

  /**
   * 判断记录是否过期, 过期: true
   */
  fun checkTimeout(): Boolean {
    val now = System.currentTimeMillis()
    return now - timestamp >= timeout
  }

  /**
   * 更新计数
   */
  fun update(plus: Int) {
    uploadCount += plus
    timestamp = System.currentTimeMillis()
    DevUtil.d("FreePhotoCountRecord", JsonUtil2.toJson(this))
  }

  companion object {

    val FREE_PHOTO_MAX_UPLOAD_COUNT_KEY = "free_photo_max_upload_count"
    /**
     * 最大上传的照片数
     */
    var FREE_PHOTO_MAX_UPLOAD_COUNT = 27
      private set

    fun json2RecordBean(orderId:Long, json: String?): FreePhotoCountRecord {
      return try {
        JSON.parseObject(json, FreePhotoCountRecord::class.java)
      } catch (ex: Exception) {
        // Any parse failure yields a fresh record with a zero count and the current time.
        FreePhotoCountRecord(orderId)
      }
    }
  }
}
