package com.velvafen.mobile.android.common.utils.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory as f
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.GlideModule
import com.bumptech.glide.request.target.ViewTarget
import com.velvafen.mobile.android.R
import java.io.InputStream

class GlideModelConfig : GlideModule {
    /**
     * Sized as one eighth of the VM's max heap, in bytes; for example a 256 MB heap gives 32 MB.
     * The memory cache and bitmap pool each get this amount.
     */
    private val memoryCacheSize = Runtime.getRuntime().maxMemory().toInt() / 8

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 磁盘缓存设置
        builder.setDiskCache(
                f(context, "glide-cache", 32 * 1024 * 1024)
        )
        // 内部内存设置
        builder.setMemoryCache(LruResourceCache(memoryCacheSize))
        builder.setBitmapPool(LruBitmapPool(memoryCacheSize))
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
        // Glide stores its request on views under this tag id, which leaves the view's plain tag
        // free for other code.
        ViewTarget.setTagId(R.id.glide_image_tag)
    }

    override fun registerComponents(context: Context, glide: Glide) {
        // Routes every GlideUrl load through OkHttp and not Glide's default URL stack.
        glide.register(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())

    }

}
