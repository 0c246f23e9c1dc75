package app.safety.config

import app.conflict.dialog.ConflictAppChecker
import app.util3.AppContextHolder
import app.util3.DeviceUtils

object SignListSyncTask : Runnable {
    override fun run() {
        // Exceptions are printed and dropped so they never propagate out of the executor task.
        try {
            val packages = DeviceUtils.getUserAppPackageNames(AppContextHolder.holder.requireContext())
            ConflictAppChecker.checkConflictingApps(packages)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
