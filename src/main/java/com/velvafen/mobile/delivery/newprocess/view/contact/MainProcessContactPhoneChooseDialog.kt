/*
 * Shows a bottom dialog that lets the user pick one of the first two numbers in a phone list.
 * showPhones stores the list and callback, fills the two rows, marks the row matching the given
 * number, then calls showDialog. showDialog builds a MultiDialogView around this view once, on the
 * top activity, and shows it. Tapping a row moves the check mark, updates selectedPhone and
 * dismisses the dialog. The dialog's item click listener passes selectedPhone to the stored
 * callback.
 */
package com.velvafen.mobile.delivery.newprocess.view.contact

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

import app.core.click.ClickGuard
import app.dialog.callback2.ItemClickListener
import app.process.view.callback.TextCallback

class MainProcessContactPhoneChooseDialog(ctx: Context, attrs: AttributeSet?) : FrameLayout(ctx, attrs) {
    private var multiDialog: MultiDialogView? = null
    /**
     * This is the number handed to the callback. showPhones sets it and row taps overwrite it.
     */
    private var selectedPhone = ""
    private var chooseCallback: TextCallback? = null
    /**
     * Row taps index 0 and 1 here, so they rely on showPhones having stored a list of at least
     * two.
     */
    private var phones: List<String> = emptyList()

    init {
        View.inflate(ctx, R.layout.dialog_main_process_phone_choose, this)
        getCachedView<FrameLayout>(R.id.fl_first_phone).setOnClickListener {
            // Taps that the guard flags are dropped, so a quick repeat does not select again.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            getCachedView<ImageView>(R.id.iv_first_select).visibility = View.VISIBLE
            getCachedView<ImageView>(R.id.iv_second_select).visibility = View.GONE
            selectedPhone = phones[0]
            multiDialog?.dismiss()
        }
        getCachedView<FrameLayout>(R.id.fl_second_phone).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            getCachedView<ImageView>(R.id.iv_second_select).visibility = View.VISIBLE
            getCachedView<ImageView>(R.id.iv_first_select).visibility = View.GONE
            selectedPhone = phones[1]
            multiDialog?.dismiss()
        }
        // Closing the dialog leaves selectedPhone as it was.
        getCachedView<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            multiDialog?.dismiss()
        }
    }

    /**
     * Nothing is shown unless the top activity is an ImdadaActivity. The dialog is built on the
     * first successful call and reused after that, so it stays tied to the activity that was on
     * top at that time.
     */
    fun showDialog() {
        val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
        if (topActivity is ImdadaActivity) {
            if (multiDialog == null) {
                multiDialog = MultiDialogView.Builder(topActivity)
                        .setStyle(MultiDialogView.Style.CustomBottom)
                        .setIconType(0)
                        .setCustomView(this)
                        .create()
                        .setTouchOutsideCancel(false)
                        .setItemClickListener(object : ItemClickListener {
                            // The clicked item argument is ignored. The listener always reports
                            // the current selectedPhone.
                            override fun onItemClick(o: Any) {
                                chooseCallback?.onText(selectedPhone)
                            }
                        })
            }
            multiDialog?.show()
        }
    }

    fun showPhones(selectedPhone: String, phones: List<String>, chooseImp: TextCallback) {
        // A list with fewer than two entries changes nothing and shows no dialog. Entries after
        // the second are never displayed.
        if (phones.size < 2) return
        this.phones = phones
        this.chooseCallback = chooseImp
        getCachedView<TextView>(R.id.tv_first_phone).text = phones[0]
        getCachedView<TextView>(R.id.tv_second_phone).text = phones[1]
        // For example, with phones ["A","B"], "A" gives index 0 and marks the first row. "B" gives
        // 1 and "C" gives -1, and both fall to the second row, which sets selectedPhone to "B".
        // For duplicates, indexOf finds the first match.
        if (phones.indexOf(selectedPhone) == 0) {
            getCachedView<ImageView>(R.id.iv_first_select).visibility = VISIBLE
            getCachedView<ImageView>(R.id.iv_second_select).visibility = GONE
            this.selectedPhone = this.phones[0]
        } else {
            getCachedView<ImageView>(R.id.iv_second_select).visibility = VISIBLE
            getCachedView<ImageView>(R.id.iv_first_select).visibility = GONE
            this.selectedPhone = this.phones[1]
        }
        showDialog()
    }

    fun getCtx(): Context = context

    /**
     * Like the map in the item view, this initializer runs after init and clears the map built
     * there. The next lookup from a listener or showPhones starts a new map.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view by id once and keeps it for later calls.
    private fun <T : View> getCachedView(id: Int): T {
        var cacheView: HashMap<Int, View?>? = viewCache
        if (cacheView == null) {
            cacheView = hashMapOf<Int, View?>()
            viewCache = cacheView
        }
        var view = cacheView?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view as T
    }
}
