/*
 * Maps the eight entry scenes to fixed codes 1 to 8 and a description: a tab, list, dialog or
 * drawer, each leading to pickup or delivery.
 */
package com.velvafen.mobile.delivery.utils.plugin

enum class ExpSceneType(val value: Int,val desc: String) {
    SCENE_TAB_2_LAND(1,"tab去揽件"),
    SCENE_TAB_2_DELIVERY(2,"tab去派件"),
    SCENE_LIST_2_LAND(3,"列表去揽件"),
    SCENE_LIST_2_DELIVERY(4,"列表去派件"),
    SCENE_DIALOG_2_LAND(5,"弹窗去揽件"),
    SCENE_DIALOG_2_DELIVERY(6,"弹窗去派件"),
    SCENE_DRAWER_2_LAND(7,"侧边栏去揽件"),
    SCENE_DRAWER_2_DELIVERY(8,"侧边栏去派件"),
}
