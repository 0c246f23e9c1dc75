/*
 * Glide module that sets cache sizes and image decoding, and sends URL loads through OkHttp.
 * applyOptions sets up a 32 MiB internal disk cache, ARGB_8888 decoding and a custom view tag id.
 * It sizes the memory cache and the bitmap pool at one eighth of the maximum heap each.
 * registerComponents routes GlideUrl-to-InputStream loads through OkHttpUrlLoader.
 */
package com.velvafen.mobile.android.utils.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.GlideModule
import com.bumptech.glide.request.target.ViewTarget
import com.velvafen.mobile.android.R
import java.io.InputStream

class GlideModelConfig: GlideModule {

    /**
     * One eighth of the maximum heap: a 256 MiB heap gives 32 MiB. The same figure sizes both the
     * resource cache and the bitmap pool.
     */
    private val memoryCacheSize: Int = Runtime.getRuntime().maxMemory().toInt() / 8

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 设置内存和硬盘的缓存大小
        builder.run {
            setDiskCache(InternalCacheDiskCacheFactory(context, "glide-cache", 32*1024*1024))
            setMemoryCache(LruResourceCache(memoryCacheSize))
            setBitmapPool(LruBitmapPool(memoryCacheSize))
            // 设置图片的显示格式 8888表示设质量最高的
            setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
            // Glide stores its request under this tag id, which leaves the view's plain setTag
            // free for app code.
            ViewTarget.setTagId(R.id.glide_image_tag)
        }
    }

    override fun registerComponents(context: Context, glide: Glide) {
        glide.register(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }
}
