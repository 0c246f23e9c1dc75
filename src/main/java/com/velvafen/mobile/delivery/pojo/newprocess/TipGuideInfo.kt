package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

/**
 *
 * 小费引导数据 json如下
 * {
"tip": {
"tip_wording": "填写0元将拉低成接单概率", // 气泡文案
"addition_tip_min": 0.0, // 输入框最小值
"addition_tip_max": 5000.0, // 输入框最大值
"addition_tip_default": 3.0, // 输入框默认值
"eye_show": true,// 吊起键盘，精度是否显示眼睛
"eye_show_use": false,//吊起键盘，精度是否使用眼睛
"eye_off_wording": "车秒响应，开启后别人看小费", // 眼睛关闭文案
"eye_on_wording": "车秒响应", // 眼睛打开文案
"curtain": false,//是否显示幕布
"top_bottom_close":true,//上下是否显示边框
"input_height":"11:31",//第一版没用 需要给出键盘布局
"slide_explain":"小费很重要，建议认真填写！", //键盘滑动tip p0同时考虑降低滑动精度的诱导文案：
"top_explain":"“不写0，容易被叫走”", //键盘上方浅色诱导文案 p0同时考虑降低滑动精度的诱导文案：
"top_close_pic":"http:/blabla.png", //红色打叉图sjdklfkljsdlfss
"bottom_close_pic":"http:/blabla1.png"， //打钩
"bottom_pic":""//键盘辅助样图
"bottom_close":false,//键盘下部是否显示辅助图
"tip": 小费本身的tip
"vip":"http:/blabla2.png" 会员标记
},
"popup": {
"show_popup": false, // 是否显示弹窗
"title": 标题,
"title_bar": "",//弹窗上方图片
"congratulate":"跑一单获得x积分，恭喜聪明的你", //道具类弹窗第一行文字
"subtitle": "副标题",
"content": 主体描述,
"bottom_text": 底部提示文字,
"use_coupon_button_text": 使用优惠券按钮文字,
"use_coupon_content": 使用优惠券时按钮上方的文字,
"use_coupon_id": "只能用于某订单的优惠券id",
"not_use_coupon_info": "不使用优惠券的摘要,json字符串",
"pic_url":""// 弹窗添加图片跳转
“pic_on_click”: 弹窗点击跳转 圆圈
"use_it": 使用按钮文字,
"want_to_use": "超级积分十万个，还是帮我爆炸吧",
"click_icon": "http:/blabla.png"
}
}
 */
data class TipGuideInfo(
        val tip: Tip? = null,
        val popup: Popup? = null
) : Serializable
