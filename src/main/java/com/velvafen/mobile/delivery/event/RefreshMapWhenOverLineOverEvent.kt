/*
 * A stateless class that signals through its type and holds nothing else.
 */
package com.velvafen.mobile.delivery.event

class RefreshMapWhenOverLineOverEvent //过时后刷新地图
