/*
 * Backs a debug menu that switches which server host each of eleven environments uses.
 * selectEnvironment turns a menu index into an environment name, its current host, its preference
 * key and a list of DebugRunnable entries, each pairing a host label with an action. Running an
 * entry stores that host. The API entries clear the custom-host override, store the preset and
 * hand its index to the view's saveBaseHost, while every other entry writes the host under both
 * keys and restarts the app through the view. The actions read hostKey and customHostKey when they
 * run, so they use whichever environment was selected last.
 */
package app.debug.menu

import app.debug.dialog.GuideStepView
import com.velvafen.mobile.delivery.pojo.DebugRunnable
import app.base.mvp.BasePresenter
import app.util3.DevPrefs
import app.util3.SharedPrefs
import web.hosts.HostPresets
import web.urls.DadaApi
import web.urls.H5Host

class DebugHostSwitcher : BasePresenter<GuideStepView>() {

    /**
     * Labels take these values when a list is built, but the exp and inshop actions read them
     * again when run, so changing one in between saves a host that differs from the label shown.
     * The exp and inshop lists add these after their preset hosts.
     */
    companion object {
        var inshopDevHost3 = "http://inshop-api-dev3.test.example/"
        var inshopDevHost1 = "http://inshop-api-dev1.test.example/"
        var inshopDevHost2 = "http://inshop-api-dev2.test.example/"
        var inshopDevHost4 = "http://inshop-api-dev4.test.example/"
        var expDevHost1 = "http://exp-delivery-api-dev1.test.example/"
        var expDevHost3 = "http://exp-delivery-api-dev3.test.example/"
        var expDevHost2 = "http://exp-delivery-api-dev2.test.example/"
        var mobileWebDevHost1 = "https://mobileweb-dev1.test.example"
        var mobileWebDevHost2 = "https://mobileweb-dev2.test.example"
        var mobileWebDevHost3 = "https://mobileweb-dev3.test.example"
    }

    private var envName: String = ""
    var hostUrl: String = ""
        private set
    var hostKey: String = ""
        private set
    /**
     * Stays uninitialized until a selection from 1 to 11 is made; reading it before that throws.
     */
    lateinit var runnables: List<DebugRunnable>
        private set

    /**
     * Returns true only when the name, host, key and list are all non-empty. An index outside
     * 1..11 changes nothing. On a first call it returns false, because the empty envName
     * short-circuits before the uninitialized runnables is read. After a valid selection it
     * returns true and keeps that earlier environment. Example: 3 gives envName "inshop", hostKey
     * "dev_inshop_host", and the preset inshop hosts followed by the four dev hosts. It still
     * returns false if the current inshop host comes back empty.
     */
    fun selectEnvironment(selection: Int): Boolean {
        when (selection) {
            1 -> {
                envName = "api"
                hostUrl = DadaApi.getApiHost()
                hostKey = "dev_api_host"
                runnables = buildApiHostRunnables()
            }
            2 -> {
                envName = "luodi"
                hostUrl = DadaApi.getExpHost()
                hostKey = "dev_exp_host"
                runnables = buildExpRunnables()
            }
            3 -> {
                envName = "inshop"
                hostUrl = DadaApi.getInShopHost()
                hostKey = "dev_inshop_host"
                runnables = buildInshopRunnables()
            }
            4 -> {
                envName = "delivery-api"
                hostUrl = DadaApi.getDeliveryApiHost()
                hostKey = "dev_delivery_api_host"
                runnables = buildDeliveryApiRunnables()
            }
            5 -> {
                envName = "mobileweb"
                hostUrl = H5Host.mpUrl()
                hostKey = "dev_mp_api_host"
                runnables = buildMpRunnables()
            }
            6 -> {
                envName = "mobileweb-knight"
                hostUrl = H5Host.knightHost()
                hostKey = "dev_knight_api_host"
                runnables = buildKnightRunnables()
            }
            7 -> {
                envName = "dada-express"
                hostUrl = DadaApi.getDadaExpressApiHost()
                hostKey = "dev_dada_express_api_host"
                runnables = buildDadaExpressRunnables()
            }
            8 -> {
                envName = "youjian-api"
                hostUrl = DadaApi.getYoujianApiHost()
                hostKey = "dev_youjian_host"
                runnables = buildYoujianRunnables()
            }
            9 -> {
                envName = "van-api"
                hostUrl = DadaApi.getFenviVexApiHost()
                hostKey = "dev_fenvivex_host"
                runnables = buildFenviVexRunnables()
            }
            10 -> {
                envName = "exp-truck-api"
                hostUrl = DadaApi.getTruckApiHost()
                hostKey = "dev_truck_host"
                runnables = buildTruckRunnables()
            }
            11 -> {
                envName = "dada-color-api"
                hostUrl = DadaApi.getColorApiHost()
                hostKey = "dev_color_host"
                runnables = buildColorRunnables()
            }
        }

        return envName.isNotEmpty() && hostUrl.isNotEmpty() && hostKey.isNotEmpty() && runnables.isNotEmpty()
    }

    /**
     * Writes the host under customHostKey in the shared preferences and under hostKey in
     * DevPrefs.apiPrefs, both with commit, which writes synchronously, so both values are stored
     * before restartApp runs.
     */
    private fun saveHost(apiHost: String) {
        SharedPrefs.getInstance().preferences.edit().putString(customHostKey, apiHost).commit()
        val apiPrefs = DevPrefs.apiPrefs.edit()

        apiPrefs.putString(hostKey, apiHost)
        apiPrefs.commit()
        getView().restartApp()
    }

