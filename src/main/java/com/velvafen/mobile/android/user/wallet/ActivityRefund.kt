/*
 * Shows the deposit refund screen, driven by RefundPresenter. onCreate sets the title, wires the
 * refund button and asks the presenter to load data for refundType. The presenter then calls back
 * the RefundView methods to fill in the amount, the description, the account rows and the status.
 * Tapping the button opens a confirm dialog whose choice goes back to the presenter, and the
 * failure dialog closes the screen. ARouter fills refundType from the route's extras and the
 * activity component supplies presenter, both in initView.
 */
package com.velvafen.mobile.android.user.wallet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.account.RefundAccount
import com.velvafen.mobile.android.user.wallet.contract.RefundView
import com.velvafen.mobile.android.user.wallet.presenter.RefundPresenter
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ext.ClickUtils
import javax.inject.Inject

@Route(path = "/refund/activity")
class ActivityRefund : ImdadaActivity(), RefundView {

  @Inject
  lateinit var presenter: RefundPresenter

  /**
   * Filled from the "refund_type" route extra by ARouter.inject; the default 1 stays when the
   * extra is absent.
   */
  @Autowired(name = "refund_type")
  @JvmField
  var refundType = 1

  override fun initView() {
    super.initView()
    // ARouter fills refundType and the component fills the lateinit presenter. onCreate reads
    // presenter at loadRefundInfo, so both must have run by then or the lateinit access throws.
    ARouter.getInstance().inject(this)
    activityComponent.inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setTitle(R.string.refund_deposit)

    val refund = findViewById<TextView>(R.id.tv_refund_action)
    // Wrapped in ClickUtils.throttleClick rather than a plain listener. The tap only opens the
    // confirm dialog, and the refund itself is requested from there.
    ClickUtils.throttleClick(refund) {
      showRefundConfirmDialog()
    }


    // Results come back through the show* callbacks below, not as a return value.
    presenter.loadRefundInfo(refundType)
  }

  override fun showRefundAmount(refundAmount: String) {
    findViewById<TextView>(R.id.tv_refund_amount).text = refundAmount
  }

  override fun showRefundDesc(refundDesc: String) {
    findViewById<TextView>(R.id.tv_refund_explain).text = refundDesc
  }

  /**
   * Inflates one row per account and appends it to ll_refund_account_container. Existing rows are
   * not removed here, and onCloseClicked is what empties the container. An empty list adds
   * nothing.
   */
  override fun showRefundAccounts(refundAccountInfo: List<RefundAccount>) {
    for (account in refundAccountInfo) {
      val layoutInflater = LayoutInflater.from(getActivity())
      // Passing the container with attachToRoot false gives the row LinearLayout layout params
      // without attaching it; addView below does the attaching.
      val rootView = layoutInflater.inflate(R.layout.item_deposit_account, findViewById<LinearLayout>(R.id.ll_refund_account_container), false)
      val iv = rootView.findViewById<ImageView>(R.id.iv_account_icon)
      val nameTv = rootView.findViewById<TextView>(R.id.tv_account_name)
      val amountTv = rootView.findViewById<TextView>(R.id.tv_account_amount)


      val channelNum = account.channelNum
      // Channels 202 and 102 each get a dedicated icon, and any other value falls back to ic_rmb.
      iv.setImageResource(when (channelNum) {
        202 -> R.drawable.wechat_pay_payment
        102 -> R.drawable.alipay_payment
        else -> R.drawable.ic_rmb
      })
      nameTv.text = account.channel?:""
      val amount = account.amount?:""
      // A null or empty amount leaves the field blank instead of showing a bare currency sign; for
      // example "30" is shown as ¥30.
      amountTv.text = if (TextUtils.isEmpty(amount)) "" else "¥$amount"



      findViewById<LinearLayout>(R.id.ll_refund_account_container).addView(rootView)
    }
    findViewById<LinearLayout>(R.id.ll_refund_account_container).requestLayout()

  }

