/*
 * Looks up the top-bar views of an order detail activity and wires their clicks. Every lookup may
 * return null, so every use goes through a null check. The back view finishes the activity with a
 * debounce. The attract-new-user text keeps its link in its view tag, and a click opens that link
 * in ActivityWebView. bindAttractNewUser must have stored a tag first, or the click does nothing.
 */
package app.order.navi

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo

public class OrderDetailTopBar(activity: BaseOrderDetailActivity) {

    val topOperationView: View? = activity.findViewById(R.id.rl_order_detail_top_operation_new)
    val attractNewUserView: TextView? = activity.findViewById(R.id.tv_attract_new_user)
    val feedbackView: TextView? = activity.findViewById(R.id.tv_aoi_feedback)
    val aiHelperView: ImageView? = activity.findViewById(R.id.iv_ai_helper)
    private val backView: View? = activity.findViewById(R.id.fl_back)

    init {
        backView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) return
                activity.finish()
            }
        })
        attractNewUserView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickDebounceUtils.isFastClick(v)) return
                // A null tag, meaning bindAttractNewUser has not run or got null, makes the click
                // do nothing.
                attractNewUserView?.tag?.let {
                    val intent = ActivityWebView.createIntent(activity, it as String)
                    activity.startActivity(intent)
                }
            }
        })
    }

    fun bindAttractNewUser(info: AttractNewUserInfo?) {
        // A null info hides the text. The old tag is left in place, but the hidden view cannot be
        // clicked.
        if (info == null) {
            attractNewUserView?.visibility = View.GONE
        } else {
            attractNewUserView?.visibility = View.VISIBLE
            attractNewUserView?.text = info.text
            // The click listener set up in init reads this tag to build the web view intent.
            attractNewUserView?.tag = info.link_url
        }
    }
}
