/*
 * Checks and requests what BLE scanning needs on this device: the runtime permissions for the
 * running API level, a present and enabled adapter, and an LE scanner. ensureReady folds those
 * checks into one BootstrapState, so callers branch on Ready, BluetoothUnavailable or
 * PermissionDenied instead of repeating them. requestPermission is the matching prompt path. It
 * asks for fine location first, then on API 31 and up for the Bluetooth scan and connect
 * permissions. Only when those are held does it ask for Bluetooth to be enabled.
 */
package app.galnelio.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.bluetooth.BluetoothManager2
import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import app.log.DebugLogger
import app.log.GalneLioTraceReporter
import com.velvafen.mobile.delivery.R

object BluetoothBootstrap {

    /**
     * On API 31 (S) and up, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted, so either
     * one alone gives false. Below that, only ACCESS_FINE_LOCATION is checked.
     */
    @JvmStatic
    fun hasPermission(context: Context): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH_SCAN,
        ) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT,
                ) == PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Checks run in a fixed order: permission, adapter, enabled, then scanner. The first failure
     * returns, so a disabled adapter reports "bluetooth disabled" even if its scanner would also
     * be null. Each failure reports its reason to the trace reporter and logs it before returning.
     */
    @JvmStatic
    fun ensureReady(context: Context): BootstrapState {
        if (!hasPermission(context)) {
            GalneLioTraceReporter.reportTraceBase(null)
            DebugLogger.report(TAG, "ensureReady: permission denied")
            return BootstrapState.PermissionDenied
        }
        // The safe cast and ?. let a missing Bluetooth service end in the same "adapter is null"
        // result as a missing adapter.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val adapter = bluetoothManager?.getAdapter() ?: run {
            GalneLioTraceReporter.reportReason("adapter is null")
            DebugLogger.report(TAG, "ensureReady: adapter is null")
            return BootstrapState.BluetoothUnavailable("adapter is null")
        }
        if (!adapter.isEnabled) {
            GalneLioTraceReporter.reportReason("bluetooth disabled")
            DebugLogger.report(TAG, "ensureReady: bluetooth disabled")
            return BootstrapState.BluetoothUnavailable("bluetooth disabled")
        }
        // The scanner can still be null after the enabled check, so this step is needed before
        // Ready can hold a non-null scanner.
        val scanner = adapter.bluetoothLeScanner ?: run {
            GalneLioTraceReporter.reportReason("bluetoothLeScanner is null")
            DebugLogger.report(TAG, "ensureReady: bluetoothLeScanner is null")
            return BootstrapState.BluetoothUnavailable("bluetoothLeScanner is null")
        }
        return BootstrapState.Ready(scanner)
    }

    /**
     * onError is invoked only for a null activity. Grants, denials and the enable request go
     * through the permission callbacks instead.
     */
    @JvmStatic
    fun requestPermission(activity: Activity?, onError: ((String) -> Unit)?) {
        if (activity == null) {
            onError?.invoke("requestBluetoothPermission: activity is null")
            return
        }
        val title = activity.getString(R.string.permission_location_dialog_title)
        val description = activity.getString(R.string.permission_location_flex_screen_desc)
        PermissionUtil.requestPermission(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION,
            title,
            description,
            "key_refuse_location_permission",
            object : PermissionUtil.Companion.PermissionListener {
                // Location is granted here. On API 31 and up, if either Bluetooth permission is
                // missing, both are requested together and the method returns, so no enable
                // request is made in this pass.
                override fun onGranted() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val scanDenied = ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.BLUETOOTH_SCAN,
                        ) != PackageManager.PERMISSION_GRANTED
                        val connectDenied = ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.BLUETOOTH_CONNECT,
                        ) != PackageManager.PERMISSION_GRANTED
                        if (scanDenied || connectDenied) {
                            ActivityCompat.requestPermissions(
                                activity,
                                arrayOf(
                                    Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_SCAN,
                                ),
                                10009,
                            )
                            return
                        }
                    }
                    // Reached below API 31, or on 31 and up once both Bluetooth permissions are
                    // held.
                    BluetoothManager2.getInstance().requestEnable(
                        10010,
                        activity,
                    )
                }

                // A fine-location denial ends the flow here, and no Bluetooth permission or enable
                // request follows.
                override fun onDenied(syncDialog: PermissionSyncDialog?) {                    PermissionUtil.recordRationaleShown("key_refuse_background_location_permission")
                    PermissionUtil.showPermissionErrorDialog(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        syncDialog,
                    )
                }
            },
            false,
        )
    }

    /**
     * 当前蓝牙启动准备的结果。
     *
     * 这里只表达准备阶段的结果，不承载任何连接、重试、状态机语义。
     */
    sealed class BootstrapState {

        /**
         * ensureReady builds Ready only after every check has passed, so the scanner is non-null.
         */
        data class Ready(val scanner: BluetoothLeScanner) : BootstrapState()

        /**
         * ensureReady fills reason with the same text it reports and logs, for example "bluetooth
         * disabled".
         */
        data class BluetoothUnavailable(val reason: String) : BootstrapState()

        object PermissionDenied : BootstrapState()
    }

    private const val TAG = "BluetoothBootstrap"
}
