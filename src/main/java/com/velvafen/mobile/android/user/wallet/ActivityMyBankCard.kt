/*
 * Shows the user's bound bank card and lets them bind, change or unbind it. The card can arrive as
 * a route extra; if it does not, onCreate fetches it with loadBankCard. Both paths end in
 * showBankCard, which stores the card in bankCardInfo and switches between the add-card frame and
 * the card details. Binding or changing opens the bind screen with request code 100, and
 * onActivityResult reloads the card when that screen returns RESULT_OK. A successful unbind also
 * reloads, so after either change the view follows the server.
 */
package com.velvafen.mobile.android.user.wallet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory
import com.velvafen.mobile.delivery.pojo.BankCardInfo
import com.velvafen.mobile.android.utils.DialogUtil
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.MapBuilder
import com.pelbeza.commons.tools.click.setOnSingleClickListener

import javax.inject.Inject

@Route(path = "/change_card/activity")
class ActivityMyBankCard : ImdadaActivity() {

    /**
     * Filled by ARouter.inject in initView from the route extra named bank_card_info, and may stay
     * null. showBankCard overwrites it, so it holds the card currently displayed, or null when
     * none is shown.
     */
    @Autowired(name = "bank_card_info")
    @JvmField
    var bankCardInfo: BankCardInfo ?= null
    @Inject
    lateinit var dialogUtil: DialogUtil

    override fun getLayoutId(): Int {
        return R.layout.activity_my_bank_card
    }

    /**
     * onCreate reads dialogUtil and bankCardInfo, so both injections need to have run by then.
     */
    override fun initView() {
        activityComponent.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "银行卡"
        val mTvChangeBankCard = findViewById<TextView>(R.id.tv_change_bank_card)
        // Changing a card and adding a card open the same bind screen. Request code 100 is the
        // value onActivityResult checks before reloading.
        mTvChangeBankCard.setOnSingleClickListener {
            AppNavigator.toBindBankCard(this@ActivityMyBankCard,
                100)
        }
        val mFLAddBankCard = findViewById<FrameLayout>(R.id.fl_add_bank_card)
        mFLAddBankCard.setOnSingleClickListener {
            AppNavigator.toBindBankCard(this@ActivityMyBankCard,
                100)
        }
        val mTvUntiedBankCard = findViewById<TextView>(R.id.tv_untied_bank_card)
        mTvUntiedBankCard.setOnSingleClickListener {
            dialogUtil.showUnbindBankCardDialog(this@ActivityMyBankCard, View.OnClickListener {
                // The card is read when the user confirms, not when the dialog opens. With no card
                // there is no id to unbind, so no request is sent.
                if (bankCardInfo == null) return@OnClickListener
                ApiFactory.ApiContainer.getInstance().restClientDeliveryV1_0.unbindBankCard(
                    MapBuilder.put(
                        "transporterBankCardId",
                        bankCardInfo!!.transporterBankCardId
                    ).build()
                ).subscribeWithProgress(this@ActivityMyBankCard,
                    object : RxCallback<String>(this@ActivityMyBankCard) {
                        // Reloads rather than clearing locally, so the display shows whatever card
                        // the server now returns.
                        override fun onSuccess(t: String?) {
                            loadBankCard()
                        }
                    })
            })
        }
        // A card passed in by the caller is shown without a network call.
        if (bankCardInfo == null){
            loadBankCard()
        }else{
            showBankCard(bankCardInfo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the screen started with code 100 reloads. Cancelling
        // leaves the current card on screen.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            loadBankCard()
        }
    }

    private fun loadBankCard() {
        ApiFactory.ApiContainer.getInstance().restClientDeliveryV1_0
            .getBankCard().subscribeWithProgress(this, object : RxCallback<BankCardInfo>(this) {
                override fun onSuccess(bankCardInfo: BankCardInfo?) {
                    showBankCard(bankCardInfo)
                }

                override fun onFailed(apiResponse: ApiResponse<*>) {
                    // error code 5006 is shown as having no bank card
                    if ("5006" == apiResponse.errorCode) {
                        showBankCard(null)
                    } else {
                        // Other failures go to the base callback's handling. showBankCard is not
                        // called, so the current view stays as it is.
                        super.onFailed(apiResponse)
                    }
                }
            })
    }

    private fun showBankCard(info: BankCardInfo?) {
        this.bankCardInfo = info
        // A card with an empty bankName counts as no card. For example, a response with a blank
        // name shows the add-card frame instead of an empty card row.
        val isEmpty = this.bankCardInfo == null || TextUtils.isEmpty(
                this.bankCardInfo!!.bankName)
        findViewById<TextView>(R.id.tv_change_bank_card).visibility =
                if (isEmpty) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_untied_bank_card).visibility =
                if (isEmpty) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_add_bank_card).visibility =
                if (isEmpty) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.fl_my_bank_card).visibility =
                if (isEmpty) View.GONE else View.VISIBLE
        // isEmpty already covers info being null. The extra check lets the compiler treat info as
        // non-null below.
        if (isEmpty || info == null) {
            return
        }

        findViewById<TextView>(R.id.tv_bank_info).text =
                info.bankName
        // context is cast to FragmentActivity for Glide.with. The icon comes from the same card
        // whose name and number are shown.
        Glide.with(context as FragmentActivity).load(info.bankIconUrl).a(R.drawable.icon_more_default)
            .into(findViewById<ImageView>(R.id.iv_bank_icon))
        findViewById<TextView>(R.id.tv_bank_card_number).text =
                info.bankCardnum
    }

    companion object

}
