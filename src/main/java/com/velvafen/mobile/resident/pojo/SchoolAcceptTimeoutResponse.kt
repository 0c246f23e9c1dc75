/*
 * Immutable wrapper around a single nullable timeout value that defaults to null.
 */
package com.velvafen.mobile.resident.pojo

data class SchoolAcceptTimeoutResponse(
        val timeout: Int? = null
)
