/*
 * Shows a share dialog whose channel rows and share texts come from a JSON config. Construction
 * reads the texts and the ignoreChannel array, and parseIgnoreChannels passes the remaining
 * channel ids to buildShareItems, so the item list is fixed before the dialog is shown. onCreate
 * inflates the layout, finds the row container and calls addItemViews, which inflates and binds
 * one row per item. A tap on a row posts the matching ShareManager call to the main handler and
 * then dismisses the dialog; a tap on flay_share only dismisses it.
 */
package app.share.editable

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.click.ClickGuard
import app.share.ShareManager
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.pelbeza.commons.tools.DevUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * context must be an Activity, because the init block casts it for setOwnerActivity; any other
 * Context throws ClassCastException during construction.
 */
class EditableShareDialog constructor(context: Context, config: JSONObject)
    : Dialog(context, R.style.Transparent) {

    private val qqTitle: String
    private val qqText: String
    private val wxTitle: String
    // 微信好友的转发文案
    private val wxText: String
    // 微信朋友圈的转发文案
    private val wxMomentText: String
    private val shortMessageText: String

    private val logoUrl: String

    /**
     * Null until onCreate finds llay_share_group, so addItemViews must run after that lookup.
     */
    private var shareGroup: LinearLayout? = null

    /**
     * Filled during construction with channel ids 1 to 4 in ascending order, minus any ignored
     * ids.
     */
    private var shareItems: ArrayList<ShareItem>? = null

    class ShareItem(var label: String, var iconRes: Int, var channel: Int)

    companion object {
        const val SHARE_QZONE = 1
        const val SHARE_WECHAT = 2
        const val SHARE_MOMENT = 3
        const val SHARE_QQ = 4
    }

    init {
        setOwnerActivity(context as Activity)
        // Missing keys fall back to the empty string, so ShareManager receives an empty text
        // rather than null.
        qqTitle = config.optString("qqTitle", "")
        qqText = config.optString("qqText", "")

        wxTitle = config.optString("wxTitle", "")
        wxText = config.optString("wxText", "")
        wxMomentText = config.optString("wxMomentText", "")

        shortMessageText = config.optString("shortMessageText", "")
        logoUrl = config.optString("logoUrl", "")
        val ignoreChannel = config.optJSONArray("ignoreChannel")
        parseIgnoreChannels(ignoreChannel)
    }

    private fun bindShareView(view: View, item: ShareItem) {
        val shareTxt = view.findViewById<TextView>(R.id.tv_share)
        shareTxt.text = item.label
        val shareImg = view.findViewById<View>(R.id.iv_share)
        shareImg.setBackgroundResource(item.iconRes)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // ClickGuard drops rapid repeat taps on the same view so one tap does not start
                // two shares.
                if (ClickGuard.isFastClick(v)) return
                // The share call and the dismiss run in the same posted runnable, and the dismiss
                // comes after the share call returns.
                AppContextHolder.holder.mainHandler().post(object : Runnable {
                    override fun run() {
                        item.run {
                            when (channel) {
                                SHARE_QZONE -> {
                                    // Channel 1 shows the message icon and sends shortMessageText
                                    // through shareTextToQQ, without a title or logo.
                                    ShareManager.instance.shareTextToQQ(shortMessageText)
                                }
                                SHARE_WECHAT -> {
                                    // 分享到微信
                                    ShareManager.instance.shareToWechat(wxTitle, wxText, logoUrl)
                                }
                                SHARE_MOMENT -> {
                                    // 分享到朋友圈
                                    ShareManager.instance.shareToMoments(wxMomentText, logoUrl)
                                }
                                SHARE_QQ -> {
                                    // 分享给QQ好友
                                    ShareManager.instance.shareToQQ(qqTitle, qqText, logoUrl)
                                }
                            }
                        }
                        if (window != null) {
                            dismiss()
                        }
                    }
                })
            }
        })
    }

    private fun buildShareItems(ignores: List<Int>): ArrayList<ShareItem> {
        shareItems = ArrayList()
        // Walks ids 1 to 4, so rows appear as QZONE, WECHAT, MOMENT, QQ; for ignoreChannel [1, 3]
        // only the WECHAT and QQ rows remain, and ignored ids outside 1 to 4 change nothing.
        for (i in SHARE_QZONE until 5) {
            if (!ignores.contains(i)) {
                when(i) {
                    SHARE_QZONE ->
                        shareItems!!.add(ShareItem("", R.drawable.icon_message_100x100, SHARE_QZONE))
                    // Only the QQ item carries a label; the other rows show empty text beside
                    // their icon.
                    SHARE_QQ ->
                        shareItems!!.add(ShareItem("QQ", R.drawable.qq, SHARE_QQ))
                    SHARE_WECHAT ->
                        shareItems!!.add(ShareItem("", R.drawable.wechat, SHARE_WECHAT))
                    SHARE_MOMENT ->
                        shareItems!!.add(ShareItem("", R.drawable.pyq, SHARE_MOMENT))
                }
            }
        }
        return shareItems!!
    }

    private fun parseIgnoreChannels(array: JSONArray?) {
        val ignores = ArrayList<Int>()
        // A null array means nothing is ignored and all four channels are built.
        if (array != null) {
            val length = array.length()
            for (i in 0 until length) {
                try {
                    // An entry that cannot be read as an int is logged and skipped, so the other
                    // entries still apply; duplicate ids are harmless because buildShareItems only
                    // tests membership.
                    val ignore = array.getInt(i)
                    DevUtil.d("share", "ignore1 $ignore")
                    ignores.add(ignore)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        buildShareItems(ignores)
    }

    private fun addItemViews() {
        shareItems?.let {
            for (item in it) {
                // Each row is inflated without a parent, added to shareGroup, then bound; calling
                // this a second time would append a second set of rows.
                val shareView = View.inflate(context, R.layout.item_editable_share, null)
                shareGroup!!.addView(shareView)
                bindShareView(shareView, item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_editable_share)
        shareGroup = findViewById(R.id.llay_share_group)
        findViewById<View>(R.id.flay_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                if (window != null) {
                    dismiss()
                }
            }
        })
        addItemViews()
    }

}
