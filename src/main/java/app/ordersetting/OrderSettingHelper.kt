package app.ordersetting

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.BackOrderBean
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.delivery.pojo.ordersetting.Options
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.ordersetting.ActivityNewChooseTraffic
import com.velvafen.mobile.timely.ordersetting.ActivityOrderConfigNew
import com.velvafen.mobile.timely.ordersetting.ActivityOrderSettingDetails
import com.pelbeza.commons.view.DDToast

import app.navigation.RouteNavigator
import app.common.permission.PermissionUtil as PermissionHelper2
import app.event.gateway.LocationPermissionUtils
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.ViewUtils
import app.core.click.ClickDebounceUtils

object OrderSettingHelper {

    /**
     * 切换到下一页
     */
    fun flipNext(activity: Activity, view: ViewFlipper) {
        // Goes through animateFlipper so the left-slide animations are set before the page
        // changes.
        animateFlipper(activity, view)
    }

    /**
     * 交给订单设置页处理设置项与回单信息
     */
    fun applyOrderSettings(view: Context, autoDispatch: List<OrderSettingItem>?, cancelDetail: BackOrderBean?) {
        // Any other context is ignored, so callers can pass a plain Context without checking its
        // type first.
        if (view is ActivityOrderConfigNew) {
            view.openBackOrderSetting(autoDispatch, cancelDetail)
        }
    }

    /**
     * 按设置项类型处理
     */
    fun handleItemClick(context: Context, items: Items, value: String?) {
        // Returning here also skips the event log at the end, so only clicks inside the config
        // activity are logged.
        if (context !is ActivityOrderConfigNew) return

        val items1: Items = items
        when (items1.type) {
            "list_distance_preference" -> if (items1.propertyName != null && value != null) {
                context.updateSetting(items1.propertyName!!, value)
            }
            "link" -> if (items1.link != null) {
                if (items1.link!!.startsWith("courierapp://")) {
                    navigateToLink(items1.link!!.replace("courierapp://", ""))
                } else {
                    RouteNavigator.openWebViewSimple(items1.link)
                }
            }
            "link2" -> RouteNavigator.openUrl(items1.link)
            "json" -> if (PermissionHelper2.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                RouteNavigator.openOrderAreaMap(items1)
            } else {
                DDToast.show("请开启定位权限")
            }
            "list_transporter_transportation" -> {
                // Each option becomes one OrderSettingItem in option order; a null options list
                // gives an empty list, and a null showStatus becomes 0.
                val orderSettingResultItems: MutableList<OrderSettingItem> = ArrayList()
                if (items1.options != null) {
                    val optionIterator: Iterator<*> = items1.options!!.iterator()
                    while (optionIterator.hasNext()) {
                        val settingOption = optionIterator.next() as Options
                        val orderSettingItem = OrderSettingItem()
                        orderSettingItem.name = settingOption.name
                        // In this branch desc holds the option's icon, while the other two list
                        // branches put subTitle there.
                        orderSettingItem.desc = settingOption.icon
                        orderSettingItem.value = settingOption.value
                        orderSettingItem.showStatus = settingOption.showStatus ?: 0
                        orderSettingResultItems.add(orderSettingItem)
                    }
                }

                context.startActivity(ActivityNewChooseTraffic.createIntent(context, orderSettingResultItems))
            }
            "list_optinols" -> {
                val resultItems: MutableList<OrderSettingItem> = ArrayList()
                if (items1.options != null) {
                    val optionIterator: Iterator<*> = items1.options!!.iterator()
                    while (optionIterator.hasNext()) {
                        val settingOption = optionIterator.next() as Options
                        val item = OrderSettingItem()
                        item.name = settingOption.name
                        item.value = settingOption.value
                        item.showStatus = settingOption.showStatus ?: 0
                        item.desc = settingOption.subTitle
                        resultItems.add(item)
                    }
                }
                // Passes 7 together with the item's title and property name, while the price
                // branch below passes 3 and only the item list.
                context.startActivity(ActivityOrderSettingDetails.createIntentWithTitle(context, 7, items1.title, items1.propertyName, resultItems))

            }
            "list_listen_order_price" -> {
                val listItems: MutableList<OrderSettingItem> = ArrayList()
                if (items1.options != null) {
                    val optionIterator: Iterator<*> = items1.options!!.iterator()
                    while (optionIterator.hasNext()) {
                        val settingOption = optionIterator.next() as Options
                        val item = OrderSettingItem()
                        item.name = settingOption.name
                        item.value = settingOption.value
                        item.showStatus = settingOption.showStatus ?: 0
                        item.desc = settingOption.subTitle
                        listItems.add(item)
                    }
                }
                context.startActivity(ActivityOrderSettingDetails.createIntent(context, 3, listItems))
            }
        }
        // Sent after the when for every type, including types that no branch matches, keyed by the
        // item's property name.
        AppLogSender.setRealTimeLog("1006193", EventParams.factory.create().put("propertyName", items.propertyName).params)
    }

