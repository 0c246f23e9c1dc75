/*
 * Shows a page listing granted rights decoded from a notification message's JSON content, and lets
 * the user claim them, open a linked web page or close the page. onCreate reads the serialized
 * message that newIntent stores, parses its content into messageInfo, then bindMessage lays out at
 * most five items in two rows, or the page finishes when there is nothing to show. The message's
 * status is changed and saved through DbHelper on every open. Exposure and each button tap are
 * logged with the comma-joined names from buildRightNames. Claiming calls receiveKnightRight and
 * closes the page only on success, and every finish goes through closeActivity.
 */
package com.velvafen.mobile.land.home.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.NewPersonGiftItem
import com.velvafen.mobile.land.pojo.NewPersonGiftMessageInfo
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.dialog_land_new_person_gift.*
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.core.click.ClickGuard
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.database.DbHelper
import land.api.LandApiService

/**
 * des  新人转正权益领取页面
 */
class ActivityLandNewPersonGiftActivities : ImdadaActivity() {

        /**
         * Decoded from the message's content in onCreate; stays null when there is no content or
         * parsing yields null, and is read later by buildRightNames for logs and by the view
         * button for linkUrl.
         */
        private var messageInfo: NewPersonGiftMessageInfo? = null
        override fun isBackBlocked(): Boolean {
                // 屏蔽返回
                return true
        }

        /**
         * Kept so onCreate can change its status and save it back through DbHelper.
         */
        private var message: NotificationMessage? = null

        override fun getLayoutId(): Int {
                return R.layout.dialog_land_new_person_gift
        }


