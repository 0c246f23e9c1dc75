package com.pelbeza.commons.tools.glide

import android.content.Context
import app.util3.RemoteConfig
import app.image.target.ImageRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.velvafen.mobile.common.R
import java.io.InputStream
import k.g.a.k.a.c_2
import k.g.a.l.k.y.f_2

class GlideModelConfig : AppGlideModule() {
    private var memorySize: Long = 0

    init {
        // The config value is in megabytes, so the default 32 gives 33,554,432 bytes.
        val memScale: Long = RemoteConfig.instance.getLong("a_glide_memory_size_scale", 32L)
        memorySize = memScale * 1024L * 1024L
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(f_2(context, "glide-cache", 1024 * 1024 * 32L))
        val newMemScale: Long = RemoteConfig.instance.getLong("a_glide_memory_size_scale_double", 0L)
        // A positive divisor replaces the fixed size with a share of the heap, for example 256 MB
        // / 4 = 64 MB. Zero or a negative value keeps the megabyte size.
        if (newMemScale > 0) {
            memorySize = Runtime.getRuntime().maxMemory() / newMemScale
        }
        // The memory cache and the bitmap pool each get memorySize, so together they may hold
        // twice that.
        builder.setMemoryCache(LruResourceCache(memorySize))
        builder.setBitmapPool(LruBitmapPool(memorySize))

        if (ImageRequestBuilder.instance.useRgb565()) {
            builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
        } else {
            builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
        }
        // Glide stores its request under this id, which leaves View.setTag free for other use.
        ViewTarget.setTagId(R.id.glide_image_tag)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.d(GlideUrl::class.java, InputStream::class.java, c_2.a())
    }
}
