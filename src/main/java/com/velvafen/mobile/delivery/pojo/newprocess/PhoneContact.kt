/*
 * Serializable pairing of a contactPerson code with optional ContactInfo, both nullable.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class PhoneContact(
    val contactPerson: Int? = null,
    val contactInfo: ContactInfo? = null,
) : Serializable
