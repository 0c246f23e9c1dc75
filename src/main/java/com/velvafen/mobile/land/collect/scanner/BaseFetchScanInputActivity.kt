/*
 * A base screen for scanning barcodes. It takes input from a hardware scanner that types into a
 * hidden text field, or from a scan screen that returns a result, and hands each code to a
 * FetchBScanPresenter. The presenter reports back through scanCallback, which keeps a deduplicated
 * list, newest first, and asks the subclass to redraw it. Subclasses must call initPresenter after
 * onCreate and setupScanInput with their views, and must supply scanType and refreshScanList.
 * Stopping the screen posts the presenter's order map on EventBus, and several helpers send scan
 * logs tagged with user, work mode and config.
 */
package com.velvafen.mobile.land.collect.scanner

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import app.barcode.view.BaseScannerView
import app.common.permission.WorkModeUtils
import app.dialog.callback2.BaseDialogHelper
import app.location.request.FetchBScanPresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.land.UpdateFetchBScanOrderListEvent
import com.velvafen.mobile.delivery.pojo.landdelivery.SpecificationInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.pojo.fetch.BluetoothScanResult
import com.pelbeza.commons.tools.DevUtil
import land.bluetooth.scanrecord.BluetoothScanRecordAdapter
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * Acts as the presenter's view. Most view callbacks are empty here, and only the contraband tip
 * dialog is built in this class.
 */
abstract class BaseFetchScanInputActivity : ImdadaActivity(), BaseScannerView {
    // The launching intent's extras, read once so that what is put in is seen by the presenter.
    private val extras: Bundle by lazy { getIntentExtras() }

    /**
     * Created in initPresenter and not otherwise used in this class.
     */
    var scanTracker: BluetoothScanRecordAdapter? = null
    /**
     * Set to a new random UUID on each onCreate and sent as scan_log_id by sendScanBatchLog.
     */
    var scanLogId: String? = null
    var presenter: FetchBScanPresenter<BaseScannerView>? = null
    /**
     * Time of the last accepted scanner input, used to drop input that arrives within 1000 ms of
     * it.
     */
    var lastScanTime: Long = 0
    var barcodeIntention: Int = 0
    /**
     * Holds one entry per barcode, newest first. The callback below may replace the list with a
     * new one, so readers should not keep a reference to it.
     */
    var scanResults: MutableList<BluetoothScanResult> = ArrayList()

    abstract val scanType: String

    var scanCallback: FetchBScanPresenter.ScanResultCallback =
        object : FetchBScanPresenter.ScanResultCallback {
            override fun onScanFinished(code: String, success: Boolean, info: SpecificationInfo?) {
                val weight = info?.weight

                var result: String? = null
                // The weight text is only shown for one scan type, matched by the exact string on
                // this line, and only when the presenter returned a weight.
                if ("PDA设备" == scanType && !TextUtils.isEmpty(weight)) {
                    result = weight + AppContextHolder.getContext().getString(R.string.land_fetch_weight_unit_kg)
                }

                // A repeated code replaces its old entry. For example, [A, B] plus a scan of B
                // gives [B (new), A], so the list never holds the same barCode twice.
                if (scanResults.isNotEmpty()) {
                    scanResults = scanResults.filter { it.barCode != code }.toMutableList()
                    scanResults.add(0, BluetoothScanResult(code, success, System.currentTimeMillis(), result))
                } else {
                    scanResults.add(BluetoothScanResult(code, success, System.currentTimeMillis(), result))
                }
                refreshScanList()
            }
        }


    /**
     * -1 means the value has not been read yet. The remote value is then cached for the life of
     * the activity.
     */
    private var _scanConfig = -1
    val scanConfig: Int
        get() {
            if (_scanConfig == -1) {
                _scanConfig = RemoteConfig.getInt("use_default_scan_config", 0)
            }
            return _scanConfig
        }

