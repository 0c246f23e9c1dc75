package com.velvafen.mobile.delivery.event.assignment

/**
 * 弱指派主动获取任务信息EVENT
 * */
class WeakAssignmentRevealEvent
