package com.velvafen.mobile.delivery.push

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.delivery.api.RawUrlApi
import app.route.provider.RoutePlanRefresher
import app.dialog.callback2.ItemClickListener
import app.core.click.ClickDebounceUtils
import app.util3.EventParams
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.RefreshSpecifiedOrderDetailEvent
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.pojo.OrderCancelPushInfo
import com.velvafen.mobile.delivery.pojo.OrderModifyAddressPushInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

object CommonAddressDialogView {

    /**订单接单后，传送的地址被修改推送,负操作*/
    @JvmStatic
    fun showModifyAddressDialog(info: OrderModifyAddressPushInfo, activity: ImdadaActivity) {

        val container = View.inflate(activity, R.layout.dailog_address_common_push, null)
        val tvTitle = container.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = info.title
        // An empty or null subtitle hides the subtitle view instead of showing a blank line.
        if (!info.subTitle.isNullOrEmpty()) {
            val tvSubTitle = container.findViewById<TextView>(R.id.tv_subTitle)
            tvSubTitle.text = info.subTitle
        } else { ViewUtils.invisible(container.findViewById<View>(R.id.tv_subTitle)) }

        // 设置地址item文本
        fun setAddressTexts(oldTopName: String?, oldTopAddress: String?, newTopName: String?,
                            newTopAddress: String?, containerView: View) {
            // The old name and address go in the top row and the new ones in the bottom row, so
            // the first row reads as the superseded value.
            val tvOldTopShopName = containerView.findViewById<TextView>(R.id.tv_top_shop_name)
            val tvOldBottomShopName = containerView.findViewById<TextView>(R.id.tv_bottom_shop_name)
            val tvOldTopAddress = containerView.findViewById<TextView>(R.id.tv_top_address)
            val tvOldBottomAddress = containerView.findViewById<TextView>(R.id.tv_bottom_address)
            // Callers pass the same name for old and new, because only the address changes; for
            // example, case 1 passes senderName twice.
            tvOldTopShopName.text = oldTopName
            tvOldBottomShopName.text = newTopName
            tvOldTopAddress.text = oldTopAddress
            tvOldTopAddress.setTextColor(ContextCompat.getColor(activity, R.color.color_999999))
            // OR-ing adds the strike-through flag while keeping the paint flags already set on the
            // view.
            tvOldTopAddress.paintFlags = tvOldTopAddress.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOldBottomAddress.text = newTopAddress
        }
        // 设置地址item图标
        fun setAddressIcons(isSender: Boolean, containerView: View) {
            // The grey icon marks the old top row and the coloured icon marks the new bottom row;
            // isSender chooses between the sender and receiver icon sets.
            if (isSender) {
                containerView.findViewById<ImageView>(R.id.iv_icon_top)
                        .setImageResource(R.drawable.ic_address_sender_gray)
                containerView.findViewById<ImageView>(R.id.iv_icon_bottom)
                        .setImageResource(R.drawable.ic_address_sender)
            } else {
                containerView.findViewById<ImageView>(R.id.iv_icon_top)
                        .setImageResource(R.drawable.ic_address_receiver_gray)
                containerView.findViewById<ImageView>(R.id.iv_icon_bottom)
                        .setImageResource(R.drawable.ic_address_receiver)
            }
        }

        // 1 fills the sender pair, 2 the receiver pair, and 3 both. Any other value leaves the
        // layout's default address rows untouched.
        when(info.updateAddressType) {
            1 -> {
                setAddressTexts(info.senderName, info.oldSenderAddress, info.senderName, info.senderAddress, container)
                setAddressIcons(true, container)
            }
            2 -> {
                setAddressTexts(info.receiverName, info.oldReceiverAddress, info.receiverName, info.receiverAddress, container)
                setAddressIcons(false, container)
            }
            3 -> {
                // Type 3 needs two rows, so it inflates the stub holding the two-row group and
                // hides the single-row container. The container is freshly inflated on each call,
                // so the stub is inflated only once.
                container.findViewById<ViewStub>(R.id.vs_address_group).inflate()
                ViewUtils.invisible(container.findViewById<View>(R.id.ll_address_container))
                val screenWidth = activity.resources
                // Each of the two rows gets 60% of the screen width; for example, a screen 1080 px
                // wide gives rows 648 px wide.
                val itemWidth = (screenWidth.displayMetrics.widthPixels * 0.6).toInt()

                val containerOne = container.findViewById<View>(R.id.ll_address_container_1)
                // Setting the width before the dialog is shown lets the first layout pass pick it
                // up, with no extra layout request.
                containerOne.layoutParams.width = itemWidth
                val containerTwo = container.findViewById<View>(R.id.ll_address_container_2)
                containerTwo.layoutParams.width = itemWidth
                setAddressTexts(info.senderName, info.oldSenderAddress, info.senderName, info.senderAddress, containerOne)
                setAddressTexts(info.receiverName, info.oldReceiverAddress, info.receiverName, info.receiverAddress, containerTwo)
                setAddressIcons(true, containerOne)
                setAddressIcons(false, containerTwo)
            }
        }

        // The inflated container is the dialog's only content, and outside-touch cancel is off, so
        // tapping outside does not close it.
        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "")
                .setCustomView(container)
                .setOnItemClickListener(object : ItemClickListener{
                    override fun onItemClick(data: Any) {
                        // A null orderId skips the refresh event.
                        info.orderId?.let {
                            EventBus.getDefault().post(RefreshSpecifiedOrderDetailEvent().apply { orderId = it  })
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show()

        // The debounce drops rapid repeat taps. Dismissing before finish removes the dialog window
        // while its activity is still alive.
        container.findViewById<View>(R.id.tv_i_know).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) { return@setOnClickListener }
            dialog.dismiss()
            activity.finish()
        }
        val tvOrderDetail = container.findViewById<View>(R.id.tv_view_detail)
        tvOrderDetail.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) { return@setOnClickListener }
            // Navigation needs a non-null orderId, but the log, dismiss and finish run either way.
            info.orderId?.let { RouteNavigator.openOrderDetailSimple(activity, it) }
            // Event 1006278 marks a detail tap, while 1006277 below marks the dialog being shown;
            // both carry orderId and updateAddressType.
            AppLogSender.setRealTimeLog("1006278", EventParams.factory.of("orderId",
                    info.orderId).put("updateAddressType", info.updateAddressType).params)
            dialog.dismiss()
            activity.finish()
        }
        // hideOrderDetail is nullable, and only an explicit true hides the button; null keeps it
        // visible.
        if (info.hideOrderDetail == true) {
            ViewUtils.invisible(tvOrderDetail)
        }
        AppLogSender.setRealTimeLog("1006277", EventParams.factory.of("orderId",
                info.orderId).put("updateAddressType", info.updateAddressType).params)
    }

    /**
     * 订单接单后，如果商家取消该订单（负操作）
     */
    @JvmStatic
    fun showCancelAddressDialog(info: OrderCancelPushInfo, activity: ImdadaActivity) {
        // The route plan is refreshed as soon as the cancel push is handled, whatever the user
        // later taps.
        RoutePlanRefresher.refreshRoutePlan()
        val container = View.inflate(activity, R.layout.dailog_address_common_push, null)
        val tvTitle = container.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = info.title
        if (!info.subTitle.isNullOrEmpty()) {
            val tvSubTitle = container.findViewById<TextView>(R.id.tv_subTitle)
            // The cancel subtitle may contain HTML markup. On API 24 and later it uses compact
            // mode; older versions fall back to the one-argument overload.
            tvSubTitle.text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Html.fromHtml(info.subTitle, Html.FROM_HTML_MODE_COMPACT)
            } else {
                Html.fromHtml(info.subTitle);
            }
        } else { ViewUtils.invisible(container.findViewById<View>(R.id.tv_subTitle)) }

        // A single block shows sender on top and receiver below, with no strike-through, because
        // nothing was replaced.
        val containerView = container.findViewById<View>(R.id.ll_address)
        val tvShopName = containerView.findViewById<TextView>(R.id.tv_top_shop_name)
        tvShopName.text = info.senderName
        val tvReceiverName = containerView.findViewById<TextView>(R.id.tv_bottom_shop_name)
        tvReceiverName.text = info.receiverName
        val tvSenderAddress = containerView.findViewById<TextView>(R.id.tv_top_address)
        tvSenderAddress.text = info.senderAddress
        val tvReceiverAddress = containerView.findViewById<TextView>(R.id.tv_bottom_address)
        tvReceiverAddress.text = info.receiverAddress
        val viewOrderDetail = container.findViewById<View>(R.id.tv_view_detail)
        if (info.hideOrderDetail == true) { ViewUtils.invisible(viewOrderDetail) }

        val dialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "")
                .setCustomView(container)
                .setOnItemClickListener(object : ItemClickListener{
                    override fun onItemClick(data: Any) {
                        // With a non-null id, MapNaviManager is notified of the cancelled order
                        // before the refresh event is posted.
                        info.orderId?.toLong()?.let {
                            MapNaviManager.onOrderCancelled(it)
                            EventBus.getDefault().post(RefreshSpecifiedOrderDetailEvent().apply { orderId = it  })
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(false)
                .show()

        container.findViewById<View>(R.id.tv_i_know).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) { return@setOnClickListener }
            dialog.dismiss()
            activity.finish()
        }

        viewOrderDetail.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) { return@setOnClickListener }
            info.orderId?.toLong()?.run { RouteNavigator.openOrderDetailSimple(activity, this) }
            // Logs the tap with orderId and whether the order had been fetched (didFetch).
            AppLogSender.setRealTimeLog("1006280",
                    EventParams.factory.of("orderId", info.orderId).put("didFetch", info.didFetch).params)
            dialog.dismiss()
            activity.finish()
        }

        // The acknowledgement is sent once per shown dialog, before any user interaction.
        requestAckUrl(info)
        AppLogSender.setRealTimeLog("1006280",
                EventParams.factory.of("orderId", info.orderId).put("didFetch", info.didFetch).params)
    }

    @JvmStatic
    fun requestAckUrl(info: OrderCancelPushInfo) {
        // Nothing is sent when ackUrl is null or empty.
        if (info.ackUrl.isNullOrEmpty()) return
        // The full URL is the mapped host directly followed by ackUrl, with no separator added, so
        // ackUrl must carry its own path. The call runs on the IO scheduler, and nothing observes
        // back on the main thread because the result is unused.
        ApiContainer.getInstance().createApi(RawUrlApi::class.java).get(info.mapWorkBenchToHost() + info.ackUrl)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<ResponseBody> {
                    override fun onComplete() {}
                    // Errors are swallowed, so a failed acknowledgement leaves no trace and is not
                    // retried.
                    override fun onError(e: Throwable) {}
                    override fun onNext(t: ResponseBody?) {}
                    override fun onSubscribe(s: Subscription) {}
                })
    }
}
