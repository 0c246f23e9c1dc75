/*
 * Pairs a nullable sort key with a name; both default to null.
 */
package com.velvafen.mobile.resident.pojo

data class SchoolFilterSortData(val sortKey: Int? = null,
                                val name: String? = null)
