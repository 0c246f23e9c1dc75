/*
 * Holds the quick-recruitment dialog settings and decides whether to show the dialog. isShowDialog
 * reads a per-user last-shown timestamp from SharedPrefs. It returns true only when that time is
 * not today, showType is not 2, and the user ID's last digit is in the allowed suffix list.
 */
package com.velvafen.mobile.delivery.pojo

import app.util3.SharedPrefs
import app.common.permission.DateUtils2
import com.velvafen.mobile.delivery.pojo.netty.Transporter

data class ConfigQuickRecruitment(
    var title: String? = "骑手快招快速入职",
    var message: String? = "证件忘带了，那就先去看看在招的岗位吧！",
    var imageUrl: String? = "https://cdn.example/rl-auth/896074fd958f43b693a6f734c2c36371.png",
    var jumpUrl: String? = "courierMiniProgram://pages/square/index?userName=YOUR_MINI_PROGRAM_ID&miniProgramType=0&source=realNameVerification",
    var allowUserIDSuffix: String? = "0,2,4,6,8", // 尾号限制 "0,2,4,6,8"  null-不限制
    var showType: Int? = 1 // 是否展示终端 1-展示 2-不展示
) {
    private fun isHit(): Boolean {
        if (allowUserIDSuffix.isNullOrEmpty()) {
            return true
        }
        // Last decimal digit of the user ID, compared as text with the comma-split entries; for
        // example, 1234 gives "4".
        val uID = Transporter.getUserId() % 10
        val list = allowUserIDSuffix?.split(",")
        return list?.contains(uID.toString()) == true
    }

    private fun isOpen(): Boolean {
        val show = showType
        // A null showType counts as shown.
        return show == null || show != 2
    }

    fun isShowDialog(): Boolean {
        // The key ends with the user ID, so each user has a separate timestamp, with 0 when none
        // is stored.
        val last = SharedPrefs.getInstance().getLong(
            "show_quick_recruitment_dialog" + Transporter.getUserId(),
            0
        )
        val isToday = DateUtils2.isToday(last)
        return !isToday && isOpen() && isHit()
    }
}
