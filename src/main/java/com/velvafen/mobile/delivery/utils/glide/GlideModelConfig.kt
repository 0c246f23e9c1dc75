/*
 * Sets Glide's disk cache, memory cache, bitmap pool and decode format, and routes URL image loads
 * through OkHttp. The memoryCacheSize property is filled when the object is built, so applyOptions
 * can read it.
 */
package com.velvafen.mobile.delivery.utils.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.GlideModule
import com.bumptech.glide.request.target.ViewTarget
import com.velvafen.mobile.delivery.R

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl

import java.io.InputStream

class GlideModelConfig : GlideModule {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 32 * 1024 * 1024 is 33,554,432 bytes, kept in an app-internal cache folder named
        // "glide-cache".
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "glide-cache", 32 * 1024 * 1024))
        builder.setMemoryCache(LruResourceCache(memoryCacheSize))
        // Each of the two pools gets memoryCacheSize, so together they take about a quarter of the
        // heap; a 256 MiB heap gives 32 MiB each.
        builder.setBitmapPool(LruBitmapPool(memoryCacheSize))
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888)
        // Glide keeps its request under this id, leaving the view's plain tag free for other code.
        ViewTarget.setTagId(R.id.glide_image_tag)
    }

    override fun registerComponents(context: Context, glide: Glide) {
        glide.register(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
    }

    // One eighth of the maximum heap size, computed once
    val memoryCacheSize: Int = Runtime.getRuntime().maxMemory().toInt() / 8

}
