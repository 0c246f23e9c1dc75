/*
 * Empty class: its instances hold no data, so only their type matters.
 */
package com.velvafen.mobile.delivery.event.land

class RefreshLuoDiPageEvent {
}
