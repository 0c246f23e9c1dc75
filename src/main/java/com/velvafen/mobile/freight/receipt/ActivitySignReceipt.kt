/*
 * Shows the receipt photo screen for one order in one of two modes. start packs four extras into
 * the launching Intent, and onCreate reads them back before building the views. When showConfirm
 * is true, the screen shows a confirm button whose style depends on the forcibly flag, and that
 * button passes the adapter's photo paths to the presenter for upload. Otherwise the button is
 * hidden and the presenter is asked to load the order's receipts. Results come back through
 * showReasons, which fills the photo grid.
 */
package com.velvafen.mobile.freight.receipt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.freight.R
import kotlinx.android.synthetic.main.activity_sign_receipt.*
import app.core.click.ClickDebounceUtils
import freight.reason.ReasonSelectView
import freight.reason.ReceiptPresenter
import app.exceptionreport.PhotoPickerAdapter
import java.util.Arrays

class ActivitySignReceipt : ImdadaActivity(), ReasonSelectView {

    val presenter = ReceiptPresenter()

    var showConfirm = false
    var orderId = 0L
    var isForcibly = false
    var isAfterSalesOrder = false
    var adapter: PhotoPickerAdapter? = null

    /**
     * The presenter is attached to this view here, so its callbacks such as showReasons can reach
     * this screen.
     */
    override fun onLayoutReady() {
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.activity_sign_receipt

    fun initViews() {
        title = "上传签收单"
        // Every later step depends on this flag, which readIntentExtras has already set from the
        // Intent.
        if (showConfirm) {
            updateConfirmButton()
        } else {
            hideConfirmButton()
        }

        ivSample.setOnClickListener { view ->
            // Ignore repeated taps in quick succession
            if (ClickDebounceUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            startActivity(
                ActivityImageGallery.newIntent(
                    this,
                    ActivityImageGallery.GalleryInfo().apply {
                        // The gallery shows one sample image bundled with the app, addressed
                        // through an android.resource URI.
                        imageList = Arrays.asList("android.resource://com.velvafen.mobile.android/drawable/receipt_sample")
                    })
            )
        }
        rvPhotos.layoutManager = GridLayoutManager(this, 3)
        // showConfirm is passed to the adapter too, so the grid and the button are set up from the
        // same mode flag.
        adapter = PhotoPickerAdapter(this, 6, showConfirm, R.layout.layout_add_receipt)
        rvPhotos.adapter = adapter
        btConfirmSend.setOnClickListener { view ->
            if (ClickDebounceUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // If the adapter were null, the photo list passed here would be null.
            presenter.pickAndUploadReceipts(adapter?.photoPaths, orderId, isForcibly, isAfterSalesOrder)
        }
    }

    fun readIntentExtras() {
        showConfirm = extras2.getBoolean(ET)
        orderId = extras2.getLong(OID)
        isForcibly = extras2.getBoolean(KEY_IS_FORCIBLY)
        isAfterSalesOrder = extras2.getBoolean(EXTRA_AFTER_SALES_ORDER)
    }

    fun updateConfirmButton() {
        btConfirmSend.visibility = View.VISIBLE

        // Without the forcibly flag the button uses the primary style and reads "confirm
        // delivery". With it, the button turns red and reads "force delivery".
        if (!isForcibly) {
            btConfirmSend.setBackgroundResource(R.drawable.selector_btn_primary_blue)
            btConfirmSend.text = "确认送达"
        } else {
            btConfirmSend.setBackgroundResource(R.drawable.bg_btn_red_ff3729_4dp)
            btConfirmSend.text = "强制送达"
        }
    }

    fun hideConfirmButton() {
        // This uses orderId, so it needs readIntentExtras to have run first.
        presenter.loadReceipts(orderId)
        btConfirmSend.visibility = View.GONE
    }

    override fun showReasons(tNeedUploadPictureInfo: List<String>) {
        // The list replaces the adapter's photo paths. If the adapter has not been created yet,
        // the call does nothing.
        adapter?.setPhotoPaths(tNeedUploadPictureInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extras must be read before initViews, because the mode, the button style and the
        // order ID used for loading all come from them.
        readIntentExtras()
        initViews()
    }

    companion object {
        const val ET = "et"
        const val OID = "oid"
        const val KEY_IS_FORCIBLY = "key_is_forcibly"
        const val EXTRA_AFTER_SALES_ORDER = "after_sales_order"

        /**
         * These keys are the same ones readIntentExtras reads, so every value passed here reaches
         * the matching field.
         */
        fun start(
            context: Context,
            pShowConfirm: Boolean,
            pOid: Long,
            pIsForcibly: Boolean,
            pIsAfterSales: Boolean
        ) {
            val intent = Intent(context, ActivitySignReceipt::class.java)
            intent.putExtra(ET, pShowConfirm)
            intent.putExtra(OID, pOid)
            intent.putExtra(KEY_IS_FORCIBLY, pIsForcibly)
            intent.putExtra(EXTRA_AFTER_SALES_ORDER, pIsAfterSales)
            context.startActivity(intent)
        }
    }
}
