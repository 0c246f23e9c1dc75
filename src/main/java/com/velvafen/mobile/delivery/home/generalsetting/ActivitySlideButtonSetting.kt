/*
 * Shows a screen of slide-button switches whose list comes from an asset JSON file and whose
 * on/off states are read from and written to VibrationHelper. On create, the list is parsed and
 * each state is filled in. The vibrate row is enabled only when another switch is on, and an
 * adapter is bound to the list view. A tap on a switch goes through the adapter's listener into
 * applySwitchChange, which logs, saves, updates the item, refreshes rows and posts an event. A tap
 * on a row's player area opens a popup that plays a GIF demo under the tapped view.
 */
package com.velvafen.mobile.delivery.home.generalsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent
import com.velvafen.mobile.delivery.home.generalsetting.adapter.SlideSettingSwitchListAdapter
import com.velvafen.mobile.delivery.home.generalsetting.slide.SlideSwitchType
import com.velvafen.mobile.delivery.pojo.SlideSettingItemBean
import app.common.permission.WorkModeUtils
import app.dialog.callback.SdkEventReceiver
import k.i.g.f.m.r0.vibration.VibrationHelper
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.FileUtil
import app.util3.JsonUtil2
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import kotlinx.android.synthetic.main.activity_slide_switch_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * 滑动按钮的相关设置界面
 */
class ActivitySlideButtonSetting : ImdadaActivity() {

    /**
     * Holds its own copy of the list, but that list holds the same item objects as switchItems, so
     * a state written through switchItems shows in the adapter.
     */
    private var switchListAdapter: SlideSettingSwitchListAdapter? = null
    /**
     * Built lazily on the first demo request and reused after that, together with the popup and
     * both image views.
     */
    private var demoView: View? = null
    private var demoPopupWindow: PopupWindow? = null
    private var slideGifImageView: ImageView? = null
    private var demoArrowImageView: ImageView? = null

    override fun getLayoutId() = R.layout.activity_slide_switch_setting

