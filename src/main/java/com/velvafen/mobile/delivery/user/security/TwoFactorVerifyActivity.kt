/*
 * Collects a name and an ID number as a second verification factor and, once the server accepts
 * them, routes on to face verification. The route injects sessionId and sourceType. The submit
 * button is debounced, the input is validated, and checkIdInfo sends both values with the session
 * id. sourceType is not used here except to be forwarded to the next screen. Like the result page,
 * this page finishes itself on LoginSuccessEvent or CloseSecureVerifyPageEvent once it is
 * registered in onLayoutReady.
 */
package com.velvafen.mobile.delivery.user.security

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import app.util3.EventParams
import app.core.click.ClickDebounceUtils
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.CloseSecureVerifyPageEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.ui.view.IdNumberEditText
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.DDToast
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe

@Route(path = "/user/security/twoFactorVerifyActivity")
class TwoFactorVerifyActivity : ImdadaActivity() {

    /**
     * Nullable and without a default value; it is sent as-is in the request and to the next
     * screen.
     */
    @Autowired(name = "security_verify_session_id")
    @JvmField
    var sessionId: String? = null

    /**
     * Only forwarded; it is -1 when the route gives no value.
     */
    @Autowired(name = "security_verify_source")
    @JvmField
    var sourceType: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_two_factor_verify
    }

    @Subscribe
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        finish()
    }

    @Subscribe
    fun onCloseSecureVerifyPageEvent(event: CloseSecureVerifyPageEvent) {
        finish()
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        eventBus.register(this)
        ARouter.getInstance().inject(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.personal_information_verification))
        bindSubmitClick()
    }


    private fun bindSubmitClick() {

        findViewById<CommonButtonLinearLayout>(R.id.btn_two_factor_info_submit)
            .setOnClickListener { view ->
                if (ClickDebounceUtils.isFastClick(view)) {
                    return@setOnClickListener
                }
                validateInput()
            }

    }

    private fun validateInput() {
        val nameEt = findViewById<AppCompatEditText>(R.id.edt_two_factor_id_card_name)
        // Removes all whitespace, not just at the ends, so "Li  Ming " is checked and sent as
        // "LiMing".
        val name = nameEt.text?.toString()?.replace("\\s+".toRegex(), "")
        // An empty field shows its own hint as a toast, if it has one, and stops. The name is
        // checked first, so at most one toast appears.
        if (name.isNullOrEmpty()) {
            val tip = nameEt?.hint?.toString()
            if (!tip.isNullOrEmpty()) DDToast.showMessage(tip)
            return
        }

        val idNumberEt = findViewById<IdNumberEditText>(R.id.edt_two_factor_id_card_num)
        // Same whitespace stripping as for the name.
        val idNumber = idNumberEt.text?.toString()?.replace("\\s+".toRegex(), "")
        if (idNumber.isNullOrEmpty()) {
            val tip = idNumberEt?.hint?.toString()
            if (!tip.isNullOrEmpty()) DDToast.showMessage(tip)
            return
        }
        submitVerify(name, idNumber)
    }

    private fun submitVerify(name: String, idNumber: String) {
        ApiContainer.getInstance().securityApi().checkIdInfo(
            EventParams.factory.of("secondVerifySessionId", sessionId)
                .put("name", name)
                .put("idNo", idNumber)
                .params
        ).execute(this, false, true, object : ProgressSubscriber<String>(this) {
            // Only success is handled here; failures are left to the progress subscriber and the
            // page stays open.
            override fun onDadaSuccess(t: String?) {
                RouteNavigator.openFaceVerifyPrepare(sourceType, sessionId, false)
            }
        })
    }

}
