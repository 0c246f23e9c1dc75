/*
 * Shows a chat conversation about one order, with an order summary panel above the chat. onCreate
 * calls parseIntent, which reads the launch extras into fields and sets the toolbar title. It then
 * calls showImOrderInfo(null), which draws the panel from an order extra or hides the panel, and
 * then initFragment, which embeds the chat fragment. As the ImView, the activity passes itself to
 * IMManager twice: for order info (only when no order extra arrived) and for running-order IM
 * data. Those IMManager requests pair with the ImView methods showImOrderInfo and sendImMessage,
 * which can update the title, the caches and the fragment. A tap on the panel goes through
 * onOrderAction to one of several order pages, in some cases after loading the order detail from
 * the network.
 */
package com.velvafen.mobile.delivery.im

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.chat.model.ChatConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import com.velvafen.mobile.delivery.im.fragment.ConversationDetailFragment
import com.velvafen.mobile.delivery.im.util.IMDataCacheManager
import com.velvafen.mobile.delivery.pojo.im.IMOrderInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil

import app.mvp.BaseView
import app.util3.AppContextHolder
import app.common.permission.DateUtils2
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.DistanceFormatter as StringUtil
import app.chat.fragment.BaseChatFragment
import app.chat.util.ChatConstants
import app.chat.util.ChatKeys
import app.core.click.ClickDebounceUtils
import k.i.g.f.im.IMManager
import k.i.g.f.im.ImSwitch
import k.i.g.f.im.ImView
import app.im.init.ImInitializer
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.common.offline.OfflineControl
import app.order.barcode.SignFlowPresenter
import app.common.toggle.PermissionSyncDialog
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber

import java.util.Locale

@Route(path = "/im/conversationDetail/activity")
class ConversationDetailActivity : ImdadaActivity(), ImView {
    /**
     * Taken from the order's receiver_name when personType is 2, otherwise from the
     * order_receiver_name extra. When empty, it falls back to the IMDataCacheManager entry stored
     * under sessionId. It sets the title and is passed to the fragment.
     */
    private var receiverName: String? = null
    /**
     * Set from the order extra's id or the delivery_id extra, and replaced later by the
     * IMOrderInfo id in showImOrderInfo.
     */
    private var orderId: String? = null
    private var thirdOrderNo: String? = null
    private var displayNick: String? = null
    /**
     * Read with a safe cast, so an extra of another type leaves this null.
     */
    private var chatConfig: ChatConfig? = null
    /**
     * 2收货人 1发货人
     */
    private var personType: Int? = null
    /**
     * When non-null, showImOrderInfo draws the panel from this and ignores any IMOrderInfo it is
     * given.
     */
    private var order: BaseOrder? = null
    /**
     * Null until initFragment runs. Every use goes through ?., so callbacks that arrive before
     * then do nothing to the fragment.
     */
    private var detailFragment: ConversationDetailFragment? = null
    /**
     * Holds the most recent permission explanation dialog. markPermissionRequested writes it,
     * markRationaleShown passes it on, and clearPermissionDenied dismisses it.
     */
    private var dialog: PermissionSyncDialog? = null
    private var nickName: String? = null
    /**
     * Normalized peer id. It is matched against the comma list in sendImMessage and against the
     * sender and receiver pins in showImOrderInfo.
     */
    private var ddPin: String? = null
    private var appId: String? = null
    /**
     * Cache key for receiver names. When the extra is missing or empty it is built from ddPin and
     * appId.
     */
    private var sessionId: String? = null
    /**
     * Read once when the activity is constructed. It selects the HTML-only branch of
     * bindTimeLimit.
     */
    private val grayscaleEnabled = GrayscaleUtil.isOrderListDetailGray(true)

    override fun getLayoutId(): Int {
        return R.layout.activity_conversation_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When isImOpen() is true (IM unavailable, as for ImInitializer) the activity closes and
        // returns before parsing, the fragment setup and the log below.
        if (ImSwitch.isImOpen()) {
            finish()
            return
        }
        // Order matters here: parseIntent fills order and the ids before the panel is drawn, and
        // initFragment passes those same fields to the fragment.
        parseIntent()
        // With a null argument, the panel comes from the order extra if one exists; otherwise it
        // is hidden.
        showImOrderInfo(null)
        initFragment()
        // Logs only when the remote value a_log_opt is 0, and 0 is also the default when the key
        // is absent.
        if (RemoteConfig.getInt("a_log_opt", 0) == 0) {
            AppLogSender.sendLogNew(1106171, EventParams.of("sdkType", ImSwitch.getSdkType()).params)
        }
    }

