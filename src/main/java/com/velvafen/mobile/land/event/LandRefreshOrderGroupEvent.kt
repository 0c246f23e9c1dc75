/*
 * Carries no fields, so a receiver can react only to its type.
 */
package com.velvafen.mobile.land.event

class LandRefreshOrderGroupEvent
