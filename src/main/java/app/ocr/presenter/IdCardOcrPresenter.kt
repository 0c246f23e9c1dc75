/*
 * Drives an ID-card OCR step in three stages. submitIdCardImages checks that two local image paths
 * are set, uploadImages uploads any that are not yet in uploadedUrls, and recognizeIdCard sends
 * the resulting URLs to getOcrInfo and passes the outcome to the view. imageKeys maps slots 0 and
 * 1 to local paths, and uploadedUrls caches a URL per path, so a repeated submit skips paths that
 * were already uploaded.
 */
package app.ocr.presenter

import android.app.Activity
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.OCRInfoBean
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.common.permission.ImageUploadUtils
import app.user.jdauth.view.OcrView
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.EventParams

class IdCardOcrPresenter : BasePresenter<OcrView>() {
    /**
     * Slots 0 and 1 hold the two local image paths, and submit requires exactly two entries. The
     * URL for slot 0 is sent as idCardFrontImg and the URL for slot 1 as idCardBackImg.
     */
    val imageKeys = mutableMapOf<Int, String>();
    /**
     * The live map: changes made by callers alter what the next submit will upload.
     */
    val uploadedUrls = mutableMapOf<String, String>();


    fun uploadImages(source: List<String>) {
        // The view must be an ImdadaActivity here, or the cast throws before any upload starts.
        val activity = view as ImdadaActivity
        ImageUploadUtils.uploadImagesCollectUrls(activity, source, 13, AppContextHolder.context.getString(R.string.upload_success), AppContextHolder.context.getString(R.string.upload_failed), null, object : ImageUploadUtils.SimpleUploadCallback {
            override fun onSuccess(urls: List<String?>?) {
                // URLs are matched to paths by position, so urls[i] belongs to source[i]. For
                // source [a, b] and urls [u, null], only a→u is cached.
                for (index in 0 until source.size) {
                    // A missing URL is not stored, so submitIdCardImages uploads that path
                    // again on the next submit.
                    val url = urls?.getOrNull(index)
                    if (url.isNullOrEmpty()) continue
                    val path = source[index]
                    uploadedUrls[path] = url
                }

                DevUtil.d("wjtest", uploadedUrls)

                // Recognition runs even if some uploads returned no URL, and a slot with no cached
                // URL is then sent as an empty string.
                recognizeIdCard()
            }

            override fun onUploadError(error: String?) {

            }
        })
    }


    private fun recognizeIdCard() {
        // Each lookup goes from slot to path to URL, and a missing slot or uncached path yields an
        // empty string instead of skipping the request.
        var backImageUrl = uploadedUrls[imageKeys[0]] ?: ""
        var armyImageUrl = uploadedUrls[imageKeys[1]] ?: ""
        val api = ApiContainer.getInstance().getDeliveryApi()

        api.getOcrInfo(EventParams.factory.of("idCardFrontImg", backImageUrl).put("idCardBackImg", armyImageUrl).params)
                .withProgressType(2)
                .withLoadingMessage(AppContextHolder.context.getString(R.string.recognizing))
                .execute(view, object : DadaProgressSubscriber<OCRInfoBean>(view) {

                    override fun onDadaSuccess(t: OCRInfoBean?) {
                        // A null body is replaced by an empty OCRInfoBean, and both URLs are
                        // passed on so the view receives the values that were sent.
                        this@IdCardOcrPresenter.view.showOcrInfo(t
                                ?: OCRInfoBean(), backImageUrl, armyImageUrl)
                    }

                    override fun onDadaFailure(errorResponse: ApiResponse<*>?) {
                        this@IdCardOcrPresenter.view.onOcrFailed()
                        DDToast.showError(AppContextHolder.context.getString(R.string.local_ocr_failed_message))
                    }

                })

    }

    fun submitIdCardImages() {
        // Only the size is checked, not the keys: entries for slots 0 and 2 pass this check, but
        // slot 1 then reads as null and is left out of requires.
        if (2 != imageKeys.size) {
            val activity = view as Activity
            DDToast.showMessage(activity.getString(R.string.upload_ocr_photo_not_as_required))
            return
        }


        var requires: MutableList<String>? = null

        val backKey = imageKeys[0]

        if (!uploadedUrls.containsKey(backKey)) {
            if (backKey != null) {
                requires = mutableListOf()
                requires.add(backKey)
            }
        }

        val armyKey = imageKeys[1]

        if (!uploadedUrls.containsKey(armyKey)) {
            if (armyKey != null) {
                if (requires == null) {
                    requires = mutableListOf()
                }
                requires.add(armyKey)
            }
        }


        // For example, if slot 0 is cached and slot 1 is not, requires is [slot 1 path] and only
        // that image is uploaded before recognition. With both cached, recognition runs at once.
        if (requires == null) {
            recognizeIdCard()
        } else {
            uploadImages(requires)
        }


    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////
}