    /**
     * imInfo is a comma-separated list of ids allowed to chat; input is disabled when this
     * conversation's ddPin is not in that list, and a null list re-enables input.
     */
    override fun sendImMessage(imInfo: String?, orderIds: String?) {
        if (imInfo != null) {
            // Matching is exact per element with no trimming. With "a,b", a ddPin of "b" enables
            // input, while "c" disables it and sends the log below.
            val strings = imInfo.split(",").toTypedArray()
            detailFragment?.setInputDisabled(!strings.contains(ddPin))
            if (!strings.contains(ddPin)) {
                AppLogSender.sendLogNew(1106162, EventParams.empty().put("imIdArrStr", imInfo).put("sdkType", ImSwitch.getSdkType()).params)
            }
        } else {
            detailFragment?.setInputDisabled(false)
            AppLogSender.sendLogNew(1106162, EventParams.empty().put("sdkType", ImSwitch.getSdkType()).params)
        }
        // Both lists are stored only when the contact-reduce option is on, and only then is the
        // fragment asked to refresh its chat layout.
        if (ReduceContactReceiverDialogManager.isContactReduceOptionEnabled()) {
            IMDataCacheManager.setChatEnabledIds(imInfo)
            IMDataCacheManager.setRunningOrderIds(orderIds)
            detailFragment?.refreshChatLayout()
        }
    }


