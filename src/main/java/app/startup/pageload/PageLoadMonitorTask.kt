/*
 * Startup module that installs the page-load monitor on the application only when ConfigKeys turns
 * that flag on; otherwise init does nothing.
 */
package app.startup.pageload

import android.app.Application
import app.config.ConfigKeys
import app.module.registry.ModuleContract
import com.velvafen.mobile.delivery.common.managers.DadaPageLoadMonitor

class PageLoadMonitorTask : ModuleContract {
    override fun init(application: Application) {
        if (ConfigKeys.isUserPageLoadMonitor()) {
            DadaPageLoadMonitor.install(application)
        }
    }

    /**
     * Readiness uses the allow default and support uses the deny default, as defined in
     * ModuleContract.Defaults.
     */
    override fun isReady(): Boolean {
        return ModuleContract.Defaults.allowByDefault(this)
    }

    override fun isSupported(): Boolean {
        return ModuleContract.Defaults.denyByDefault(this)
    }

    override fun getName(): String {
        return "PageLoadMonitorTask"
    }

    override fun isEnabled(): Boolean {
        return true
    }

}
