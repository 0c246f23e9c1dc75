/*
 * Runs the phone-number login screen: it formats and validates the typed number, requests an SMS
 * or voice code, and sends the user to the verification page. It can also offer or auto-launch a
 * one-key login page. The one-key button is driven from three places: initView at creation,
 * onNewIntent, and a sticky OneKeyPreGetMobileEvent from the EventBus. Two flags decide whether
 * that page opens by itself: triggerOneLogin (from the launch intent) and resumed (from the
 * lifecycle). loginApi and the presenter are created in onLayoutReady, and later calls that read
 * them rely on that having run. A LoginSuccessEvent routes to the main activity and then finishes
 * this screen.
 */
package com.velvafen.mobile.delivery.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import app.net.api.ApiContainer
import web.urls.RemoteWebUrls
import web.urls.WebUrls
import com.velvafen.mobile.delivery.common.onlineservice.ActivityOnlineGmWebView
import com.velvafen.mobile.delivery.event.OneKeyPreGetMobileEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import app.login.register.LoginApi
import app.login.binding2.OneKeyLogin
import app.delivery.order.registerhelp.RegisterHelpPresenter
import app.login.callback.OneKeyLoginView
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import app.route.interceptor.RedirectNavigationCallback
import app.common.permission.OrderDialogs
import app.common.permission.PhoneHelper
import app.plugin2.PluginStatus
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.core.click.ClickDebounceUtils
import app.net.subscriber.DadaApiSubscriber
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import app.util3.AppContextHolder
import com.pelbeza.commons.tools.DevUtil
import app.util3.EventParams
import app.util3.KeyboardUtil
import app.util3.RemoteConfig
import app.util3.StatusBarUtil
import k.y.a.f.capture.subscribeThrottledClick
import com.pelbeza.commons.view.ClearableEditText
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/business/login/new")
class ActivityLoginNew : ImdadaActivity(), OneKeyLoginView {

    /**
     * Back presses within the current window: 0 means none yet, 1 means the next press acts. It is
     * reset to 0 five seconds after the first press.
     */
    private var backPressCount = 0
    /**
     * Time of the last accepted one-key click, read by checkClickThrottle. It is separate from
     * lastVerifyTime so the two buttons do not block each other.
     */
    private var lastClickTime = 0L
    private var lastVerifyTime = 0L

