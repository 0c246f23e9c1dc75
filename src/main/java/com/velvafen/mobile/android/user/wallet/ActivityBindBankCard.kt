/*
 * Runs a screen where the user binds a bank card: it shows the cardholder name, wires up the input
 * fields and help icons, and hands bank selection and binding to the injected presenter. The
 * presenter calls back through the view methods to open the bank picker, show the chosen bank,
 * report a bind error or close the screen on success. The bind button first checks the card
 * number, then the selected bank, then the phone number, and stops with a toast at the first one
 * that fails.
 */
package com.velvafen.mobile.android.user.wallet

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.BankInfo
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.wallet.contract.BindBankCardView
import com.velvafen.mobile.android.user.wallet.presenter.BindBankCardPresenter
import com.velvafen.mobile.android.utils.BankCardUtils
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.velvafen.mobile.android.view.FormatTextWatcher
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.extensions.onClick
import com.pelbeza.commons.view.ClearableEditText

@Route(path = "/bind/bank")
class ActivityBindBankCard : ImdadaActivity(), BindBankCardView {
    /**
     * Filled by activityComponent.inject in initView. Any click handler that reached it before
     * injection would throw, because it is lateinit.
     */
    lateinit var presenter: BindBankCardPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_bank_card
    }

    override fun initView() {
        super.initView()
        activityComponent.inject(this)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackClicked()
    }

    /**
     * Despite its name, this sets the title and attaches every listener for the form. It is called
     * once from onCreate.
     */
    private fun onBackClicked() {
        title = "绑定银行卡"

        // Falls back to an empty label when Transporter.get() or its name is null.
        findViewById<TextView>(R.id.tv_cardholder).text = Transporter.get()?.name ?: ""
        findViewById<ImageView>(R.id.iv_cardholder).onClick {
            showCardholderHelp(this)
        }
        findViewById<ClearableEditText>(R.id.et_bank_id).apply {
            addTextChangedListener(FormatTextWatcher(this))
        }
        findViewById<TextView>(R.id.tv_select_bank).onClick {
            presenter.selectBank()
        }
        findViewById<EditText>(R.id.et_phone).apply {
            addTextChangedListener(FormatTextWatcher(this))
        }
        findViewById<ImageView>(R.id.iv_phone).onClick {
            showPhoneHelp(this)
        }
        // The three checks run in a fixed order: card number, bank, then phone. Each failure shows
        // a toast and returns from the lambda, so bindCard is reached only when all three pass.
        findViewById<Button>(R.id.bt_bind_card).onClick {
            // strip all whitespace from the entered values before validating
            val cardNo = findViewById<ClearableEditText>(R.id.et_bank_id).text.toString().trim()
                    .filter { !it.isWhitespace() }
            // Spaces in the field are removed before validation, so input "6222 0200 1234" reaches
            // isValidBankCard as "622202001234".
            if (!BankCardUtils.isValidBankCard(cardNo)) {
                ToastUtils.show("请输入正确的银行卡号")
                return@onClick
            }
            // The chosen bank is read from the presenter, not from the tv_select_bank text.
            if (presenter.getSelectedBank() == null) {
                ToastUtils.show("请选择银行")
                return@onClick
            }
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                    .filter { !it.isWhitespace() }
            if (!PhoneUtils.isMobilePhone(phone)) {
                ToastUtils.show("请输入正确的手机号")
                return@onClick
            }
            // Both values arrive here with all whitespace removed.
            presenter.bindCard(cardNo, phone)

        }
    }

    private fun showCardholderHelp(card: ActivityBindBankCard) {
        card.onFeedbackSent()
    }

    private fun showPhoneHelp(card: ActivityBindBankCard) {
        card.showPhoneHelpDialog()
    }

    override fun showSelectBankDialog(bankInfoList: List<BankInfo>, currentSelectBankcardInfo: BankInfo?, onBankSelectListener: SelectBankDialog.OnBankSelectListener?) {
        // newInstance takes an ArrayList here. Any other List implementation makes the method
        // return without showing a dialog.
        val list = bankInfoList as? ArrayList<BankInfo> ?: return
        SelectBankDialog.newInstance(list, currentSelectBankcardInfo, onBankSelectListener).show(supportFragmentManager, "SelectBankDialog")
    }

    override fun showSelectedBank(bankcardInfo: BankInfo) {
        // Recolors the label to H_1 and replaces its text with the bank name.
        findViewById<TextView>(R.id.tv_select_bank).setTextColor(resources.getColor(R.color.H_1))
        findViewById<TextView>(R.id.tv_select_bank).text = bankcardInfo.bankName
    }

    private fun onFeedbackSent() {
        val builder = MultiDialogView.Builder(this,
                MultiDialogView.Style.Alert,
                2,
                "showCardholderDialog")
                .setTitle("持卡人说明").setMessage("为了资金安全，持卡人需与骑士账号实名信息一致。").setMessageCentered(true)
                .setTitleColor(resources.getColor(R.color.H_1))
                .setMessageColor(resources.getColor(R.color.H_3))
                .setButtons(arrayOf<String>("我知道了"))
        // Not cancelable, so the dialog closes only through its single button.
        builder.create().setCancelable(false).show()
    }

    private fun showPhoneHelpDialog() {
        val builder = MultiDialogView.Builder(this,
                MultiDialogView.Style.Alert,
                2,
                "showCardholderDialog")
                .setTitle("手机号说明").setMessage("银行预留手机号是您在办理该银行卡时所填写的手机号。若不知道预留手机号或预留手机号已停用等，请与银行客服联系处理。").setMessageCentered(true)
                .setTitleColor(resources.getColor(R.color.H_1))
                .setMessageColor(resources.getColor(R.color.H_3))
                .setButtons(arrayOf<String>("我知道了"))
        // Same non-cancelable alert as the cardholder help, with different text.
        builder.create().setCancelable(false).show()
    }

    /**
     * Success path: a toast, then RESULT_OK for the caller, then the activity closes.
     */
    override fun onCloseClicked() {
        ToastUtils.show("绑定成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Shows the presenter-supplied message in a non-cancelable alert with one button. The form
     * stays open so the user can try again.
     */
    override fun showBindError(errorMsg: String) {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert,
                3, "bindFailDialog").setMessage(errorMsg).setMessageColor(resources.getColor(R.color.H_1))
                .setButtons(arrayOf("我知道了")).create().setCancelable(false).show()
    }
}
