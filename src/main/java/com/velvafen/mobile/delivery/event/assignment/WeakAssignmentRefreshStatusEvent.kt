package com.velvafen.mobile.delivery.event.assignment

/**
 * 刷新弱指派状态
 * */
class WeakAssignmentRefreshStatusEvent
