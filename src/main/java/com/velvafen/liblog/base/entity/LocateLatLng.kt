/*
 * Mutable coordinate pair whose lat and lng may each be null.
 */
package com.velvafen.liblog.base.entity

data class LocateLatLng(var lat: Double?, var lng: Double?)
