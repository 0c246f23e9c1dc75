package app.image.target

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.util3.RemoteConfig
import app.util3.ViewUtils
import com.bumptech.glide.BitmapRequestBuilder
import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.GenericRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import java.io.File

/**
 * Builder for Glide image requests.
 *
 * It selects the source (url/uri/resource/file), applies request options
 * (placeholder/size/cache/transforms/decode format), picks the output mode
 * and forwards results through [ImageListener].
 */
class ImageRequestBuilder {
    /** Context used for the requests; nothing is loaded when it is null or its activity is destroyed. */

    var context: Context? = null
    var url: String? = null
    var uri: Uri? = null
    var resId : Int = 0
    var file: File? = null

    var overrideWidth: Int = 0
    var overrideHeight: Int = 0
    var isAsBitmap = false
    var isAsGif = false
    var isAsDrawable = true



    /**
     * Glide 3 form of the request options: placeholder, size, cache and (for bitmap requests)
     * transforms and decode format are set on the request itself. Drawable and GIF requests take
     * the transforms per bitmap or per frame; Glide 3 has no decode format for them.
     */
    @SuppressLint("CheckResult")
    fun applyRequestOptions(request: GenericRequestBuilder<*, *, *, *>) {
        // A resource id of 0 or less means no placeholder is set.
        if (errorResId > 0) {
            request.error(errorResId)
        }
        if (placeholderResId > 0) {
            request.placeholder(placeholderResId)
        }
        if (overrideWidth > 0 || overrideHeight > 0) {
            request.override(
                if (overrideWidth > 0) overrideWidth else Target.SIZE_ORIGINAL,
                if (overrideHeight > 0) overrideHeight else Target.SIZE_ORIGINAL
            )
        }

        diskCacheStrategy?.let {
            request.diskCacheStrategy(it)
        }

        // This is always applied, so the default false is sent explicitly.
        request.skipMemoryCache(isSkipMemoryCache)

        // A format resolved here is written back to the field, so later builds reuse it even if
        // the remote config changes.
        if (decodeFormat == null) {
            decodeFormat = if (use565Format()) {
                DecodeFormat.PREFER_RGB_565
            } else {
                DecodeFormat.PREFER_ARGB_8888
            }

        }
        when (request) {
            is BitmapRequestBuilder<*, *> -> {
                if (transforms.isNotEmpty()) {
                    request.transform(*transforms.toTypedArray())
                }
                decodeFormat?.let {
                    request.format(it)
                }
            }
            is com.bumptech.glide.DrawableRequestBuilder<*> -> {
                if (transforms.isNotEmpty()) {
                    request.bitmapTransform(*transforms.toTypedArray())
                }
            }
            is com.bumptech.glide.GifRequestBuilder<*> -> {
                if (transforms.isNotEmpty()) {
                    request.transformFrame(*transforms.toTypedArray())
                }
            }
        }
    }

    /**
     * Source priority is url, then uri, then resId, then file; only the first one set is used.
     * Null when no source is set.
     */
    private fun sourceRequest(): DrawableTypeRequest<*>? {
        val manager = Glide.with(context!!)
        return when {
            !url.isNullOrEmpty() -> manager.load(url)
            uri != null -> manager.load(uri)
            resId > 0 -> manager.load(resId)
            file != null -> manager.load(file)
            else -> null
        }
    }

    /**
     * Requests the result as a Bitmap.
     */
    fun asBitmap2(): ImageRequestBuilder {
        isAsBitmap = true
        isAsGif = false
        isAsDrawable = false
        return this
    }

    /**
     * Requests the result as a Drawable.
     *
     */
    fun asDrawable2(): ImageRequestBuilder {
        isAsDrawable = true
        isAsBitmap = false
        isAsGif = false
        return this
    }

    /**
     * Requests the result as a GIF.
     */
    fun asGif2(): ImageRequestBuilder {
        isAsGif = true
        isAsDrawable = false
        isAsBitmap = false
        return this
    }

