/*
 * Collects bank-card details for a second security verification and submits them to the security
 * API, together with name and ID number when those are not already known. initView chooses
 * read-only labels or edit fields from jdSecurityVerifyInfo.isValidation, and bindListeners wires
 * the submit and tip buttons. On submit, submitVerify checks the inputs, and requestSecondVerify
 * sends them and opens the result page on success. Like the face page, it closes on a close-page
 * or login-success EventBus event.
 */
package com.velvafen.mobile.delivery.user.security

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.CloseSecureVerifyPageEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.delivery.pojo.security.JdSecurityVerifyInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_four_factor_verify.*
import org.greenrobot.eventbus.Subscribe
import app.util3.EventParams
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import kotlin.jvm.JvmField

@Route(path = "/user/security/fourFactorVerifyActivity")
class FourFactorVerifyActivity : ImdadaActivity() {

    /**
     * From the route extra. It is -1 if absent and is only forwarded to the result page.
     */
    @Autowired(name = "security_verify_source")
    @JvmField
    var verifySource: Int = -1

    /**
     * Verification info from the route. When it is null, the edit fields stay shown and the
     * request carries an empty session id.
     */
    @Autowired(name = "jd_security_verify_info")
    @JvmField
    var jdSecurityVerifyInfo: JdSecurityVerifyInfo? = null

    /**
     * Registers for EventBus and injects the route extras through ARouter.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        eventBus.register(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId() = R.layout.activity_four_factor_verify

    fun initView() {
        setTitle(getString(R.string.personal_information_verification))
        // A null info counts as not validated, so the user must type the name and ID number.
        if (jdSecurityVerifyInfo?.isValidation == true) {
            edt_four_factor_id_card_name.visibility = View.GONE
            edt_four_factor_id_card_num.visibility = View.GONE
            tv_four_factor_id_card_name.visibility = View.VISIBLE
            tv_four_factor_id_card_num.visibility = View.VISIBLE
            // In the validated case, the name and ID number come from the info and are shown
            // read-only.
            tv_four_factor_id_card_name.text = jdSecurityVerifyInfo?.name
            tv_four_factor_id_card_num.text = jdSecurityVerifyInfo?.idNo
        } else {
            edt_four_factor_id_card_name.visibility = View.VISIBLE
            edt_four_factor_id_card_num.visibility = View.VISIBLE
            tv_four_factor_id_card_name.visibility = View.GONE
            tv_four_factor_id_card_num.visibility = View.GONE
        }
    }

    /**
     * Both steps read jdSecurityVerifyInfo, which stays null until ARouter.inject sets it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        bindListeners()
    }

    fun bindListeners() {
        // Fast repeated taps are ignored, and a null info submits as not validated.
        btn_four_factor_info_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                submitVerify(jdSecurityVerifyInfo?.isValidation ?: false)
            }
        })

        iv_four_factor_phone_num_tip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                showPhoneNumTipDialog()
            }
        })
    }

    /**
     * Shows a one-button information dialog that a tap outside does not dismiss.
     */
    fun showPhoneNumTipDialog() {
        MultiDialogView.Builder(this)
                .setTag("showPhoneNumTipDialog")
                .setIconType(2)
                .setTitle(getString(R.string.phone_num_tip_dialog_title))
                .setMessage(getString(R.string.phone_num_tip_dialog_msg))
                .setDestructiveButtons(getString(R.string.i_know))
                .create()
                .setTouchOutsideCancel(false)
                .show()
    }

    /**
     * Checks the fields in order: name, ID number, bank number, phone. The first two are checked
     * only when isValidation is false. All whitespace is removed from each value, so "12 34 56"
     * becomes "123456". The first empty field shows its hint as a toast and stops the submit.
     */
    fun submitVerify(isValidation: Boolean) {
        var name: String? = null
        var idNo: String? = null
        // In the validated case, name and idNo stay null and are left out of the request.
        if (!isValidation) {
            name = edt_four_factor_id_card_name.text?.toString()?.replace("\\s+".toRegex(), "")
            if (name.isNullOrEmpty()) {
                // The hint text serves as the error message, so an empty or missing hint shows
                // nothing but still stops the submit.
                edt_four_factor_id_card_name?.hint?.toString()?.let {
                    if (it.isNotEmpty()) {
                        DDToast.showToast(it)
                    }
                }
                return
            }
            idNo = edt_four_factor_id_card_num.text?.toString()?.replace("\\s+".toRegex(), "")
            if (idNo.isNullOrEmpty()) {
                edt_four_factor_id_card_num?.hint?.toString()?.let {
                    if (it.isNotEmpty()) {
                        DDToast.showToast(it)
                    }
                }
                return
            }
        }

        val bankNum = edt_four_factor_bank_num.text?.toString()?.replace("\\s+".toRegex(), "")
        if (bankNum.isNullOrEmpty()) {
            edt_four_factor_bank_num?.hint?.toString()?.let {
                if (it.isNotEmpty()) {
                    DDToast.showToast(it)
                }
            }
            return
        }

        val phoneNum = edt_four_factor_phone_num.text?.toString()?.replace("\\s+".toRegex(), "")
        if (phoneNum.isNullOrEmpty()) {
            edt_four_factor_phone_num?.hint?.toString()?.let {
                if (it.isNotEmpty()) {
                    DDToast.showToast(it)
                }
            }
            return
        }
        // All checks passed. name and idNo are non-null only in the unvalidated case.
        requestSecondVerify(name, idNo, bankNum, phoneNum)
    }

    /**
     * Builds the params from the session id (empty when the info or its id is null), the bank
     * number and the phone. name and idNo are added only when they are non-null.
     */
    fun requestSecondVerify(name: String?, idNo: String?, bankNum: String, phoneNum: String?) {
        val params = EventParams.factory.of("secondVerifySessionId", jdSecurityVerifyInfo?.secondVerifySessionId ?: "")
                .put("bankCardNum", bankNum)
                .put("bankPhone", phoneNum)
        if (name != null) {
            params.put("name", name)
        }
        if (idNo != null) {
            params.put("idNo", idNo)
        }

        ApiContainer.getInstance().securityApi()
                .verifyBankFour(params.params)
                .execute(this, false, true, object : ProgressSubscriber<String>(this) {
                    // On success, opens the result page with the same session id fallback and a
                    // null result.
                    override fun onDadaSuccess(data: String?) {
                        RouteNavigator.openVerifyResult(verifySource, jdSecurityVerifyInfo?.secondVerifySessionId ?: "", null)
                    }
                })
    }

    /**
     * Either event finishes the page.
     */
    @Subscribe
    fun onCloseSecureVerifyPageEvent(event: CloseSecureVerifyPageEvent) {
        finish()
    }

    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        finish()
    }
}
