/*
 * Debug screen for redirecting H5 page hosts. It lists a fixed set of origin hosts whose
 * replacement host is read from the "h5_test_data" preferences. It also lists user-added
 * origin-to-delegate pairs, saved there as one map under "h5_custom_sandbox_map". loadHostList
 * rebuilds the static maps sDefaultHosts and sCustomHosts and their views from preferences. The
 * add dialog, the reset button and ChangeH5ApiEvent each write preferences and then refresh the
 * screen. The companion exposes both maps so findDelegateHost can turn a URL's host into its
 * delegate, which needs loadHostList or the dialog to have filled them in the current process.
 */
package com.velvafen.mobile.delivery.home.debug

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ChangeH5ApiEvent
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast

import app.dialog.callback2.BaseDialogHelper
import app.util3.SharedPrefs
import app.core.click.ClickGuard

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.net.URI
import java.net.URISyntaxException

class ActivityH5SandboxSetting : ImdadaActivity() {
    override fun getLayoutId(): Int = R.layout.activity_h5_sandbox_setting
    /**
     * Appends one row for a custom pair to ll_custom_h5_sandbox and leaves existing rows alone, so
     * a caller that rebuilds the list must call removeAllViews first, as the reset listener and
     * changeH5Api do.
     */
    private fun addHostItemView(originHost: String, delegateHost: String) {
        // Inside apply the receiver is the inflated row, so the two findViewById calls below
        // search that row rather than the activity layout.
        findViewById<LinearLayout>(R.id.ll_custom_h5_sandbox).addView(layoutInflater.inflate(R.layout.item_add_h5_sandbox, null).apply {
            val originView = findViewById<TextView>(R.id.tv_host_origin_api)
            val delegateView = findViewById<TextView>(R.id.tv_host_delegate_api)

            // The origin is shown behind the label "原域名：", and the label then travels with the
            // text; stripOriginPrefix removes it again when the pair is saved.
            originView.text = "原域名：$originHost"
            delegateView.text = delegateHost

            delegateView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    // Passes the displayed origin text, label included, with true to mark a custom
                    // entry; changeH5Api strips the label from a custom origin before using it as
                    // a map key.
                    ActivityDebugChangeH5Api.start(this@ActivityH5SandboxSetting, originView.getText().toString(), delegateHost, true)
                }
            })
        })
    }

    /**
     * Parameters arrive as delegate then origin but start takes origin first; false marks a
     * built-in host, whose new value changeH5Api stores as a plain preference keyed by the
     * unstripped origin.
     */
    private fun openHostApi(delegateHost: String, originHost: String) {
        ActivityDebugChangeH5Api.start(this, originHost, delegateHost, false)
    }

    /**
     * Builds an alert with two text fields; on confirm the pair is added to sCustomHosts, saved,
     * and shown as a new row without reloading the rest of the list.
     */
    private fun showAddSandboxDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_h5_add_sandbox, null)

        val originHostView = view.findViewById<EditText>(R.id.et_origin_host)
        val delegateHostView = view.findViewById<EditText>(R.id.et_delegate_host)

        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 0, "showH5SandboxDialog")
                .setTitle("新增自定义地址")
                .setCustomView(view)
                .setDestructiveButtons("确定")
                .setCancelText("取消")
                .setOnDialogItemClickListener(object : BaseDialogHelper() {
                    // Only buttonType 0, the confirm button, is handled; any other value falls
                    // through and nothing is saved.
                    override fun onDialogItemClick(dialogView: Any, buttonType: Int) {
                        when (buttonType) {
                            // first button: confirm
                            0 -> {
                                val originHost = originHostView.text.toString()
                                val delegateHost = delegateHostView.text.toString()
                                // An empty field in either box ends the handler with nothing saved
                                // and no row added.
                                if (originHost.isEmpty() || delegateHost.isEmpty()) {
                                    return
                                }
                                val key = originHost
                                val value = delegateHost

                                // A repeated origin replaces its earlier delegate in the map; the
                                // whole map is then written back, so the saved copy matches
                                // sCustomHosts after this step.
                                sCustomHosts.put(key, value)
                                SharedPrefs.getInstance("h5_test_data").putMap("h5_custom_sandbox_map", sCustomHosts)

                                // Only a row is appended here; the built-in host views are not
                                // reloaded.
                                addHostItemView(originHost, delegateHost)
                            }
                        }
                    }
                }).create().setTouchOutsideCancel(false).show()
    }

    /**
     * Reset handler: wipes all saved overrides and custom pairs, then rebuilds the screen so every
     * built-in host shows its fallback value.
     */
    private val resetClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // Clearing h5_test_data drops both the per-host overrides and the custom map at once.
            SharedPrefs.clear("h5_test_data")
            DDToast.showMessage("重置成功")

            SharedPrefs.clear("h5_test_history_data")
            // Rows must be removed before loadHostList, which only appends; loadHostList also
            // empties sCustomHosts and refills it from the now-cleared preferences.
            findViewById<LinearLayout>(R.id.ll_custom_h5_sandbox).removeAllViews()
            loadHostList()
        }
    }

    /**
     * Fills sDefaultHosts and the built-in host views, then reloads sCustomHosts and adds one row
     * per custom pair; it never removes rows itself.
     */
    private fun loadHostList() {
        // Cleared first so the static map holds only this load's entries; as a LinkedHashMap it
        // keeps the order in which the blocks below add them.
        sDefaultHosts.clear()

        // knight 地址
        val originKnightHost = getString(R.string.h5_sandbox_knight)
        // Each block uses the host's string resource as the preference key, stores the saved
        // override or the given fallback in sDefaultHosts, then fills and binds the matching
        // TextView; adding a host means copying a block with a new resource, fallback and view id.
        val newKnightHost = SharedPrefs.getInstance("h5_test_data").getString(originKnightHost, "https://knight.ndev.courier.example")
        // A null result skips this host entirely, leaving it out of sDefaultHosts and its view
        // unbound.
        if (newKnightHost != null) {
            sDefaultHosts.put(originKnightHost.stripOriginPrefix(), newKnightHost)

            // The view text comes from a second read of the same key with its own fallback; when
            // an override is saved, both reads return it.
            findViewById<TextView>(R.id.tv_host_knight).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originKnightHost, "https://knight-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        // text resolves to the TextView's current text, because the anonymous
                        // listener has none of its own, so the editor opens with the value shown
                        // at click time.
                        openHostApi(text.toString(), originKnightHost)
                    }
                })
            }
        }

        // api 地址
        val originApiHost = getString(R.string.h5_sandbox_api)
        val newApiHost = SharedPrefs.getInstance("h5_test_data").getString(originApiHost, "https://api.ndev.courier.example")
        if (newApiHost != null) {
            // The stripped origin is the key, so findDelegateHost can compare its host with
            // incoming URLs.
            sDefaultHosts.put(originApiHost.stripOriginPrefix(), newApiHost)

            findViewById<TextView>(R.id.tv_host_api).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originApiHost, "https://transporter-op-api-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originApiHost)
                    }
                })
            }
        }

        // VAN 地址
        val originVanHost = getString(R.string.h5_sandbox_van_api)
        val newVanHost = SharedPrefs.getInstance("h5_test_data").getString(originVanHost, "https://van-api.ndev.courier.example")
        if (newVanHost != null) {
            sDefaultHosts.put(originVanHost.stripOriginPrefix(), newVanHost)

            findViewById<TextView>(R.id.tv_host_van_api).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originVanHost, "https://van-api-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originVanHost)
                    }
                })
            }
        }

        // 众包地址
        val originYouJianHost = getString(R.string.h5_sandbox_youjian_api)
        val newYouJianHost = SharedPrefs.getInstance("h5_test_data").getString(originYouJianHost, "https://youjian-api.ndev.courier.example")
        if (newYouJianHost != null) {
            sDefaultHosts.put(originYouJianHost.stripOriginPrefix(), newYouJianHost)

            findViewById<TextView>(R.id.tv_host_youjian_api).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originYouJianHost, "https://crowdsourcing-works-api-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originYouJianHost)
                    }
                })
            }
        }

        // exp 地址
        val originExpHost = getString(R.string.h5_sandbox_exp)
        val newExpHost = SharedPrefs.getInstance("h5_test_data").getString(originExpHost, "https://exp.ndev.courier.example")
        if (newExpHost != null) {
            sDefaultHosts.put(originExpHost.stripOriginPrefix(), newExpHost)

            findViewById<TextView>(R.id.tv_host_exp).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originExpHost, "https://exp-delivery-api-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originExpHost)
                    }
                })
            }
        }

        // 客服地址
        val originKefuHost = getString(R.string.h5_sandbox_kefu)
        val newKefuHost = SharedPrefs.getInstance("h5_test_data").getString(originKefuHost, "https://kefu.ndev.courier.example")
        if (newKefuHost != null) {
            sDefaultHosts.put(originKefuHost.stripOriginPrefix(), newKefuHost)

            findViewById<TextView>(R.id.tv_host_kefu).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originKefuHost, "https://call-center-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originKefuHost)
                    }
                })
            }
        }

        // 意外保险地址
        val originInsuranceHost = getString(R.string.h5_sandbox_insurance)
        val newInsuranceHost = SharedPrefs.getInstance("h5_test_data").getString(originInsuranceHost, "https://insurance.ndev.courier.example")
        if (newInsuranceHost != null) {
            sDefaultHosts.put(originInsuranceHost.stripOriginPrefix(), newInsuranceHost)

            findViewById<TextView>(R.id.tv_host_insurance).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originInsuranceHost, "https://insurance-accident-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originInsuranceHost)
                    }
                })
            }
        }

        // 地图地址
        val originMapHost = getString(R.string.h5_sandbox_map)
        val newMapHost = SharedPrefs.getInstance("h5_test_data").getString(originMapHost, "https://map.ndev.courier.example")
        if (newMapHost != null) {
            sDefaultHosts.put(originMapHost.stripOriginPrefix(), newMapHost)

            findViewById<TextView>(R.id.tv_host_map).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originMapHost, "https://map-service-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originMapHost)
                    }
                })
            }
        }


        // inshop 地址
        val originInshopHost = getString(R.string.h5_sandbox_inshop)
        val newInshopHost = SharedPrefs.getInstance("h5_test_data").getString(originInshopHost, "https://inshop-api.ndev.courier.example")
        // Each block is independent: a null here affects only the inshop entry, not the hosts
        // loaded before or after it.
        if (newInshopHost != null) {
            sDefaultHosts.put(originInshopHost.stripOriginPrefix(), newInshopHost)
            findViewById<TextView>(R.id.tv_host_inshop).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originInshopHost, "https://inshop-api-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originInshopHost)
                    }
                })
            }
        }

        // express api 地址
        val originDadaExpressApiHost = getString(R.string.h5_sandbox_dada_express_api)
        val newDadaExpressApiHost = SharedPrefs.getInstance("h5_test_data").getString(originDadaExpressApiHost, "https://express-api.ndev.courier.example")
        if (newDadaExpressApiHost != null) {
            sDefaultHosts.put(originDadaExpressApiHost.stripOriginPrefix(), newDadaExpressApiHost)
            findViewById<TextView>(R.id.tv_host_dada_express_api).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originDadaExpressApiHost, "https://express-api-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originDadaExpressApiHost)
                    }
                })
            }
        }

        // 三方合作管理平台
        val originPartnerHost = getString(R.string.h5_sandbox_partner)
        val newPartnerHost = SharedPrefs.getInstance("h5_test_data").getString(originPartnerHost, "https://partner.ndev.courier.example")
        if (newPartnerHost != null) {
            sDefaultHosts.put(originPartnerHost.stripOriginPrefix(), newPartnerHost)
            findViewById<TextView>(R.id.tv_host_partner).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originPartnerHost, "https://third-party-management-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originPartnerHost)
                    }
                })
            }
        }

        // 卡车api
        val originExpTruckApiHost = getString(R.string.h5_sandbox_exp_truck_api)
        val newExpTruckApiHost = SharedPrefs.getInstance("h5_test_data").getString(originExpTruckApiHost, "https://exp-truck-api.ndev.courier.example")
        if (newExpTruckApiHost != null) {
            sDefaultHosts.put(originExpTruckApiHost.stripOriginPrefix(), newExpTruckApiHost)
            findViewById<TextView>(R.id.tv_host_exp_truck_api).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originExpTruckApiHost, "https://exp-truck-api-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originExpTruckApiHost)
                    }
                })
            }
        }

        // mp 地址
        val originMpApiHost = getString(R.string.h5_sandbox_mp_api)
        // Same steps for the mp host; a value saved by changeH5Api under originMpApiHost replaces
        // the fallback on the next load.
        val newMpApiHost = SharedPrefs.getInstance("h5_test_data").getString(originMpApiHost, "https://mp.ndev.courier.example")
        if (newMpApiHost != null) {
            sDefaultHosts.put(originMpApiHost.stripOriginPrefix(), newMpApiHost)
            findViewById<TextView>(R.id.tv_host_mp_api).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originMpApiHost, "https://mp-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originMpApiHost)
                    }
                })
            }
        }

        // ert 地址
        val originErtApiHost = getString(R.string.h5_sandbox_ert_api)
        val newErtApiHost = SharedPrefs.getInstance("h5_test_data").getString(originErtApiHost, "https://ert.ndev.courier.example")
        if (newErtApiHost != null) {
            sDefaultHosts.put(originErtApiHost.stripOriginPrefix(), newErtApiHost)
            findViewById<TextView>(R.id.tv_host_ert_api).apply {
                text = SharedPrefs.getInstance("h5_test_data").getString(originErtApiHost, "https://ert-.ndev.courier.example")
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openHostApi(text.toString(), originErtApiHost)
                    }
                })
            }
        }

        // 加载自定义地址
        val customHostMap = sCustomHosts
        // sCustomHosts is static and outlives the activity, so it is emptied before the saved map
        // is copied in; without this, pairs cleared by reset would remain in memory.
        customHostMap.clear()
        customHostMap.putAll(SharedPrefs.getInstance("h5_test_data").getMap("h5_custom_sandbox_map"))
        // One row per pair, in HashMap iteration order, which need not match the order the pairs
        // were added.
        for ((key, value) in customHostMap) {
            addHostItemView(key, value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets changeH5Api receive ChangeH5ApiEvent while this screen exists.
        eventBus.register(this)

        title = "H5 沙箱切换"
        // The custom title-bar view opens the add dialog; every click handler here first asks
        // ClickGuard.isFastClick and ignores the click when it returns true.
        setCustomView(R.layout.layout_h5_sandbox_add, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                showAddSandboxDialog()
            }
        })
        setRightText("一键重置")
        setRightClick(resetClickListener)

        // First build of both lists; the custom-row container is still empty, so no removeAllViews
        // is needed here.
        loadHostList()
    }

    /**
     * Delivered on the main thread because the handler rebuilds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeH5Api(event: ChangeH5ApiEvent) {
        // Custom pairs are saved as one map, while built-in hosts get one string preference each.
        if (event.isCustom) {
            val key = event.origin.stripOriginPrefix()
            val value = event.delegate
            sCustomHosts.put(key, value)
            SharedPrefs.getInstance("h5_test_data").putMap("h5_custom_sandbox_map", sCustomHosts)
        } else {
            // Built-in overrides are saved under the unstripped origin string, the exact key
            // loadHostList passes to getString.
            SharedPrefs.getInstance("h5_test_data").putString(event.origin, event.delegate)
        }

        // Full rebuild: rows cleared, then both maps and all views reloaded from preferences.
        findViewById<LinearLayout>(R.id.ll_custom_h5_sandbox).removeAllViews()
        loadHostList()
    }

    private fun String.stripOriginPrefix(): String {
        if (contains("原域名：")) {
            return replace("原域名：", "")
        } else {
            return this
        }
    }

    companion object {
        /**
         * Static and shared by every instance; keys are origin URLs and values are their delegate
         * URLs.
         */
        private val sCustomHosts = HashMap<String, String>()
        /**
         * Filled only by loadHostList, so it stays empty until this screen has loaded in the
         * current process.
         */
        private val sDefaultHosts: MutableMap<String, String> = LinkedHashMap()

        /**
         * Returns the live map, not a copy, so changes made through it also change what
         * getAllHosts and findDelegateHost see.
         */
        fun getCustomHosts(): HashMap<String, String> = sCustomHosts

        fun getDefaultHosts(): Map<String, String> = sDefaultHosts

        /**
         * Builds a new map on each call; custom pairs are added after defaults, so for an equal
         * key the custom delegate wins.
         */
        fun getAllHosts(): Map<String, String> {
            val allHosts = mutableMapOf<String, String>()
            allHosts.putAll(getDefaultHosts())
            allHosts.putAll(getCustomHosts())
            return allHosts
        }

        /**
         * Returns the delegate for the first stored origin whose host equals the host of the given
         * URL, or "" when nothing matches.
         */
        fun findDelegateHost(host: String?): String {
            try {
                val allHosts = mutableMapOf<String, String>()
                allHosts.putAll(getDefaultHosts())
                allHosts.putAll(getCustomHosts())

                val uriHost = URI(host ?: return "").host
                for (key in allHosts.keys) {
                    // A key without a scheme, such as "a.example", parses with a null host and so
                    // never matches.
                    val pageHost = URI(key).host
                    // A URL with no host, such as a relative path, never matches and ends with "".
                    if (uriHost != null && uriHost == pageHost) {
                        // The first match wins; iteration follows insertion, with defaults first
                        // and then custom keys not already present.
                        return allHosts[key] ?: ""
                    }
                }
            } catch (e: URISyntaxException) {
                // Only URISyntaxException is caught; a malformed URL or key ends the search and
                // the method returns "".
                e.printStackTrace()
            }
            return ""
        }

    }
}