  /**
   * Returns to the pre-refund layout: it clears the account rows, shows the account block and
   * action button again, and restores the tip text used for status 1.
   */
  override fun onCloseClicked() {
    findViewById<LinearLayout>(R.id.ll_refund_account_container).removeAllViews()
    findViewById<LinearLayout>(R.id.ll_refund_account).visibility = View.VISIBLE
    findViewById<TextView>(R.id.tv_refund_action).visibility = View.VISIBLE
    findViewById<TextView>(R.id.tv_refund_tips).text = "押金将分别退回至以下账户"
  }

  override fun onBackClicked() {
    finish()
  }

  /**
   * Statuses 1 and 2 keep the account block visible but use different colours and tips. Any other
   * status hides the accounts and blanks the tip. The action button is hidden in every branch, so
   * a shown status means no new request can start here.
   */
  override fun showRefundStatus(status: Int, statusDesc: String) {
    findViewById<TextView>(R.id.tv_refund_status).text = statusDesc
    findViewById<TextView>(R.id.tv_refund_status).visibility = View.VISIBLE

    when (status) {
      1 -> {//处理中
        findViewById<TextView>(R.id.tv_refund_status).setBackgroundResource(R.drawable.bg_deposit_refund_status_ongoing)
        findViewById<TextView>(R.id.tv_refund_status).setTextColor(ContextCompat.getColor(this, R.color.O_1))
        findViewById<LinearLayout>(R.id.ll_refund_account).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_refund_action).visibility = View.GONE
        findViewById<TextView>(R.id.tv_refund_tips).text = "押金将分别退回至以下账户"
      }
      2 -> {//已完成
        findViewById<TextView>(R.id.tv_refund_status).setBackgroundResource(R.drawable.bg_deposit_refund_status_ok)
        findViewById<TextView>(R.id.tv_refund_status).setTextColor(ContextCompat.getColor(this, R.color.G_1))
        findViewById<LinearLayout>(R.id.ll_refund_account).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_refund_action).visibility = View.GONE
        findViewById<TextView>(R.id.tv_refund_tips).text = "押金分别退回至以下账户"
      }
      else -> {//等失败
        findViewById<TextView>(R.id.tv_refund_status).setBackgroundResource(R.drawable.bg_deposit_refund_status_fail)
        findViewById<TextView>(R.id.tv_refund_status).setTextColor(ContextCompat.getColor(this, R.color.R_1))
        findViewById<LinearLayout>(R.id.ll_refund_account).visibility = View.GONE
        findViewById<TextView>(R.id.tv_refund_action).visibility = View.GONE
        findViewById<TextView>(R.id.tv_refund_tips).text = ""
      }
    }
  }

  /**
   * The message is read from the presenter each time the dialog is built, so it reflects whatever
   * the presenter holds at tap time.
   */
  private fun showRefundConfirmDialog() {
    MultiDialogView.Builder(
            getActivity(),
            MultiDialogView.Style.Alert, 1,
            "showRefundConfirmDialog"
    )
            .setMessage(presenter.getRefundConfirmText())
            .setButtons(arrayOf("确认申请"))
            .setCancelText(getString(R.string.cancel))
            .setItemClickListener(object : DialogItemClickListener {
              override fun onDialogItemClick(o: Any, index: Int) {
                // Index 0 is the single "确认申请" button and -1 is handled as cancel; any other index
                // is ignored.
                if (index == 0){
                  presenter.confirmRefund()
                }else if (index == -1){
                  presenter.cancelRefund()
                }
              }
            })
            .setDefaultStyle()
            .setCancelable(true)
            .show()
  }

  /**
   * Not cancelable, so the button is the only way out, and any click finishes the activity.
   */
  override fun showRefundFailDialog(errorMsg: String) {
    MultiDialogView.Builder(
            getActivity(),
            MultiDialogView.Style.Alert, 1,
            "showCreateRefundFailReasonDialog"
    )
            .setMessage(errorMsg)
            .setButtons(arrayOf(getString(R.string.i_know)))
            .setItemClickListener(object : DialogItemClickListener {
              override fun onDialogItemClick(o: Any, index: Int) {
                finish()
              }
            })
            .setDefaultStyle()
            .setCancelable(false)
            .show()
  }

  /**
   * Opens feedback through AppNavigator without finishing this screen.
   */
  override fun onFeedbackSent() {
    AppNavigator.openFeedback()
  }

  override fun getLayoutId() = R.layout.activity_refund


}
