/*
 * Backs a media grid that runs in one of two modes, chosen by `useImageList`. In image-list mode,
 * each slot loads one URL from `imageList` with a center crop and rounded corners, and a tap opens
 * a full-screen gallery at that index. Otherwise it behaves as an editable picker of up to six
 * slots: an add slot opens `PhotoSelectDialog` and appends the returned path to `items`, and each
 * item's close icon removes it. Every edit calls `notifyDataSetChanged`, which makes
 * `getItemCount` and `getItemViewType` re-evaluate the current mode and list. `useImageList` and
 * `imageList` should be set before the list is laid out, since count and types are read from them
 * on each pass.
 */
package app.service.photoselect

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.launch.ResultListener
import app.core.click.ClickGuard
import app.common.permission.PermissionHelper
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.io.File
import kotlin.math.min

class SheetMediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SheetMediaViewHolder(val group: ViewGroup, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class SheetAddViewHolder(val group: ViewGroup, itemView: View) :
        RecyclerView.ViewHolder(itemView)

    companion object {
        const val TYPE_ADD = 1000;
        const val TYPE_CONTENT = 2000;
        /**
         * View type used only in image-list mode; it reuses the add-slot layout.
         */
        const val TYPE_IMAGE = 3000;
    }

    var allowMultiple = false
    /**
     * Switches the adapter between showing `imageList` read-only and editing `items`.
     */
    var useImageList = false
    var imageList: List<String>? = null
    val items: MutableList<SheetMediaItem> = ArrayList()
    /**
     * In image-list mode the count is the list size, or 0 when the list is null, with no cap;
     * otherwise it is items plus an add slot, capped at six (3 items give 4 slots, 5 or 6 give 6).
     */
    override fun getItemCount(): Int = if (useImageList) imageList?.size ?: 0 else min(items.size + 1, 6)

    // In image-list mode every slot shows an image; otherwise the slot after the last item is the add button
    override fun getItemViewType(position: Int): Int {
        return if (useImageList) TYPE_IMAGE else {
            // Traced: with 3 items position 3 is the add slot; with 5 items position 5 is; with 6
            // items position 5 shows the sixth item.
            if (position == itemCount - 1 && position != 5
                || position == 5 && items.size == 5
            ) TYPE_ADD else TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_IMAGE) {

            val context = holder.itemView.context
            // Safe call, so a null list passes a null URL to the loader; the count is 0 in that
            // case, so binding would not normally reach here.
            val imageUrl = imageList?.get(position)
            ImageRequestBuilder()
                .context(context)
                .url(imageUrl)
                .transforms(
                    arrayListOf<BitmapTransformation>(
                        CenterCrop(context), RoundedCornersTransformation(context, 8)
                    )
                )
                .into(holder.itemView.findViewById<ImageView>(R.id.iv_placeholder_image))

            holder.itemView.setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                // The intent is built with the tracked top activity but started from the item's
                // own context; the gallery receives the tapped index and the whole list, so it can
                // page through every image.
                holder.itemView.context.startActivity(
                    ActivityImageGallery.newIntent(
                        DadaApplication.getInstance().activityLifecycleTracker.topActivity,
                        ActivityImageGallery.GalleryInfo()
                            .apply {
                                listPosition = position
                                imageList = this@SheetMediaAdapter.imageList
                            }
                    )
                )
            }
        }
        if (getItemViewType(position) == TYPE_ADD ) {

            holder.itemView.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // Permissions are requested on the same tap, before the dialog opens; a
                // non-`Activity` context is passed on as null.
                PermissionHelper.requestPermissions(holder.itemView.context as? Activity)
                PhotoSelectDialog(
                    audioEnabled = allowMultiple
                ).showMediaDialog(holder.itemView.context as? Activity,
                    object : ResultListener {
                        override fun onResult(path: String) {
                            // Appends with an empty type; the full refresh then moves the add slot
                            // right, or removes it once six items exist.
                            items.add(SheetMediaItem().also {
                                it.path = path
                                it.type = ""
                            })
                            notifyDataSetChanged()
                        }

                        override fun onStart() {
                            super.onStart()
                        }
                    })

            }
        }
        if (getItemViewType(position) == TYPE_CONTENT) {
            val ivCover = holder.itemView.findViewById<ImageView>(R.id.ivCover)
            val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle)
            val ivMask = holder.itemView.findViewById<ImageView>(R.id.ivMask)
            bindMediaItem(ivCover, tvTitle, ivMask, position)
            val ivClose = holder.itemView.findViewById<ImageView>(R.id.ivClose)
            ivClose.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener

                // `position` is fixed when the row is bound; the full refresh rebinds every row so
                // later close taps see current indexes.
                items.removeAt(position)
                notifyDataSetChanged()
            }
        }
    }

    fun bindMediaItem(ivCover: ImageView?, tvTitle: TextView, ivMask: ImageView, position: Int) {
        // A null cover view, or a type that matches no branch, binds nothing and leaves the
        // recycled views unchanged.
        ivCover?.let {
            when (items[position].type) {
                "" -> {
                    ImageRequestBuilder().context(ivCover.context).url(items[position].path).into(ivCover)
                    ivMask.visibility = View.GONE
                }
                "" -> {
                    tvTitle.text = items[position].path.split(*charArrayOf()).last()
                    ImageRequestBuilder().context(ivCover.context).resource(R.drawable.icon_audio_file).into(ivCover)
                    ivMask.visibility = View.GONE
                }
                "" -> {
                    ivMask.visibility = View.VISIBLE
                    val player = MediaPlayer.create(
                        ivCover.context, Uri.fromFile(
                            File(
                                items[position].path
                            )
                        )
                    )
                    // Milliseconds become whole seconds; e.g. 3725000 ms gives 3725.
                    val extractMetadata = player.duration / 1000.toLong()
                    // The player exists only to read the duration and is released right away.
                    player.reset()
                    player.release()
                    ImageRequestBuilder().context(ivCover.context).url(items[position].path)
                        .into(ivCover)
                    // Hours, minutes and seconds from the total: 3725 seconds gives 1, 2 and 5.
                    tvTitle.text = String.format(
                        "",
                        extractMetadata / 3600,
                        extractMetadata % 3600 / 60,
                        extractMetadata % 60
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Add and image slots share one layout; in image-list mode it must contain
        // `iv_placeholder_image`, which the image bind loads into.
        return if (TYPE_ADD == viewType || TYPE_IMAGE == viewType) SheetAddViewHolder(
            parent,
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.multimedia_upload_item_add_sheet,
                    parent, false
                )
        ) else SheetMediaViewHolder(
            parent,
            LayoutInflater.from(parent.context).inflate(R.layout.multimedia_dialog_item_media, parent, false)
        )
    }

    /**
     * One picked file; `type` selects how `bindMediaItem` renders it and `path` is its location.
     */
    class SheetMediaItem {
        var type: String = "UNKNOWN"
        var path: String = ""
    }
}
