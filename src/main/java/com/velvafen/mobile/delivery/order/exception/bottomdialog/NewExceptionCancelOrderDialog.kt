/*
 * Builds the body of a bottom dialog that asks the user to confirm cancelling an
 * exception-reported order, then auto-cancels when a countdown ends. Construction inflates the
 * binding, wires the dismiss handler, fills the image, texts and penalty rows from popupInfo
 * according to its report type, sets up both buttons and starts the timer. Each second on the main
 * thread the close button label shows the remaining seconds, and at zero the listener gets
 * onCancel and the dialog closes. Every dismissal reports onDismiss and disposes the timer. The
 * dialog appears only once showDialog is called.
 */
package com.velvafen.mobile.delivery.order.exception.bottomdialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.config.ConfigKeys
import app.dialog.callback2.ItemClickListener
import app.exception.binding.dialog.ConfirmDialogListener
import app.ui.binding.ExceptionReportCancelBinding
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.exception.CancelButtonPopupInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import app.core.click.ClickGuard
import unnamed.ExceptionCancelType
import unnamed.ExceptionReportType

class NewExceptionCancelOrderDialog(private val mContext:Context, response: CancelButtonPopupInfo, listener: ConfirmDialogListener): LinearLayout(mContext) {
    /**
     * Built lazily on first access, which is the dismiss-listener setup in init. This layout
     * itself is the custom content, and the builder gets mContext only when it is an Activity,
     * otherwise null.
     */
    private val dialogView: MultiDialogView by lazy {
        MultiDialogView.Builder(mContext as? Activity)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.CustomBottom) //设置自定义布局
            .setCustomView(this)
            .create().setTouchOutsideCancel(true)
    }
    private val binding: ExceptionReportCancelBinding
    private var listener: ConfirmDialogListener
    /**
     * Holds the running countdown subscription. It is disposed on restart and on dismiss, so a
     * closed dialog can't later trigger cancelOrder.
     */
    private var countdownDisposable: Disposable? = null
    private var popupInfo: CancelButtonPopupInfo

    /**
     * popupInfo and binding must be assigned before bindPopupInfo and startCountdown run, because
     * both read them.
     */
    init {
        this.popupInfo = response
        binding = ExceptionReportCancelBinding.inflate(LayoutInflater.from(mContext), this, true)
        this.listener = listener

        dialogView.setOnDismissListener(object : ItemClickListener {
            override fun onItemClick(o: Any) {
                listener.onDismiss()
                if (countdownDisposable != null) {
                    countdownDisposable!!.dispose()
                }
            }
        })

        bindPopupInfo()
        setupClickListeners()
        startCountdown()
    }

    fun bindPopupInfo() {
        val ivDialogExceptionReportImage = binding.ivDialogExceptionReportImage
        // The report type picks the header image: type_1 has its own image, types 2 and 3 share
        // one, and types 4 and 5 share another. Any other value keeps the layout's default image.
        if (popupInfo.type != null && popupInfo.type == ExceptionReportType.type_1.type) {
            ivDialogExceptionReportImage.setImageResource(R.drawable.dialog_exception_report_type_1)
        }
        if (popupInfo.type != null && popupInfo.type == ExceptionReportType.type_2.type) {
            ivDialogExceptionReportImage.setImageResource(R.drawable.dialog_exception_report_type_2_3)
        }
        if (popupInfo.type != null && popupInfo.type == ExceptionReportType.type_3.type) {
            ivDialogExceptionReportImage.setImageResource(R.drawable.dialog_exception_report_type_2_3)
        }
        if (popupInfo.type != null && popupInfo.type == ExceptionReportType.type_4.type) {
            ivDialogExceptionReportImage.setImageResource(R.drawable.dialog_exception_report_type_4_5)
        }
        if (popupInfo.type != null && popupInfo.type == ExceptionReportType.type_5.type) {
            ivDialogExceptionReportImage.setImageResource(R.drawable.dialog_exception_report_type_4_5)
        }

        // For cancel type type_1, a negative cannotClickCountdown hides the confirm button. A null
        // value counts as 0 and leaves the button shown.
        if (popupInfo.cancelType != null && popupInfo.cancelType == ExceptionCancelType.type_1.type) {
            if ((popupInfo.cannotClickCountdown?:0) < 0) {
                binding.cbllCancelOrder.visibility = View.GONE
            }
        }
        binding.tvTitle.text = popupInfo.title ?: ""
        binding.tvContent.text = popupInfo.msg ?: ""

        // type_4 counts as a loss order and type_2 as a complaint order. These two flags decide
        // which penalty rows appear below.
        val isLossOrder = popupInfo.type != null && popupInfo.type == ExceptionReportType.type_4.type
        val isComplaintOrder = popupInfo.type != null && popupInfo.type == ExceptionReportType.type_2.type

        val llWithHold = binding.llWithHold
        // The withhold row needs both a loss order and a non-empty money string. Its text is set
        // even while the row is hidden.
        val llWithHoldVisibility = if (isLossOrder && !popupInfo.money.isNullOrEmpty()) View.VISIBLE else View.GONE
        llWithHold.visibility = llWithHoldVisibility
        binding.tvMoney.text = popupInfo.money

        val llServiceScore = binding.llServiceScore
        val llServiceScoreVisibility = if (isLossOrder && !popupInfo.score.isNullOrEmpty()) View.VISIBLE else View.GONE
        llServiceScore.visibility = llServiceScoreVisibility
        binding.tvScore.text = popupInfo.score

        val llKingKnight = binding.llKingKnight
        // The elvis operator binds tighter than >=, so this reads (surplusNum ?: 0) >= 0. On a
        // complaint order a null count therefore shows the row with 0, and only a negative count
        // hides it.
        val llKingKnightVisibility = if (isComplaintOrder && popupInfo.surplusNum ?: 0 >= 0) View.VISIBLE else View.GONE
        llKingKnight.visibility = llKingKnightVisibility
        binding.tvKingKnightCount.text = (popupInfo.surplusNum?:0).toString()

        binding.llLockOrder.visibility = if (isLossOrder) View.VISIBLE else View.GONE

        binding.llPunishment.visibility = if (isLossOrder || isComplaintOrder) View.VISIBLE else View.GONE

        val isRoundTripOrderOpen = ConfigKeys.isColdChainRoundTripOrderOpen()
        var showLocation = false
        // Tags and addresses are handled only when the round-trip config switch is on. When it is
        // off, the tag view keeps its layout visibility.
        if (isRoundTripOrderOpen) {
            if (popupInfo.roundTripOrderInfo?.tags.isNullOrEmpty()){
                ViewUtils.ActivityStateChecker.hide(binding.includeOrderInfo.flowTagView)
            } else {
                ViewUtils.ActivityStateChecker.show(binding.includeOrderInfo.flowTagView)
                // Each tag gets a 1-based id from its list position and the same red styling. For
                // example, the tags [a, b] become ids 1 and 2.
                val tags = popupInfo.roundTripOrderInfo?.tags?.mapIndexed { index, s -> Tag().apply {
                    id = index + 1
                    fontColor = "#FFFFFF"
                    borderColor = "#E00000"
                    backGroundColor = "#E00000"
                    name = s
                }}
                binding.includeOrderInfo.flowTagView.setTags(tags)
            }
        }

        // The address block appears if either address is non-empty. Each text field is filled only
        // when its own address exists, so a missing one keeps the layout's text.
        if (isRoundTripOrderOpen && (!TextUtils.isEmpty(popupInfo.roundTripOrderInfo?.supplierAddress) ||
            !TextUtils.isEmpty(popupInfo.roundTripOrderInfo?.receiverAddress))
        ) {
            showLocation = true
        }

        if (showLocation) {
            ViewUtils.ActivityStateChecker.show(binding.includeOrderInfo.addressContainer)
            ViewUtils.ActivityStateChecker.hide(binding.includeOrderInfo.addressPlaceholder)

            if (!TextUtils.isEmpty(popupInfo.roundTripOrderInfo?.supplierAddress)) {
                binding.includeOrderInfo.supplierTv.text = popupInfo.roundTripOrderInfo?.supplierAddress
            }
            if (!TextUtils.isEmpty(popupInfo.roundTripOrderInfo?.receiverAddress)) {
                binding.includeOrderInfo.receiverTv.text = popupInfo.roundTripOrderInfo?.receiverAddress
            }
        } else {
            ViewUtils.ActivityStateChecker.hide(binding.includeOrderInfo.addressContainer)
        }
    }


    fun startCountdown() {
        // A null or non-positive countdownSecond starts no timer, so the dialog then never cancels
        // on its own.
        val initialCount = popupInfo.countdownSecond ?: 0
        startCountdownTimer(initialCount)
    }

    fun setupClickListeners() {
        val btnCancel = binding.cbllClose
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Close only dismisses, and the dismiss handler then reports onDismiss.
                if (ClickGuard.isFastClick(v)) return
                dismissDialog()
            }
        })

        val btnConfirm = binding.cbllCancelOrder
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                // Confirm leaves the dialog open, so closing it afterwards is up to the listener.
                listener.onConfirm()
            }
        })
    }

    /**
     * Reached only when the countdown hits zero. The listener hears onCancel first, and the
     * dismiss that follows also fires onDismiss.
     */
    private fun cancelOrder() {
        listener.onCancel()
        dismissDialog()
    }

    fun showDialog(){
        dialogView.show()
    }

    fun dismissDialog(){
        dialogView.dismiss()
    }

    fun startCountdownTimer(totalSeconds: Int) {
        // The previous timer is disposed first so only one countdown ever updates the label.
        if (countdownDisposable != null) {
            countdownDisposable!!.dispose()
        }

        if (totalSeconds <= 0) {
            return
        }

        // intervalRange emits the values 0 to totalSeconds, the first at once and the rest one
        // second apart. CountdownMapper turns these into remaining seconds. For 3 the values
        // 0,1,2,3 become 3,2,1,0, so the label shows 3 right away and cancelOrder runs three
        // seconds later.
        countdownDisposable = Flowable.intervalRange(0, (totalSeconds + 1).toLong(), 0, 1, TimeUnit.SECONDS)
            ?.map(CountdownMapper(totalSeconds))
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Consumer<Int> {
                override fun accept(remainingSeconds: Int) {
                    setCountdownText(remainingSeconds)
                    if (remainingSeconds == 0) {
                        cancelOrder()
                    }
                }
            }, object : Consumer<Throwable> {
                // An error only prints its stack trace, which ends the countdown without
                // cancelling the order.
                override fun accept(throwable: Throwable) {
                    throwable.printStackTrace()
                }
            })
    }

    private class CountdownMapper(private val totalSeconds: Int) :
        Function<kotlin.Long, kotlin.Int> {
        override fun apply(elapsedSeconds: Long): Int {
            // Remaining time equals total minus elapsed. It can't go below 0, since intervalRange
            // stops at totalSeconds.
            return totalSeconds - elapsedSeconds.toInt()
        }
    }

    @SuppressLint("CamelCaseDetector")
    private fun setCountdownText(seconds: Int) {
        // The remaining seconds fill the format argument of the cancel_order_with_countdown
        // string.
        binding.cbllClose.setText(mContext.getString(R.string.cancel_order_with_countdown, seconds))
    }
}