    override fun showImOrderInfo(imOrderInfo: IMOrderInfo?) {

        // A three-way choice: an order extra wins and the IMOrderInfo is ignored; otherwise the
        // IMOrderInfo is used; with neither, the panel is hidden.
        order?.let {
            // Both arguments are passed, but in the onCreate call imOrderInfo is null, so only the
            // order part of bindTimeLimit takes effect.
            bindTimeLimit(it, imOrderInfo, findViewById(R.id.tvConversationDetailOrderTime))
            findViewById<TextView>(R.id.tvConversationDetailOrderSupplierAddress).text =
                    it.supplier_address ?: ""
            findViewById<TextView>(R.id.tvConversationDetailOrderReceiverAddress).text =
                    it.receiver_address ?: ""
            showRemark(it.imPageShowRemark)
            findViewById<RelativeLayout>(R.id.rlConversationDetailOrder).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlConversationDetailOrder).setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                onOrderAction()
            }
        } ?: imOrderInfo?.let { imf ->
            orderId = imOrderInfo.id.toString()
            detailFragment?.setOfflinePush(imf.appOrderSource)
            // The type is inferred only when it is not already 1 or 2. A ddPin equal to senderPin
            // gives 1; otherwise one equal to receiverPin gives 2; a match on neither leaves it
            // unchanged. Because the sender is checked first, it wins when both pins match.
            if (personType == null || (personType != 2 && personType != 1)) {
                val matchedType = when (ddPin) {
                    imf.imInfo?.senderPin -> 1
                    imf.imInfo?.receiverPin -> 2
                    else -> null
                }
                matchedType?.let { pt ->
                    personType = pt
                    // No role suffix can be in displayNick at this point, because setupToolbar
                    // only adds one for types 1 or 2, so it is appended exactly once.
                    setDisplayTitle(displayNick, pt)
                }

            }
            // Only the receiver side caches its name under sessionId, so a later parseIntent
            // without a name can recover it. The fragment gets delivery info only when the id is
            // above 0 and the name is non-empty.
            if (ddPin == imf.imInfo?.receiverPin) {
                if (!imOrderInfo.receiver_name.isNullOrEmpty() && !sessionId.isNullOrEmpty()) {
                    IMDataCacheManager.putCache(sessionId, imOrderInfo.receiver_name)
                }
                if ((imOrderInfo.id ?: 0L) > 0L && !imOrderInfo.receiver_name.isNullOrEmpty()) {
                    detailFragment?.setDeliveryInfo(imOrderInfo.id.toString(), imOrderInfo.receiver_name)
                }
            }

            // A null order makes bindTimeLimit use only the IMOrderInfo time text.
            bindTimeLimit(null, imOrderInfo, findViewById(R.id.tvConversationDetailOrderTime))
            findViewById<TextView>(R.id.tvConversationDetailOrderSupplierAddress).text =
                    imOrderInfo.supplier_address ?: ""
            findViewById<TextView>(R.id.tvConversationDetailOrderReceiverAddress).text =
                    imOrderInfo.receiver_address ?: ""
            // This runs after personType may have been inferred above, so a type that just became
            // 2 can show the remark.
            showRemark(imOrderInfo.imPageShowRemark)
            findViewById<RelativeLayout>(R.id.rlConversationDetailOrder).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlConversationDetailOrder).setOnClickListener {
                if (ClickDebounceUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                onOrderAction()
            }
        } ?: hideOrderPanel()
    }

    /**
     * The remark shows only when the delivery-preference optimization is not closed, personType is
     * 2 and the text is not blank. The text is rendered as compact HTML.
     */
    fun showRemark(pageTopShowRemark: String?) {

        if (ConfigKeys.isDeliveryPreferenceOptimizeClosed() || personType == null
                || personType != 2 || pageTopShowRemark.isNullOrBlank()) {
            findViewById<TextView>(R.id.tvConversationDetailOrderRemark).visibility = View.GONE
            return
        }

        findViewById<TextView>(R.id.tvConversationDetailOrderRemark).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvConversationDetailOrderRemark).text = HtmlCompat.fromHtml(pageTopShowRemark!!, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Type 1 turns nick "N" into "N(发货人)", type 2 gives "N(收货人)", and any other or null type
     * leaves it unchanged. The result is stored in the field, so later calls build on the suffixed
     * name.
     */
    private fun setDisplayTitle(displayNick: String?, personType: Int?) {
        var nick = displayNick
        personType?.let {
            persion ->
            val title = when (persion) {
                1 -> "$displayNick(发货人)"
                2 -> "$displayNick(收货人)"
                else -> displayNick
            }
            title?.let {
                nick = title
            }
        }
        this@ConversationDetailActivity.displayNick = nick
        title = nick ?: ""
    }

    private fun hideOrderPanel() {
        findViewById<TextView>(R.id.tvConversationDetailOrderRemark).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlConversationDetailOrder).visibility = View.GONE
    }

    /**
     * create receives the fields set in parseIntent. The order's appOrderSource is null when there
     * was no order extra.
     */
    private fun initFragment() {
        detailFragment = ConversationDetailFragment.create(orderId,
                thirdOrderNo, receiverName, ddPin, appId, nickName, sessionId, chatConfig, order?.appOrderSource)

        // replace swaps out any fragment already in the container. commit is asynchronous, so the
        // fragment's view may not exist yet when the calls below return.
        supportFragmentManager.beginTransaction().replace(R.id.frgConversationDetail,
                detailFragment!!, "ConversationDetailFragment").commit()
        setPermissionListener(detailFragment)
        // Asks for running-order IM data with this activity as the ImView. sendImMessage is the
        // ImView method that applies this kind of data.
        IMManager.fetchRunningOrderIM(this)
    }

    private fun parseIntent() {
        nickName = intent.getStringExtra("im_nick_name")
        // Normalized so the comparisons against pins and the comma list use the same form.
        ddPin = StringUtil.normalize(intent.getStringExtra("im_dd_pin"))
        appId = intent.getStringExtra("im_dd_app_id")
        if (intent.hasExtra("key_im_session_id")) {
            sessionId = intent.getStringExtra("key_im_session_id")
        }
        // Covers both a missing extra and an empty one. The fallback key is built from ddPin and
        // appId.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = ChatKeys.buildPairKey(ddPin, appId)
        }
        if (intent.hasExtra("PERSON_TYPE")) {
            // The default of 1 applies only when the extra exists but cannot be read as an int.
            personType = intent.getIntExtra("PERSON_TYPE", 1)
        }
        if (intent.hasExtra("order")) {
            order = intent.getSerializableExtra("order") as BaseOrder
        }
        // With an order, receiverName is filled only for type 2. For other types it stays null and
        // the title falls back to nickName.
        order?.let {
            orderId = it.id.toString()
            if (personType != null && personType == 2) {
                receiverName = order?.receiver_name
                if (receiverName.isNullOrEmpty()) {
                    receiverName = IMDataCacheManager.getCache(sessionId)
                }
                // Writes the order's receiver name back under sessionId so later screens for the
                // same session can reuse it.
                if (!order?.receiver_name.isNullOrEmpty() && !sessionId.isNullOrEmpty()) {
                    IMDataCacheManager.putCache(sessionId, order?.receiver_name)
                }
            }
        } ?: run {
            if (intent.hasExtra("delivery_id")) {
                orderId = intent.getStringExtra("delivery_id")
            }
            if (intent.hasExtra("order_receiver_name")) {
                receiverName = intent.getStringExtra("order_receiver_name")
            }
            if (receiverName.isNullOrEmpty()) {
                receiverName = IMDataCacheManager.getCache(sessionId)
            }
        }
        if (intent.hasExtra("thirdOrderNo")) {
            thirdOrderNo = intent.getStringExtra("thirdOrderNo")
        }

        if (intent.hasExtra("chat_config")) {
            chatConfig = intent.getSerializableExtra("chat_config") as? ChatConfig
        }

        // Must run after receiverName, nickName and personType are set, because it builds the
        // title from them.
        setupToolbar()

        ImInitializer.configureIm()
        // Order info is requested only when no order arrived and the app is not in partner mode.
        // showImOrderInfo is the ImView method that renders the resulting IMOrderInfo.
        if (order == null && !WorkModeUtils.isPartnerMode()) {
            IMManager.fetchOrderInfo(this, ChatConstants.BIZ_TYPE,
                    ddPin, orderId, thirdOrderNo)
        }
    }

    private fun setupToolbar() {

        // A 16sp title on at most two lines, ellipsized at the end.
        titleView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
        }
        titleView?.apply {
            // The cast assumes the title view sits in a Toolbar. The 16dp end margin keeps the
            // text clear of the toolbar's end.
            val layoutParams = this.layoutParams as Toolbar.LayoutParams
            layoutParams.marginEnd = DisplayUtils.dp2px(AppContextHolder.context, 16f)
            this.layoutParams = layoutParams
        }
        // Title precedence is receiverName, then nickName, then the literal 用户. setDisplayTitle
        // then appends the role suffix for types 1 or 2.
        receiverName.let {
            val title = if (it.isNullOrEmpty()) {
                if (nickName.isNullOrEmpty()) "用户" else nickName
            } else receiverName
            setDisplayTitle(title, personType)

        }
    }

    private fun loadOrderDetail() {
        // An orderId that is missing or not numeric is sent as -1.
        ApiContainer.getInstance().getRestClientDeliveryV2_0().getOrderDetail(orderId?.toLongOrNull()
                ?: -1L, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(),
                GrayscaleUtil.isNewProcessEnabled(), GrayscaleUtil.isAlwaysAvailable()).execute(this as? BaseView,
                object : ProgressSubscriber<Order?>(this as? BaseView) {
                    override fun onDadaSuccess(order: Order?) {
                        if (order != null) {
                            // Statuses 4, 5 and 10 mark the sign task via SignFlowPresenter
                            // instead of opening a page; other statuses open the default order
                            // detail. A null order does nothing.
                            if (order.order_status == 4 || order.order_status == 5 || order.order_status == 10) {
                                SignFlowPresenter.getInstance().setTaskPending(this@ConversationDetailActivity, order.id, false)
                            } else {
                                RouteNavigator.openOrderDetailDefault(this@ConversationDetailActivity, order, null)
                            }
                        }
                    }
                })
    }

    /**
     * 为聊天页设置权限回调：申请权限时弹出说明弹窗，并记录、查询权限被拒状态
     */
    private fun setPermissionListener(fragment: ConversationDetailFragment?) {
        if (fragment != null) {
            fragment.setPermissionListener(object : BaseChatFragment.PermissionStateListener {
                // Each known permission group builds and shows its own explanation dialog. Other
                // permissions create none and leave the previous dialog in the field.
                override fun markPermissionRequested(permission: String) {
                    when (permission) {
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            dialog = PermissionSyncDialog(this@ConversationDetailActivity,
                                    AppContextHolder.context.getString(R.string.permission_storage_dialog_title),
                                    AppContextHolder.context.getString(R.string.permission_storage_dialog_desc))
                            dialog?.show()
                        }
                        Manifest.permission.CAMERA -> {
                            dialog = PermissionSyncDialog(this@ConversationDetailActivity,
                                    AppContextHolder.context.getString(R.string.permission_camera_dialog_title),
                                    AppContextHolder.context.getString(R.string.permission_camera_dialog_desc))
                            dialog?.show()
                        }
                        Manifest.permission.RECORD_AUDIO -> {
                            dialog = PermissionSyncDialog(this@ConversationDetailActivity,
                                    AppContextHolder.context.getString(R.string.permission_record_audio_dialog_title),
                                    AppContextHolder.context.getString(R.string.permission_record_audio_dialog_desc))
                            dialog?.show()
                        }
                        Manifest.permission.ACCESS_FINE_LOCATION -> {
                            dialog = PermissionSyncDialog(this@ConversationDetailActivity,
                                    AppContextHolder.context.getString(R.string.permission_location_dialog_title),
                                    AppContextHolder.context.getString(R.string.permission_location_dialog_desc))
                            dialog?.show()
                        }
                    }
                }

                // Answers from a stored flag per permission group, and read and write storage
                // share one key. Unlisted permissions return false.
                override fun shouldShowRationale(permission: String): Boolean {
                    return when (permission) {
                        Manifest.permission.ACCESS_FINE_LOCATION -> PermissionHelper2.wasRationaleShown("key_refuse_location_permission")
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> PermissionHelper2.wasRationaleShown("key_refuse_storage_permission")
                        Manifest.permission.CAMERA -> PermissionHelper2.wasRationaleShown("key_refuse_camera_permission")
                        Manifest.permission.RECORD_AUDIO -> PermissionHelper2.wasRationaleShown("key_refuse_voice_permission")
                        else -> false
                    }
                }

                override fun isPermissionGranted(permission: String): Boolean {
                    return PermissionHelper2.isGranted(permission)
                }

                // Stores the flag that shouldShowRationale reads back for the same group.
                override fun markPermissionDenied(permission: String) {
                    when (permission) {
                        Manifest.permission.ACCESS_FINE_LOCATION -> PermissionHelper2.recordRationaleShown("key_refuse_location_permission")
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> PermissionHelper2.recordRationaleShown("key_refuse_storage_permission")
                        Manifest.permission.CAMERA -> PermissionHelper2.recordRationaleShown("key_refuse_camera_permission")
                        Manifest.permission.RECORD_AUDIO -> PermissionHelper2.recordRationaleShown("key_refuse_voice_permission")
                    }
                }

                // Passes the current explanation dialog along with the permission to the error
                // dialog helper.
                override fun markRationaleShown(permission: String) {
                    PermissionHelper2.showPermissionErrorDialog(this@ConversationDetailActivity, permission, dialog)
                }

                // Closes the explanation dialog opened in markPermissionRequested.
                override fun clearPermissionDenied(permission: String) {
                    dialog?.dismiss()
                }
            })
        }
    }

    private fun bindTimeLimit(order: BaseOrder?,imOrderInfo: IMOrderInfo?, tvTimeLimit: TextView) {
        // The IMOrderInfo text is applied first as compact HTML. The order part below can then
        // override visibility, text and color.
        imOrderInfo?.apply {
            if (TextUtils.isEmpty(order_time_limit_string)) {
                tvTimeLimit.visibility = View.GONE
            } else {
                tvTimeLimit.visibility = View.VISIBLE
                tvTimeLimit.text = HtmlCompat.fromHtml(order_time_limit_string ?: "",
                        HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }

        order?.let {orderBase->
            if (WorkModeUtils.isPartnerMode() && orderBase is Order) {
                val partnerOrder = orderBase
                if (TextUtils.isEmpty(partnerOrder.order_time_limit_string)) {
                    tvTimeLimit.visibility = View.GONE
                } else {
                    try {
                        tvTimeLimit.setTextColor(Color.parseColor(partnerOrder.order_time_limit_string_color))
                    } catch (e: Exception) {
                        tvTimeLimit.setTextColor(ContextCompat.getColor(AppContextHolder.context, R.color.black_333333))
                    }
                    tvTimeLimit.visibility = View.VISIBLE
                    tvTimeLimit.text = partnerOrder.order_time_limit_string
                }
                return
            } else if (grayscaleEnabled) {
                if (TextUtils.isEmpty(orderBase.order_time_limit_string)) {
                    tvTimeLimit.visibility = View.GONE
                } else {
                    tvTimeLimit.visibility = View.VISIBLE
                    tvTimeLimit.text = HtmlCompat.fromHtml(orderBase.order_time_limit_string,
                            HtmlCompat.FROM_HTML_MODE_COMPACT)
                }
                return
            }
            val orderTimeLimitString = orderBase.order_time_limit_string
            val protectInfo = orderBase.order_time_limit_protect_info
            // Protect info, when present, decides the text, color and visibility by itself and
            // returns before the plain string is checked.
            protectInfo?.let { protect->
                if (protect.status == 1) {
                    tvTimeLimit.setTextColor(ContextCompat.getColor(AppContextHolder.context, R.color.green_3bbb81))
                    val protectingSecond = protect.order_waiting_report_time
                    if (protectingSecond > 0) {
                        // Seconds are converted to milliseconds first, so 90 becomes 90000 before
                        // DateUtils2.ceilMinutes formats the minute count.
                        val protectingMinute = DateUtils2.ceilMinutes(protectingSecond * 1000L)
                        tvTimeLimit.text = String.format(Locale.US,
                                resources.getString(R.string.time_limit_minute_protecting), protectingMinute)
                    } else {
                        tvTimeLimit.setText(R.string.time_limit_protecting)
                    }
                } else {
                    tvTimeLimit.setTextColor(ContextCompat.getColor(AppContextHolder.context, R.color.orange_ff7d00))
                    val protectThresholdSecond = protect.threshold
                    // A threshold of zero or less shows the generic protect text; a positive one
                    // is formatted as minutes.
                    if (protectThresholdSecond <= 0) {
                        tvTimeLimit.setText(R.string.time_limit_protect)
                    } else {
                        val leftMinute = DateUtils2.ceilSecondsToMinutes(protectThresholdSecond.toLong())

                        tvTimeLimit.text = String.format(Locale.US,
                                resources.getString(R.string.wait_time_limit_protect), leftMinute)
                    }
                }
                tvTimeLimit.visibility = View.VISIBLE
                return
            }
            // Because && binds tighter than ||, the text hides when it is empty, or when all three
            // hold: status 2, need_arrive_shop 1 and is_arrive_shop 1.
            if (TextUtils.isEmpty(orderTimeLimitString) ||
                    orderBase.order_status == 2
                    && orderBase.need_arrive_shop == 1
                    && orderBase.is_arrive_shop == 1) {
                tvTimeLimit.visibility = View.GONE
            } else {
                val orderStatus = orderBase.order_status
                // Color checks run in order: text containing 超时 is red even for statuses 2, 100 or
                // 3, those statuses are otherwise orange, and everything else is gray. This text
                // is set as plain text, not HTML.
                if (orderTimeLimitString.contains("超时")) {
                    tvTimeLimit.setTextColor(resources.getColor(R.color.red_ea413a))
                } else if (orderStatus == 2 || orderStatus == 100 || orderStatus == 3) {
                    tvTimeLimit.setTextColor(resources.getColor(R.color.orange_ff7d00))
                } else {
                    tvTimeLimit.setTextColor(resources.getColor(R.color.gray_999999))
                }
                tvTimeLimit.visibility = View.VISIBLE
                tvTimeLimit.text = orderTimeLimitString
            }
        }
    }

    private fun onOrderAction() {
        // Partner mode opens its detail page by id and needs an order. Without one, a tap does
        // nothing.
        if (WorkModeUtils.isPartnerMode()) {
            order?.let {
                RouteNavigator.openFenvivexOrderDetailById(it.id, false)
            }
        } else {
            if (order is Order) {
                // Orders in the normal or extra offline state open the full detail page; any other
                // state opens the simple page by id.
                if ((order as Order).getOfflineState() == OfflineControl.NORMAL_STATE_ID || (order as Order).getOfflineState() == OfflineControl.EXTRA_STATE_ID) {
                    RouteNavigator.openOrderDetailDefault(this, order as Order?, null)
                } else {
                    order?.let {
                        RouteNavigator.openOrderDetailSimple(this, it.id)
                    }
                }
            } else if (order is FinalStateOrder) {
                // Final-state orders open their own page, passing -1 as the last argument.
                RouteNavigator.openFinalStateOrder(this, order as FinalStateOrder?, -1)
            } else {
                // Without an order object, a tap needs a non-empty orderId, for example one set
                // from IMOrderInfo.
                if (TextUtils.isEmpty(orderId)) {
                    return
                }
                // When this config flag is on, the page is chosen by the loaded status in
                // loadOrderDetail. Otherwise the simple page opens with the parsed id, or -1 when
                // the id cannot be parsed.
                if (ConfigKeys.isImJumpDetailByOrderStatusEnabled()) {
                    loadOrderDetail()
                } else {
                    RouteNavigator.openOrderDetailSimple(this, orderId?.toLongOrNull()
                            ?: -1L)
                }
            }
        }
    }

    companion object
}
