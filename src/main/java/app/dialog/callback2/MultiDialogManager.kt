/*
 * Keeps open MultiDialogView instances on a stack that is created on the first add, and holds at
 * most one ProgressDialog for a DialogHost. addMultiDialogView pushes dialogs. popMultiDialog
 * removes them by tag, and dismissTopDialog removes them from the top. Tag lookups scan from the
 * bottom of the stack, so the earliest added match wins.
 */
package app.dialog.callback2

import android.app.ProgressDialog
import android.text.TextUtils
import app.dialog.DialogHost
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import java.util.Stack

class MultiDialogManager : DialogHost {
    private var dialogStack: Stack<MultiDialogView>? = null

    private var progressDialog: ProgressDialog? = null

    /**
     * dismiss 等待框
     */
    fun dismissProgressDialog() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // The field is cleared even when the dialog was not showing, so getProgressDialog returns
        // null afterwards.
        progressDialog = null
    }

    override fun addMultiDialogView(multiDialogView: MultiDialogView) {
        if (dialogStack == null) {
            dialogStack = Stack()
        }
        dialogStack!!.push(multiDialogView)
    }

    override fun popMultiDialog(tag: String?) {
        dialogStack?.run {
            if (isNotEmpty()) {
                firstOrNull {
                    // TextUtils.equals treats two null values as equal, so a null tag matches the
                    // first dialog whose tag is null.
                    TextUtils.equals(tag, it.tag)
                }?.let {
                    // This only removes the entry from the stack and does not dismiss the dialog.
                    dialogStack!!.remove(it)
                }
            }
        }
    }

    fun findMultiDialogView(tag: String?): MultiDialogView? {
        dialogStack?.run {
            if (isNotEmpty()) {
                firstOrNull {
                    TextUtils.equals(tag, it.tag)
                }?.let {
                    return it
                }
            }
        }
        return null
    }

    override fun setProgressDialog(dialog: ProgressDialog) {
        // Any earlier progress dialog is dismissed and dropped before the new one is stored.
        dismissProgressDialog()
        progressDialog = dialog
    }

    fun getProgressDialog() = progressDialog

    /**
     * 关闭顶部弹框（仅当其可点外部关闭时），栈非空时返回 true
     */
    fun dismissTopDialog(): Boolean {
        dialogStack?.run {
            if (isNotEmpty()) {
                val multiDialogView = peek()
                // A top dialog that is not outside-touchable stays on the stack, yet the method
                // still returns true because the stack is non-empty.
                if (multiDialogView.isOutsideTouchable) {
                    multiDialogView.dismissAnimated()
                    pop()
                }
                return true
            }
        }
        return false
    }
}
