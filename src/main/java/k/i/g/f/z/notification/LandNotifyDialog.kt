/*
 * Shows a full-screen dialog that cannot be cancelled and lists deduction messages from the
 * caller's mutable list. onCreate inflates the layout, then binds the views and sizes the window.
 * The adapter reads the same list object, so a caller adds a message at index 0 and then calls
 * insertAtTop to show it. Tapping an item or the close-all view dismisses the dialog and empties
 * that shared list.
 */
package k.i.g.f.z.notification

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import app.core.click.ClickGuard
import app.location.request.DeductionNotifyHelper

class LandNotifyDialog(context: Context, private val messages: MutableList<FetchDeductionsMessage>) : Dialog(context),
    NotificationAdapter.OnItemClickListener {

    private var recyclerView: RecyclerView? = null
    private var closeAllView: AppCompatTextView? = null
    private var adapter: NotificationAdapter? = null
    /**
     * The adapter calls this on a row tap. It hands the message to DeductionNotifyHelper before
     * dismissing and clearing, so the message is dispatched while the list still holds it.
     */
    override fun onItemClick(message: FetchDeductionsMessage) {
        DeductionNotifyHelper.dispatchMessage(message)
        dismiss()
        messages?.clear()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.land_notify_list)
        // The back key and an outside touch do nothing, so the only ways out are a row tap and the
        // close-all view.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // This must run after setContentView, because it looks up views in that layout.
        initViews()
        setupWindow()
        bindCloseListener()
    }

    private fun setupWindow() {
        window?.let {
            // No padding, MATCH_PARENT on both axes and the screen-width minimum below make the
            // dialog fill the screen over a transparent background.
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes?.apply {
                gravity = Gravity.CENTER
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                horizontalMargin = 0f
                // The edited attributes are assigned back so that the window applies them.
                it.attributes = this
            }
            it.decorView.minimumWidth = context.resources.displayMetrics.widthPixels
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    private fun initViews(){
        recyclerView = findViewById(R.id.recyclerView)
        closeAllView= findViewById<AppCompatTextView>(R.id.close_all_msg)
        val context = context
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // The adapter gets this list instance itself, so later changes to messages appear after a
        // notify call.
        adapter = messages?.let { NotificationAdapter(it,context) }
        adapter?.apply {
            setOnItemClickListener(this@LandNotifyDialog)
        }
        recyclerView?.adapter = adapter
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(context, R.drawable.divider)?.apply {
            itemDecoration.setDrawable(this)
        }
        recyclerView?.addItemDecoration(itemDecoration)
        val animation = AnimationUtils.loadAnimation(context, R.anim.notify_list_anim)
        val controller = LayoutAnimationController(animation).apply {
            order =  LayoutAnimationController.ORDER_NORMAL
            // Each row starts animating 0.2 of the animation's duration after the row before it.
            delay = 0.2f
        }
        recyclerView?.layoutAnimation = controller
    }

     /**
      * The caller must already have put the new message at index 0. This scrolls to it, then
      * getFoldView rebinds every row in its folded state.
      */
     fun insertAtTop() {
        adapter?.notifyItemInserted(0)
        recyclerView?.layoutManager?.scrollToPosition(0)
        adapter?.getFoldView()
    }


    private fun bindCloseListener(){
        closeAllView?.setOnClickListener{
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dismiss()
            messages?.clear()
        }
    }

}
