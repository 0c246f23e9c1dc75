package com.velvafen.mobile.fenvivex.mytask.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import app.camera.launch.ResultListener
import app.common.permission.ImageUploadUtils
import app.freight.report.VanApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.pelbeza.commons.view.DDToast
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.camera.CameraDelegateFragment
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.ImageFlowableCreater
import com.velvafen.mobile.fenvivex.R
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import kotlinx.android.synthetic.main.activity_fenvivex_pick_up_take_photo.*

/**
 * Photo of the goods taken before a van order is picked up. The photo is uploaded, its address is
 * recorded on the order ("order_id") through task/uploadReceiptUrl, and the screen ends with
 * "isSuccess" true; the caller then picks the order up.
 */
class ActivityFenvivexPickUpTakePhoto : ImdadaActivity() {
    private var orderId: Long = 0
    private var photoPath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_fenvivex_pick_up_take_photo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.fetch_by_take_goods))
        orderId = intent.getLongExtra("order_id", 0L)
        btn_fenvivex_pickup_take_photo.setOnClickListener {
            CameraDelegateFragment.startCameraWithSize(this, 0, 0, 0, true, object : ResultListener {
                override fun onResult(result: String) {
                    showPhoto(result)
                }
            })
        }
        btn_fenvivex_pickup_submit.setOnClickListener { uploadPhoto() }
    }

    private fun showPhoto(path: String) {
        if (path.isEmpty()) {
            return
        }
        photoPath = path
        iv_fenvivex_pickup_photo.setImageBitmap(BitmapFactory.decodeFile(path))
        btn_fenvivex_pickup_submit.isEnabled = true
    }

    private fun uploadPhoto() {
        val path = photoPath ?: return
        ImageUploadUtils.uploadImagesSimple(this, object : ImageFlowableCreater() {
            override fun getFlowable(): Flowable<ResponseBody> {
                return Flowable.create({ emitter: FlowableEmitter<ResponseBody> -> emitter.onNext(ResponseBody.success()) }, BackpressureStrategy.BUFFER)
            }
        }, listOf(path), 16, "", "", true, object : ImageUploadUtils.UploadCallback {
            override fun onSuccess(urls: List<String>?) {
                submitReceipt(urls?.firstOrNull() ?: return)
            }

            override fun onError(msg: String) {
                DDToast.showToast("上传图片失败 - $msg")
            }

            override fun onFail(msg: String) {
                DDToast.showToast("上传图片失败")
            }
        })
    }

    private fun submitReceipt(url: String) {
        ApiContainer.getClient().create(VanApi::class.java).uploadReceiptUrl(EventParams
            .of("orderId", orderId)
            .put("receiptUrl", url)
            .build())
            .execute(this, false, true, object : DadaProgressSubscriber<String>(this) {
                override fun onDadaSuccess(result: String?) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("isSuccess", true))
                    finish()
                }
            })
    }
}
