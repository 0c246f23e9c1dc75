package com.velvafen.mobile.delivery.home.generalsetting.slide

/**
 * Each constant names one slide switch; the trailing comments say which screen action each one
 * controls.
 */
enum class SlideSwitchType {
    SLIDE_ACCEPT, //派单推送滑动开关
    SLIDE_ARRIVE_PICK,//已到店滑动开关
    SLIDE_FINISH,//完成配送滑动开关
    SLIDE_RETURN_ARRIVE,//已到店点送滑动开关
    SLIDE_VIBRATE          //设置页手动震动开关
}
