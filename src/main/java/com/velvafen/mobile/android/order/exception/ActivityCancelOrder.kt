/*
 * Lets the user pick a reason for cancelling a delivery and then submits the cancellation.
 * onCreate reads the delivery id and flags from the launch bundle and starts two requests. One
 * loads the reasons, which parseReasons turns into radio buttons built in code. The other, only
 * when uniqueLabelType is 5, loads a cancel count that showCancelTimes displays. The submit button
 * checks that a reason is chosen and may first show a confirmation sheet for group orders. It then
 * either opens a reason dialog that calls submitCancel or hands off to the photo-upload screen.
 * selectedReason and cancelTimes are set by these callbacks and read at submit time, and the
 * screen closes on any CancelEvent.
 */
package com.velvafen.mobile.android.order.exception

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer
import com.velvafen.mobile.android.server.IDadaApiV1
import com.velvafen.mobile.delivery.event.CancelEvent
import com.velvafen.mobile.android.order.operation.UploadErrorPhotoes
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.CancelReasonInfo
import com.velvafen.mobile.android.utils.DialogUtil
import app.config.GroupCancelTip
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.base.basemvp.MvpView
import app.util3.JsonUtil2
import com.pelbeza.commons.tools.ConfigUtils
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.ToastUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_cancel_order.*