    /**
     * Stays an empty list if reading or parsing the asset throws, so the screen then shows no
     * rows.
     */
    private var switchItems: List<SlideSettingItemBean>? = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.slide_setting))
        initSwitchItems()
    }

    private fun initSwitchItems() {

        try {
            val jsonStr = FileUtil.readAssetText("slide_setting_switch_list.json")
            switchItems = JsonUtil2.parseArray(jsonStr, SlideSettingItemBean::class.java)
        } catch (e: Throwable) {
            // keep the default empty list when the config can't be read
        }

        switchItems?.let {
            it.forEach {
                // Saved state takes priority over any value in the JSON, so each switch shows what
                // VibrationHelper currently holds.
                it.switchOpen = VibrationHelper.INSTANCE.isSettingEnabled(it.switchType)
            }
            // The vibrate row depends on the others: with all four slide switches off, enable is
            // false and the vibrate row is disabled. With any one of them on, the row is enabled.
            val enable = it.any {
                it.switchType != SlideSwitchType.SLIDE_VIBRATE.name && it.switchOpen == true
            }
            it.find {
                it.switchType == SlideSwitchType.SLIDE_VIBRATE.name
            }?.switchEnable = enable

            switchListAdapter = SlideSettingSwitchListAdapter(it.toMutableList()).apply {
                listener = object : SdkEventReceiver {
                    override fun onEvent(index: Int, action: String) {
                        // The row's state is read at tap time and the opposite value is passed on,
                        // so a switch that is open closes and a closed one opens.
                        val item = switchItems?.get(index)
                        val isOpen = switchItems?.get(index)?.switchOpen ?: false
                        applySwitchChange(index,item?.switchType, !isOpen)
                    }
                }
            }
            rv_volume_vibrate_setting.adapter = switchListAdapter
            switchListAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                    val item = switchItems?.get(position)
                    if (view != null && view.id == R.id.ll_slide_switch_player) {
                        showGifDemo(view, item?.switchType)
                    }
                }
            })

            // Sends one snapshot of all settings each time the list is set up.
            logModeDetail()
        }
    }

    /**
     * Stays 0 until a GIF has been requested, so the first demo always loads.
     */
    private var lastDemoResId: Int = 0
    private fun showGifDemo(e: View, switchType: String?) {
        if (demoView == null) {
            demoView = LayoutInflater.from(this).inflate(R.layout.view_slide_gif_player_demo, null)
            demoPopupWindow = PopupWindow()
            demoPopupWindow?.contentView = demoView
            demoPopupWindow?.isFocusable = true
            demoPopupWindow?.isOutsideTouchable = true
            demoPopupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            demoPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            demoPopupWindow?.setOnDismissListener(PopupWindow.OnDismissListener { (slideGifImageView?.drawable as? GifDrawable)?.stop() })
            slideGifImageView = demoView?.findViewById(R.id.iv_slide_gif)
            demoArrowImageView = demoView?.findViewById(R.id.iv_slide_gif_demo_arrow)

            // Sets the arrow again after layout, because before the first layout its width is
            // still 0 and the centering would be off.
            demoArrowImageView?.post{
                layoutDemoArrow(e, demoArrowImageView)
            }
        }
        layoutDemoArrow(e, demoArrowImageView)


        // Only the four slide types have a demo. The vibrate type and unknown types map to 0, and
        // then nothing is shown.
        val resId = when(switchType) {
            SlideSwitchType.SLIDE_ACCEPT.name -> R.drawable.img_accept_order_slide_demo
            SlideSwitchType.SLIDE_ARRIVE_PICK.name -> R.drawable.img_arrive_pick_slide_demo
            SlideSwitchType.SLIDE_FINISH.name -> R.drawable.img_finish_slide_demo
            SlideSwitchType.SLIDE_RETURN_ARRIVE.name -> R.drawable.img_return_shop_slide_demo
            else -> 0
        }

        if (resId > 0) {
            val gifDrawable = slideGifImageView?.drawable as? GifDrawable
            // If the same GIF is already in the view, it is restarted from its first frame and not
            // loaded again.
            if (gifDrawable != null && resId == lastDemoResId) {
                gifDrawable.stop()
                gifDrawable.start()
                // Shows the popup 2 dp below the tapped view, spanning the full width.
                demoPopupWindow?.showAsDropDown(e, 0, DisplayUtils.dip2px(AppContextHolder.Companion.getContext(), 2f))
            } else {
                lastDemoResId = resId
                ImageRequestBuilder().context(this)
                    .resource(resId)
                    .asGif2()
                    .load(object : ImageListener {
                        override fun onGifReady(gifWrapper: GifDrawable?) {
                            gifWrapper?.let {
                                slideGifImageView?.setImageDrawable(it)
                                it.stop()
                                it.start()
                                // The popup is shown only after the GIF has loaded. If loading
                                // gives no drawable, no popup appears.
                                demoPopupWindow?.showAsDropDown(e, 0, DisplayUtils.dip2px(AppContextHolder.Companion.getContext(), 2f))
                            }
                        }
                    })
            }
        }
    }

    /**
     * Centers the arrow under the anchor by its screen x. For example, an anchor at x=100 with
     * width 80 and an arrow of width 20 gives leftMargin 100 + (80 − 20) / 2 = 130.
     */
    private fun layoutDemoArrow(anchorView: View?, ivSlideGifDemoArrow: ImageView?) {
        val location = intArrayOf(0, 0)
        anchorView?.getLocationOnScreen(location)

        val dirParams = ivSlideGifDemoArrow?.layoutParams as? ViewGroup.MarginLayoutParams
        dirParams?.leftMargin = location[0]+ ((anchorView?.width ?: 0) - (ivSlideGifDemoArrow?.width ?: 0)) / 2

        ivSlideGifDemoArrow?.layoutParams = dirParams
    }

    /**
     * Saves the value before the item and row are updated, so the adapter's follow-up call and the
     * posted event both see the new state.
     */
    private fun applySwitchChange(position: Int, switchType: String?, switchOpen: Boolean) {
        logSwitchChange(switchType, switchOpen)
        VibrationHelper.INSTANCE.setSettingValue(switchType, switchOpen)
        switchItems?.get(position)?.switchOpen = switchOpen
        switchListAdapter?.notifyItemChanged(position)

        // Runs after the row change, because the vibrate row's enabled state depends on the other
        // switches.
        switchListAdapter?.updateLastItemSwitchEnable()
        EventBus.getDefault().post(UpdateSlideGrayOrSwitchEvent())
    }

    private fun logSwitchChange(switchType: String?, switchOpen:Boolean) {
        // Each known switch type has its own action id. An unknown or null type gives null, and no
        // log is sent.
        val actionId = when(switchType) {
            SlideSwitchType.SLIDE_ACCEPT.name -> "1006509" /*抢单开关*/
            SlideSwitchType.SLIDE_ARRIVE_PICK.name -> "1006510" /*到店取货开关*/
            SlideSwitchType.SLIDE_FINISH.name -> "1006511" /*妥投开关*/
            SlideSwitchType.SLIDE_RETURN_ARRIVE.name -> "1006512" /*返回商户开关*/
            SlideSwitchType.SLIDE_VIBRATE.name -> "1006513" /*震动按钮*/
            else -> null
        }

        if (actionId != null && actionId.isNotEmpty()) {
            // status is 1 for switched on and 0 for switched off, sent together with the current
            // work mode.
            val params = EventParams.factory.empty()
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("status", if (switchOpen) 1 else 0)
                .params
            AppLogSender.setRealTimeLog(actionId, params)
        }
    }

    /**
     * Reads every setting straight from VibrationHelper, not from the list, so the values are
     * logged even if the asset list is empty.
     */
    private fun logModeDetail() {
        val params = EventParams.factory.empty()
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("acceptOrder", if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ACCEPT.name)) 1 else 0)
            .put("arriveAndPick", if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_ARRIVE_PICK.name)) 1 else 0)
            .put("finish", if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_FINISH.name)) 1 else 0)
            .put("returnShop", if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_RETURN_ARRIVE.name)) 1 else 0)
            .put("vibration", if (VibrationHelper.INSTANCE.isSettingEnabled(SlideSwitchType.SLIDE_VIBRATE.name)) 1 else 0)
            .params
        AppLogSender.setRealTimeLog("1006508", params)
    }
}
