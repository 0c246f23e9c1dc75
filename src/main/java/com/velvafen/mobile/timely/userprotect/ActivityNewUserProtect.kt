/*
 * Shows a card taken from the intent extra, lays out its views by the card's status, and lets the
 * user go on to the card list, or first tick and sign an agreement. Each card arrives through
 * Launcher.start or a later new intent, and each arrival runs updateCardView. That method picks
 * the layout per status, calls showAgreementSection for the agreement block, wires the buttons and
 * sends an acknowledgement for the card id. Views are looked up through findViewCached, which
 * keeps them in viewCache for the activity's lifetime. After a successful signing, signAgreement
 * closes the screen and opens the card list URL.
 */
package com.velvafen.mobile.timely.userprotect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.timely.R
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.core.click.ClickDebounceUtils
import app.net.api.ApiContainer
import app.navigation.RouteNavigator
import app.util3.EventParams
import java.util.HashMap

class ActivityNewUserProtect : ImdadaActivity() {

    /**
     * Card currently shown. It is replaced on each new intent, and the click handlers read it when
     * they run, so they act on the latest card.
     */
    private var card: NewUserProtectCard? = null
    /**
     * Created by findViewCached on the first lookup. It maps layout ids to views so later lookups
     * skip findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null
    override fun getToolbarLayoutId() = 0
    override fun isBackBlocked() = true

    override fun getLayoutId() = R.layout.dialog_new_user_protect_card

    @SuppressLint("AutoDispose", "CheckResult")
    private fun fetchCard(cardId: Long) {
        // Acknowledges the card by id. EmptySuccessCallback, built with error messages off,
        // consumes the response, so nothing on screen reacts to it.
        ApiContainer.getInstance().deliveryApi.ackNewTransporterCard(cardId)
                .execute(null, false, false, EmptySuccessCallback(false))
    }

    private fun signAgreement(contractId: String?) {
        // Sends the agreement id with operateType 0. The screen closes and the current card's list
        // URL opens only from the success callback.
        ApiContainer.getInstance().deliveryApi.signContractById(
                EventParams.factory.of("agreementId", contractId)
                        .put("operateType", 0).params)
                .execute(null, false, false, object : ApiSubscriber<String>(true) {
                    override fun onDadaSuccess(t: String?) {
                        finish()
                        RouteNavigator.openUrl(card?.cardListUrl)
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is requested on every API level except 26, where the requested orientation is
        // left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Stretches the window to the full screen width. The attributes are assigned back so the
        // window applies the change.
        window.apply {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = params
        }
        // A missing extra leaves card null, and updateCardView then closes the activity.
        card = intent.getParcelableExtra("extra_new_user_protect_card")
        updateCardView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new card replaces the old one and the whole view is rebuilt, which also sends a
        // fresh acknowledgement request.
        card = intent?.getParcelableExtra("extra_new_user_protect_card")
        updateCardView()
    }

    private fun showAgreementSection() {
        // Hidden first so that a card without an agreement id, or a null card, never shows a
        // section left over from an earlier card.
        findViewCached<LinearLayout>(R.id.tv_protect_permission_content)
                .visibility = View.GONE
        card?.run {
            // An agreement to sign resets the checkbox and disables the main button, which
            // overrides the enabled state that updateCardView set just before. The button becomes
            // usable only once the box is ticked.
            if (needSignAgreementId != null) {
                findViewCached<ImageView>(R.id.iv_protect_permission_check).isSelected =
                        false
                findViewCached<TextView>(R.id.tv_go_look).isEnabled = false
                findViewCached<LinearLayout>(R.id.tv_protect_permission_content)
                        .visibility = View.VISIBLE
                findViewCached<TextView>(R.id.tv_protect_permission_title).text = agreementTitle
                findViewCached<TextView>(R.id.tv_protect_permission_msg).text = agreementDesc

                // Each tap that passes the debounce check flips the checkbox and copies its new
                // state onto the main button, so ticked means enabled.
                findViewCached<ImageView>(R.id.iv_protect_permission_check).setOnClickListener {
                    if (ClickDebounceUtils.isDebounced(it)) {
                        return@setOnClickListener
                    }
                    findViewCached<ImageView>(R.id.iv_protect_permission_check).isSelected =
                            !findViewCached<ImageView>(R.id.iv_protect_permission_check).isSelected
                    findViewCached<TextView>(R.id.tv_go_look).isEnabled =
                            findViewCached<ImageView>(R.id.iv_protect_permission_check).isSelected
                }

                // Cleared before filling so that repeated updates do not stack copies of the
                // prefix and the links.
                findViewCached<FlowLayout>(R.id.tv_protect_permission_agree).removeAllViews()

                // The grey prefix text comes first, followed by one blue link per agreement. A
                // null agreement list leaves only the prefix.
                val textView = TextView(this@ActivityNewUserProtect)
                textView.text = "${getString(R.string.agree_permission)}"
                textView.setTextColor(ContextCompat.getColor(this@ActivityNewUserProtect, R.color.gray_666666))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                // 设置布局参数
                val layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.layoutParams = layoutParams
                // 添加到布局中
                findViewCached<FlowLayout>(R.id.tv_protect_permission_agree).addView(textView)

                agreementList?.forEach {
                    val textView2 = TextView(this@ActivityNewUserProtect)
                    textView2.text = it.agreementName
                    textView2.setTextColor(ContextCompat.getColor(this@ActivityNewUserProtect, R.color.blue_008cff))
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    // Each link opens its own agreement's URL through AgreementClickListener.
                    textView2.setOnClickListener(AgreementClickListener(it))
                    // 设置布局参数
                    val layoutParams =
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    textView2.layoutParams = layoutParams
                    // 添加到布局中
                    findViewCached<FlowLayout>(R.id.tv_protect_permission_agree).addView(textView2)
                }
            }
        }
    }

    private fun updateCardView() {
        // Statuses 1 and 2 show the new-card block and the see-all text only when isWindows is
        // true, and status 3 always hides them. Any other status, including a null card, closes
        // the activity before anything else is set.
        when (card?.cardStatus) {
            // Status 1 hides the status label and shows the end time in regular weight.
            1 -> {
                if (card?.isWindows == true) {
                    findViewCached<TextView>(R.id.tv_protect_permission_see_all).visibility = View.VISIBLE
                    findViewCached<ConstraintLayout>(R.id.tv_protect_permission_new_card).visibility = View.VISIBLE
                    findViewCached<TextView>(R.id.tv_protect_card_status).visibility = View.GONE
                    findViewCached<TextView>(R.id.tv_validity_period).apply {
                        text = card?.endTimeDesc
                        setTextColor(resources.getColor(R.color.orange_602804))
                        setTypeface(null, Typeface.NORMAL)
                    }
                } else {
                    findViewCached<TextView>(R.id.tv_protect_permission_see_all).visibility = View.GONE
                    findViewCached<ConstraintLayout>(R.id.tv_protect_permission_new_card).visibility = View.GONE
                }
                // The main button is enabled here, and showAgreementSection may disable it again,
                // so that call must stay after these lines.
                findViewCached<TextView>(R.id.tv_go_look).text = getString(R.string.happy_get)
                findViewCached<TextView>(R.id.tv_go_look).isEnabled = true
                showAgreementSection()
            }
            // Status 2 shows the status label and the end time in bold, in a different colour from
            // status 1.
            2 -> {
                if (card?.isWindows == true) {
                    findViewCached<TextView>(R.id.tv_protect_card_status).visibility = View.VISIBLE
                    findViewCached<TextView>(R.id.tv_validity_period).apply {
                        text = card?.endTimeDesc
                        setTextColor(resources.getColor(R.color.color_FF6B00))
                        setTypeface(null, Typeface.BOLD)
                    }
                    findViewCached<TextView>(R.id.tv_protect_permission_see_all).visibility = View.VISIBLE
                    findViewCached<ConstraintLayout>(R.id.tv_protect_permission_new_card).visibility = View.VISIBLE
                } else {
                    findViewCached<TextView>(R.id.tv_protect_permission_see_all).visibility = View.GONE
                    findViewCached<ConstraintLayout>(R.id.tv_protect_permission_new_card).visibility = View.GONE
                }
                findViewCached<TextView>(R.id.tv_go_look).text = getString(R.string.happy_get)
                findViewCached<TextView>(R.id.tv_go_look).isEnabled = true
                showAgreementSection()
            }
            3 -> {
                findViewCached<TextView>(R.id.tv_protect_permission_see_all).visibility = View.GONE
                findViewCached<ConstraintLayout>(R.id.tv_protect_permission_new_card).visibility = View.GONE
                findViewCached<TextView>(R.id.tv_go_look).text = getString(R.string.happy_get)
                findViewCached<TextView>(R.id.tv_go_look).isEnabled = true
                showAgreementSection()
            }
            else -> {
                // 其他状态，关闭弹窗
                finish()
                return
            }
        }

        // An empty or missing title falls back to the bundled string, and both forms are parsed as
        // HTML.
        if (card?.titleDesc.isNullOrEmpty()) {
            findViewCached<TextView>(R.id.tv_title).text =
                    Html.fromHtml(getString(R.string.new_user_card_title))
        } else {
            findViewCached<TextView>(R.id.tv_title).text = Html.fromHtml(card?.titleDesc)
        }

        // Name and description fall back to bundled strings the same way, but they are set as
        // plain text.
        if (card?.cardName.isNullOrEmpty()) {
            findViewCached<TextView>(R.id.tv_new_user_protect_title).text =
                    getString(R.string.new_user_protect_card)
        } else {
            findViewCached<TextView>(R.id.tv_new_user_protect_title).text = card?.cardName
        }
        if (card?.cardDesc.isNullOrEmpty()) {
            findViewCached<TextView>(R.id.tv_new_user_protect_content)
                    .text = getString(R.string.new_user_protect_card_tips)
        } else {
            findViewCached<TextView>(R.id.tv_new_user_protect_content).text = card?.cardDesc
        }

        // Listeners are set again on every update, and each call replaces the previous listener.
        findViewCached<ImageView>(R.id.iv_close).setOnClickListener {
            if (ClickDebounceUtils.isDebounced(it)) {
                return@setOnClickListener
            }
            finish()
        }
        findViewCached<TextView>(R.id.tv_go_look).setOnClickListener {
            if (ClickDebounceUtils.isDebounced(it)) {
                return@setOnClickListener
            }
            // With no agreement id to sign, the button closes the screen and opens the card list
            // directly. Otherwise signing runs first, and navigation waits for its success.
            if (card?.needSignAgreementId.isNullOrEmpty()) {
                finish()
                RouteNavigator.openUrl(card?.cardListUrl)
            } else {
                card?.needSignAgreementId?.let { signAgreement(it) }
            }
        }
        // Sent on every update, after the layout is filled. A card without an id sends 0.
        fetchCard(card?.cardId ?: 0)
    }

    // 按 id 缓存 findViewById 的结果
    fun <T : View> Activity.findViewCached(id: Int): T {
        // The field is copied to a local so the null check smart-casts. The new map is stored back
        // on the activity so later calls reuse it.
        var viewCache = viewCache
        if (viewCache == null) {
            viewCache = HashMap()
            this@ActivityNewUserProtect.viewCache = viewCache
        }
        // Each id is looked up once. The stored view is cast unchecked to the requested type, so
        // each id must be requested with a compatible type or the caller fails with a
        // ClassCastException.
        return viewCache.getOrPut(id) {
            findViewById<T>(id)
        } as T
    }

    companion object Launcher {

        @JvmStatic
        fun start(context: Context?, card: NewUserProtectCard) {
            // A null context starts nothing.
            context?.run {
                val intent = Intent(this, ActivityNewUserProtect::class.java)
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application
                // context, start this screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("extra_new_user_protect_card", card)
                startActivity(intent)
            }
        }
    }

}