    /**
     * Both animations are set before showNext so this flip already slides to the left.
     */
    fun animateFlipper(activity: Activity, view: ViewFlipper) {
        view.setInAnimation(activity, R.anim.view_flipper_left_in)
        view.setOutAnimation(activity, R.anim.view_flipper_left_out)
        view.showNext()
    }


    fun setHtmlText(value: String?, view: TextView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the compact mode is passed to fromHtml; older versions only have the
            // overload without flags.
            view.text = Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT)
        } else {
            view.text = Html.fromHtml(value)
        }
    }

    fun showSettingSuccessDialog(activity: Activity?) {
        // Nothing is shown for a null, finishing or destroyed activity, since the dialog needs a
        // live window to attach to.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {

            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_setting_layout, null)
            // Alert style with outside touches ignored, so the dialog stays until the close icon
            // or the button is tapped.
            val build = MultiDialogView.Builder(activity)
                    .setIconType(0)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setCustomView(contentView)
                    .create()
                    .setTouchOutsideCancel(false)

            val btn = contentView.findViewById<AppCompatTextView>(R.id.tv_btn)
            val tvTitle = contentView.findViewById<AppCompatTextView>(R.id.tv_title_1)
            val ivBg = contentView.findViewById<AppCompatImageView>(R.id.iv_bg_1)
            val ivButton = contentView.findViewById<AppCompatImageView>(R.id.iv_close)
            ViewUtils.show(ivButton)
            ivButton.setOnClickListener {
                // The debounce check drops repeated fast taps, so a burst of taps leads to one
                // dismiss.
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                build.dismiss()
            }
            val tvDes1 = contentView.findViewById<AppCompatTextView>(R.id.tv_content_des_1)


            tvTitle.text = "设置成功"
            // The description is an HTML string resource, so it goes through setHtmlText to render
            // its markup.
            setHtmlText(activity.getString(R.string.order_setting_des_3), tvDes1)

            ivBg.background = activity.getDrawable(R.drawable.order_setting_step3)


            btn.text = activity.getString(R.string.i_know)

            // 背景图宽度为屏宽减去两侧边距，高度按图片比例计算
            val width = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 16f)
            val bgLp = ivBg.layoutParams
            bgLp.width = width
            // Example: if the screen is 1080 px and dp2px returns 48, the width is 1032 and 1032 /
            // 1.7943925 ≈ 575.1, truncated to a 575 px height.
            bgLp.height = (width / 1.7943925f).toInt()
            ivBg.layoutParams = bgLp

            btn.setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                build.dismiss()
            }
            build.show()
        }

    }

    fun showStepDialog(activity: Activity?) {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {

            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_setting_layout, null)
            val build = MultiDialogView.Builder(activity)
                    .setIconType(0)
                    .setStyle(MultiDialogView.Style.CustomBottom)
                    .setCustomView(contentView)
                    .create()
                    .setTouchOutsideCancel(false)

            val btn = contentView.findViewById<AppCompatTextView>(R.id.tv_btn)
            val ivBg1 = contentView.findViewById<AppCompatImageView>(R.id.iv_bg_1)
            val ivBg2 = contentView.findViewById<AppCompatImageView>(R.id.iv_bg_2)
            val vf = contentView.findViewById<ViewFlipper>(R.id.btn_vf)
            val tvDes1 = contentView.findViewById<AppCompatTextView>(R.id.tv_content_des_1)
            val tvDes2 = contentView.findViewById<AppCompatTextView>(R.id.tv_content_des_2)

            setHtmlText(activity.getString(R.string.order_setting_des_1), tvDes1)

            setHtmlText(activity.getString(R.string.order_setting_des_2), tvDes2)


            btn.text = activity.getString(R.string.order_setting_step_one)

            // Unlike the success dialog, both step images span the full screen width with no side
            // margin.
            val width = DisplayUtils.getScreenWidth(activity)
            var bgLp = ivBg1.layoutParams
            bgLp.width = width
            // For a 1080 px screen: 1080 / 2.232143 ≈ 483.8, truncated to 483 px; ivBg2 below gets
            // the same size.
            bgLp.height = (width / 2.232143f).toInt()
            ivBg1.layoutParams = bgLp

            bgLp = ivBg2.layoutParams
            bgLp.width = width
            bgLp.height = (width / 2.232143f).toInt()
            ivBg2.layoutParams = bgLp

            // The button label doubles as the step state: the first tap sets the step-two label
            // and flips to the second page, the next tap dismisses; a label matching neither does
            // nothing.
            btn.setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
                when {
                    btn.text.equals(activity.getString(R.string.order_setting_step_one)) -> {
                        btn.text = activity.getString(R.string.order_setting_step_two)
                        flipNext(activity, vf)
                    }
                    btn.text.equals(activity.getString(R.string.order_setting_step_two)) -> {
                        build.dismiss()
                    }
                }
            }
            build.show()
        }

    }

    /**
     * Forwards only when the context is ActivityOrderConfigNew and only then logs the same 1006193
     * event that item clicks send.
     */
    fun onSwitchChanged(context: Context, buttonView: SwitchCompat, absResultItem: Items, isChecked: Boolean) {
        if (context is ActivityOrderConfigNew) {
            context.onSwitchChanged(buttonView, absResultItem, isChecked)
            AppLogSender.setRealTimeLog("1006193", EventParams.factory.create().put("propertyName", absResultItem.propertyName).params)
        }
    }

    fun navigateToLink(link: String) {
        // An empty link does nothing; null cannot reach here because the parameter type is
        // non-null.
        if (TextUtils.isEmpty(link)) {
            return
        }
        // Any link containing the scanner path is replaced by the fixed scanner route with
        // barcodeIntention 0 and is_need_finished false, so extra text in the link is dropped.
        if (link.contains("/barcode/scanner/activity")) {
            val bundle = Bundle()
            bundle.putInt("barcodeIntention", 0)
            bundle.putBoolean("is_need_finished", false)
            ARouter.getInstance().build("/barcode/scanner/activity").with(bundle).navigation()
            return
        }
        // Returns early only for heat-map or hot-map links whose permission request returns false;
        // for other links the short-circuit skips the request, so only map routes ask the top
        // activity for fine location.
        if (!(!link.contains("/heatMap/activity") && !link.contains("/hotMap/activity") || LocationPermissionUtils.requestFineLocationPermission(DadaApplication.getInstance().activityLifecycleTracker.topActivity, AppContextHolder.getAppContext().getString(R.string.permission_location_order_loc)))) return
        // Every remaining link, including a map link whose request returned true, is used
        // unchanged as the ARouter path.
        ARouter.getInstance().build(link).navigation()
    }
}
