package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.mainprogress.FreePhotoEvent
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhoto
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhotoCountRecord
import com.velvafen.mobile.delivery.pojo.newprocess.FreePhotoList
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.common.permission.ImageUploadUtils
import app.core.click.ClickGuard
import app.image.target.ImageRequestBuilder
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.DisplayUtils
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import org.greenrobot.eventbus.EventBus

/**
 * 随手拍：上传订单的自由照片。由 MainProcessActionButtonView 打开，extras 为 free_photos（FreePhotoList）、
 * navi_type 和 order。navi_type 2 为相机页保存，1 为相机页带未保存照片退出，0 为照片数已到上限。
 * 本地照片先上传取得地址，再整组提交到 delivery_order/free_photo/upload；成功后发出 FreePhotoEvent(navi_type)
 * 并记下本单新增的张数（FreePhotoCountRecord）。
 */
@Route(path = "/newProcess/action/freePhoto")
class MainProcessTakePhotoFreeActivity : ImdadaActivity() {

    private var photos = listOf<FreePhoto>()
    private var naviType = 0
    private var order: Order? = null
    private var uploadedLocal = 0

    override fun getLayoutId() = R.layout.activity_main_process_take_photo_free

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.deliv10_free_photo_title)
        photos = (extras2.getSerializable("free_photos") as? FreePhotoList)?.list ?: listOf()
        naviType = extras2.getInt("navi_type")
        order = extras2.getSerializable("order") as? Order

        findViewById<RecyclerView>(R.id.rv_free_photo).apply {
            layoutManager = GridLayoutManager(this@MainProcessTakePhotoFreeActivity, 3)
            adapter = PhotoGridAdapter()
        }
        val tip = findViewById<TextView>(R.id.tv_tip)
        val submit = findViewById<TextView>(R.id.tv_submit)
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        when {
            // 相机页已拍满：只提示，不发事件（事件会替换相机页的照片）
            naviType == 0 || photos.isEmpty() -> {
                tip.setText(R.string.deliv10_free_photo_limit)
                submit.setText(R.string.deliv10_free_photo_ok)
                submit.setOnClickListener { if (!ClickGuard.isFastClick(it)) finish() }
                cancel.visibility = View.GONE
            }
            naviType == 1 -> {
                tip.setText(R.string.deliv10_free_photo_unsaved)
                submit.setOnClickListener { if (!ClickGuard.isFastClick(it)) uploadPhotos() }
                // 不保存：相机页照常退出
                cancel.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    EventBus.getDefault().post(FreePhotoEvent(naviType))
                    finish()
                }
            }
            else -> {
                tip.setText(R.string.deliv10_free_photo_save)
                submit.setOnClickListener { if (!ClickGuard.isFastClick(it)) uploadPhotos() }
                cancel.setOnClickListener { if (!ClickGuard.isFastClick(it)) finish() }
            }
        }
    }

    private fun isHttpUrl(url: String?) = url?.startsWith("http") ?: false

    private fun uploadPhotos() {
        val local = photos.filter { !isHttpUrl(it.url) }
        if (local.isEmpty()) {
            submitPhotos(uploadedLocal)
            return
        }
        ImageUploadUtils.uploadImagesCollectUrls(this, local.map { it.url ?: "" }, 0,
                getString(R.string.upload_success), getString(R.string.upload_failed), null,
                object : ImageUploadUtils.SimpleUploadCallback {
                    override fun onSuccess(urls: List<String>?) {
                        // 地址与本地照片按位置对应
                        local.forEachIndexed { index, photo -> photo.url = urls?.getOrNull(index) }
                        uploadedLocal += local.size
                        submitPhotos(uploadedLocal)
                    }

                    override fun onUploadError(msg: String?) {
                    }
                })
    }

    private fun submitPhotos(added: Int) {
        val orderId = order?.id ?: 0L
        val body = hashMapOf<String, Any>("orderId" to orderId, "photos" to photos)
        ApiContainer.getInstance().getOrderApi().uploadFreePhoto(body)
                .execute(this, object : DadaProgressSubscriber<String>(this) {
                    override fun onDadaSuccess(data: String?) {
                        if (added > 0) {
                            val key = FreePhotoCountRecord.FREE_PHOTO_MAX_UPLOAD_COUNT_KEY + Transporter.getUserId()
                            val records = SharedPrefs.getInstance().getMap(key)
                            val record = FreePhotoCountRecord.json2RecordBean(orderId, records[orderId.toString()])
                            record.update(added)
                            records[orderId.toString()] = JsonUtil2.toJson(record)
                            SharedPrefs.getInstance().putMap(key, records)
                        }
                        EventBus.getDefault().post(FreePhotoEvent(naviType, photos))
                        finish()
                    }
                })
    }

    private inner class PhotoGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = DisplayUtils.dp2px(parent.context, 100f)
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
                setPadding(4, 4, 4, 4)
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            ImageRequestBuilder().context(this@MainProcessTakePhotoFreeActivity)
                    .url(photos[position].url ?: "")
                    .into(holder.itemView as ImageView)
        }
    }
}
