/*
 * Copies the extras of the intent that opened ActivityTrack into its Autowired fields. Parcelable
 * and Serializable extras become null when they are missing. The Int and Long extras fall back to
 * the field's current value, so defaults such as sourceFrom 1 and livenessRecordId 0 survive an
 * absent key.
 */
package com.velvafen.mobile.land.track

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.pojo.NoticePhotoInfo

// ARouter finds this injector by the name of the target class plus "$$ARouter$$Autowired"
class `ActivityTrack$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService?=null
    override fun inject(`object`: Any) {
        serializationService=ARouter.getInstance().navigation(SerializationService::class.java)
        // ARouter passes the target as Any; any other type throws ClassCastException here.
        val substitute: ActivityTrack = `object` as ActivityTrack
        substitute.todos = substitute.getIntent().getParcelableExtra("track_info");
        substitute.supplier = substitute.getIntent().getParcelableExtra("supplier");
        substitute.sourceFrom = substitute.getIntent().getIntExtra("land_track_source_from",
            substitute.sourceFrom);
        substitute.noticeInfo = substitute.getIntent().getSerializableExtra("notice_extra") as NoticePhotoInfo?;
        substitute.livenessRecordId = substitute.getIntent().getLongExtra("liveness_check_record_id",
            substitute.livenessRecordId!!);
        substitute.livenessTriggerEvent = substitute.getIntent().getIntExtra("liveness_check_trigger_event",
            substitute.livenessTriggerEvent!!);
        substitute.orderSource = substitute.getIntent().getIntExtra("land_order_source", substitute.orderSource);
    }
}
