/*
 * Runs the return step for one fetch order: the user attaches up to two photos and confirms, and a
 * ReturningPresenter handles the previewing, clearing and submitting. Photo paths flow from the
 * picker result into presenter.photoOne and photoTwo, and the view shows them back in
 * ivImageUpload1 and ivImageUpload2. The activity listens on the event bus and finishes when a
 * ReturningSuccessEvent arrives. A MultiDialogView shown on order failure is kept in dialogView
 * and receives this activity's lifecycle calls until it is dismissed.
 */
package com.velvafen.mobile.land.collect.returning

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.event.ReturningSuccessEvent
import delivery.dialog.DeliveryDialogs
import app.common.permission.PermissionDialogs
import app.dialog.callback2.BaseDialogHelper
import app.webview.contract.ValueProvider
import land.alert.view.ReturningView
import app.image.target.ImageRequestBuilder
import app.scanner.util.FileUtils2
import app.core.click.ClickGuard
import kotlinx.android.synthetic.main.activity_returning_success.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/land/collect/returning")
class ActivityReturningSuccess : ImdadaActivity(), ReturningView, ValueProvider {
    lateinit var  presenter:ReturningPresenter
    private var dialogView: MultiDialogView? = null
    /**
     * Read from the "order" extra in onCreate; only this class can set it.
     */
    var order: IFetchOrder? = null
        private set

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        presenter = ReturningPresenter()
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_returning_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here so that onReturningSuccessEvent can finish the screen.
        eventBus.register(this)
        title = "返还操作"
        order = intent.getSerializableExtra("order") as IFetchOrder?
        if (order == null) {
            finish()
        }
        presenter.bindOrder(order)

        ivImageUpload1.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            presenter.previewPhotoOne()
        }
        ivImageUpload2.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            presenter.previewPhotoTwo()
        }
        ivRepick1.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            // Clearing a slot drops the stored path in the presenter and restores the add icon.
            // The repick button stays hidden until a new photo is chosen.
            presenter.clearPhotoOne()
            ivImageUpload1.setImageResource(R.drawable.icon_add_new_pic)
            ivRepick1.visibility = View.GONE
        }
        ivRepick2.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            presenter.clearPhotoTwo()
            ivImageUpload2.setImageResource(R.drawable.icon_add_new_pic)
            ivRepick2.visibility = View.GONE
        }

        btConfirm.setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            presenter.submitPhotos(order)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the presenter stops it calling back into a destroyed view, and any open dialog
        // is torn down as well.
        presenter.detachView()

        if (dialogView != null) {
            dialogView!!.onDestroy()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves the slot as it was.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        if (requestCode == ReturningPresenter.photoOneCode()) {
            showRepick1()
            // The returned content URI is resolved to a file path. When it can't be resolved, the
            // presenter stores an empty string, though the preview still receives the null path.
            val imagePath = FileUtils2.getFilePath(data?.data)
            presenter.photoOne = imagePath ?: ""
            ImageRequestBuilder().context(this).url(imagePath).into(ivImageUpload1)
        }

        if (requestCode == ReturningPresenter.photoTwoCode()) {
            showRepick2()
            val imagePath = FileUtils2.getFilePath(data?.data)
            presenter.photoTwo = imagePath ?: ""
            ImageRequestBuilder().context(this).url(imagePath).into(ivImageUpload2)
        }
    }


    override fun isBackBlocked(): Boolean {
        // Both back routes, this check and the KEYCODE_BACK key, notify the presenter before the
        // default handling runs.
        presenter.postOrderEvent()
        return super.isBackBlocked()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.postOrderEvent()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // The dialog is forwarded the pause, resume and saved map state so it follows this
        // activity's lifecycle.
        if (dialogView != null) {
            dialogView!!.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (dialogView != null) {
            dialogView!!.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (dialogView != null) {
            dialogView!!.onSaveMapState(outState)
        }
    }

    override fun showRepick1() {
        ivRepick1.visibility = View.VISIBLE
    }

    override fun showRepick2() {
        ivRepick2.visibility = View.VISIBLE
    }

    override fun showPickedImage(index: Int) {
        // Only slots 1 and 2 exist; any other index loads nothing.
        if (index == 1) {
            ImageRequestBuilder().context(this).url(presenter.photoOne).into(ivImageUpload1)
        }
        if (index == 2) {
            ImageRequestBuilder().context(this).url(presenter.photoTwo).into(ivImageUpload2)
        }
    }

    override fun dismissDialog() {
        // Destroying and nulling the dialog stops the lifecycle forwarding in onPause, onResume
        // and onSaveInstanceState.
        dialogView?.onDestroy()
        dialogView = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturningSuccessEvent(event: ReturningSuccessEvent) {
        finish()
    }


    override fun onOrderFailEvent(event: OrderFailEvent) {
        // Any dialog already open is destroyed first, so at most one failure dialog is held.
        dismissDialog()
        dialogView = DeliveryDialogs.buildPackageForceDeliveryDialog(event, this, getIntentExtras())
        // Any item click closes the dialog and drops the reference, whatever the item or status.
        dialogView!!.itemClickListener = object : BaseDialogHelper() {
            override fun onDialogItemClick(item: Any, status: Int) {
                PermissionDialogs.dismissDialog(dialogView)
                dialogView = null
            }
        }

        dialogView!!.show()
    }

    override fun getValue2(): String {
        // Returns a fixed name identifying this screen to whatever reads the ValueProvider.
        return "ActivityReturningSuccess"
    }


}