import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class ActivityCancelOrder : ImdadaActivity() {

    @Inject
    lateinit var dadaApiV1: IDadaApiV1
    /**
     * Raw string from getCancelTimes, left null unless uniqueLabelType is 5; when it is non-empty
     * and not "0", the submit paths replace the reason's notice with cancelDesc.
     */
    private var cancelTimes: String? = null
    /**
     * Comes from ConfigUtils, with the literal as a fallback when no config value exists.
     */
    private var cancelDesc: String? = null
    @Inject
    lateinit var dialogUtil: DialogUtil

    /**
     * Set only by the checked-change listener in showReasons; the force-unwraps in onFeedbackSent
     * and goUploadPhotos rely on onCloseClicked2 having confirmed it is set.
     */
    private var selectedReason: CancelReasonInfo? = null
    private var deliveryId: Long = 0
    private var uniqueLabelType: Int = 0
    private var cancelConfirm: Int = 0
    /**
     * Holds only the reason buttons, not the divider views, in the same order as the reasons, so
     * list index i is the button whose id is i.
     */
    private val itemList = ArrayList<RadioButton>()


    override fun getLayoutId(): Int {
        return R.layout.activity_cancel_order
    }


    /**
     * Returns true only when some button is checked and a reason has been recorded; before the
     * reasons load, the list is empty and the result is false.
     */
    private fun onCloseClicked2(): Boolean {
        for (radioButton in itemList) {
            if (radioButton.isChecked) {
                return selectedReason != null
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onBackClicked below uses dadaApiV1, and before submit uses
        // dialogUtil.
        activityComponent!!.inject(this)
        cancelDesc = ConfigUtils.getString("cancel_desc", "提示：本次取消免责取消")
        setTitle("选择取消订单原因")
        eventBus.register(this)
        // The keys match those written by LAUNCHER.start; an absent extra reads as 0.
        deliveryId = bundle.getLong("delivery_id")
        cancelConfirm = bundle.getInt("cancel_confirm")
        uniqueLabelType = bundle.getInt("uniqueLabelType")
        // Both requests start here without waiting for each other, so cancelTimes may still be
        // null when the user submits.
        onCloseClicked()
        onBackClicked()
    }

    private fun onCloseClicked() {
        if (uniqueLabelType == 5) {
            ApiContainer.getInstance().api.getCancelTimes(Transporter.getUserId())
                    .subscribe(mvpView, object : RxCallback<String>() {
                        override fun onSuccess(response: String) {
                            showCancelTimes(response)
                        }
                    })
        }
    }

    private fun onBackClicked() {
        // Loads the reason list; on failure or error the screen finishes, since there is nothing
        // to choose from.
        dadaApiV1.getCancelReasons(deliveryId)
                .compose(ResponseTransformer.transform<ResponseBody>(this as MvpView, true))
                .`as`(autoDisposable<ResponseBody>())
                .subscribe(object : ResponseSubscriber<ResponseBody>(this as MvpView) {
                    override fun onSuccess(response: ResponseBody) {
                        parseReasons(response)
                    }

                    override fun onFailure(exception: BaseException) {
                        super.onFailure(exception)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        finish()
                    }
                })
    }

    @OnClick(R.id.tv_cancel_reason_sub)
    fun onCancelReasonSubClick() {
        if (!onCloseClicked2()) {
            ToastUtils.showShort("请选择一种原因")
            return
        }
        // cancelConfirm from the launch bundle decides whether the action-sheet confirmation comes
        // before the normal submit flow.
        val info = GroupCancelTip(cancelConfirm)
        if (!info.isGroupOrder()) {
            onFeedbackSent()
            return
        }

        val builder = MultiDialogView.Builder(activityContext, MultiDialogView.Style.ActionSheet, 0, "cancel_confirm")
        builder.setTitle(info.title)
        builder.setMessage(info.message)
        builder.setCancelTitle(info.buttonText)
        builder.setOtherTitles(info.confirmText)
        builder.setOnItemClickListener2(object : DialogItemClickListener() {
            override fun onDialogItemClick(dialog: Any, position: Int) {
                // Only item 0 continues to submission; any other position leaves the screen open
                // with the selection kept.
                if (position == 0) {
                    onFeedbackSent()
                }
            }
        })
        builder.build().show()
    }

    private fun onFeedbackSent() {
        // need_upload_img 0 shows a confirmation dialog whose click submits with no photos; 1
        // moves to photo upload; any other value does nothing.
        if (selectedReason!!.need_upload_img == 0) {
            if (!TextUtils.isEmpty(cancelTimes) && !TextUtils.equals(cancelTimes, "0")) {
                selectedReason!!.notice = cancelDesc
            }
            dialogUtil.showReasonDialog(this, selectedReason,
                    View.OnClickListener { submitCancel(null, selectedReason!!.id, deliveryId) })
        } else if (selectedReason!!.need_upload_img == 1) {
            goUploadPhotos()
        }
    }

    private fun showReasons(reasons: List<CancelReasonInfo>?) {
        // A null or empty list closes the screen at once.
        if (reasons == null || reasons.size == 0) {
            finish()
            return
        }

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activityContext, 48f))

        for (i in reasons.indices) {
            val radioButton = RadioButton(activityContext)
            // The id equals the list index, so the listener's checkedId indexes reasons and
            // itemList directly; the dividers get no id.
            radioButton.id = i
            radioButton.compoundDrawablePadding = DensityUtils.dp2px(activityContext, 8f)
            radioButton.setButtonDrawable(null)
            // -0x1000000 is the ARGB value 0xFF000000, opaque black.
            radioButton.setTextColor(-0x1000000)
            radioButton.textSize = 14f
            radioButton.setPadding(DensityUtils.dp2px(activityContext, 8f), DensityUtils.dp2px(activityContext, 8f),
                    DensityUtils.dp2px(activityContext, 8f), DensityUtils.dp2px(activityContext, 8f))
            if (reasons[i].reason_type == 2) {
                // the appended 8-character consent note is shown in red
                val colorSpan = ForegroundColorSpan(resources.getColor(R.color.red))
                val tips = (i + 1).toString() + ". " + reasons[i].info + "（需要商家同意）"
                val start = tips.length - 8
                val spannableString = SpannableStringBuilder(tips)
                spannableString.setSpan(colorSpan, start, tips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                radioButton.text = spannableString
            } else {
                // text from the first full-width bracket on is shown in gray
                val reason = (i + 1).toString() + ". " + reasons[i].info
                // The "N. " prefix puts any bracket at index 3 or later, so start > 0 means found
                // and -1 means absent; for "1. A（B）" start is 4 and the gray span covers "（B）".
                val start = reason.indexOf("（")
                if (start > 0) {
                    val colorSpan = ForegroundColorSpan(resources.getColor(R.color.gray))
                    val spannableString = SpannableStringBuilder(reason)
                    spannableString.setSpan(colorSpan, start, reason.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    radioButton.text = spannableString
                } else {
                    radioButton.text = (i + 1).toString() + ". " + reasons[i].info
                }
            }
            rg_container.addView(radioButton, params)
            itemList.add(radioButton)

            val mView = View(activityContext)
            mView.setBackgroundColor(ContextCompat.getColor(activityContext, R.color.gray))
            val linearLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            rg_container.addView(mView, linearLayout)
        }

        // Records the chosen reason and redraws the check icons: the blue check goes on the
        // checked button and is cleared from all others.
        rg_container.setOnCheckedChangeListener { group, checkedId ->
            selectedReason = reasons[checkedId]

            for (i in itemList.indices) {
                itemList[i].setCompoundDrawablesWithIntrinsicBounds(null, null, if (i == checkedId)
                    ContextCompat.getDrawable(activityContext, R.drawable.blue_check)
                else
                    null, null)
            }
        }
    }

    private fun showCancelTimes(response: String) {
        tv_notice.visibility = View.VISIBLE
        // Stored here for the submit paths, which use it to decide whether to set the notice.
        cancelTimes = response
        tv_notice.text = getString(R.string.commissioner_cancel_times, cancelTimes)
    }


    private fun parseReasons(response: ResponseBody) {
        try {
            val json = JSONObject(response.content)
            val array = json.optString("cancel_reason")
            // cancel_reason holds the array as a JSON string inside content; optString yields an
            // empty string when the key is missing.
            val reasons = JsonUtil2.parseArray(array, CancelReasonInfo::class.java)
            showReasons(reasons)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun submitCancel(photos: List<String>?, reject_type: Int, delivery_id: Long) {
        val user_id = Transporter.getUserId()
        // A user id of 0 counts as not logged in, so no request is sent.
        if (user_id == 0) {
            ToastUtils.showLong("用户未登录")
            return
        }

        // One event is shared by every callback: status 1 on success and 0 on failure or error.
        // Posting it reaches onHandleCancelEvent, which closes this screen.
        val event = CancelEvent()
        dadaApiV1.cancelOrder(delivery_id, reject_type, user_id, photos)
                .compose(ResponseTransformer.transform<ResponseBody>(this as MvpView, true))
                .`as`(autoDisposable<ResponseBody>())
                .subscribe(object : ResponseSubscriber<ResponseBody>(this as MvpView) {
                    override fun onSuccess(response: ResponseBody) {
                        handleSubmitSuccess(response)
                    }

                    override fun onFailure(exception: BaseException) {
                        super.onFailure(exception)
                        event.setStatus(0)
                        eventBus.post(event)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        event.setStatus(0)
                        eventBus.post(event)
                    }

                    // Marks success without reading the response body.
                    internal fun handleSubmitSuccess(response: ResponseBody) {
                        event.setStatus(1)
                        eventBus.post(event)
                    }
                })
    }

    /**
     * Finishes on every CancelEvent whatever its status, so this screen closes after each
     * cancel attempt, including failed ones.
     */
    @Subscribe
    fun onHandleCancelEvent(event: CancelEvent) {
        finish()
    }

    private fun goUploadPhotos() {
        // The same notice substitution as in onFeedbackSent, so the upload screen receives the
        // reason with its notice already set.
        if (!TextUtils.isEmpty(cancelTimes) && !TextUtils.equals(cancelTimes, "0")) {
            selectedReason!!.notice = cancelDesc
        }
        val intent = UploadErrorPhotoes.createIntent(this, deliveryId, selectedReason)
        startActivity(intent)
        // This screen closes as soon as the upload screen starts, and the cancellation continues
        // from there.
        finish()
    }


    companion object LAUNCHER {

        /**
         * Fire-and-forget launch with no result expected; the extra keys must match what onCreate
         * reads.
         */
        fun start(from: Activity, deliveryId: Long, uniqueLabelType: Int, cancelConfirm: Int) {
            val intent = Intent(from, ActivityCancelOrder::class.java)
            intent.putExtra("delivery_id", deliveryId)
            intent.putExtra("uniqueLabelType", uniqueLabelType)
            intent.putExtra("cancel_confirm", cancelConfirm)
            from.startActivity(intent)
        }
    }

}
