package com.velvafen.mobile.delivery.event.exception.simplyprocess

/**
 * 外部留言提交完成后发起
 */
class ExceptionReportTransferCompleteEvent
