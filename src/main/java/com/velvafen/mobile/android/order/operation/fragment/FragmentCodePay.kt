/*
 * Renders a payment panel from a LuodiCodePayInfo: the price, an optional link cell that opens a
 * web view, and, when the info has both a scan-code URL and a pay order id, a QR code plus a
 * repeating payment-status poll. showPayInfo must run after the view exists, and it sets
 * luodiCodePayInfo, which updateAdCell and checkPayFinish later read. Polling runs on the main
 * thread through one Disposable field. Starting a poll first disposes the previous one, and
 * onPause or the branch without a scan code stops it. When the server reports payStatus "ok", the
 * host activity is told the payment succeeded, if it implements ActivityPaymentView.
 */
package com.velvafen.mobile.android.order.operation.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber
import com.velvafen.mobile.android.common.rxserver.ResponseTransformer
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.android.order.operation.contract.ActivityPaymentView
import com.velvafen.mobile.android.pojo.LuodiCodePayInfo
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.android.utils.BarcodeBitmapUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.base.basemvp.BaseMvpFragment
import com.pelbeza.commons.base.basemvp.MvpView
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.HandlerUtils
import com.pelbeza.commons.tools.MapBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_order_scan_pay.*
import java.util.Hashtable
import java.util.concurrent.TimeUnit

class FragmentCodePay : BaseMvpFragment() {

    /**
     * Holds the single live poll; startPolling replaces it and stopPolling clears it.
     */
    private var pollDisposable: Disposable? = null
    /**
     * Set by the first createPollSubscription and never reset in this class, so every later
     * showPayInfo call polls without the initial delay.
     */
    private var pollStarted: Boolean = false

    lateinit var luodiCodePayInfo: LuodiCodePayInfo

    @SuppressLint("SetTextI18n")
    fun showPayInfo(info: LuodiCodePayInfo) {
        // Assigned first because updateAdCell and the poll read this lateinit field; reading it
        // before any showPayInfo call throws UninitializedPropertyAccessException.
        this.luodiCodePayInfo = info
        gc_price.text = "￥${info.payment}"
        updateAdCell()

        // Converts 24dp to pixels and uses it for both the width and height of the start drawable;
        // activity!! throws if the fragment is detached.
        val drawableSize = DensityUtils.dip2px(activity!!, 24f)
        // Both values are required: the url feeds the QR code and payOrderId is what
        // checkPayFinish sends to the server.
        if (info.scanCode?.url != null && info.scanCode?.payOrderId != null) {
            gc_pay_method.setDrawableStart(resources.getDrawable(R.drawable.wechat_pay_payment), drawableSize, drawableSize)
            gc_pay_method.setDrawableEnd(resources.getDrawable(R.drawable.ic_bubble_recommend))
            gc_pay_method.setText(getText(R.string.code_pay_wx))
            tv_pay_desc.text = getText(R.string.please_scan_pay)
            iv_code.visibility = View.VISIBLE
            loadQrCode(info.scanCode!!.url!!)
            // Goes through startPolling, which disposes any earlier poll, so repeated showPayInfo
            // calls do not stack intervals.
            startPolling()
        } else {
            gc_pay_method.setDrawableStart(resources.getDrawable(R.drawable.ic_rmb), drawableSize, drawableSize)
            gc_pay_method.setDrawableEnd(null)
            gc_pay_method.setText(getText(R.string.code_pay_null))
            tv_pay_desc.text = getText(R.string.please_pay_for_me)
            iv_code.visibility = View.GONE
            // With no scan code there is no order to query, so a poll left over from earlier info
            // is stopped.
            stopPolling()
        }
    }

    fun setPanelVisibility(visibility: Int) {
        // Shows or hides the whole fragment layout at once, using View.VISIBLE, INVISIBLE or GONE.
        rootView.visibility = visibility
    }

    override fun onPause() {
        super.onPause()
        // Polling is not resumed in this class after a pause; only a later showPayInfo call
        // restarts it.
        stopPolling()
    }

