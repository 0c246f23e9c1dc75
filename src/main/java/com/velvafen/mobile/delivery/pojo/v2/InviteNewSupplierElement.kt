/*
 * Pairs an optional image link with an optional redirect link.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class InviteNewSupplierElement(var imageLink: String? = null
                                    , var redirectLink: String? = null
) : Serializable
