/*
 * Builds a store-finding feedback request from order, shop and description data, and uploads
 * photos so the view gets back their URLs. Both entry points pass into postFindStore, which fixes
 * the help type at 1 for text and 2 for photos. On success the server message is shown and, if
 * asked for, the view's tags are cleared. uploadPhotos runs only when the view is an
 * ImdadaActivity and hands the resulting list to a TagView2 view.
 */
package order.detail.presenter

import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.common.permission.ImageUploadUtils
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.v2.FindStorePhotoBean
import com.velvafen.mobile.delivery.pojo.v2.FindStoreSubmitBean
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast

/**
 * 寻店 Presenter，统一处理两种寻店请求：
 * 1. 纯文字寻店（contents 多文本）
 * 2. 多模式拍照寻店（自定义模式 + 多照片）
 */
class FindStorePresenter : BasePresenter<BaseView>() {

    /**
     * 提交寻店内容。
     * @param orderId 订单 id
     * @param shopName 门店名称
     * @param findStoreType 类型：1：纯文本，2：拍照
     * @param contents 寻店自由描述文本
     * @param custom1/2/3 多模式拍照寻店模式对应的描述
     * @param photos 多模式寻店照片列表，提交前清空各照片的本地路径
     * @param clearTypedViews 成功后是否调用 view 的 [TagView2.clearTags]（仅当 view 实现了 [TagView2]）
     */
    fun postFindStore(
        orderId: Long,
        shopName: String,
        findStoreType: Int,
        contents: List<String>,
        custom1: String? = null,
        custom2: String? = null,
        custom3: String? = null,
        photos: List<FindStorePhotoBean>? = null,
        clearTypedViews: Boolean = false
    ) {
        // Each photo is copied before photoPaths is set to null, so the caller's objects keep
        // their local paths; a null list stays null.
        val sanitizedPhotos = photos?.map { it.copy().apply { photoPaths = null } }
        // The current user's id becomes transporterId, orderId becomes supplierId, and contents is
        // sent as photoIds.
        val req = FindStoreSubmitBean(
            transporterId = PhoneInfo.userId,
            supplierId = orderId,
            supplierName = shopName,
            helpType = findStoreType,
            noHelpfulReason = custom1,
            suppleDesc = custom2,
            locationDesc = custom3,
            photoIds = contents,
            photos = sanitizedPhotos
        )
        ApiContainer.getInstance().getRestClient().submitFindStoreFeedback(req).enqueue(
            view, object : DadaProgressSubscriber<String?>(view) {
                override fun onDadaSuccess(msg: String?) {
                    // A null message shows no toast.
                    msg?.let { DDToast.Companion.showMessage(it) }
                    // Clears only when the caller asked for it and the view is a TagView2;
                    // otherwise success leaves the view unchanged.
                    if (clearTypedViews) {
                        (view as? TagView2)?.clearTags()
                    }
                }
            }
        )
    }

    /**
     * 纯文本寻店入口
     */
    fun submitFindStore(orderId: Long, shopName: String, paths: List<String>) {
        // Text path: the custom fields and photos stay null and tags are never cleared.
        postFindStore(orderId, shopName, 1, paths)
    }

    /**
     * 多模式拍照寻店入口
     */
    fun submitFindStoreWithPhotos(
        orderId: Long, shopName: String, paths: List<String>,
        custom1: String, custom2: String? = null, custom3: String? = null, photos: List<FindStorePhotoBean>? = null,
        clearTypedViews: Boolean = false
    ) {
        // Photo path: custom1 is required and passed through with the other optional fields.
        postFindStore(
            orderId, shopName, 2, paths, custom1,
            custom2, custom3, photos, clearTypedViews
        )
    }

    fun uploadPhotos(paths: List<String>) {
        // Returns without uploading when the view is not an ImdadaActivity, including when it is
        // null.
        val activity = view as? ImdadaActivity ?: return
        val appCtx = AppContextHolder.instance
        ImageUploadUtils.uploadImagesCollectUrls(
            activity,
            paths,
            83,
            appCtx.getAppContext().getString(R.string.upload_success),
            appCtx.getAppContext().getString(R.string.upload_failed),
            null,
            object : ImageUploadUtils.SimpleUploadCallback {
                // A non-null result reaches the view only when it is a TagView2; a null result or
                // another view type shows the same failure toast as an upload error.
                override fun onSuccess(result: List<String>?) {
                    if (result != null) {
                        val view = view as? TagView2
                        if (view != null) {
                            view.showTags(result)
                            return
                        }
                    }
                    DDToast.Companion.showMessage(context.getString(R.string.find_store_photo_upload_failed_msg))
                }

                override fun onUploadError(errMsg: String?) {
                    DDToast.Companion.showMessage(context.getString(R.string.find_store_photo_upload_failed_msg))
                }
            }
        )
    }
}
