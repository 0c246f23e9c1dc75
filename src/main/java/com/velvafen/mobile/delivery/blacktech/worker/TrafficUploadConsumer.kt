package com.velvafen.mobile.delivery.blacktech.worker

import android.text.TextUtils
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.functions.Consumer

/**
 * One tick of the traffic timer: reads this uid's counters, compares them with the record kept in
 * preferences and logs the previous day once the date changed. With no record yet, today's
 * counters become the base of the day.
 */
class TrafficUploadConsumer(private val worker: TrafficUploadWorker) : Consumer<Long> {
    override fun accept(tick: Long) {
        worker.updateTodayTraffic()
        val saved = SharedPrefs.getInstance().getString(worker.SP_KEY)
        val lastRecord = if (TextUtils.isEmpty(saved)) null
        else JsonUtil2.parseObject(saved, TrafficUploadWorker.TrafficDataBiz::class.java)
        if (lastRecord == null) {
            DevUtil.d(worker.TAG, "first record")
            worker.currentRecord.base = worker.currentRecord.clone()
            worker.writeData()
        } else {
            worker.uploadLastDayTraffic(lastRecord)
        }
    }
}
