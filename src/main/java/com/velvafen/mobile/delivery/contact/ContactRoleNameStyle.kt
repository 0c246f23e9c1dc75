/*
 * Two display styles, each choosing which pair of role labels names the contact parties.
 */
package com.velvafen.mobile.delivery.contact

enum class ContactRoleNameStyle {
    /**
     * 显示为商户&用户
     */
    MERCHANT_CUSTOMER,

    /**
     * 显示为寄件人&收件人
     */
    SENDER_RECEIVER
}
