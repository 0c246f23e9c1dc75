/*
 * Names each sound-prompt category of the volume settings, pairing every constant with the Chinese
 * label stored in value.
 */
package com.velvafen.mobile.delivery.home.generalsetting.volume

/**
 * Code can match categories by constant or by value; value holds display text, not an identifier.
 */
enum class VolumeSettingType(val value: String) {

    OTHER("其他"),
    WAIT_ACCEPT("待接单抢单"),
    RECOMMEND("推荐"),
    ASSIGN("听单"),
    UNIQUE("专享"),
    TRANSFER("转单"),
    ACCEPTED("派单已接单"),
    URGE("顾客催单"),
    MODIFY("修改订单"),
    CANCEL("取消订单"),
    TIMEOUT("即将超时提醒"),
    ALREADY_TIMEOUT("已超时提醒"),
    FINISH_REMIND("忘记点送达"),
    REPLY_ENSURE_ACCEPT("回复“确认”接受派单"),
    BROADCAST_ARRIVE("提醒已到店"),
    BROADCAST_FETCH("提醒离店未取货"),
    BROADCAST_FINISH("送达提醒：用户送达要求提醒"),
    EQUIPMENT_SPOT_CHECK("装备检测提醒"),
    OVER_SPEED_VOICE("超速提醒"),
    DISTRACTED_DRIVING_VOICE("分心驾驶提醒"),
    RESIDENT_RECOMMEND("新任务新订单提示音"),

}
