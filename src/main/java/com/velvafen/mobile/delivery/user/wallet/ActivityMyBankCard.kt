/*
 * Shows the user's bound bank card, or an add-card panel when none is bound, and lets them change,
 * add or unbind it. The card comes either from the launch intent through injection or from a
 * server fetch. updateCardViews is the one place that stores it and switches the views. Change and
 * add open the bind screen with request code 100, and a successful return reloads the card. Unbind
 * posts the card's id and reloads on success.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.BankCardInfo
import app.common.permission.OrderDialogHandler
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.dialog.callback.StatefulCallback
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.core.click.ClickDebounceUtils
import app.util3.AppContextHolder
import app.util3.EventParams
import app.image.target.ImageRequestBuilder
import k.y.a.f.capture.subscribeThrottledClick
import javax.inject.Inject
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_my_bank_card.*

@Route(path = "/change_card/activity")
class ActivityMyBankCard : ImdadaActivity() {

    // Set from the "bank_card_info" extra by the generated injector. Each updateCardViews call
    // replaces it, and the unbind action reads it for its card id.
    @JvmField
    @Autowired(name = "bank_card_info")
    var bankCardInfo: BankCardInfo? = null

    @Inject
    lateinit var dialogUtil: OrderDialogHandler

    // Injects dialogUtil through the activity component, then has ARouter fill bankCardInfo from
    // the intent.
    override fun onLayoutReady() {
        activityComponent.openMyBankCard(this)
        ARouter.getInstance().inject(this)
    }

    // Fetches the current card with a progress indicator. Success and the 5006 failure both end in
    // updateCardViews, while any other failure falls through to the default handling.
    private fun loadBankCard() {
        ApiContainer.getInstance().restClientDeliveryV1_0.getBankCardInfo().withProgress(this, object : ProgressSubscriber<BankCardInfo>(this) {
            override fun onDadaSuccess(bankCardInfo: BankCardInfo?) {
                updateCardViews(bankCardInfo)
            }

            override fun onDadaFailure(baseResponse: ApiResponse<*>) {
                // Error code 5006 is shown as "no card bound"
                if ("5006" == baseResponse.errorCode) {
                    updateCardViews(null)
                } else {
                    super.onDadaFailure(baseResponse)
                }
            }
        })
    }

    private fun updateCardViews(bankCardInfo: BankCardInfo?) {
        this.bankCardInfo = bankCardInfo
        // A card whose bankName is null or empty counts as no card. For example, a response with
        // bankName "" shows the add panel just as null does.
        val hasNoCard = bankCardInfo == null || bankCardInfo.bankName.isNullOrEmpty()
        this.tv_change_bank_card.visibility = if (hasNoCard) View.GONE else View.VISIBLE
        this.tv_untied_bank_card.visibility = if (hasNoCard) View.GONE else View.VISIBLE
        this.fl_add_bank_card.visibility = if (hasNoCard) View.VISIBLE else View.GONE
        this.fl_my_bank_card.visibility = if (hasNoCard) View.GONE else View.VISIBLE
        // This null check repeats what hasNoCard already implies, so that bankCardInfo can be
        // smart-cast below.
        if (!hasNoCard && bankCardInfo != null) {
            this.tv_bank_info.text = bankCardInfo.bankName
            ImageRequestBuilder()
                    .context(getActivity())
                    .url(bankCardInfo.bankIconUrl)
                    .placeholder(R.drawable.icon_more_default)
                    .into(this.iv_bank_icon)
            this.tv_bank_card_number.text = bankCardInfo.bankCardnum
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_bank_card
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code both bind buttons pass to openBindBank, and only a RESULT_OK
        // return triggers a reload.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loadBankCard()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "银行卡"

        // Change and add run the same flow with different log event ids: a permission explanation
        // dialog, then the bind screen once the dialog completes.
        this.tv_change_bank_card.subscribeThrottledClick {
            AppLogSender.setRealTimeLog("1006363", EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            OrderDialogs.showPermissionInfoDialog(this, AppContextHolder.context.getString(R.string.permission_bank_card_add_tip),
                object : StatefulCallback {
                    override fun onStart() {}
                    override fun onComplete() {
                        RouteNavigator.openBindBank(this@ActivityMyBankCard, 100)
                    }

                    override fun onSuccess() {}
                })
        }
        this.fl_add_bank_card.subscribeThrottledClick {
            AppLogSender.setRealTimeLog("1006361", EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            OrderDialogs.showPermissionInfoDialog(this, AppContextHolder.context.getString(R.string.permission_bank_card_add_tip),
                object : StatefulCallback {
                    override fun onStart() {}
                    override fun onComplete() {
                        RouteNavigator.openBindBank(this@ActivityMyBankCard, 100)
                    }

                    override fun onSuccess() {}
                })
        }
        this.tv_untied_bank_card.subscribeThrottledClick {
            AppLogSender.setRealTimeLog("1006362", EventParams.of("workMode", WorkModeUtils.getCurrentWorkMode()).params)
            // The confirm listener ignores rapid repeat taps and a missing card. On success the
            // card is reloaded rather than cleared locally, so the views follow the server state.
            dialogUtil.showUntiedBankCardDialog(this, object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return
                    }
                    if (bankCardInfo == null) {
                        return
                    }
                    // The id comes from the card held at confirm time, which was null-checked just
                    // above.
                    ApiContainer.getInstance().restClientDeliveryV1_0.untieBankCard(EventParams.of("transporterBankCardId", bankCardInfo!!.transporterBankCardId).params).withProgress(this@ActivityMyBankCard, object : ProgressSubscriber<String>(this@ActivityMyBankCard) {
                        override fun onDadaSuccess(result: String?) {
                            loadBankCard()
                        }
                    })
                }
            })
        }

        // A card passed through the intent is shown without a network call; otherwise it is
        // fetched.
        if (bankCardInfo == null) {
            loadBankCard()
        } else {
            updateCardViews(bankCardInfo)
        }
    }
}
