/*
 * Answers questions about the device and the current process. These cover the installed user apps
 * and the MD5 of their signing certificates, the process name and role, the app version, brand and
 * model checks, Wi-Fi state, and whether an su binary with matching permissions exists. Package
 * listing goes through getInstalledPackages, which falls back to parsing "pm list packages" when
 * PackageManager throws. Both user-app methods filter that result by system flags and sort it
 * newest install first through sortByInstallTime. The process checks all build on getProcessName.
 * initState changes only through markInitialized, and rootState caches the root check after its
 * first run.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater

import com.velvafen.mobile.common.R
import com.pelbeza.commons.pojo.devicefingerprint.AppSignBean
import com.pelbeza.commons.tools.MD5

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

object DeviceUtils {
    /**
     * Only the value 1 counts as initialized, and markInitialized is its only setter, so
     * isInitialized stays false until that call.
     */
    private var initState = 2
    /**
     * Cache for isRooted: -1 until the first check, then 1 or 0 for the rest of the process's
     * life.
     */
    private var rootState = -1

    @JvmStatic
    fun markInitialized() {
        initState = 1
    }

    @JvmStatic
    fun isWebViewUsable(context: Context): Boolean {
        // Only on API 22 is this tested, by inflating library_activity_webview; any exception
        // there gives false, and every other API level returns true without a check.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                LayoutInflater.from(context).inflate(R.layout.library_activity_webview, null)
                true
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                false
            }
        } else true
    }


    @JvmStatic
    fun getUserAppSignatures(context: Context): List<AppSignBean> {
        // Collects the package name and the MD5 of the first signature for each non-system app.
        // Everything runs inside one try, so an exception part way through returns the entries
        // gathered so far.
        val allSigns: MutableList<AppSignBean> = ArrayList<AppSignBean>()
        try {
            val installedPackages = getInstalledPackages(context, PackageManager.GET_SIGNATURES)
            if (installedPackages != null && !installedPackages.isEmpty()) {
                val userApps: MutableList<PackageInfo> = ArrayList<PackageInfo>()
                //过滤出用户app
                for (packageInfo in installedPackages) {
                    // Only FLAG_SYSTEM is tested here, while getUserAppPackageNames also excludes
                    // FLAG_UPDATED_SYSTEM_APP, so the two methods can select different apps.
                    if ((packageInfo.applicationInfo.flags
                                    and ApplicationInfo.FLAG_SYSTEM) <= 0
                    ) {
                        userApps.add(packageInfo)
                    }
                }
                //根据installTime逆序排序
                sortByInstallTime(userApps, false)
                // userApps is newest install first at this point, because sortByInstallTime was
                // called with false.
                for (packageInfo in userApps) {
                    val signatures = packageInfo.signatures
                    if (signatures.size > 0) {
                        val signature = signatures[0]
                        val sign = signature.toByteArray()
                        // Empty certificate bytes and an empty MD5 are both skipped, so the result
                        // can be shorter than the user app list.
                        if (sign.isEmpty()) {
                            continue
                        }
                        val md5 = MD5.getMD5(sign)
                        if (!TextUtils.isEmpty(md5)) {
                            val appSign = AppSignBean()
                            appSign.packageName = packageInfo.packageName
                            appSign.appSign = md5
                            allSigns.add(appSign)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return allSigns
    }

    /**
     * Orders by firstInstallTime. With descending false, a later-installed o1 returns -1: install
     * times 200 and 100 compare as -1, so the newest comes first. With true the signs flip and the
     * oldest comes first. A null on either side compares as equal.
     */
    private class InstallTimeComparator internal constructor(// true 时按安装时间升序，false 时降序
        private val descending: Boolean
    ) :
        java.util.Comparator<PackageInfo?> {
        override fun compare(o1: PackageInfo?, o2: PackageInfo?): Int {
            var result = 0
            if (o1 == null || o2 == null) {
                return result
            }
            result = 1
            if (o1.firstInstallTime > o2.firstInstallTime) {
                return if (!descending) -1 else result
            } else if (o1.firstInstallTime < o2.firstInstallTime) {
                return if (!descending) result else -1
            }
            return 0
        }

    }

    /**
     * 获取已安装应用；PackageManager 抛出异常时改为解析 "pm list packages" 的输出
     */
    @JvmStatic
    fun getInstalledPackages(context: Context, flags: Int): List<PackageInfo>? {
        // PackageManager is tried first, and the shell fallback below runs only if this call
        // throws.
        val pm = context.packageManager
        try {
            return pm.getInstalledPackages(flags)
        } catch (ex: java.lang.Exception) {
            var process: Process? = null
            var mReader: BufferedReader? = null
            var packages: MutableList<PackageInfo> = ArrayList<PackageInfo>()
            try {
                // Each output line is cut after its first colon, and a line with no colon is taken
                // whole. The resulting name is looked up with the same flags. A lookup that throws
                // ends the loop through the catch, so the list keeps only packages read before it.
                process = Runtime.getRuntime().exec("pm list packages")
                mReader = BufferedReader(InputStreamReader(process.getInputStream()))
                var line: kotlin.String? = mReader.readLine()
                while (line != null) {
                    val index: kotlin.Int = line!!.indexOf(':')
                    val packagename: kotlin.String = line!!.substring(index + 1)
                    packages.add(pm.getPackageInfo(packagename, flags))
                    line = mReader.readLine()
                }
                // waitFor runs after all output has been read. The finally block destroys the
                // process and closes the reader whether reading failed or not.
                process.waitFor()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                process?.destroy()
                try {
                    mReader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return packages
        }
    }

    /**
     * 获取非系统应用的包名
     *
     * @param context
     */
    @JvmStatic
    fun getUserAppPackageNames(context: Context): List<String> {
        val userAppPackageNames: MutableList<String> = ArrayList<String>()
        // Flags 0 asks for basic package info only, which is all the filter and sort below read.
        val installedPackages =
            getInstalledPackages(context, 0)
        if (installedPackages != null && installedPackages.isEmpty()) {
            return userAppPackageNames
        }

        //过滤出用户app
        val userApps: MutableList<PackageInfo> = ArrayList<PackageInfo>()
        for (packageInfo in installedPackages!!) {
            val flags: Int = packageInfo.applicationInfo.flags
            // Keeps only apps that have neither the system flag nor the updated-system flag.
            if (flags and ApplicationInfo.FLAG_SYSTEM == 0 && flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP == 0) {
                userApps.add(packageInfo)
            }
        }
        //根据installTime逆序排序
        sortByInstallTime(userApps, false)
        for (packageInfo in userApps) {
            userAppPackageNames.add(packageInfo.packageName)
        }
        return userAppPackageNames
    }

    /**
     * Sorts the given list in place even though it is typed as List, so callers must pass a
     * mutable list. Below Gingerbread the order is left unchanged.
     */
    fun sortByInstallTime(list: List<PackageInfo>, order: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Collections.sort(list, InstallTimeComparator(order))
        }
    }

    @JvmStatic
    @SuppressLint("DiscouragedPrivateApi")
    fun getProcessName(): String? {
        var processName = ""
        // From API 28 the platform call answers directly. Earlier levels use reflection on
        // ActivityThread.currentProcessName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        // 通过 ActivityThread 拿到processName
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val methodName = "currentProcessName"
            val getProcessName = activityThread.getDeclaredMethod(methodName)
            // Any reflection failure is swallowed and leaves the empty string, so before API 28 a
            // failure returns "" rather than null.
            processName = getProcessName.invoke(null) as String
        } catch (e: java.lang.Exception) {
        }
        return processName
    }

    @JvmStatic
    fun getVersionCode(context: android.content.Context): Int {
        // Stays 0 when the app's own package cannot be found.
        var versionCode = 0
        try {
            val manager: PackageManager = context.getPackageManager()
            val pinfo: PackageInfo = manager.getPackageInfo(context.getPackageName(), 0)
            versionCode = pinfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionCode
    }

    @JvmStatic
    fun getVersionName(context: android.content.Context): String? {
        // Returns "" when the package cannot be found; versionName itself can be null when the app
        // declares none.
        return try {
            val manager: PackageManager = context.getPackageManager()
            val pinfo: PackageInfo = manager.getPackageInfo(context.getPackageName(), 0)
            pinfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    val isInitialized: Boolean
        get() = initState == 1

    @JvmStatic
    fun isMainProcess(context: android.content.Context, pid: Int): Boolean {
        // A null process name counts as main. Otherwise a name with no colon, such as "pkg", or
        // one ending in ":dada" counts as main, while "pkg:push" does not.
        val processName = getProcessName()
        return if (processName == null) true else processName.endsWith(":dada") || !processName.contains(
            ":"
        )
    }

    /**
     * Brand checks lowercase Build.BRAND with the default locale and match by substring, so any
     * brand containing the word matches.
     */
    @JvmStatic
    val isXiaomi: Boolean
        get() = android.os.Build.BRAND.lowercase(Locale.getDefault()).contains("xiaomi")

    @JvmStatic
    val isMeizu: Boolean
        get() = android.os.Build.BRAND.lowercase(Locale.getDefault()).contains("meizu")

    @JvmStatic
    fun isRooted(): Boolean {
        // Cached answers return at once, and only the initial -1 reaches the file checks.
        if (rootState == 1) {
            return true
        }
        if (rootState == 0) {
            return false
        }
        try {
            val commonSuPaths = arrayOf(
                "/system/bin/",
                "/system/xbin/",
                "/system/sbin/",
                "/sbin/",
                "/vendor/bin/"
            )
            // Each of the five directories is checked for an su file. An su that exists but fails
            // the permission check does not stop the search, and the first match caches 1.
            for (path in commonSuPaths) {
                val suFile = File(path + "su")
                if (suFile.exists()) {
                    val suPath = suFile.getAbsolutePath()
                    val hasSetuid = hasSetuidBit(suPath)
                    if (hasSetuid) {
                        rootState = 1
                        return true
                    }
                }
            }
            rootState = 0
            return false
        } catch (e: Exception) {
            // An exception also caches 0, so later calls do not retry.
            rootState = 0
            return false
        }
    }

    private fun hasSetuidBit(path: String?): Boolean {
        var process: Process? = null
        var reader: BufferedReader? = null
        return try {
            // Runs ls -l and reads only the fourth character of the first output line, the owner
            // execute slot. "-rwsr-xr-x" has 's' there and "-rwxr-xr-x" has 'x', and both give
            // true; missing or shorter output gives false.
            process = Runtime.getRuntime().exec("ls -l $path")
            reader = BufferedReader(InputStreamReader(process.getInputStream()))
            val line: String? = reader.readLine()
            var isSuid = false
            if (line != null && line.length >= 4) {
                val c = line[3]
                isSuid = c == 's' || c == 'x'
            }
            isSuid
        } catch (e: IOException) {
            // Only IOException is handled here; other exceptions propagate to the catch in
            // isRooted.
            e.printStackTrace()
            false
        } finally {
            process?.destroy()
            try {
                reader?.close()
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun isVivo(): Boolean {
        return android.os.Build.BRAND.lowercase(Locale.getDefault()).contains("vivo")
    }

    @JvmStatic
    fun isVivoV3Max(): Boolean {
        val model: String = android.os.Build.MODEL
        // The exact model "vivo V3Max A" matches regardless of brand. Any other model needs a
        // brand containing "vivo" and a model containing "V3Max".
        return if (model == "vivo V3Max A") {
            true
        } else if (!isVivo()) {
            false
        } else model.contains("V3Max")
    }

    @JvmStatic
    fun isWifiEnabled(context: Context): Boolean {
        val service = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Defaults to true, so a WifiManager call that throws reports Wi-Fi as enabled.
        var enabled = true
        try {
            enabled = service.isWifiEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return enabled
    }

    val isXiaogeProcess: Boolean
        get() {
            val processName = getProcessName()
            // False when no process name is available, including the "" left by failed reflection;
            // true only for names ending in ":xiaoge".
            return processName != null && processName.endsWith(":xiaoge")
        }
}