    private fun updateAdCell() {
        // The cell needs both the url and the text; if either is missing the cell is hidden.
        if (luodiCodePayInfo.activity?.url == null || luodiCodePayInfo.activity?.text == null) {
            gc_ad.visibility = View.GONE
            return
        }

        gc_ad.visibility = View.VISIBLE
        gc_ad.setText(luodiCodePayInfo.activity!!.text)
        // The listener reads luodiCodePayInfo when clicked, so it opens the URL from the latest
        // showPayInfo call.
        gc_ad.setOnClickListener {
            startActivity(ActivityWebView.createIntent(activity, luodiCodePayInfo.activity!!.url))
        }
    }

    private fun loadQrCode(codeStr: String) {
        // Encodes the bitmap on the computation scheduler and sets it on the main thread;
        // bindUntilDestroy ends the stream when the fragment is destroyed.
        Observable.create(QrCodeSubscriber(codeStr))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindUntilDestroy())
                .subscribe {
                    iv_code.setImageBitmap(it)
                }
    }

    private fun startPolling() {
        stopPolling()
        pollDisposable = createPollSubscription()
    }

    private fun stopPolling() {
        if (pollDisposable != null && !pollDisposable!!.isDisposed) {
            pollDisposable!!.dispose()
            pollDisposable = null
        }
    }

    // The first polling run waits 15 seconds before checking; later runs check every 3 seconds right away.
    private fun createPollSubscription(): Disposable {
        // Example: interval(3) emits at 3s, 6s, 9s and so on, while interval(15, 3) first emits at
        // 15s, then at 18s, 21s and so on.
        if (pollStarted) {
            return Observable.interval(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .`as`(bindUntilDestroy())
                    .subscribe { checkPayFinish() }
        } else {
            pollStarted = true
            return Observable.interval(15, 3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .`as`(bindUntilDestroy())
                    .subscribe { checkPayFinish() }
        }

    }

    private fun checkPayFinish() {
        // Without a scan code there is no payOrderId to query, so this tick does nothing.
        if (luodiCodePayInfo.scanCode == null) {
            return
        }

        ApiFactory
            .ApiContainer
            .getInstance()
            .payApi()
            .queryPayStatus(MapBuilder.of("payOrderId", luodiCodePayInfo.scanCode!!.payOrderId).build())
            .compose(ResponseTransformer.transform<ResponseBody>(this as MvpView, false))
            .`as`(bindUntilDestroy<ResponseBody>())
            .subscribe(object : ResponseSubscriber<ResponseBody>(this as MvpView) {
                override fun onSuccess(response: ResponseBody) {
                    val responseObj = response.contentAsObject!!
                    // Only a payStatus of exactly "ok" counts; any other value sends no callback,
                    // and the next tick asks again.
                    if ("ok" == responseObj.optString("payStatus") && activity is ActivityPaymentView) {
                        (activity as ActivityPaymentView).onPaySuccess()
                    }
                }

                override fun onError(e: Throwable?) {

                }

                override fun onFailure(e: BaseException?) {

                }
            })
    }

    override val layoutId: Int
        get() = R.layout.fragment_order_scan_pay

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Builds the QR code on the scheduler it is subscribed on; it emits one bitmap per
     * subscription.
     */
    private class QrCodeSubscriber(private val s: String) : ObservableOnSubscribe<Bitmap> {

        override fun subscribe(e: ObservableEmitter<Bitmap>) {
            val hintMap = Hashtable<EncodeHintType, Any>()
            // Sets the UTF-8 charset hint so that non-ASCII characters in the URL are encoded as
            // UTF-8 bytes.
            hintMap[EncodeHintType.CHARACTER_SET] = "utf-8"
            // Uses the application context because this nested class holds no reference to the
            // fragment; the code is 185dp square.
            val mSize = DensityUtils.dip2px(HandlerUtils.appContext(), 185.0f)
            e.onNext(BarcodeBitmapUtil.encodeAsBitmap(s, BarcodeFormat.QR_CODE, mSize, mSize, hintMap))
        }
    }

}
