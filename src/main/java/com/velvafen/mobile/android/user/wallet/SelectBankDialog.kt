/*
 * Shows a bottom dialog listing banks to pick from. newInstance stores the list and the current
 * choice in arguments, and onViewCreated reads them back into a SelectBankAdapter. A pick is
 * forwarded to the constructor listener and the dialog then dismisses itself. onCreateDialog makes
 * the window full width at the bottom. After layout, the list is resized to the content height
 * minus a 44dp strip and the status bar.
 */
package com.velvafen.mobile.android.user.wallet

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.android.R
import com.velvafen.mobile.delivery.pojo.account.BankInfo
import com.velvafen.mobile.android.user.wallet.adapter.SelectBankAdapter
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.ext.ClickUtils

class SelectBankDialog(val listener: OnBankSelectListener? = null) : DialogFragment() {
  private var bankInfoList: ArrayList<BankInfo>? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_select_bank, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // With no "bankInfoList" argument, for example when built without newInstance, the dialog
    // dismisses at once and never builds the list.
    bankInfoList = arguments?.getSerializable("bankInfoList") as? ArrayList<BankInfo>
    bankInfoList ?: run {
      dismiss()
      return
    }
    ClickUtils.throttleClick(view.findViewById<ImageView>(R.id.iv_close)) {
      dismiss()
    }



    val rv = view.findViewById<RecyclerView>(R.id.rv_bank_list)
    rv.layoutManager = LinearLayoutManager(activity)

    // selectedBank is null when newInstance received no current choice.
    rv.adapter = SelectBankAdapter(
            bankInfoList!!,
            arguments?.getSerializable("selectedBank") as? BankInfo,
            object : OnBankSelectListener{
      // Wraps the outer listener so that a selection closes the dialog even when listener is null.
      override fun onBankSelected(bankInfo: BankInfo) {
        listener?.onBankSelected(bankInfo)
        dismiss()
      }
    }
    )

    // Posted so it runs after layout, when the content view has a real height; the activity check
    // covers the fragment being detached by then. Example: content 2000px, 44dp at density 3 =
    // 132px, status bar 75px gives a list height of 1793px.
    view.post {
      activity ?: return@post
      val llBankList = view.findViewById<View>(R.id.ll_bank_list)
      llBankList.layoutParams.height =
              (activity as Activity).findViewById<View>(android.R.id.content).height -
                      DensityUtils.dp2px(context!!, 44f) -
                      DensityUtils.statusBarHeight(context!!)
      llBankList.requestLayout()
    }

  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireActivity(), R.style.style_dialog)
    // Touching outside does not close the dialog; iv_close or a selection does.
    dialog.setCanceledOnTouchOutside(false)

    dialog.window!!.run {
      setGravity(Gravity.BOTTOM)
      // Zero decor padding plus MATCH_PARENT width lets the dialog span the screen edge to edge,
      // anchored at the bottom.
      decorView.setPadding(0,0,0,0)
      attributes = (attributes as WindowManager.LayoutParams).also {
        it.width = WindowManager.LayoutParams.MATCH_PARENT
        it.height = WindowManager.LayoutParams.WRAP_CONTENT

      }

    }

    return dialog
  }

  interface OnBankSelectListener {
    fun onBankSelected(bankInfo: BankInfo)
  }

  companion object {
    /**
     * These bundle keys must match the ones read in onViewCreated, or the dialog dismisses itself
     * on open.
     */
    fun newInstance(bankInfoList: ArrayList<BankInfo>,
                    info: BankInfo?,
                    listener: OnBankSelectListener?): SelectBankDialog {
      val dialog = SelectBankDialog(listener)
      val bundle = Bundle()
      bundle.putSerializable("bankInfoList", bankInfoList)
      bundle.putSerializable("selectedBank", info)
      dialog.arguments = bundle
      return dialog
    }

  }
}
