/*
 * Shows a full-screen gallery of example store photos taken from a FindStoreGuideInfo in the
 * launch extras, with a swipeable pager above a horizontal thumbnail strip. The shared field
 * position ties the two together. Selecting a page writes it, refreshes the header text and
 * rebinds the old and new thumbnails so that only the current one carries the highlight
 * background. Tapping a thumbnail moves the pager. onCreate must read the extras before calling
 * init, because the adapters and updateHeader read guideInfo and position. The mistake label logs
 * an event and opens the upload route for the current photo, and a FindStoreFinishEvent on the
 * event bus closes the screen.
 */
package com.velvafen.mobile.delivery.order.detail

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.DecodeFormat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.detail.FindStoreFinishEvent
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo
import com.velvafen.mobile.delivery.pojo.v2.PhotoItem
import com.velvafen.mobile.delivery.view.HackyViewPager
import com.pelbeza.commons.tools.DevUtil
import uk.co.senab.photoview.PhotoView

import java.io.Serializable

import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.util3.DisplayUtils
import app.util3.StatusBarUtil
import app.util3.EventParams
import app.util3.RemoteConfig
import app.image.target.ImageRequestBuilder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/find/store/example/page")
class FindStoreExamplePageActivity : ImdadaActivity() {

    /**
     * Index of the photo on screen, used by the header, the pager and the thumbnail highlight
     * alike.
     */
    private var position: Int = 0
    /**
     * Assigned in onCreate before init runs; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var guideInfo: FindStoreGuideInfo
    /**
     * Stays null when the extra is missing or not a BaseOrder, and then the mistake label's click
     * does nothing.
     */
    private var order: BaseOrder? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_find_store_example_page
    }

    /**
     * Fills the title, time and mistake label from the photo at position. If photos is null every
     * text becomes null, and an index outside the list throws from get.
     */
    private fun updateHeader() {
        val item = guideInfo.photos?.get(position)
        // The default of 1 means the new UI applies unless the remote value is something other
        // than 1.
        val isNewVersion =
            RemoteConfig.getInt("a_find_store_new_ui_open", 1) == 1
        // With the new UI and displayType 1, the title shows the guide description instead of the shop name
        findViewById<TextView>(R.id.tv_title).text = if (isNewVersion) {
            // A null displayType keeps the shop name, and so does any value other than 1, for
            // example 2.
            if (guideInfo.displayType == null) {
                item?.shopName
            } else {
                if (guideInfo.displayType == 1 && !guideInfo.photos.isNullOrEmpty()) {
                    item?.originGuideDesc
                } else {
                    item?.shopName
                }
            }
        } else {
            item?.shopName
        }

        findViewById<TextView>(R.id.tv_desc).text = item?.applyTime
        // The label is hidden when errorDesc is null or empty, and otherwise shows errorDesc as
        // its text.
        if (item?.errorDesc.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_submit_mistake).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_submit_mistake).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_submit_mistake).text = item?.errorDesc
        }
    }

    override fun onContentReady() {
        super.onContentReady()
        // The content is drawn under a transparent status bar, so the top spacer is padded by the
        // bar height to keep the header uncovered, and the light-status-bar flag is cleared.
        StatusBarUtil.run {
            setTranslucentStatusBar(this@FindStoreExamplePageActivity, 0f)
            addStatusBarHeightPadding(this@FindStoreExamplePageActivity, findViewById(R.id.v_top_space))
            impl.setLightStatusBarFlag(this@FindStoreExamplePageActivity.window, false)
        }
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lets dismissSelf receive FindStoreFinishEvent.
        EventBus.getDefault().register(this)
        hideToolbar()
        position = extras2.getInt("position")
        // This is a hard cast, so a missing or wrong-typed guideInfo extra throws here, while the
        // order below uses a safe cast and becomes null instead.
        guideInfo = extras2.getSerializable("guideInfo") as FindStoreGuideInfo
        order = extras2.getSerializable("order") as? BaseOrder
        DevUtil.d("FindStoreExamplePageActivity", position)
        DevUtil.d("FindStoreExamplePageActivity", guideInfo)
        init()
    }

    /**
     * MAIN thread mode runs finish on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissSelf(event: FindStoreFinishEvent) {
        finish()
    }

    fun init() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Repeated fast taps are dropped so that only the first one acts.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            finish()
        }
        // Each page inflates its own view, and the page count is the photo count, or 0 when photos
        // is null.
        findViewById<HackyViewPager>(R.id.vp_gallery).adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return guideInfo.photos?.size ?: 0
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the page view itself as its key, so this is an identity
                // check.
                return view == obj
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val photoView = LayoutInflater.from(this@FindStoreExamplePageActivity)
                    .inflate(R.layout.activity_large_image, null)
                // Zoom and image loading only happen when the inflated root is a PhotoView;
                // otherwise the page is added blank. A null URL is passed as an empty string.
                if (photoView is PhotoView) {
                    photoView.setScale(1.20f)
                    ImageRequestBuilder()
                        .context(this@FindStoreExamplePageActivity)
                        .url(guideInfo.photos?.get(position)?.photoUrl ?: "")
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .into(photoView)
                }
                container.addView(photoView)
                return photoView
            }

            override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
                // Pages are removed rather than recycled, so each return to a page inflates a new
                // view.
                container.removeView(o as View)
            }
        }
        findViewById<HackyViewPager>(R.id.vp_gallery).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            @SuppressLint("NotifyDataSetChanged")
            override fun onPageSelected(selected: Int) {
                // The old index is kept so that both thumbnails get rebound. For example, moving
                // from 2 to 3 rebinds 2, which clears its highlight, and 3, which sets it.
                val oldPosition = position
                position = selected
                updateHeader()
                findViewById<RecyclerView>(R.id.rv_small_img_container).adapter?.notifyItemChanged(
                    oldPosition)
                findViewById<RecyclerView>(R.id.rv_small_img_container).adapter?.notifyItemChanged(
                    position
                )
                // Keeps the selected thumbnail inside the visible part of the strip.
                findViewById<RecyclerView>(R.id.rv_small_img_container).scrollToPosition(selected)
            }

            override fun onPageScrolled(index: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        findViewById<RecyclerView>(R.id.rv_small_img_container).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_small_img_container).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Adds a 4dp gap to the right of every thumbnail, the last one included.
                outRect.right = DisplayUtils.dp2px(this@FindStoreExamplePageActivity, 4F)
            }
        })

        findViewById<RecyclerView>(R.id.rv_small_img_container).adapter =
            object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount(): Int {
                    return guideInfo.photos?.size ?: 0
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    return SmallImageViewHolder(
                        LayoutInflater.from(this@FindStoreExamplePageActivity)
                            .inflate(
                                R.layout.layout_find_store_small_img,
                                parent,
                                false
                            )
                    )
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    ImageRequestBuilder()
                        .context(this@FindStoreExamplePageActivity)
                        .url(guideInfo.photos?.get(position)?.photoUrl ?: "")
                        .decodeFormat(DecodeFormat.PREFER_RGB_565)
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_photo_show))

                    // Compares against the activity's field, because the adapter parameter with
                    // the same name shadows it.
                    if (this@FindStoreExamplePageActivity.position == position) {
                        holder.itemView.setBackgroundResource(R.drawable.bg_example_find_store_small_img)
                    } else {
                        holder.itemView.setBackgroundResource(0)
                    }

                    // The click captures the position from bind time, and the animated page change
                    // then runs onPageSelected.
                    holder.itemView.setOnClickListener {
                        if (ClickGuard.isFastClick(it)) return@setOnClickListener
                        findViewById<HackyViewPager>(R.id.vp_gallery).setCurrentItem(
                            position,
                            true
                        )
                    }
                }
            }

        findViewById<TextView>(R.id.tv_submit_mistake).setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Nothing happens without an order, and inside this block it refers to that order.
            order?.also {
                // The reward flag is true when the current photo has a non-empty rewardValue.
                val isReward =
                    guideInfo.photos?.get(this@FindStoreExamplePageActivity.position)?.rewardValue.isNullOrEmpty().not()
                EventParams.of("orderId", this@FindStoreExamplePageActivity.order?.id)
                    .put("supplierId", this@FindStoreExamplePageActivity.order?.supplier_id)
                    .put("isReward", isReward)
                    .run {
                        // Sends a real-time log event with the order id, supplier id and reward
                        // flag.
                        AppLogSender.setRealTimeLog("1006647", params)
                    }
                // Opens the upload route with the current photo index, the order and the guide
                // info.
                RouteNavigator.openStoreUpload(
                    0,
                    this@FindStoreExamplePageActivity.position,
                    "",
                    it,
                    guideInfo
                )
            }
        }
        // Sets up the first view: the header is filled directly from the starting position, then
        // the pager jumps to that page without animation.
        updateHeader()
        findViewById<HackyViewPager>(R.id.vp_gallery).setCurrentItem(position)
    }
}
