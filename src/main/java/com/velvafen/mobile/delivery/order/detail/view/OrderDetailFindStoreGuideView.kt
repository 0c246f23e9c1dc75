/*
 * Fills a find-store guide panel from an order and its FindStoreGuideInfo. It shows a title,
 * location texts, a chain of path steps, and store photos, either as a horizontal strip or as a
 * vertical list of numbered rows. setFindStoreGuideInfo is the entry point. It stores the order
 * and the guide info, which the photo click handlers later pass to RouteNavigator.openStoreExample
 * along with the tapped position. While attached to a window the view is registered with the
 * default EventBus, so a FindStoreFinishEvent posted then hides the help section's reason panel.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.target.ImageRequestBuilder
import app.navigation.RouteNavigator
import app.ui.binding.FindStoreGuideDialogBinding
import app.ui.binding.FindStoreGuideStepItemBinding
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.detail.FindStoreFinishEvent
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo
import com.velvafen.mobile.delivery.pojo.v2.PhotoItem
import com.pelbeza.commons.tools.DevUtil
import app.core.click.ClickGuard
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailFindStoreGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the dialog layout becomes this FrameLayout's child as
     * soon as the view is constructed.
     */
    private val binding: FindStoreGuideDialogBinding =
        FindStoreGuideDialogBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until setFindStoreGuideInfo receives non-null guide info; while it is null, photo
     * taps do nothing.
     */
    private var order: BaseOrder? = null
    /**
     * Starts as an empty instance and is replaced by the caller's info; it is handed unchanged to
     * the example screen on a photo tap.
     */
    private var guideInfo: FindStoreGuideInfo = FindStoreGuideInfo()
    private lateinit var closeAction: (() -> Unit)

    @SuppressLint("SetTextI18n")
    fun setFindStoreGuideInfo(order: BaseOrder, findStoreGuideInfo: FindStoreGuideInfo?, closeAction: () -> Unit) {
        // A null guide info leaves the view and all stored state untouched, including order and
        // closeAction.
        findStoreGuideInfo?.let {
            this.order = order
            this.closeAction = closeAction
            guideInfo = findStoreGuideInfo
            // Null title, location guide and bottom text fall back to empty strings; the title
            // always gets a fixed suffix, so a null title shows the suffix alone.
            binding.tvStoreName.text = (it.title ?: "") + "指引"
            binding.tvStoreAddressDesc.text = it.locationGuide ?: ""
            binding.tvBottomDesc.text = it.bottomDesc ?: ""

            // The help section gets the same order and info; its reason panel is the one
            // finishEvent hides.
            binding.findStoreGuideHelp.setupContent(order, findStoreGuideInfo)
            binding.tvLocationDescription.text = findStoreGuideInfo.locationDesc
            binding.ivCloseBtn.setOnClickListener(CloseClickListener(closeAction))
            // The location description is hidden when it is null or empty, so no blank line is
            // left in the layout.
            ViewUtils.setVisible(
                binding.tvLocationDescription, !findStoreGuideInfo.locationDesc.isNullOrEmpty()
            )
            findStoreGuideInfo.pathGuide?.let {
                showPathGuide(it)
            }
            // The horizontal photo strip is always filled first when photos exist; the block below
            // may hide it again in favour of the vertical list.
            findStoreGuideInfo.photos?.let {
                DevUtil.d("wjtest", it)
                showPhotoExamples(it)
            }
            // The vertical photo layout is used only when enabled remotely and the display type is 1
            if (RemoteConfig.getInt("a_find_store_new_ui_open", 1) == 1) {
                findStoreGuideInfo.displayType?.let { type ->
                    if (type == 1 && !(findStoreGuideInfo.photos.isNullOrEmpty())) {
                        binding.llPhotoAndStepContainer.visibility = View.GONE
                        findStoreGuideInfo.photos?.let {
                            showNewVerticalPhotos(it)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("MissingInflatedId")
    fun showPathGuide(pathGuide: List<String>) {
        // An empty list adds nothing.
        if (CollectionUtils.isNotEmpty(pathGuide)) {
            // Each step row is inflated straight into the step container; rows already in the
            // container are not removed.
            pathGuide.forEachIndexed { index, step ->
                val guide =
                    FindStoreGuideStepItemBinding.inflate(LayoutInflater.from(context), binding.findStoreGuideStepContainer, true)
                guide.stepText.text = step
                val visibilityHelper = ViewUtils
                // The connecting lines join adjacent steps. With three steps, the first hides its
                // top line, the last hides its bottom line, and the middle shows both. A single
                // step hides both lines.
                visibilityHelper.setVisible(guide.stepLineTop, index != 0)
                visibilityHelper.setVisible(guide.stepLineBottom, index != pathGuide.size - 1)
            }
        }
    }

    /**
     * Delivered on the main thread, because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishEvent(event: FindStoreFinishEvent) {
        binding.findStoreGuideHelp.hideReasonPanel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // repeated attach callbacks.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach stops events reaching a view that has left the window and lets
        // it be released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showPhotoExamples(photos: List<PhotoItem>) {
        // An empty list hides the whole horizontal example area.
        if (photos.isEmpty()) {
            binding.nsvExampleContainer.visibility = View.GONE
        } else {
            binding.nsvExampleContainer.visibility = View.VISIBLE
            DevUtil.d("wjtest", photos.toString())
            with(binding.rvPhotoExample) {
                // The layout manager, spacing decoration and adapter are installed only when no
                // adapter exists yet, so later calls don't stack decorations and only refresh the
                // data.
                if (adapter == null) {
                    layoutManager = LinearLayoutManager(
                        this@OrderDetailFindStoreGuideView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            // Every item, the last included, gets 12dp of right spacing, converted
                            // to pixels for the current display.
                            outRect.right = DisplayUtils.dpToPx(this@OrderDetailFindStoreGuideView.context, 12F)
                        }
                    })
                    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                            return object : RecyclerView.ViewHolder(
                                LayoutInflater.from(this@OrderDetailFindStoreGuideView.context)
                                    .inflate(R.layout.card_find_store_image_example, null, false)
                            ) {}
                        }

                        override fun getItemCount(): Int {
                            return photos.size
                        }

                        // Returning the position makes every item its own view type, so a holder
                        // is never reused for a different position.
                        override fun getItemViewType(position: Int): Int {
                            return position
                        }

                        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                            if (position > photos.size) {
                                return
                            }
                            val aiv = holder.itemView.findViewById<AppCompatImageView>(R.id.aiv_example)
                            // Loads the photo URL into the item image, showing the default
                            // placeholder until it arrives.
                            ImageRequestBuilder().context(this@OrderDetailFindStoreGuideView.context)
                                .placeholder(R.drawable.icon_default_holder)
                                .url(photos[position].photoUrl)
                                .into(aiv)
                            aiv.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // Fast repeat taps are dropped. The tapped position lets the
                                    // example screen open on the matching photo of guideInfo.
                                    if (ClickGuard.isFastClick(v)) return
                                    order?.run {
                                        RouteNavigator.openStoreExample(
                                            position,
                                            this,
                                            guideInfo
                                        )
                                    }
                                }
                            })
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Wraps the caller's close action so that fast repeat taps on the close button run it only
     * once.
     */
    private class CloseClickListener(val closeAction: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (ClickGuard.isFastClick(view)) return
            closeAction()
        }
    }

    /**
     * Both vertical containers are shown or hidden together, depending on whether the list has any
     * photos.
     */
    fun showNewVerticalPhotos(photos: List<PhotoItem>?) {
        if (photos.isNullOrEmpty()) {
            binding.llPhotoAndStepContainerVertical.visibility = View.GONE
            binding.rvPhotoAndStepContainerNewVertical.visibility = View.GONE
        } else {
            binding.llPhotoAndStepContainerVertical.visibility = View.VISIBLE
            binding.rvPhotoAndStepContainerNewVertical.visibility = View.VISIBLE
            with(binding.rvPhotoAndStepContainerNewVertical) {
                // A new layout manager and adapter are set on every call, replacing any earlier
                // ones, so each call shows exactly the list passed in.
                layoutManager = LinearLayoutManager(this@OrderDetailFindStoreGuideView.context)
                adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

                    override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): RecyclerView.ViewHolder {
                        return object : RecyclerView.ViewHolder(
                            LayoutInflater.from(this@OrderDetailFindStoreGuideView.context)
                                .inflate(R.layout.item_find_store_new_vertical, parent, false)
                        ) {}
                    }

                    override fun getItemCount(): Int {
                        return photos.size
                    }

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        if (position > photos.size) {
                            return
                        }
                        val textFeeSort = holder.itemView.findViewById<TextView>(R.id.tv_find_store_new_vertical_sort)
                        val textFeeName = holder.itemView.findViewById<TextView>(R.id.tv_find_store_new_vertical_name)
                        val aivStoreImage =
                            holder.itemView.findViewById<ImageView>(R.id.iv_find_store_new_vertical_store_image)
                        val textFeeSee = holder.itemView.findViewById<TextView>(R.id.tv_find_store_new_vertical_see)
                        val viewLine = holder.itemView.findViewById<View>(R.id.v_find_store_new_vertical_sort_line)
                        try {
                            // Rows are numbered from 1; position 0 shows "1".
                            textFeeSort.text = (position + 1).toString()
                            textFeeName.text = photos[position].originGuideDesc
                            textFeeSee.text = "可查看"
                            // The divider under the number is hidden on the last row, so the
                            // numbered chain ends without a trailing line.
                            if (position == photos.size - 1) {
                                viewLine.visibility = View.GONE
                            } else {
                                viewLine.visibility = View.VISIBLE
                            }
                            // Uses a different placeholder from the horizontal strip while the
                            // photo loads.
                            ImageRequestBuilder().context(this@OrderDetailFindStoreGuideView.context)
                                .placeholder(R.drawable.ic_default_img_new_jd)
                                .url(photos[position].photoUrl)
                                .into(aivStoreImage)
                            // Same tap rule as the horizontal strip: fast taps are ignored, and
                            // nothing opens until an order has been set.
                            aivStoreImage.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    if (ClickGuard.isFastClick(v)) return
                                    order?.run {
                                        RouteNavigator.openStoreExample(
                                            position,
                                            this,
                                            guideInfo
                                        )
                                    }
                                }
                            })
                        } catch (_: Exception) {
                        }
                    }
                }

            }
        }
    }
}
