/*
 * Removes the work mode stored under the value "8": a saved mode of "8" is replaced by the default
 * mode, and both list filters drop matching entries in place.
 */
package com.velvafen.mobile.delivery.utils

import app.common.permission.WorkModeUtils
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo
import com.pelbeza.commons.tools.DevUtil

object FenviVexOfflineHelper {


    fun changeSaveWorkModeIfFenviVex() {
        DevUtil.d("TAGG", "changeSaveWorkModeIfFenviVex")
        // The saved mode is read with "0" as its fallback, so nothing is rewritten when no mode
        // has been stored.
        if (SharedPrefs.getInstance().getString("work_mode", "0") == "8") {
            WorkModeUtils.saveWorkMode(WorkModeUtils.createDefaultWorkModeItem())
        }
    }

    fun filterOrderSettingItemData(list: MutableList<OrderSettingItem>?) {
        list?.removeAll {
            it.value == "8"
        }
    }

    fun filterWorkModeInfoData(list: MutableList<WorkModeInfo>?) {
        list?.removeAll {
            it.workModeId == "8"
        }
    }

}