    fun setupScanInput(scanInputView: EditText, barcodeTextView: TextView) {
        // Stops the soft keyboard from opening when the field takes focus, so a hardware scanner
        // can type into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanInputView.showSoftInputOnFocus = false
            scanInputView.requestFocus()
        }
        scanInputView.setRawInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        scanInputView.addTextChangedListener(object : TextWatcher {
            private var preStr: String? = null
            override fun beforeTextChanged(str: CharSequence?, i: Int, i1: Int, i2: Int) {
                preStr = str?.toString()
            }

            override fun onTextChanged(str: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(str: Editable?) {
                DevUtil.d(TAG, "afterTextChanged str.toString()=$str")
                // Strips surrounding whitespace and all CR and LF characters. For example, "ABC\n"
                // becomes "ABC".
                val barCode = str.toString().trim().replace("\r", "").replace("\n", "")
                // A scanner fills the field in one go, so the text must match what was there before the change
                if (!str.isNullOrEmpty() && barCode == preStr) {
                    val paramsMap: MutableMap<String, Any?> = EventParams.of("scanType", scanType)
                        .put("barCode", barCode).params as MutableMap<String, Any?>

                    val durationTime = System.currentTimeMillis() - lastScanTime
                    // Drops a blank code or one within 1000 ms of the last accepted scan. Clearing
                    // the field fires this watcher again with empty text, which the isNullOrEmpty
                    // check above ignores.
                    if (TextUtils.isEmpty(barCode) || durationTime <= 1000) {
                        scanInputView.setText("")
                        AppLogSender.sendLogNew(1106173, paramsMap)
                        return
                    }
                    AppLogSender.sendLogNew(1106174, paramsMap)
                    barcodeTextView.text = barCode
                    // Hides the input field after an accepted scan. Nothing in this class makes it
                    // visible again, so a subclass has to restore it before the next scan.
                    scanInputView.clearFocus()
                    scanInputView.visibility = View.GONE
                    lastScanTime = System.currentTimeMillis()
                    presenter?.onBarcodeScanned(barCode, scanCallback)
                    DevUtil.d(TAG, "afterTextChanged newStr=$barCode")
                }
            }
        })
    }


    override fun showExtraInfo(bundle: Bundle?) {}

    override fun showToast(msg: String?) {}

    /**
     * Status 2 gives a single delete button. Any other status asks the user to confirm or cancel
     * adding the goods.
     */
    override fun showTipByType(status: Int, callBack: FetchBScanPresenter.ScanCheckCallback?) {
        val tipText =
            if (status == 2) getString(R.string.contraband_tip1) else getString(R.string.contraband_tip2)

        val builder = MultiDialogView.Builder(
            this, MultiDialogView.Style.Alert, 5,
            "LandFetchBContrabandDialog"
        )
            .setTitle(null)
            .setMessage(tipText)

        if (status == 2) {
            builder.setDestructiveButtons(getString(R.string.delete_contraband))
                .setOnDialogItemClickListener(DeleteContrabandListener(callBack))
        } else {
            builder.setCancelText(getString(R.string.cancel_add_contraband))
                .setDestructiveButtons(getString(R.string.confirm_add_contraband))
                .setOnDialogItemClickListener(ConfirmContrabandListener(callBack))
        }
        // Tapping outside cannot dismiss the dialog, so the callback gets an answer only from a
        // button tap.
        builder.create().setTouchOutsideCancel(false).show()
    }

    /**
     * scanType must be written into extras before the presenter is built, because the presenter
     * takes the same Bundle. This reads scanType, so a subclass must have initialised it before
     * calling this.
     */
    open fun initPresenter() {
        barcodeIntention = extras.getInt("barcodeIntention", 0)
        extras.putString("scanType", scanType)
        presenter = FetchBScanPresenter(barcodeIntention, extras)
        presenter?.attachView(this)
        scanTracker = BluetoothScanRecordAdapter()
    }

    fun generateScanLogId() {
        this.scanLogId = UUID.randomUUID().toString()
    }

