package com.velvafen.mobile.land.collect.scanner

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.land.R

/**
 * Barcodes typed in by a Bluetooth scan gun: each accepted code goes to the presenter and its
 * result joins the list below.
 */
@Route(path = "/land/scanCodeGunInput/activity")
open class BluetoothScannerInputActivity : BaseFetchScanInputActivity() {

    override val scanType: String = "扫码枪"

    open val titleRes: Int = R.string.land_scan_gun_input_title

    override fun getLayoutId(): Int = R.layout.activity_land_scan_input

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(titleRes))
        initPresenter()
        val records = findViewById<RecyclerView>(R.id.rv_land_scan_records)
        records.layoutManager = LinearLayoutManager(this)
        records.adapter = scanTracker
        setupScanInput(findViewById(R.id.et_land_scan_input), findViewById(R.id.tv_land_scan_barcode))
    }

    override fun refreshScanList() {
        scanTracker?.setItems(scanResults)
        // The input was hidden when the code was accepted; it is shown and focused for the next one.
        findViewById<EditText>(R.id.et_land_scan_input).apply {
            setText("")
            visibility = View.VISIBLE
            requestFocus()
        }
    }

    override fun showCounter(current: Int, total: Int, type: Int) {
        findViewById<TextView>(R.id.tv_land_scan_counter).text = getString(R.string.land_scan_counter, current, total)
    }

    override fun showIcon(text: String?, icon: Drawable?) {}
}
