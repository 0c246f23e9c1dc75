package com.velvafen.mobile.delivery.pojo.aoi

/** V2 状态机 */
sealed class LanveRoV2State {
    /** 初始 */
    object Initial : LanveRoV2State()
    /** 灰度校验中 */
    object GrayChecking : LanveRoV2State()
    /** 拉取全量路线 */
    object LoadingFull : LanveRoV2State()
    /** 跟踪中 */
    object Tracking : LanveRoV2State()
    /** 切换中 */
    object Switching : LanveRoV2State()
    /** 上报中 */
    object Notifying : LanveRoV2State()
    /** 终止 */
    object Terminated : LanveRoV2State()
}
