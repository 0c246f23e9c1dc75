/*
 * Builds and shows the dialogs telling a courier not to phone the customer on an order, and
 * decides when they may appear. Static helpers check grayscale and remote-config switches, then
 * read the order's getNoCallTipInfoNew() data to pick IM or phone wording. They bind buttons that
 * report back through ContactDialogCallback, dismiss the dialog and send log events.
 * showNoAllowContactDialog runs canContactByIm, then updateNoAllowContactDialog, then
 * bindNoAllowContactButtons; showReduceContactDialog picks bindImButtons or bindNormalButtons.
 * Nothing is kept between calls, since each show creates its own binding and MultiDialogView.
 */
package com.velvafen.mobile.delivery.contact

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.contact.ReduceContactReceiverTip
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.HtmlUtil.setHtmlText
import k.y.a.f.capture.subscribeThrottledClick as clickWithDebounce
import app.ui.binding.NoAllowUserTipsBinding
import app.ui.binding.ReduceContactDialogBinding
import k.i.g.f.im.ImSwitch
import delivery.contact.nocall.NoCallGuideResolver
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.dialog.callback2.ItemClickListener
import app.core.click.ClickGuard

/**
 * 减少顾客联系需求弹框管理器
 */
class ReduceContactReceiverDialogManager {

    /**
     * 联系方式点击回调
     */
    interface ContactDialogCallback {
        /**
         * 点击打电话按钮
         */
        fun onPhoneCall()
        
        /**
         * 点击发送私信按钮
         */
        fun onImContact()
    }