    /**
     * Unlike the other lists, these actions remove the custom-host entry instead of setting it,
     * and they do not restart. Each passes its preset's position to saveBaseHost, so choosing the
     * third host in HostPresets.apiHosts() passes 2.
     */
    private fun buildApiHostRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        val urls = HostPresets.apiHosts()
        for (i in urls.indices) {
            val url = urls[i]
            runnables.add(DebugRunnable(url, Runnable {
                // 移除自定义host，改用所选的预设地址
                SharedPrefs.getInstance().preferences.edit().remove(customHostKey).commit()
                val apiPrefs = DevPrefs.apiPrefs.edit()
                apiPrefs.putString(hostKey, url)
                apiPrefs.commit()
                // The view gets only the index; the URL itself was stored just above under
                // hostKey.
                getView().saveBaseHost(i)
            }))
        }

        return runnables
    }

    /**
     * 构建落地页切换地址
     */
    private fun buildExpRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        for (host in HostPresets.expHosts()) {
            runnables.add(DebugRunnable(host, Runnable { saveHost(host) }))
        }

        // Built as dev1, dev3, dev2 but added below as dev1, dev2, dev3, so the menu shows them in
        // numeric order.
        val dev1Runnable = DebugRunnable(expDevHost1, Runnable {
            saveHost(expDevHost1)
        })

        val dev3Runnable = DebugRunnable(expDevHost3, Runnable {
            saveHost(expDevHost3)
        })

        val dev2Runnable = DebugRunnable(expDevHost2, Runnable {
            saveHost(expDevHost2)
        })

        runnables.add(dev1Runnable)
        runnables.add(dev2Runnable)
        runnables.add(dev3Runnable)

        return runnables
    }

    private fun buildInshopRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        for (host in HostPresets.inshopHosts()) {
            runnables.add(DebugRunnable(host, Runnable { saveHost(host) }))
        }

        val dev1Runnable = DebugRunnable(inshopDevHost1, Runnable {
            saveHost(inshopDevHost1)
        })
        val dev2Runnable = DebugRunnable(inshopDevHost2, Runnable {
            saveHost(inshopDevHost2)
        })
        val dev3Runnable = DebugRunnable(inshopDevHost3, Runnable {
            saveHost(inshopDevHost3)
        })
        val dev4Runnable = DebugRunnable(inshopDevHost4, Runnable {
            saveHost(inshopDevHost4)
        })

        runnables.add(dev1Runnable)
        runnables.add(dev2Runnable)
        runnables.add(dev3Runnable)
        runnables.add(dev4Runnable)

        return runnables
    }

    private fun buildMpRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        // The fixed web hosts come before the three mobile web dev hosts, and createHostRunnable
        // gives each the same store-and-restart action.
        runnables.add(createHostRunnable("https://mp.example"))
        runnables.add(createHostRunnable("https://mp.dev.example"))
        runnables.add(createHostRunnable("https://mp.qa.example"))

        runnables.add(createHostRunnable(mobileWebDevHost1))
        runnables.add(createHostRunnable(mobileWebDevHost2))
        runnables.add(createHostRunnable(mobileWebDevHost3))

        return runnables
    }

    private fun buildKnightRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        runnables.add(createHostRunnable("https://knight.example"))
        runnables.add(createHostRunnable("https://knight.dev.example"))
        runnables.add(createHostRunnable("https://knight.qa.example"))

        return runnables
    }

    private fun buildDeliveryApiRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        for (host in HostPresets.deliveryApiHosts()) {
            runnables.add(DebugRunnable(host, Runnable { saveHost(host) }))
        }

        return runnables
    }

    private fun buildDadaExpressRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        for (host in HostPresets.dadaExpressHosts()) {
            runnables.add(DebugRunnable(host, Runnable { saveHost(host) }))
        }

        return runnables
    }

    private fun buildYoujianRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        for (host in HostPresets.youjianHosts()) {
            runnables.add(DebugRunnable(host, Runnable { saveHost(host) }))
        }

        return runnables
    }

    private fun buildFenviVexRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        for (host in HostPresets.fenviVexHosts()) {
            runnables.add(DebugRunnable(host, Runnable { saveHost(host) }))
        }

        return runnables
    }

    private fun buildTruckRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        for (host in HostPresets.truckHosts()) {
            runnables.add(DebugRunnable(host, Runnable { saveHost(host) }))
        }

        return runnables
    }

    private fun buildColorRunnables(): List<DebugRunnable> {
        val runnables = mutableListOf<DebugRunnable>()

        // This list is hard-coded here rather than taken from HostPresets.
        val urls = arrayOf("https://color.example", "https://api.staging.example", "http://beta-color.test.example")
        urls.forEach { host ->
            runnables.add(DebugRunnable(host, Runnable {
                saveHost(host)
            }))
        }

        return runnables
    }

    private fun createHostRunnable(host: String): DebugRunnable {
        val runnable = Runnable {
            saveHost(host)
        }

        return DebugRunnable(host, runnable)
    }

    /**
     * Built on each read from the current envName, e.g. "custom_base_host" + "inshop" gives
     * "custom_base_hostinshop"; while envName is still empty it is just "custom_base_host".
     */
    val customHostKey: String
        get() = "custom_base_host" + this.envName

}
