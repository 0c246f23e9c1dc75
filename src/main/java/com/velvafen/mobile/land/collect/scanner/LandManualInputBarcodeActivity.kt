package com.velvafen.mobile.land.collect.scanner

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.land.R

/**
 * Barcodes entered by hand for the batch collection (intention 17): each confirmed code goes to
 * the presenter and its result joins the list below.
 */
@Route(path = "/land/manualInputBarcode/activity")
class LandManualInputBarcodeActivity : BaseFetchScanInputActivity() {

    override val scanType: String = "手动输入"

    override fun getLayoutId(): Int = R.layout.activity_land_manual_input_barcode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.land_manual_barcode_title))
        initPresenter()
        val records = findViewById<RecyclerView>(R.id.rv_land_scan_records)
        records.layoutManager = LinearLayoutManager(this)
        records.adapter = scanTracker
        val input = findViewById<EditText>(R.id.et_land_manual_barcode)
        findViewById<android.view.View>(R.id.btn_land_manual_confirm).setOnClickListener {
            val barCode = input.text.toString().trim()
            if (!TextUtils.isEmpty(barCode)) {
                presenter?.onBarcodeScanned(barCode, scanCallback)
            }
        }
    }

    override fun refreshScanList() {
        scanTracker?.setItems(scanResults)
        findViewById<EditText>(R.id.et_land_manual_barcode).setText("")
    }

    override fun showCounter(current: Int, total: Int, type: Int) {
        findViewById<TextView>(R.id.tv_land_scan_counter).text = getString(R.string.land_scan_counter, current, total)
    }

    override fun showIcon(text: String?, icon: Drawable?) {}
}