    /**
     * Takes business_type and scan_log_id from the launching intent, not from barcodeIntention and
     * the id generated here. The map is sent as one JSON string.
     */
    fun sendScanLog(action: Int, message: String, recordLogTime: Long) {
        val paramsMap: MutableMap<String, Any?> = EventParams.of("user_id", Transporter.getUserId())
            .put("work_model", WorkModeUtils.getCurrentWorkMode())
            .put("business_type", intent.getIntExtra("scan_business_type", 0))
            .put("scan_config", this.scanConfig)
            .put("message", message)
            .put("record_log_time", recordLogTime).params as MutableMap<String, Any?>

        if (intent.getStringExtra("scan_log_id") != null) {
            paramsMap["scan_log_id"] = intent.getStringExtra("scan_log_id")
        }
        AppLogSender.sendLogNew(action, JsonUtil2.toJson(paramsMap))
    }

    /**
     * Unlike sendScanLog, this uses barcodeIntention as business_type and this activity's
     * scanLogId. Only the first server value is sent, and only if it is not empty.
     */
    fun sendScanBatchLog(action: Int, message: String, errorMessage: String?, codeType: String?, recordLogTime: Long, vararg server: String) {
        val paramsMap: MutableMap<String, Any?> = EventParams.of("user_id", Transporter.getUserId())
            .put("work_model", WorkModeUtils.getCurrentWorkMode())
            .put("business_type", extras.getInt("barcodeIntention", 0))
            .put("scan_config", this.scanConfig)
            .put("message", message)
            .put("scan_log_id", this.scanLogId)
            .put("record_log_time", recordLogTime).params as MutableMap<String, Any?>

        if (server.isNotEmpty() && !TextUtils.isEmpty(server[0])) {
            paramsMap["server"] = server[0]
        }
        if (errorMessage != null) {
            paramsMap["error_message"] = errorMessage
        }
        if (codeType != null) {
            paramsMap["code_type"] = codeType
        }
        AppLogSender.sendScanBatchLog(action.toString(), paramsMap)
    }


    /**
     * A sticky post keeps the last event for subscribers that register later. The map and
     * intention may be null if no presenter was created.
     */
    fun postOrderListUpdate(isSticky: Boolean) {
        val event =
            UpdateFetchBScanOrderListEvent(presenter?.orderMap, presenter?.intention)
        if (isSticky) {
            EventBus.getDefault().postSticky(event)
        } else {
            EventBus.getDefault().post(event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1000 with RESULT_OK is handled. The "result" extra may be null and is
        // passed to the presenter as it is.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            val result: String? = data?.getStringExtra("result")

            presenter?.onBarcodeScanned(result, scanCallback)

            try {
                val b = extras
                val orderId = b.getLong("barcodeDeliveryId", 0L)
                // The extra log is sent only when the launch extras carry a positive
                // barcodeDeliveryId.
                if (orderId > 0) {
                    AppLogSender.sendLogNew(
                        1202003,
                        EventParams.empty()
                            .put("code", result).put("orderid", orderId).params
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The keyboard mode is set before super.onCreate so the window starts with the keyboard
        // hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        super.onCreate(savedInstanceState)
        generateScanLogId()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    abstract fun refreshScanList()

    override fun onStop() {
        super.onStop()
        // Each time the screen stops, the current order map is broadcast without sticky, and the
        // presenter is asked to log the stop.
        postOrderListUpdate(false)
        presenter?.logScanError(1106145, null, null, null)
    }

    override fun restoreState(bundle: Bundle?) {}

    override fun refreshScanner() {}

    override fun showHint(errorMessage: String?) {}

    override fun setScanEnabled(showPackageCount: Boolean) {}

    private class ConfirmContrabandListener(
        private val callBack: FetchBScanPresenter.ScanCheckCallback?
    ) : BaseDialogHelper() {
        override fun onDialogItemClick(tag: Any, position: Int) {
            // Position 0 confirms the goods. Any other position is passed to the callback as
            // false.
            if (position == 0)
                callBack?.onGoodsChecked(true)
            else {
                callBack?.onGoodsChecked(false)
            }
        }
    }

    private class DeleteContrabandListener(
        private val callBack: FetchBScanPresenter.ScanCheckCallback?
    ) : BaseDialogHelper() {
        override fun onDialogItemClick(tag: Any, position: Int) {
            // Every button on the delete dialog reports false, whatever its position.
            callBack?.onGoodsChecked(false)
        }
    }

    companion object {
        private const val TAG = "BaseFetchScanInputActivity"
    }
}