    /**
     * Returns `true` if the context is invalid (null or destroyed).
     * Supports [Activity] and [ContextWrapper] destroy-state checks.
     */
    fun isContextDestroyed(context: Context?): Boolean {
        if (context == null) {
            return true
        }

        if (context is Activity) {
            return ViewUtils.ActivityStateChecker.isDestroyed(context)
        }

        if (context is ContextWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                return ViewUtils.ActivityStateChecker.isDestroyed(baseContext)
            }
        }

        return false
    }

    /**
     * Loads the current source as a [Bitmap] and delivers it through [BitmapTarget].
     */
    @SuppressLint("CheckResult")
    fun loadBitmapInto(callback: ImageListener?) {
        // This skips the destroyed-context check when called directly; load() performs that check
        // first, and a null context throws here.
        // Source priority is url, then uri, then resId, then file; only the first one set is used.
        val glideRequest = sourceRequest()?.asBitmap() ?: return

        applyRequestOptions(glideRequest)

        // With a null callback the request is configured but never submitted to a target.
        callback?.let {
            glideRequest.into(BitmapTarget(it))
        }
    }

    /**
     * Loads the URL as a [File] and reports the result to [callback].
     */
    fun loadFileCallback(callback: ImageListener?) {
        // Only a URL source is supported; with a uri, resource or file nothing is loaded and the
        // callback is never called.
        if (isContextDestroyed(context)) {
            return
        }

        when {
            !url.isNullOrEmpty() -> {
                Glide.with(context!!)
                    .load(url)
                    .downloadOnly(object : SimpleTarget<File>() {
                        override fun onResourceReady(file: File, transition: GlideAnimation<in File>?) {
                            callback?.onFileReady(file)
                        }

                        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                            callback?.onFallback(errorDrawable)
                        }
                    })
            }


            else -> Unit
        }
    }

    @SuppressLint("CheckResult")
    fun loadDrawableInto(callback: ImageListener?) {
        val glideRequest = sourceRequest() ?: return

        applyRequestOptions(glideRequest)

        callback?.let {
            glideRequest.into(DrawableTarget(it))
        }
    }

    fun diskCacheStrategy(diskCacheStrategy: DiskCacheStrategy?): ImageRequestBuilder {
        this.diskCacheStrategy = diskCacheStrategy
        return this
    }

    fun overrideWidth(width: Int): ImageRequestBuilder {
        this.overrideWidth = width
        return this
    }

    fun overrideHeight(height: Int): ImageRequestBuilder {
        this.overrideHeight = height
        return this
    }
    var diskCacheStrategy: DiskCacheStrategy? = null
    var isSkipMemoryCache : Boolean = false

    var decodeFormat: DecodeFormat? = null

    fun decodeFormat(decodeFormat: DecodeFormat): ImageRequestBuilder {
        this.decodeFormat = decodeFormat
        return this
    }

    @SuppressLint("CheckResult")
    fun loadGifInto(callback: ImageListener?) {
        // The GIF result goes to ResourceTarget rather than a GIF-specific target.
        val glideRequest = sourceRequest()?.asGif() ?: return

        applyRequestOptions(glideRequest)

        callback?.let {
            glideRequest.into(ResourceTarget(it))
        }
    }

    /**
     * Loads the image into an [ImageView].
     */
    @SuppressLint("CheckResult")
    fun into(view: ImageView?) {
        // With a null view or a destroyed context nothing is loaded and no placeholder is shown.
        if (isContextDestroyed(context) || view == null) {
            return
        }

        when {
            !url.isNullOrEmpty() -> {
                Glide.with(context!!).load(url).also { applyRequestOptions(it) }.into(view)
            }

            uri != null -> {
                Glide.with(context!!).load(uri).also { applyRequestOptions(it) }.into(view)
            }

            resId > 0 -> {
                Glide.with(context!!).load(resId).also { applyRequestOptions(it) }.into(view)
            }

            file != null -> {
                Glide.with(context!!).load(file).also { applyRequestOptions(it) }.into(view)
            }

            else -> {
                // No source set: load an empty URL.
                Glide.with(context!!).load("").also { applyRequestOptions(it) }.into(view)
            }
        }
    }

    /**
     * Dispatches execution by target mode and triggers callback mapping.
     * Actual request construction and submission happen in mode-specific methods.
     */
    fun load(callback: ImageListener?) {
        if (isContextDestroyed(context)) {
            return
        }
        when {
            // Bitmap wins over drawable and GIF. The as*2 setters keep exactly one of them true,
            // but the public fields can be set directly.
            isAsBitmap -> {
                loadBitmapInto(callback)
            }

            isAsDrawable -> {
                loadDrawableInto(callback)
            }

            isAsGif -> {
                loadGifInto(callback)
            }

            else -> {}
        }
    }

    /**
     * Stores a drawable resource id after clearing the other source holders.
     */
    fun resource(resourceId: Int): ImageRequestBuilder {
        // The source setters clear every other holder, so the last source set wins. uri has no
        // setter and can only be set through the field.
        reset()
        resId = resourceId
        return this
    }

    /**
     * Stores a file target and clears prior source state.
     */
    fun file(file: File?): ImageRequestBuilder {
        reset()
        this.file = file
        return this
    }

    /**
     * Stores a remote URL and clears any other source holders.
     */
    fun url(url: String?): ImageRequestBuilder {
        reset()
        this.url = url
        return this
    }

    /**
     * Loads the URL as a [Bitmap] for [view] and passes it to [callback].
     */
    fun loadBitmapIntoView(view: ImageView?, callback: ImageListener?) {
        if (isContextDestroyed(context)) {
            return
        }

        // Without a URL or a view this returns silently, so uri, resource and file sources are
        // ignored here.
        if (!url.isNullOrEmpty() && view != null) {
            Glide.with(context!!)
                .load(url)
                .asBitmap()
                .also { applyRequestOptions(it) }
                .into(object : ViewTarget<ImageView, Bitmap>(view) {
                    override fun onResourceReady(bitmap: Bitmap, transition: GlideAnimation<in Bitmap>?) {
                        // This passes the target's own view, the one given to the constructor.
                        callback?.setBitmapInto(this.view, bitmap)
                    }
                })
        }
    }

    /**
     * Clears all source holders (URL/URI/resource/file).
     */
    fun reset() {
        url = null
        uri = null
        resId = 0
        file = null
    }


    var transforms: MutableList<Transformation<Bitmap>> = ArrayList()

    var placeholderResId = 0

    /**
     * Sets a placeholder drawable resource.
     */
    fun placeholder(resourceId: Int): ImageRequestBuilder {
        placeholderResId = resourceId
        return this
    }

    var errorResId = 0

    /**
     * Sets the drawable resource shown when the load fails.
     */
    fun error(resourceId: Int): ImageRequestBuilder {
        errorResId = resourceId
        return this
    }

    fun skipMemoryCache(skipMemoryCache: Boolean): ImageRequestBuilder {
        this.isSkipMemoryCache = skipMemoryCache
        return this
    }

    fun transform(transformation: Transformation<Bitmap>): ImageRequestBuilder {
        transforms.add(transformation)
        return this
    }

    /**
     * This appends to any existing transforms rather than replacing them; all of them are combined
     * into one transformation when the options are built.
     */
    fun transforms(list: List<Transformation<Bitmap>>): ImageRequestBuilder {
        transforms.addAll(list)
        return this
    }

    companion object {
        var use565Format : Boolean? = null

        fun use565Format(): Boolean {
            if (use565Format == null)
                // This is read once and cached for the whole process. Only a value of 1, the
                // default, enables RGB_565.
                use565Format = RemoteConfig.ConfigReader2.getInt(
                    "a_glide_use_565_format",
                    1
                ) == 1
            // After the assignment above the value is non-null, so this returns the cached flag.
            return use565Format != false
        }

    }

    fun context(context: Context?): ImageRequestBuilder {
        this.context = context
        return this
    }
}
