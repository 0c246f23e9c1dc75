package com.velvafen.mobile.delivery.event

/**
 *  培训回执成功，刷新学习状态
 */
class SceneTrainDialogAckOKRefreshDataEvent
