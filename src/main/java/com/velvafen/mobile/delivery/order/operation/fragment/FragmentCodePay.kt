/*
 * Shows the amount due for a cash-on-delivery order and, when the pay info carries a scan code, a
 * WeChat QR code while polling the server for the payment status. The host calls showPayInfo,
 * which stores the info that updateAdView and checkPayFinish later read, so it must run before
 * either of them. QrCodeSubscriber builds the QR bitmap off the main thread, and the bitmap is
 * then set on the main thread. Polling runs through a single timer disposable: startPolling
 * replaces it, and stopPolling clears it on pause or when there is no code. Each tick sends the
 * payOrderId, and an "ok" status asks a CodPayView host activity to show its loading state.
 */
package com.velvafen.mobile.delivery.order.operation.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View

import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.pojo.LuodiCodePayInfo
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.lidroid.xutils.exception.BaseException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Hashtable
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_order_scan_pay.*

import app.net.subscriber.LegacyProgressSubscriber
import app.net.subscriber.RxHelper
import app.core.click.ClickDebounceUtils
import app.net.api.ApiContainer
import k.i.g.f.w.p.delivery.CodPayView
import app.common.permission.QrCodeGenerator
import app.base.fragment.BaseFragment
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams

class FragmentCodePay : BaseFragment() {
    override fun createLayoutId(): Int {
        return R.layout.fragment_order_scan_pay
    }

    /**
     * Set only by showPayInfo; because it is lateinit, reading it before that call throws.
     */
    lateinit var luodiCodePayInfo: LuodiCodePayInfo

    override fun onPause() {
        super.onPause()
        // Polling resumes only when showPayInfo is called again with a scan code.
        stopPolling()
    }

    fun setRootVisibility(visibility: Int) {
        rootView.visibility = visibility
    }

    @SuppressLint("SetTextI18n") fun showPayInfo(luodiCodePayInfo: LuodiCodePayInfo) {
        this.luodiCodePayInfo = luodiCodePayInfo
        gc_price.text =
            "￥${luodiCodePayInfo.payment}"
        updateAdView()
        val iconSizePixel = DisplayUtils.DensityConverter2.dpToPx(AppContextHolder.getContext(), 24f)
        // A QR code is shown only when scanCode, its url and its payOrderId are all present; the
        // url feeds the QR image and the payOrderId feeds each status query.
        val hasPayCode = luodiCodePayInfo.scanCode != null
                && luodiCodePayInfo.scanCode!!.url != null
                && luodiCodePayInfo.scanCode!!.payOrderId != null
        if (hasPayCode) {
            gc_pay_method
                .setDrawableStart(resources.getDrawable(R.drawable.wechat_pay_payment),
                    iconSizePixel,
                    iconSizePixel)
            gc_pay_method
                .setDrawableEnd(resources.getDrawable(R.drawable.ic_bubble_recommend))
            gc_pay_method.setText(getText(R.string.code_pay_wx))

            tv_pay_desc.text = getText(R.string.please_scan_pay)
            iv_code.visibility = View.VISIBLE

            loadQrCode(luodiCodePayInfo.scanCode!!.url!!)
            startPolling()
        } else {
            gc_pay_method
                .setDrawableStart(resources.getDrawable(R.drawable.ic_rmb),
                    iconSizePixel,
                    iconSizePixel)
            gc_pay_method.setDrawableEnd(null)
            gc_pay_method.setText(getText(R.string.code_pay_null))


            tv_pay_desc.text = getText(R.string.please_pay_for_me)
            iv_code.visibility = View.GONE
            // Without a code there is nothing to query, so any running timer is disposed.
            stopPolling()
        }
    }

