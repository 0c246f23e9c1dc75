/*
 * Handles receipt images for an order: showing existing receipts, uploading newly picked images,
 * and finishing the order with the uploaded URLs. pickAndUploadReceipts uploads first and, only
 * after the upload succeeds, calls uploadReceipts for a single order or forceUploadReceipts
 * otherwise. Each finish request, on success, closes the view and posts an event so other screens
 * can refresh. Uploading needs the attached view to be an ImdadaActivity, since it is cast to one.
 */
package freight.reason

import app.freight.api.FreightApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.FreightInWarehouseRefreshDataEvent
import com.velvafen.mobile.freight.event.FreightToShopFinishEvent
import com.velvafen.mobile.freight.pojo.FreightReceipts
import app.common.permission.ImageUploadUtils
import com.pelbeza.commons.view.DDToast
import app.base.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus

class ReceiptPresenter : BasePresenter<ReasonSelectView>() {
    public fun loadReceipts(orderId: Long) {
        (ApiContainer.getInstance().create(FreightApi::class.java) as FreightApi).getReceipts(EventParams.factory.of("orderId", orderId).getParams()).subscribe(view, object : DadaProgressSubscriber<FreightReceipts>(view) {
            public override fun onDadaSuccess(t: FreightReceipts?) {
                val receiptImgList: MutableList<String>? = t?.getReceiptImgList()
                // A missing or empty list leaves the view untouched instead of showing nothing.
                if (receiptImgList == null || !receiptImgList.isNotEmpty()) {
                    return
                }
                view.showReasons(receiptImgList)
            }

        })
    }

    public fun pickAndUploadReceipts(picList: MutableList<String>?, orderId: Long, isForce: Boolean, isSingleOrder: Boolean) {
        // Nothing to upload: shows a toast asking for images and makes no request.
        if (picList == null || picList.isEmpty()) {
            DDToast.show("请上传图片")
            return
        }
        // The upload call gets 24 for a single order and 95 otherwise.
        val n: Int = if (isSingleOrder) 24 else 95
        // Throws ClassCastException if the attached view is not an ImdadaActivity.
        val view = this.view as ImdadaActivity
        val context = AppContextHolder.getContext()
        ImageUploadUtils.uploadImagesWithExtras(view, picList, n, context.getString(R.string.upload_success), context.getString(com.velvafen.mobile.delivery.R.string.upload_failed), false, false, null, object : ImageUploadUtils.SimpleUploadCallback {
            public override fun onUploadError(message: String?) {
            }

            // The uploaded results become the receiptUrls of the finish request; the order kind
            // picks which finish endpoint is called.
            public override fun onSuccess(list: MutableList<String>?) {
                if (isSingleOrder) {
                    uploadReceipts(list, orderId)
                } else {
                    forceUploadReceipts(list, orderId, isForce)
                }
            }

        })
    }

    private fun forceUploadReceipts(picList: MutableList<String>?, orderId: Long, isForce: Boolean) {
        // A null list sends nothing, so the screen stays open.
        if (picList != null) {
            (ApiContainer.getInstance().create(FreightApi::class.java) as FreightApi).finishOrder(EventParams.factory.empty().put("orderId", orderId).put("receiptUrls", picList).put("isForce", isForce).getParams()).subscribe(view, object : DadaProgressSubscriber<String>(view) {
                // Closes the screen first, then posts FreightToShopFinishEvent so listening
                // screens can reload.
                public override fun onDadaSuccess(it: String) {
                    view.finish()
                    EventBus.getDefault().post(FreightToShopFinishEvent())
                }

            })
        }
    }

    /**
     * Public, so callers can also finish an after-sale order with URLs they already hold; a null
     * orderId sends nothing, while picList is put into the params as given.
     */
    public fun uploadReceipts(picList: MutableList<String>?, orderId: Long?) {
        if (orderId != null) {
            (ApiContainer.getInstance().create(FreightApi::class.java) as FreightApi).finishAfterSale(EventParams.factory.of("orderId", orderId).put("receiptUrls", picList).getParams()).subscribe(view, object : DadaProgressSubscriber<String>(view) {
                public override fun onDadaSuccess(it: String?) {
                    view.finish()
                    EventBus.getDefault().post(FreightInWarehouseRefreshDataEvent())
                }

            })
        }
    }
}
