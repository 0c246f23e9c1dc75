package com.velvafen.basic.module.event

/**
 * 降级异常订单列表和详情
 */
class ErrorOrderListDetailGrayDegradeEventV2