    /**
     * Assigned only in onLayoutReady, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loginApi: LoginApi

    private var presenter: RegisterHelpPresenter? = null

    // 启动时携带的一键登录触发标记
    private var triggerOneLogin = false

    /**
     * Needs two presses within 5000 ms. The first shows one of two toasts, chosen by PluginStatus,
     * and arms the counter. The second either finishes this screen (plugin enabled) or sends the
     * task behind the home screen without finishing it. Both paths return true.
     */
    override fun isBackBlocked(): Boolean {
        if (backPressCount == 0) {
            if (PluginStatus.isEnabled()) {
                DDToast.showMessage("\u518d\u6309\u4e00\u6b21\u5173\u95ed\u9875\u9762\uff01")
            } else {
                DDToast.showMessage("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f\uff01")
            }
            backPressCount = 1
            // Delayed reset on the main handler. A second press after 5000 ms starts the cycle
            // over instead of exiting.
            AppContextHolder.getMainHandler()
                .postDelayed({ backPressCount = 0 }, 5000)
        } else {
            try {
                if (PluginStatus.isEnabled()) {
                    finish()
                } else {
                    goToHome()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Loading state is shown by toggling the help entry's visibility, not by a separate progress
     * view.
     */
    override fun setLoading(show: Boolean) {
        findViewById<TextView>(R.id.tv_register_before_bot).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    /**
     * Despite its name, this opens the given URL in the online web view page rather than showing a
     * toast.
     */
    override fun showToast(url: String) {
        startActivity(ActivityOnlineGmWebView.getLaunchIntent(this, url))
    }

    override fun onLayoutReady() {
        // Injection happens first, then loginApi is set, then the presenter is attached. onResume
        // and the help-button click depend on loginApi being set.
        activityComponent.openLoginNew(this)
        loginApi = ApiContainer.getInstance().loginApi
        presenter = RegisterHelpPresenter()
        presenter?.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_login_new

    override fun getToolbarLayoutId() = 0

    // 定义一个点击间隔时间
    private val throttleInterval = 2000
    /**
     * Returns true and records the time when at least 2000 ms have passed since the last accepted
     * click. Otherwise it returns false and leaves the timestamp alone. Example: clicks at t,
     * t+1500 and t+2100 give true, false, true. The first call always passes because lastClickTime
     * starts at 0.
     */
    private fun checkClickThrottle(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime < throttleInterval) {
            // 小于间隔时间，忽略此次点击
            return false
        }
        // 更新最后一次点击时间
        lastClickTime = currentTime
        return true
    }

    /**
     * Builds the clickable span for one of the two agreement links. true opens the register
     * agreement (URL argument 1) and logs 1106134; false opens the privacy agreement and logs
     * 1106135.
     */
    private fun createAgreementSpan(isRegisterPeac: Boolean): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (isRegisterPeac) {
                    RouteNavigator.openWebViewWithToolbar(
                        WebUrls.getRegisterAgreementUrl(
                            1
                        ), true
                    )
                    logRealTimeAction(1106134)
                } else {
                    RouteNavigator.openWebViewWithToolbar(WebUrls.getPrivacyAgreementUrl(), true)
                    logRealTimeAction(1106135)
                }
            }

            /**
             * Only the color is set and super is not called, so the link gets the blue color
             * without ClickableSpan's default underline.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.color =
                    DadaApplication.getInstance().resources.getColor(R.color.blue_2082f5)
            }
        }
    }

    private fun initView() {
        hideToolbar()
        findViewById<TextView>(R.id.tv_common_question).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickDebounceUtils.isFastClick(v)) {
                    return
                }
                RouteNavigator.openWebViewWithToolbar(RemoteWebUrls.getLoginHelpUrl(), true)
                logRealTimeAction(1106133)
            }
        })

        findViewById<TextView>(R.id.tv_register_before_bot).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return
                    }
                    AppLogSender.setRealTimeLog(
                        "1006325",
                        EventParams.factory.of("pageType", 0).params
                    )
                    // The presenter fetches the help URL through loginApi and reports back through
                    // the view callbacks, such as showToast.
                    presenter?.loadDongdongUrl(loginApi)
                }
            })

        // 长按进入 Debug 面板
        findViewById<TextView>(R.id.tv_common_question).setOnLongClickListener(DebugLongClickListener)
        // Runs after triggerOneLogin was read in onCreate, so an intent carrying the flag can
        // auto-launch one-key login here.
        updateOneKeyButton()

        findViewById<ClearableEditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Keeps the number in "XXX XXXX XXXX" form. Calling setText re-enters this callback
            // with the new text, and the branches are built so that the second pass changes
            // nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Enabled only when the trimmed text has 13 characters, which is 11 digits plus
                // two spaces. This check reads the text before the reformatting below.
                findViewById<CommonButtonLinearLayout>(R.id.bt_get_verify_code).setEnabled(
                    findViewById<ClearableEditText>(R.id.et_phone).getText().toString()
                        .trim()
                        .length == 13
                )
                val s1 = s.toString()
                val length = s1.length
                // At length 4 there are two cases. If the last character is a space, the user
                // deleted back past it, so the space is dropped: "138 " becomes "138". Otherwise a
                // space is inserted after the third digit: "1381" becomes "138 1".
                if (length == 4) {
                    val substring = s1.substring(3)
                    if (substring == " ") {
                        val endStr = s1.substring(0, 3)
                        findViewById<ClearableEditText>(R.id.et_phone).setText(endStr)
                        findViewById<ClearableEditText>(R.id.et_phone).setSelection(endStr.length)
                    } else {
                        val str1 = s1.substring(0, 3)
                        val str2 = s1.substring(3)
                        val str3 = "$str1 $str2"
                        findViewById<ClearableEditText>(R.id.et_phone).setText(str3)
                        findViewById<ClearableEditText>(R.id.et_phone)
                            .setSelection(str3.length)
                    }
                } else if (length == 9) {
                    val substring = s1.substring(8)
                    if (substring == " ") {
                        val str = s1.substring(0, 8)
                        findViewById<ClearableEditText>(R.id.et_phone).setText(str)
                        findViewById<ClearableEditText>(R.id.et_phone).setSelection(str.length)
                    } else {
                        val str1 = s1.substring(0, 8)
                        val str2 = s1.substring(8)
                        val str3 = "$str1 $str2"
                        findViewById<ClearableEditText>(R.id.et_phone).setText(str3)
                        findViewById<ClearableEditText>(R.id.et_phone)
                            .setSelection(str3.length)
                    }
                } else {
                    // Handles pasted or partly spaced numbers with exactly 11 digits. For example,
                    // "13812345678" (length 11) or "138 12345678" (length 12) both become "138
                    // 1234 5678".
                    if (s1.replace(" ", "").length == 11 && (length == 11 || length == 12)) {
                        val phone = s1.replace(" ", "")
                        val part1 = phone.substring(0, 3)
                        val part2: String = phone.substring(3, 7)
                        val part3 = phone.substring(7, phone.length)
                        val newPhone = "$part1 $part2 $part3"
                        findViewById<ClearableEditText>(R.id.et_phone).setText(newPhone)
                        findViewById<ClearableEditText>(R.id.et_phone).setSelection(newPhone.length)
                    }
                }
            }
        })

        findViewById<CommonButtonLinearLayout>(R.id.bt_get_verify_code).subscribeThrottledClick {
            KeyboardUtil.hideSoftInput(findViewById<ClearableEditText>(R.id.et_phone))
            // Nothing is sent until the agreement box is ticked. Otherwise the hint under the box
            // is shown.
            if (findViewById<CheckBox>(R.id.checkBoxLogin).isChecked) {
                val currentTime = System.currentTimeMillis()
                // A second 2000 ms gate with its own timestamp, so repeated taps inside the window
                // send no extra requests.
                if (currentTime - lastVerifyTime >= throttleInterval) {
                    // 现在可以安全地点击了
                    lastVerifyTime = currentTime // 更新最后一次访问时间
                    sendVerifyCode()
                    logRealTimeAction(1106131)
                }
            } else {
                findViewById<TextView>(R.id.tvLoginAgreeToast).setVisibility(View.VISIBLE)
            }
        }

        findViewById<RelativeLayout>(R.id.rl_phone_change).subscribeThrottledClick {
            RouteNavigator.openWebViewWithToolbar(
                RemoteWebUrls.getFetchOldHelpUrl(),
                true
            )
        }

        setupTextProviders()
    }

    private fun setupTextProviders() {
        val datas = getString(R.string.register_and_privacy_agreement)
        val ss = SpannableString(datas)
        // The offsets assume the string resource puts the register-agreement title in its first 8
        // characters and the privacy title in its last 4. A string shorter than 8 characters makes
        // setSpan throw.
        ss.setSpan(createAgreementSpan(true), 0, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ss.setSpan(
            createAgreementSpan(false),
            datas.length - 4,
            datas.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_agreement).text = "${getString(R.string.read_and_agree)} "
        // The spans stay attached to their characters when the text is appended after the "read
        // and agree" prefix.
        findViewById<TextView>(R.id.tv_agreement).append(ss)
        // ClickableSpan clicks only fire when the TextView uses LinkMovementMethod.
        findViewById<TextView>(R.id.tv_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_agreement).setOnLongClickListener(NoOpLongClickListener)
        findViewById<CheckBox>(R.id.checkBoxLogin).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Only ticking hides the hint. Unticking does not show it again; it reappears on
                // the next send attempt.
                if (isChecked) {
                    findViewById<TextView>(R.id.tvLoginAgreeToast).setVisibility(View.GONE)
                }
            }
        })
    }

    private fun sendVerifyCode() {
        // Removes the display spaces, so "138 1234 5678" is validated and sent as "13812345678".
        val phone = findViewById<ClearableEditText>(R.id.et_phone).text.toString()
            .filterTo(StringBuilder()) { !it.isWhitespace() }
            .toString()

        if (!PhoneHelper.isPhoneNumberLoose(phone)) {
            DDToast.showMessage(getString(R.string.phone_error_tip))
            return
        }

        // The remote switch defaults to 1 when unset. A value of 1 uses sendVerifySms with phone
        // and device model; any other value uses sendSmsCode(phone, 2, 0).
        val registerSwitch = RemoteConfig.getInt("a_account_security_switch", 1)
        val api = if (registerSwitch == 1) {
            loginApi.sendVerifySms(EventParams.factory.of("phone", phone).put("deviceName", BaseInfo.getDeviceModel()).params)
        } else {
            loginApi.sendSmsCode(phone, 2, 0)
        }
        api.subscribe(this@ActivityLoginNew, object : DadaApiSubscriber<String>() {

            override fun onDadaSuccess(data: String) {
                // The false argument opens the verification page in SMS mode.
                RouteNavigator.openVerifyCode(phone, false)
                DDToast.showSuccess(getString(R.string.verify_sms_code_send_success))
            }

            override fun onDadaFailure(errorResponse: ApiResponse<*>?) {
                // Error "11103501" still opens the verification page, in voice-code mode (true),
                // with a voice success toast. Error "7015" shows the exit-app dialog with the
                // server's message. A null response matches neither case and falls to default
                // handling.
                if (errorResponse?.getErrorCode() == "11103501") {
                    RouteNavigator.openVerifyCode(phone, true)
                    DDToast.showSuccess(getString(R.string.verify_voice_code_send_success))
                } else if (errorResponse?.getErrorCode() == "7015") {
                    OrderDialogs.showExitAppDialog(
                        this@ActivityLoginNew,
                        AppContextHolder.getContext().getString(R.string.not_adult_protect),
                        errorResponse.getErrorMsg()
                    )
                } else {
                    super.onDadaFailure(errorResponse)
                }
            }
        })

    }

    private fun goToHome() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusBarUtil = StatusBarUtil
        statusBarUtil.setTranslucentStatusBar(this, 0f);
        statusBarUtil.setLightStatusBar(getActivity(), false)
        statusBarUtil.impl.setColorForWindowCompat(window, R.drawable.login_header_status, 0f)

        // 一键登录跳转标记
        triggerOneLogin = intent?.getBooleanExtra("extra_trigger_one_login", false) ?: false

        eventBus.register(this)
        initView()
    }

    override fun onDestroy() {
        presenter?.detachView()

        super.onDestroy()
    }

    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Clears activities above the main page, and finishes this screen only after navigation
        // has arrived.
        ARouter.getInstance().build("/main/activity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(this, object : RedirectNavigationCallback() {
                override fun onArrival(postcard: Postcard?) {
                    super.onArrival(postcard)
                    this@ActivityLoginNew.finish()
                }
            })
    }

    // 标记当前页是否处于前台可继续自动跳转
    private var resumed = true

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 保持跳转标记
        triggerOneLogin = intent?.getBooleanExtra("extra_trigger_one_login", false) ?: false
        resumed = true
        // Re-evaluates the button with the new flag. With resumed forced to true, this can
        // immediately open one-key login and finish.
        updateOneKeyButton()
    }

    override fun onPause() {
        super.onPause()
        // Blocks the automatic jump to one-key login while this screen is not in the foreground.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        logRealTimeAction(1106130)
        resumed = true
        // Guards against onResume running before onLayoutReady has assigned loginApi.
        if (this::loginApi.isInitialized) {
            presenter?.loadHelpShowSwitch(loginApi)
        }
    }

    // 仅在 Sticky 事件投递时更新 UI 与处理跳转
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOneKeyPreGetMobile(event: OneKeyPreGetMobileEvent) {
        // Removed so that later registrations do not receive the same event again.
        eventBus.removeStickyEvent(event)
        val tv = findViewById<TextView>(R.id.tv_to_one_login)
        // This path shows the button without the plugin or switch checks made in
        // updateOneKeyButton.
        tv.setVisibility(View.VISIBLE)
        tv.subscribeThrottledClick {
            if (checkClickThrottle()) {
                logRealTimeAction(1106132)
                RouteNavigator.openOneKeyLogin()
                finish()
            }
        }
        // Here the auto-launch depends only on resumed, not on triggerOneLogin.
        if (resumed) {
            // 前台时直接拉起一键登录页
            RouteNavigator.openOneKeyLogin()
            finish()
        }
    }

    private fun updateOneKeyButton() {
        // The button is hidden if any condition holds: plugin mode is on, the one-key switch is
        // off, or no pre-fetched mobile result exists.
        val switchConfig = PluginStatus.isEnabled() || !OneKeyLogin.isSwitchEnabled() || !OneKeyLogin.hasPreGetMobileResult()
        if (switchConfig) {
            findViewById<TextView>(R.id.tv_to_one_login).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_to_one_login).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_to_one_login).subscribeThrottledClick {
                if (checkClickThrottle()) {
                    logRealTimeAction(1106132)
                    RouteNavigator.openOneKeyLogin()
                    finish()
                }
            }
            // Opens one-key login automatically only when both the intent flag and the foreground
            // flag are set. Otherwise the user must tap the button.
            if (resumed && triggerOneLogin) {
                // 带有一键登录标记时自动拉起
                RouteNavigator.openOneKeyLogin()
                finish()
            }

        }
    }

/**
 * Sends the event id as a string, with user id, current time, city code and a fixed app version
 * string.
 */
private fun logRealTimeAction(id: Int) {
    AppLogSender.setRealTimeLog(
        id.toString(),
        EventParams.factory.create()
            .put("userId", Transporter.getUserId())
            .put("time", System.currentTimeMillis())
            .put("cityCode", PhoneInfo.cityCode)
            .put("appVersion", "12.35.0").params
    )
}

    /**
     * Consumes long presses on the agreement text, so no other long-press handling runs there.
     */
    private object NoOpLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return true
        }
    }

    // 长按进入 Debug 面板（仅调试包）
    private object DebugLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            // Opens the debug panel only in debug builds or when the debug-from-release check
            // passes. The long press is consumed in every case.
            if (DevUtil.isDebug() || DevUtil.isDebugFromRelease()) {
                RouteNavigator.openDebug()
            }
            return true
        }
    }
}