        override fun getToolbarLayoutId(): Int {
                return 0
        }


        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                // The key must match the one newIntent writes; a missing extra leaves message
                // null, which ends in closeActivity below.
                message = extras2.getSerializable("message") as NotificationMessage?
                val content = message?.content
                if (content != null) {
                        messageInfo =
                                JsonUtil2.parseObject(content, NewPersonGiftMessageInfo::class.java)
                }
                // A local copy lets the compiler smart-cast the mutable property to non-null.
                val messageInfo1 = messageInfo
                if (messageInfo1 != null) {
                        bindMessage(messageInfo1)
                } else {
                        // finish() does not end onCreate, so the listeners, the status save and
                        // the logs below still run for a page that is closing.
                        closeActivity()
                }
                bindClickListeners()
                // The status change and save run whether or not the content parsed.
                message?.changeStatus2Finish()
                message?.run { DbHelper.updateNotificationMessage(this) }
                // Both exposure logs carry the same rightNames string; the second also adds the
                // current work mode.
                AppLogSender.setRealTimeLog("1006209", EventParams.of("rightNames", buildRightNames()).build())
                AppLogSender.sendLogNew(
                        1106260,
                         EventParams.empty()
                                 .put("rightNames", buildRightNames())
                                 .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                 .build()
                )
        }

        /**
         * 拼接授予权益的名称，用逗号隔开
         */
        private fun buildRightNames():String{
                // A comma follows every item except the last: with three rights, indexes 0 and 1
                // fall in 0..1, giving "a,b,c"; with one right the range is 0..-1, which is empty,
                // so no comma is added; with no rights the result is an empty string.
                return StringBuilder().apply {
                        // 转正权益名称
                        messageInfo?.rightInfo?.forEachIndexed { index, data ->
                                append(data?.rightName).apply {
                                        if(index in 0..((messageInfo?.rightInfo?.size ?: 0) - 2)){
                                                append(",")
                                        }
                                }
                        }
                }.toString()
        }

        /** 绑定点击事件 */
        private fun bindClickListeners() {
                // Each handler returns early when ClickGuard flags a fast click, logs the tap with
                // the right names, then acts.
                iv_land_new_person_gift_receive.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) {
                                return@setOnClickListener
                        }
                        AppLogSender.setRealTimeLog("1006210", EventParams.of("rightNames", buildRightNames()).build())
                        // The page stays open until the request succeeds.
                        claimBenefit()
                }
                tv_land_new_person_gift_view.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) {
                                return@setOnClickListener
                        }
                        AppLogSender.setRealTimeLog("1006211", EventParams.of("rightNames", buildRightNames()).build())
                        // Only reachable when linkUrl is non-empty, since bindMessage makes this
                        // view INVISIBLE otherwise and invisible views take no taps.
                        RouteNavigator.openWebViewSimple(messageInfo?.linkUrl)
                        closeActivity()
                }
                iv_land_new_person_gift_close.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) {
                                return@setOnClickListener
                        }
                        AppLogSender.setRealTimeLog("1006212", EventParams.of("rightNames", buildRightNames()).build())
                        closeActivity()
                }
        }

        /** 绑定权益信息 */
        private fun bindMessage(messageInfo: NewPersonGiftMessageInfo) {
                val rightInfo = messageInfo.rightInfo
                val rightInfoSize = rightInfo?.size ?: 0
                // With nothing to show, the page closes and skips all layout work, which also
                // keeps the row widths below from dividing by a count of zero.
                if (rightInfoSize <= 0) {
                        closeActivity()
                        return
                }
                // 不显示跳转连接
                if (TextUtils.isEmpty(messageInfo.linkUrl)) {
                        tv_land_new_person_gift_view.visibility = View.INVISIBLE
                }

                // 顶部背景图按宽640、高133的比例换算
                val topCornerHeightDp = 133
                // 圆角高度为4dp
                val radiusHeightDp = 4
                // 底部空白高度为102dp
                val bottomSpaceHeightDp = 102

                // 顶部背景图宽度按320dp计算，高度按640:133等比换算
                val calculatedTopHeight =
                        (DisplayUtils.dp2px(AppContextHolder.getContext(), 320f) / 640f * topCornerHeightDp).toInt()
                // Worked example: on a density-2 screen 320dp is 640px, so the height is 640 / 640
                // * 133 = 133px.
                var topParams = iv_land_new_person_gift_bg_top.layoutParams
                if (topParams != null) {
                        topParams.height = calculatedTopHeight
                }
                iv_land_new_person_gift_bg_top.layoutParams = topParams

                // 装权益的容器需要往上移动背景图圆角的高度，并在底部留出空白
                val radiusHeightPx =
                        DisplayUtils.dp2px(AppContextHolder.getContext(), radiusHeightDp.toFloat())
                val bottomSpaceHeightPx =
                        DisplayUtils.dp2px(
                                        AppContextHolder.getContext(),
                                        bottomSpaceHeightDp.toFloat()
                                )
                // 往上移动背景图圆角的高度
                topParams =
                        FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                // Overlaps the container with the background's rounded bottom: at density 2 the
                // margin is 133 - 8 = 125px, and the 8px top padding set below keeps the content
                // clear of that overlap.
                topParams.topMargin = calculatedTopHeight - radiusHeightPx
                ll_land_new_person_gift_content.layoutParams = topParams
                // 底部留出空白
                ll_land_new_person_gift_content.setPadding(
                        0,
                        radiusHeightPx,
                        0,
                        bottomSpaceHeightPx
                )

                // 权益最多展示两行：第一行最多3个，第二行最多2个
                val firstLineCount =
                        if (rightInfoSize >= 5) 3 else if (rightInfoSize >= 2) rightInfoSize - 2 else 0
                // Row split by size: 1 gives 0+1, 2 gives 0+2, 3 gives 1+2, 4 gives 2+2, and 5 or
                // more gives 3+2, so any right beyond the fifth is not displayed.
                val secondLineCount =
                        if (rightInfoSize >= 2) 2 else rightInfoSize - firstLineCount

                // 第一行不足3个时使用横向条目，否则使用纵向条目
                val isShowRightName = firstLineCount < 3
                if (firstLineCount > 0) {
                        ll_land_new_person_gift_first_line.visibility = View.VISIBLE
                        val params = ll_land_new_person_gift_first_line.layoutParams as? LinearLayout.LayoutParams
                        if (isShowRightName) {
                                // 横向条目，整条高度为60dp
                                params?.height =
                                        DisplayUtils.dp2px(AppContextHolder.getContext(), 60f)
                        } else {
                                // 纵向条目，整条高度为90dp
                                params?.height =
                                        DisplayUtils.dp2px(AppContextHolder.getContext(), 90f)
                        }
                        ll_land_new_person_gift_first_line.layoutParams = params


                        // 塞充权益条目
                        ll_land_new_person_gift_first_line.post {
                                // 条目宽度为行宽均分后再减去2dp的左间距
                                val rightItemWidth = ll_land_new_person_gift_first_line.measuredWidth / firstLineCount -
                                        DisplayUtils.dp2px(AppContextHolder.getContext(), 2f)
                                // This runs inside post, so measuredWidth is read after the row
                                // has been laid out; for example, a 600px row with three items at
                                // density 2 gives 600 / 3 - 4 = 196px per item, and each item's
                                // 4px left margin brings the total to 600px.
                                for (i in 0 until firstLineCount) {
                                        ll_land_new_person_gift_first_line.addView(createItemView(rightInfo?.get(i), isShowRightName, rightItemWidth))
                                }
                        }
                }
                // Always runs, because the earlier size check leaves secondLineCount at 1 or 2;
                // items continue from index firstLineCount, so with four rights row two shows
                // indexes 2 and 3.
                ll_land_new_person_gift_second_line.post {
                        // 第二行权益条目的宽度
                        val rightItemWidth = ll_land_new_person_gift_second_line.measuredWidth / secondLineCount -
                                DisplayUtils.dp2px(AppContextHolder.getContext(), 2f)
                        for (i in 0 until secondLineCount) {
                                ll_land_new_person_gift_second_line.addView(
                                        createItemView(rightInfo?.get(i + firstLineCount), true, rightItemWidth)
                                )
                        }
                }
        }

        // 领取
        private fun claimBenefit() {
                // Subscribed with this activity and a ProgressSubscriber built on it; only
                // onDadaSuccess is handled here, where a toast shows and the page closes.
                ApiContainer.get().getService(LandApiService::class.java)
                        .receiveKnightRight()
                        .subscribe(
                                this,
                                object : ProgressSubscriber<String>(this) {
                                        override fun onDadaSuccess(data: String) {
                                                DDToast.showShort(R.string.land_benefits_claim_success_toast)
                                                closeActivity()
                                        }
                                })
        }

        /**
         * Every finish in this file goes through here: the setup checks, the view and close
         * buttons, and a successful claim.
         */
        private fun closeActivity() {
                // 关闭页面
                finish()
        }

        // 创建单个权益条目视图
        private fun createItemView(
                itemData: NewPersonGiftItem?,
                isShowRightName: Boolean,
                width: Int
        ): View {
                // Either layout must contain the title, description and icon ids looked up below.
                val contentView =
                        if (isShowRightName)
                                View.inflate(this, R.layout.view_land_new_person_gift_horizontal_item, null)
                        else
                                View.inflate(this, R.layout.view_land_new_person_gift_vertical_item, null)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
                // The given width plus weight 1 lets the row spread any leftover space evenly; the
                // 2dp left margin matches the 2dp the caller subtracts from each width.
                params.width = width
                params.weight = 1f
                params.leftMargin = DisplayUtils.dp2px(AppContextHolder.getContext(), 2f)
                contentView.layoutParams = params
                val rightNameTv = contentView.findViewById<TextView>(R.id.tv_new_person_gift_item_title)
                // A null itemData sets both texts to null and falls through to the default icon.
                rightNameTv.text = itemData?.rightName
                val rightDescTv = contentView.findViewById<TextView>(R.id.tv_new_person_gift_item_desc)
                rightDescTv.text = itemData?.title
                // A null or unlisted rightType uses the same icon as 101.
                val rightImg = when (itemData?.rightType) {
                        2 -> R.drawable.img_orange_clothes // 周边
                        1 -> R.drawable.img_orange_deposit // 存件
                        100 -> R.drawable.img_orange_train // 培训
                        101 -> R.drawable.img_orange_activity //活动
                        102 -> R.drawable.img_orange_order // 预抢单
                        else -> R.drawable.img_orange_activity
                }
                contentView.findViewById<ImageView>(R.id.iv_new_person_gift_item_icon).setImageResource(rightImg)
                return contentView
        }
        companion object {

                /**
                 * Stores message under the key onCreate reads; a null message leaves onCreate with
                 * nothing to parse, so the page closes at once.
                 */
                @JvmStatic
                fun newIntent(context: Context?, message: NotificationMessage?): Intent {
                        return Intent(context, ActivityLandNewPersonGiftActivities::class.java)
                                .putExtra("message", message)
                }
        }
}
