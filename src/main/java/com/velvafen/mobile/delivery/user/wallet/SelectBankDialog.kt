/*
 * Shows a bottom-anchored list of banks taken from the fragment arguments, with the preselected
 * bank passed to the adapter. A tapped bank is forwarded to the listener, and then the dialog
 * dismisses. newInstance stores the list and the selection in the arguments bundle. onViewCreated
 * reads them back, closes at once if the list is missing, wires SelectBankAdapter, and after
 * layout sizes the list to fill the content area below a 44 dp title bar and the status bar. The
 * listener is passed only through the constructor.
 */
package com.velvafen.mobile.delivery.user.wallet

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.account.BankInfo
import com.velvafen.mobile.delivery.user.wallet.adapter.SelectBankAdapter
import k.y.a.f.capture.subscribeThrottledClick
import app.util3.DisplayUtils
import kotlin.jvm.JvmStatic

/**
 * The listener is not stored in the arguments, so an instance built with the default null listener
 * only dismisses when a bank is chosen.
 */
class SelectBankDialog(val listener: BankSelectListener? = null) : DialogFragment() {

    private var bankInfoList: ArrayList<BankInfo>? = null

    companion object {
        /**
         * Both values go in as Serializable; a null selectedBank is stored and read back as null.
         */
        @JvmStatic
        fun newInstance(bankInfoList: ArrayList<BankInfo>, selectedBank: BankInfo?, listener: BankSelectListener?): SelectBankDialog {
            val dialog = SelectBankDialog(listener)
            val args = Bundle()
            args.putSerializable("bankInfoList", bankInfoList)
            args.putSerializable("selectedBank", selectedBank)
            dialog.setArguments(args)
            return dialog
        }
    }

    /**
     * Builds a full-width, wrap-content window pinned to the bottom, with the decor padding
     * removed and outside touches ignored. activity!! throws if the fragment is not attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.style_dialog)
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        val decorView = window?.getDecorView()
        decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.getAttributes()
        if (lp != null) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.setAttributes(lp)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_select_bank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bankInfoList = arguments?.getSerializable("bankInfoList") as? ArrayList<BankInfo>
        // Without a list there is nothing to show, so the dialog closes immediately and no click
        // handlers are set.
        if (bankInfoList == null) {
            dismiss()
            return
        }

        view.findViewById<View>(R.id.iv_close).subscribeThrottledClick {
            dismiss()
        }

        val rvBankList = view.findViewById<RecyclerView>(R.id.rv_bank_list)
        rvBankList.layoutManager = LinearLayoutManager(activity)
        val selectedBank = arguments?.getSerializable("selectedBank") as? BankInfo?
        rvBankList.adapter = SelectBankAdapter(bankInfoList, selectedBank, object : BankSelectListener {
            // The choice is forwarded before dismiss, so the listener runs while the dialog is
            // still attached.
            override fun onBankSelected(bankInfo: BankInfo) {
                listener?.onBankSelected(bankInfo)
                dismiss()
            }
        })

        // Posted so the activity's content view has been laid out and reports its measured height.
        view.post {
            if (activity != null) {
                val llBankList = view.findViewById<View>(R.id.ll_bank_list)
                val layoutParams = llBankList.getLayoutParams()
                val content = (activity as Activity).findViewById<View>(android.R.id.content)
                val contentHeight = content.height
                // The list takes the content height less the title bar and the status bar
                val topTitleHeight = DisplayUtils.dpToPx(context!!, 44f)
                // For example, a 2000 px content view at 3x density (44 dp = 132 px) with a 72 px
                // status bar gives the list 2000 - 132 - 72 = 1796 px.
                layoutParams.height =
                    contentHeight - topTitleHeight - DisplayUtils.getStatusBarHeight(context!!)
                llBankList.requestLayout()
            }
        }
    }

    interface BankSelectListener {
        fun onBankSelected(bankInfo: BankInfo)
    }
}
