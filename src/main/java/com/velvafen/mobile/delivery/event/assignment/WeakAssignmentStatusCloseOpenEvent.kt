package com.velvafen.mobile.delivery.event.assignment

/**
 * 弱指派打开关闭EVENT
 * */
class WeakAssignmentStatusCloseOpenEvent
