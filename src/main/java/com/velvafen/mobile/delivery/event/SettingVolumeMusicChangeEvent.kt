package com.velvafen.mobile.delivery.event

/**
 * 音乐播报关闭变更的Event
 */
class SettingVolumeMusicChangeEvent {

}
