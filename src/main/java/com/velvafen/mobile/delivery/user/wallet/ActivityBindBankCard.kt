/*
 * Collects a bank card number, a bank and a reserved phone number on one screen and hands them to
 * the injected presenter for binding. initView wires up the fields. Tapping the bank row asks the
 * presenter to load banks, which come back through showBankList as a selection dialog, and
 * selectBank then displays the chosen name. The bind button checks the inputs locally before
 * calling submitBankCard. The view methods hideBankList and showBankError report the outcome: the
 * first shows a toast, returns RESULT_OK and closes, and the second shows its message in a dialog.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.app.Activity
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.BankInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast

import app.common.permission.PhoneHelper
import app.wallet.presenter.BankSelectPresenter
import k.y.a.f.capture.subscribeThrottledClick
import k.i.g.f.g0.wallet.bank.BankSelectView
import app.exceptionreport.SpacingTextWatcher
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_bind_bank_card.*

@Route(path = "/bind/bank")
class ActivityBindBankCard : ImdadaActivity(), BankSelectView {

    // Filled by the component call in onLayoutReady; the click handlers set up in initView read it
    // only when they are tapped.
    @Inject
    lateinit var presenter: BankSelectPresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Injects this activity's fields, including presenter.
        activityComponent.openBindBankCard(this)
    }

    override fun showBankList(
        bankInfoList: List<BankInfo>,
        selectedBank: BankInfo?,
        callback: SelectBankDialog.BankSelectListener?
    ) {
        // Only an ArrayList opens the selection dialog; any other List implementation leaves the
        // screen unchanged.
        when (bankInfoList) {
            !is ArrayList -> {
            }

            else ->
                SelectBankDialog.newInstance(bankInfoList, selectedBank, callback)
                    .show(supportFragmentManager, "SelectBankDialog")

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_bank_card
    }

    fun showCardholderDialog() {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "showCardholderDialog")
            .setTitle("持卡人说明")
            .setMessage("为了资金安全，持卡人需与骑士账号实名信息一致。")
            .setTitleBold(true)
            .setTitleColor(resources.getColor(R.color.black_333333))
            .setMessageColor(resources.getColor(R.color.gray_999999))
            .setDestructiveButtons("我知道了")
            .create()
            .setTouchOutsideCancel(false)
            .show()
    }

    fun showPhoneDialog() {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "showCardholderDialog")
            .setTitle("手机号说明")
            .setMessage("银行预留手机号是您在办理该银行卡时所填写的手机号。若不知道预留手机号或预留手机号已停用等，请与银行客服联系处理。")
            .setTitleBold(true)
            .setTitleColor(resources.getColor(R.color.black_333333))
            .setMessageColor(resources.getColor(R.color.gray_999999))
            .setDestructiveButtons("我知道了")
            .create()
            .setTouchOutsideCancel(false)
            .show()
    }

    override fun hideBankList() {
        DDToast.showMessage("绑定成功")
        setResult(Activity.RESULT_OK)
        finish()
    }


    // Shows the chosen bank name and switches the label to the dark text color; the bind check
    // reads presenter.selectedBank, not this label.
    override fun selectBank(bankcardInfo: BankInfo) {
        tv_select_bank.setTextColor(resources.getColor(R.color.black_333333))
        tv_select_bank.text = bankcardInfo.bankName
    }

    override fun showBankError(errorMsg: String) {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 3, "bindFailDialog")
            .setMessage(errorMsg)
            .setMessageColor(resources.getColor(R.color.black_333333))
            .setDestructiveButtons("我知道了")
            .create()
            .setTouchOutsideCancel(false)
            .show()
    }

    fun initView() {
        setTitle("绑定银行卡")
        // The cardholder text falls back to an empty string when Transporter.get() or its name is
        // null.
        tv_cardholder.text = Transporter.get()?.name.orEmpty()
        iv_cardholder.subscribeThrottledClick { showCardholderDialog() }

        et_bank_id.addTextChangedListener(
            SpacingTextWatcher(
                et_bank_id
            )
        )
        tv_select_bank.subscribeThrottledClick { presenter.loadBankList() }

        et_phone.addTextChangedListener(
            SpacingTextWatcher(
                et_phone
            )
        )
        iv_phone.subscribeThrottledClick { showPhoneDialog() }

        bt_bind_card.subscribeThrottledClick {
            // Removes every whitespace character, so separators added while typing don't count
            // toward the length check, and the same stripped value is the one submitted.
            val bankNumber = et_bank_id.text.toString().trim().filterNot { it.isWhitespace() }
            // Checks run in the order card number, bank, phone; the first failure shows a toast
            // and returns without submitting.
            if (!isValidBankCardNumber(bankNumber)) {
                DDToast.showMessage("请输入正确的银行卡号")
                return@subscribeThrottledClick
            }
            if (presenter.selectedBank == null) {
                DDToast.showMessage("请选择银行")
                return@subscribeThrottledClick
            }
            val phone = et_phone.text.toString().trim().filterNot { it.isWhitespace() }
            if (!PhoneHelper.isPhoneNumberLoose(phone)) {
                DDToast.showMessage("请输入正确的手机号")
                return@subscribeThrottledClick
            }
            presenter.submitBankCard(bankNumber, phone)
        }
    }

    // Accepts lengths 15 through 19 only: a 16-character number passes, while 14 or 20 characters
    // fail. Only the length is checked, not which characters were entered.
    fun isValidBankCardNumber(bankNumber: String): Boolean {
        return bankNumber.isNotEmpty() && bankNumber.length > 14 && bankNumber.length < 20
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()

    }

}
