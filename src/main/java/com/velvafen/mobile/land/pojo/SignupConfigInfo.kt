/*
 * Groups signup info with a button URL and notice image URL, all nullable.
 */
package com.velvafen.mobile.land.pojo

data class SignupConfigInfo(

    var signupInfo: SignupInfo? = null,
    var btnUrl: String? = null,
    var introduceImgUrl: String? = null// 报名须知图片地址
)