    fun updateAdView() {
        val info = luodiCodePayInfo.activity
        // The banner needs both url and text; if either is null it is hidden.
        if (info?.url == null || info?.text == null) {
            gc_ad.visibility = View.GONE
        } else {
            gc_ad.visibility = View.VISIBLE
            gc_ad.setText(info.text)
            gc_ad.setOnClickListener { view ->
                if (ClickDebounceUtils.isDebounced(view)) return@setOnClickListener
                startActivity(ActivityWebView.createIntent(activity, luodiCodePayInfo.activity!!.url))
            }
        }
    }

    fun loadQrCode(ivCodeUrl: String) {
        // The QR bitmap is encoded on the computation scheduler and delivered to iv_code on the
        // main thread.
        Observable.create(QrCodeSubscriber(ivCodeUrl))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindAutoDisposable())
            .subscribe(Consumer<Bitmap> { bitmap -> iv_code.setImageBitmap(bitmap) })
    }

    private var pollDisposable: Disposable? = null
    /**
     * Records whether any timer has been created yet, so only the first one gets the longer
     * initial delay.
     */
    private var timerStarted = false

    fun startPolling() {
        // Disposing the old timer first keeps at most one poll running; without it, calling
        // showPayInfo twice would double the queries.
        stopPolling()
        pollDisposable = createPollTimer()
    }

    // The first timer waits 15 s before polling; later ones poll every 3 s right away.
    fun createPollTimer(): Disposable {
        return if (timerStarted) {
            Observable.interval(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .`as`(bindAutoDisposable())
                .subscribe(Consumer<Long> {
                    checkPayFinish()
                })
        } else {
            timerStarted = true
            // For example, the first check runs at 15 s, then at 18 s, 21 s and so on.
            Observable.interval(15, 3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .`as`(bindAutoDisposable())
                .subscribe(Consumer {
                    checkPayFinish()
                })
        }
    }

    fun stopPolling() {
        // The field is cleared only when the disposable was still live; an already disposed one
        // stays until the next startPolling overwrites it.
        pollDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                pollDisposable = null
            }
        }
    }

    fun checkPayFinish() {
        // Returns early when no scan code is attached, because there is no payOrderId to send.
        if (luodiCodePayInfo!!.scanCode == null) {
            return
        }
        ApiContainer.getInstance().landDeliveryApi
            .getCodScanPayStatus(EventParams.factory.of("payOrderId", luodiCodePayInfo!!.scanCode!!.payOrderId).params)
            .compose(RxHelper.retryWithOptions<ResponseBody>(this, false, false))
            .`as`(bindAutoDisposable())
            .subscribe(object : LegacyProgressSubscriber<ResponseBody>(this) {
                override fun onSuccess(responseBody: ResponseBody) {
                    val jo = responseBody.contentAsObject
                    val activity = activity
                    // Only an exact "ok" payStatus counts as paid, and the host is told only if it
                    // implements CodPayView; the timer keeps running afterwards.
                    if ("ok" == jo!!.optString("payStatus") && activity is CodPayView) {
                        activity.showCodLoading()
                    }
                }

                // Polling failures are ignored silently.
                override fun showErrorToast(e: BaseException?) {

                }

                // A failed tick is dropped, so the next tick simply queries again.
                override fun onError(throwable: Throwable?) {

                }
            })
    }

    /**
     * Builds the QR bitmap synchronously on subscription, using 185 dp converted to pixels for
     * both width and height.
     */
    class QrCodeSubscriber(private val ivCodeUrl: String) : ObservableOnSubscribe<Bitmap> {

        override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
            val qrCodeHints = Hashtable<EncodeHintType, Any>()
            qrCodeHints[EncodeHintType.CHARACTER_SET] = "utf-8" //设置二维码的字符格式
            val qrCodeSize = DisplayUtils.DensityConverter2.dpToPx(AppContextHolder.getContext(), 185f)
            emitter.onNext(QrCodeGenerator.encodeBitmap(
                    ivCodeUrl,
                    BarcodeFormat.QR_CODE,
                    qrCodeSize,
                    qrCodeSize,
                    qrCodeHints));
        }
    }
}
