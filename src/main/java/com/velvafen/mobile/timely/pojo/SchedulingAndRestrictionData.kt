/*
 * Bundles scheduling, restriction and together-scheduling info with a showcase value.
 */
package com.velvafen.mobile.timely.pojo

/**
 * Every field is nullable; showcase defaults to 0, the other fields to null.
 */
data class SchedulingAndRestrictionData(val showcase: Int? = 0,
                                        val schedulingInfo: SchedulingInfo? = null,
                                        val restrictionInfo: ForbidKnightInfo? = null,
                                        val togetherSchedulingInfo: TogetherSchedulingInfo? = null)
