/*
 * Carries no data, so instances can only be told apart by type.
 */
package com.velvafen.mobile.delivery.pojo

class SendAoiArriveShopSuccessEvent