    /**
     * Every helper is static and the companion holds no fields, so callers need no instance and
     * calls do not affect each other.
     */
    companion object {
        /**
         * True only when the new no-call switch is on and the remote value is 1; the default of 1
         * means a missing key counts as enabled.
         */
        fun isContactReduceOptionEnabled(): Boolean{
            return isNoCallFeatureNewOn() && RemoteConfig
                .getInt(ConfigKeys.contactReceiverReduceKey, 1) == 1
        }

        /**
         * 检查是否需要显示禁呼弹框
         * 
         * @param baseOrder 订单信息
         * @return 是否需要显示禁呼弹框
         */
        fun shouldShowNoCallTip(baseOrder: BaseOrder): Boolean {
            // The gate here is isNoCallFeatureOn, while shouldShowNoCallTipNew uses
            // isNoCallFeatureNewOn; both return false whenever the order has no tip info.
            return isNoCallFeatureOn() && baseOrder.getNoCallTipInfoNew() != null
        }

        /**
         * 检查禁呼功能是否开启
         * 
         * @return 是否开启禁呼功能
         */
        fun isNoCallFeatureOn(): Boolean {
            // Both conditions must hold, and && short-circuits, so the config flag is not read
            // when the grayscale check fails.
            return GrayscaleUtil.isAlwaysOn()
                && ConfigKeys.isNoAllowContactReceiverCloseEnabled()
        }

        /**
         * Same tip-info check as shouldShowNoCallTip, but gated by the new switch.
         */
        fun shouldShowNoCallTipNew(baseOrder: BaseOrder): Boolean {
            return isNoCallFeatureNewOn() && baseOrder.getNoCallTipInfoNew() != null
        }

        /**
         * Shares the grayscale check with isNoCallFeatureOn but reads a different config flag.
         */
        fun isNoCallFeatureNewOn(): Boolean {
            return GrayscaleUtil.isAlwaysOn()
                    && ConfigKeys.isReduceContactReceiverClosed()
        }

        /**
         * 记录禁呼相关埋点
         * 
         * @param baseOrder 订单信息
         * @param eventName 事件名称
         */
        fun logNoCallEvent(baseOrder: BaseOrder, eventName: String?) {
            // Any exception from building or sending the log is swallowed and the result
            // discarded, so logging can never break the caller.
            runCatching {
                AppLogSender.sendLogNew(
                    1106457, 
                    EventParams.of("orderId", baseOrder.getId())
                        .put("source", eventName)
                        .build()
                )
            }
        }

        /**
         * 显示减少接触顾客弹框
         * 
         * @param activity 当前Activity
         * @param baseOrder 订单信息
         * @param callback 联系方式回调
         */
        fun showReduceContactDialog(
            activity: Activity,
            baseOrder: BaseOrder?,
            callback: ContactDialogCallback?
        ) {
            // With no order or no tip data there is nothing to show, so the method returns without
            // a dialog or a log.
            if (baseOrder == null || baseOrder.getNoCallTipInfoNew() == null) {
                return
            }

            // The tip info is fetched again after the guard; its isIMTip decides the layout below.
            val noCallTipInfoNew = baseOrder.getNoCallTipInfoNew()
            
            val binding = ReduceContactDialogBinding.inflate(LayoutInflater.from(activity), null, false)
            // The dialog can be cancelled by touching outside it.
            val dialog = MultiDialogView.Builder(activity)
                .setCustomView(binding.root)
                .setIconType(0)
                .create()
                .setOutsideTouchMode(true)
                .setTouchOutsideCancel(true)

            // 判断是否显示IM相关UI
            val showIM = noCallTipInfoNew.isIMTip == true && ImSwitch.isImClosed()

            // Both branches fill the same binding; the IM branch also shows the back icon, while
            // the normal branch hides it but keeps its space.
            if (showIM) {
                bindImButtons(baseOrder = baseOrder, binding = binding, dialog = dialog, callback = callback)
            } else {
                bindNormalButtons(baseOrder = baseOrder, binding = binding, dialog = dialog, callback = callback)
            }

            // Show comes after binding, so texts and listeners are set first; the 1006711 show log
            // then records which layout was used.
            dialog.show()
            
            // 记录弹框展示埋点
            AppLogSender.setRealTimeLog(
                "1006711",
                EventParams.of("orderId", baseOrder.getId())
                    .put("showIM", showIM)
                    .build()
            )
        }

        /**
         * Full-screen variant built on NoAllowUserTipsBinding. Its IM decision comes from
         * canContactByIm, which also needs a receiver pin and app id, so it can be false where
         * showReduceContactDialog would pick IM.
         */
        fun showNoAllowContactDialog(
            activity: Activity,
            baseOrder: BaseOrder?,
            callback: ContactDialogCallback?
        ) {
            if (baseOrder == null || baseOrder.getNoCallTipInfoNew() == null) {
                return
            }
            
            val binding = NoAllowUserTipsBinding.inflate(LayoutInflater.from(activity), null, false)

            val dialog = MultiDialogView.Builder(activity)
                .setCustomView(binding.root)
                .setStyle(MultiDialogView.Style.FullScreen)
                .setIconType(0)
                .create()
                .setOutsideTouchMode(true)
                .setTouchOutsideCancel(true)

            // Computed once and passed to both the binding and the show log, so what is displayed
            // and what is logged always agree.
            val canJumpIM = canContactByIm(baseOrder)
            updateNoAllowContactDialog(
                baseOrder = baseOrder,
                binding = binding,
                dialog = dialog,
                callback = callback,
                canJumpIM = canJumpIM
            )

            // Logs a close event through logNoCallEvent; which clicks reach this listener is up to
            // MultiDialogView.
            dialog.setItemClickListener(object : ItemClickListener {
                override fun onItemClick(any: Any) {
                    logNoCallEvent(baseOrder, "NoAllowContactDialogClose")
                }
            })

            // Two logs follow showing: a source-tagged event through logNoCallEvent and the
            // real-time 1006711 log carrying canJumpIM.
            dialog.show()
            // 记录弹框展示埋点
            logNoCallEvent(baseOrder, "NoAllowContactDialogShow")
            AppLogSender.setRealTimeLog(
                "1006711",
                EventParams.of("orderId", baseOrder.getId())
                    .put("showIM", canJumpIM)
                    .build()
            )
        }

        /**
         * Uses the text for the current mode, falls back to the other mode's text, then to a fixed
         * sentence. Example: canJumpIMPage true, tipImDesc empty, tipNormalDesc "X" returns "X";
         * with both empty it returns the online-chat default.
         */
        fun getTipContent(info: ReduceContactReceiverTip, canJumpIMPage: Boolean): String {
            val desc = if (canJumpIMPage) {
                info.tipImDesc
            }else{
                info.tipNormalDesc
            }
            val spare = if (canJumpIMPage) {
                info.tipNormalDesc
            }else{
                info.tipImDesc
            }
            val content = if(desc.isNullOrEmpty()){
                if (spare.isNullOrEmpty()){
                    if (canJumpIMPage) {
                        "电话联系暂未开放，请优先使用在线沟通"
                    } else {
                        "本单顾客要求不要打电话"
                    }
                }else{
                    spare
                }
            }else{
                desc
            }
            return content
        }
        /**
         * Returns mainTipIMDesc when it is non-empty, whatever the mode; otherwise it builds the
         * sentence around the receiverRoleName resolved for this order.
         */
        @SuppressLint("StringCharacterDetector")
        fun getImMainTip(baseOrder: BaseOrder, info: ReduceContactReceiverTip): String{
            val mainTip = info.mainTipIMDesc
            return if (!mainTip.isNullOrEmpty()){
                mainTip
            }else{
                val friendlyLabel = NoCallGuideResolver.buildDisplayState(baseOrder).receiverRoleName
                "本单${friendlyLabel}要求不要打电话"
            }
        }

        /**
         * Fills the title, content and buttons of the full-screen dialog. If the tip info is null
         * it returns before wiring anything, leaving the layout's defaults and no close handler.
         */
        fun updateNoAllowContactDialog(
            baseOrder: BaseOrder,
            binding: NoAllowUserTipsBinding,
            dialog: MultiDialogView,
            callback: ContactDialogCallback?,
            canJumpIM: Boolean
        ){
            val info = baseOrder.getNoCallTipInfoNew()?: return
            // The close icon only dismisses; it fires no callback and no log.
            binding.closeImage.clickWithDebounce {
                dialog.dismiss()
            }
            setHtmlText(
                binding.titleText,
                getImMainTip(baseOrder, info)
            )
            setHtmlText(
                binding.contentText,
                getTipContent(info, canJumpIM)
            )
            bindNoAllowContactButtons(
                baseOrder,
                binding,
                dialog,
                callback,
                info,
                canJumpIM
            )
        }

        /**
         * Button texts come from the IM or normal fields according to canJumpIM. An empty or null
         * text hides that button, but the right button stays visible when the left is hidden, so
         * the dialog always has at least one button.
         */
        fun bindNoAllowContactButtons(
            baseOrder: BaseOrder,
            binding: NoAllowUserTipsBinding,
            dialog: MultiDialogView,
            callback: ContactDialogCallback?,
            info: ReduceContactReceiverTip,
            canJumpIM: Boolean
        ){
            val leftText = if(canJumpIM){
                info.leftImButton
            }else{
                info.leftNormalButton
            }

            val rightText = if(canJumpIM){
                info.rightImButton
            }else{
                info.rightNormalButton
            }


            val isShowLeft = !leftText.isNullOrEmpty()
            val isShowRight = !rightText.isNullOrEmpty()
            binding.leftText.visibility = if (isShowLeft) View.VISIBLE else View.GONE
            // Example: both texts empty gives isShowLeft false, so the right button still shows
            // and later gets the i_known fallback.
            binding.rightText.visibility = if (isShowRight || !isShowLeft) View.VISIBLE else View.GONE

            // The start margin applies only when both buttons are visible, so a single button has
            // no gap beside it.
            setRightButtonMargin(binding = binding, hasBoth =  isShowLeft && isShowRight)
            if (isShowLeft) {
                binding.leftText.text = leftText
                binding.leftText.clickWithDebounce{
                    // The left button always means a phone call, in either mode; it logs 1006712
                    // and then dismisses.
                    callback?.onPhoneCall()
                    AppLogSender.setRealTimeLog(
                        "1006712",
                        EventParams.of("orderId", baseOrder.getId())
                            .build()
                    )
                    dialog.dismiss()
                }
            }
            if (isShowRight){
                binding.rightText.text = rightText
                binding.rightText.clickWithDebounce{
                    // The IM callback fires only in IM mode; in normal mode the right button just
                    // logs and dismisses.
                    if (canJumpIM) {
                        callback?.onImContact()
                    }
                    AppLogSender.setRealTimeLog(
                        "1006713",
                        EventParams.of("orderId", baseOrder.getId())
                            .put("showIM", canJumpIM)
                            .build()
                    )
                    dialog.dismiss()
                }
            }else if (!isShowLeft){
                binding.rightText.setText(R.string.i_known)
                binding.rightText.clickWithDebounce{
                    AppLogSender.setRealTimeLog(
                        "1006713",
                        EventParams.of("orderId", baseOrder.getId())
                            .put("showIM", canJumpIM)
                            .build()
                    )
                    dialog.dismiss()
                }
            }
        }


        /**
         * The safe cast leaves the view unchanged when its params are not
         * LinearLayout.LayoutParams. Reassigning the params makes the view apply the new margin.
         */
        fun setRightButtonMargin(binding: NoAllowUserTipsBinding, hasBoth: Boolean) {
            val params = binding.rightText.layoutParams as? LinearLayout.LayoutParams
            if (params != null) {
                params.marginStart = if (hasBoth) binding.root.resources.getDimensionPixelSize(R.dimen.dp16) else 0
                binding.rightText.layoutParams = params
            }
        }


        /**
         * All must hold: needTip is true, pageShow equals 2, the order is an Order, the activity
         * is neither finishing nor destroyed, and one of the three work modes is active. Null tip
         * info gives false.
         */
        fun shouldShowNoCallDialog(activity: Activity, pageShow: Int, baseOrder: BaseOrder ): Boolean {
            val noCallTipInfoNew =  baseOrder.noCallTipInfoNew
            return noCallTipInfoNew?.needTip == true &&
                    pageShow == 2 &&
                    baseOrder is Order &&
                    !(activity.isFinishing || activity.isDestroyed) &&
                    (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())
        }


        /**
         * 是否可以展示禁呼或低信用提示弹框
         */
        fun canShowLowCreditDialog(activity: Activity, pageShow: Int, baseOrder: BaseOrder): Boolean {
            // Like shouldShowNoCallDialog, but lowCreditNeedTip alone is also enough, and the
            // order need not be an Order.
            val info = baseOrder.getNoCallTipInfoNew()
            return (info?.needTip == true || info?.lowCreditNeedTip == true) &&
                    pageShow == 2 &&
                    !activity.isFinishing && !activity.isDestroyed &&
                    (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode())
        }

        /**
         * True only when isIMTip is set, ImSwitch.isImClosed() returns true, and the order has
         * both a receiverPin and a receiverAppId; null tip info or either id empty gives false.
         */
        fun canContactByIm(baseOrder: BaseOrder): Boolean{
            val noCallTipInfoNew = baseOrder.noCallTipInfoNew
            val showIm = noCallTipInfoNew?.isIMTip ?: false
            val isClose = showIm && ImSwitch.isImClosed()
            if (isClose) {
                if(baseOrder.imInfo.receiverPin.isNullOrEmpty()
                    || baseOrder.imInfo.receiverAppId.isNullOrEmpty()){
                    return false
                }
                return true
            }
            return false
        }

        /**
         * 绑定IM模式按钮事件
         */
        fun bindImButtons(
            baseOrder: BaseOrder?,
            binding: ReduceContactDialogBinding,
            dialog: MultiDialogView,
            callback: ContactDialogCallback?
        ) {
            // The guard repeats the caller's check because this method is public and may be called
            // directly.
            if (baseOrder == null || baseOrder.getNoCallTipInfoNew() == null) {
                return
            }
            
            val noCallTipInfoNew = baseOrder.getNoCallTipInfoNew()
            
            binding.tvLeft.apply {
                setText(noCallTipInfoNew.leftImButton)
                setOnClickListener {
                    // ClickGuard.isFastClick drops rapid repeat taps, so a double tap cannot start
                    // two calls.
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    callback?.onPhoneCall()
                    
                    // 左侧按钮埋点
                    AppLogSender.setRealTimeLog(
                        "1006712",
                        EventParams.of("orderId", baseOrder.getId())
                            .build()
                    )
                    
                    dialog.dismiss()
                }
            }

            binding.tvRight.apply {
                setText(noCallTipInfoNew.rightImButton)
                setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    // Without a receiver pin and app id the IM callback is skipped, but the tap
                    // still logs with showIM true and dismisses.
                    if (!baseOrder.imInfo.receiverPin.isNullOrEmpty()
                        && !baseOrder.imInfo.receiverAppId.isNullOrEmpty()) {
                        callback?.onImContact()
                    }
                    
                    // 右侧按钮埋点
                    AppLogSender.setRealTimeLog(
                        "1006713",
                        EventParams
                            .of("orderId", baseOrder.getId())
                            .put("showIM", true)
                            .build()
                    )
                    
                    dialog.dismiss()
                }
            }

            // 设置主文案
            setHtmlText(binding.tvTitle, noCallTipInfoNew.tipImDesc ?: "")

            // The back icon is shown and wired only in IM mode.
            binding.imgBack.visibility = View.VISIBLE
            binding.imgBack.clickWithDebounce {
                dialog.dismiss()
            }
        }
        
