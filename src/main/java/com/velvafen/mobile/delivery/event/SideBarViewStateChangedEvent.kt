/*
 * Holds one mutable flag, defaulting to false; true means open, false closed.
 */
package com.velvafen.mobile.delivery.event

class SideBarViewStateChangedEvent(var isOpenForNewSideBar: Boolean = false) //true：打开， false：关闭