        /**
         * 绑定非IM模式按钮事件
         */
        fun bindNormalButtons(
            baseOrder: BaseOrder?,
            binding: ReduceContactDialogBinding,
            dialog: MultiDialogView,
            callback: ContactDialogCallback?
        ) {
            if (baseOrder == null || baseOrder.getNoCallTipInfoNew() == null) {
                return
            }
            
            val noCallTipInfoNew = baseOrder.getNoCallTipInfoNew()
            
            binding.tvLeft.apply {
                setText(noCallTipInfoNew.leftNormalButton)
                setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    callback?.onPhoneCall()
                    
                    // 左侧按钮埋点
                    AppLogSender.setRealTimeLog(
                        "1006712",
                        EventParams.of("orderId", baseOrder.getId())
                            .build()
                    )
                    
                    dialog.dismiss()
                }
            }

            binding.tvRight.apply {
                // The normal right button triggers no callback; it only logs with showIM false and
                // dismisses.
                setText(noCallTipInfoNew.rightNormalButton)
                setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    
                    // 右侧按钮埋点
                    AppLogSender.setRealTimeLog(
                        "1006713",
                        EventParams
                            .of("orderId", baseOrder.getId())
                            .put("showIM", false)
                            .build()
                    )
                    
                    dialog.dismiss()
                }
            }

            // 设置主文案
            setHtmlText(binding.tvTitle, noCallTipInfoNew.tipNormalDesc ?: "")

            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between modes.
            binding.imgBack.visibility = View.INVISIBLE
        }
    }
}
