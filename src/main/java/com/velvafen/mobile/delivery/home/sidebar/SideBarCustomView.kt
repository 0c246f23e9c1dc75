package com.velvafen.mobile.delivery.home.sidebar

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.TranslateAnimation
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.home.generalsetting.SettingRedDotManager
import com.velvafen.mobile.delivery.home.sidebar.adapter.SideBarBottomCustomModuleAdapter
import com.velvafen.mobile.delivery.home.sidebar.adapter.SideBarModuleListAdapter
import com.velvafen.mobile.delivery.home.sidebar.adapter.WorkModeSettingAdapter
import com.velvafen.mobile.delivery.plugin.APKCareUtil
import com.velvafen.mobile.delivery.plugin.ExpSceneType
import com.velvafen.mobile.delivery.pojo.BottomEntity
import com.velvafen.mobile.delivery.pojo.SideBarActivityModuleEntity
import com.velvafen.mobile.delivery.pojo.SideBarAllInfoV2
import com.velvafen.mobile.delivery.pojo.SideBarBottomModule
import com.velvafen.mobile.delivery.pojo.SideBarBottomModuleBean
import com.velvafen.mobile.delivery.pojo.SidebarCommonModuleBottomEntity
import com.velvafen.mobile.delivery.pojo.SidebarCommonModuleTopEntity
import com.velvafen.mobile.delivery.pojo.SidebarTopWorkModuleEntity
import com.velvafen.mobile.delivery.pojo.SidebarTransporter
import com.velvafen.mobile.delivery.pojo.v2.OrderSettingItem
import com.velvafen.mobile.delivery.utils.FenviVexOfflineHelper
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.CircleImageView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import com.velvafen.liblog.base.utils.JsonUtil
import app.util3.SharedPrefs
import app.util3.UrlParamBuilder
import app.util3.ViewUtils
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import k.i.g.f.m.workmode.WorkModeResultView
import app.navigation.RouteNavigator
import app.plugin2.PluginStatus
import app.core.click.ClickDebounceUtils

class SideBarCustomView : FrameLayout {
    lateinit var mContext: Context

    /**
     * Set by attachPresenter and null until then, so work-mode loads and selections made before
     * that are dropped by the safe calls.
     */
    private var presenter: SideBarPresenterV2? = null

    /**
     * Drawer content width in pixels, 90% of the screen width, set in initView; the module list
     * adapter receives it when it is first built.
     */
    private var contentWidth = 0
    /**
     * Last work-mode list, taken either from setWorkModeList or from the JSON stored under
     * work_mode_item_list; bindWorkModeAdapter rebuilds the adapter data from it.
     */
    private var workModeItems: List<OrderSettingItem>? = null
    /**
     * Both adapters are created on the first bind and reused afterwards; later binds only swap
     * their data.
     */
    private var moduleListAdapter: SideBarModuleListAdapter? = null
    private var bottomModuleAdapter: SideBarBottomCustomModuleAdapter? = null
    /**
     * Latest payload from updateSideBarInfo; the name formatter and the profile click read it
     * later rather than taking it as a parameter.
     */
    private
    var sideBarInfo: SideBarAllInfoV2? = null

    /**
     * Kotlin runs the property initializers before this body, so every field below already holds
     * its default when initView wires listeners and the work-mode adapter; the view works before
     * any sidebar data arrives.
     */
    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        this.mContext = mContext
        initView(context)
    }

    /**
     * Builds the header name from sideBarInfo. An empty or missing name falls back to the default
     * string resource. Otherwise the name is masked while the eye checkbox is unchecked, and the
     * full name is shown once it is checked.
     */
    private fun getDisplayTransporterName(): String? {
        var ret = sideBarInfo?.transporterVo?.name
        if (TextUtils.isEmpty(ret)) {
            ret = AppContextHolder.getContext()
                .getString(R.string.side_bar_transporter_name_default)
        } else {
            val isShowName = findViewById<CheckBox>(R.id.cbSideBarNameToggle).isChecked
            // The check is identitied != false, so a null flag counts as identified and the name
            // is masked unless the payload explicitly says false.
            if (!isShowName && sideBarInfo?.transporterVo?.identitied != false) {
                // Worked examples: a two-character name "AB" becomes "A*", a three-character "ABC"
                // becomes "A*C", a five-character name keeps only its first and last characters
                // around one star, and a single character is left as is.
                if (ret != null && ret.length == 2) {
                    ret = ret[0].toString() + "*"
                } else if (ret != null && ret.length > 2) {
                    ret = ret[0].toString() + "*" + ret[ret.length - 1]
                }
            }
        }
        return ret
    }

    /**
     * A null item is ignored. Otherwise the header label, the adapter's selected value and the
     * gold or white styling are all updated together, so callers need only this one call after a
     * mode change.
     */
    fun updateWorkMode(orderSettingItem: OrderSettingItem?) {
        orderSettingItem?.run {
            findViewById<TextView>(R.id.tvSideBarWorkModeName).text = this.name
            workModeAdapter?.setSelectedValue(orderSettingItem.value)
            updateWorkModeStyle()
        }
    }

    /**
     * The list goes through the offline filter helper first; the adapter is only refreshed if
     * bindWorkModeAdapter has already created it, and otherwise the stored list is used on the
     * next bind.
     */
    fun setWorkModeList(workModeList: MutableList<OrderSettingItem>?) {
        // 过滤工作模式列表数据
        FenviVexOfflineHelper.filterOrderSettingItemData(workModeList)
        workModeItems = workModeList
        workModeAdapter?.setNewData(workModeList)
    }

    /**
     * SettingRedDotManager decides the state; call this again after settings change, because
     * initView only sets it once.
     */
    fun updateSettingRedDot() {
        findViewById<View>(R.id.viewSideBarSettingTipRedDot).visibility =
            if (SettingRedDotManager.hasAnyRedDot()) View.VISIBLE else GONE
    }

    fun attachPresenter(drawerPresenter: SideBarPresenterV2) {
        presenter = drawerPresenter
    }

    /**
     * Flattens the payload into the middle list's entities. A null payload yields an empty list,
     * with no bottom entity either.
     */
    fun buildModuleList(sideBarAllInfo: SideBarAllInfoV2?): List<MultiItemEntity> {
        val moduleList = mutableListOf<MultiItemEntity>()
        sideBarAllInfo?.run {
            // The work overview card is added when either the overview details or the overview
            // items are non-empty; it carries both lists.
            if (!workOverview?.overviewDetails.isNullOrEmpty() ||
                !workOverviewItems.isNullOrEmpty()
            ) {
                moduleList.add(SidebarTopWorkModuleEntity().apply {
                    this.overviewDetails = sideBarAllInfo.workOverview?.overviewDetails
                    this.workOverviewItems = sideBarAllInfo.workOverviewItems
                })
            }

            // An activity module is always present, even when the payload has none, so the list
            // has at least two entries for any non-null payload.
            val activityModule = sideBarAllInfo.activityModule ?: SideBarActivityModuleEntity()
            moduleList.add(activityModule)

            sideBarAllInfo.partOneCommonModuleVos?.run {
                // The filter assumes every element of the first common list is a
                // SidebarCommonModuleTopEntity; any other type throws ClassCastException.
                moduleList.addAll(this.filter { entity ->
                    return@filter !entity.commonItemVos.isNullOrEmpty()
                })
            }

            // The special module is added only when its item list is non-empty; an empty module
            // object is skipped.
            val specialModuleItems = sideBarAllInfo.specialModule?.specialItems
            if (!specialModuleItems.isNullOrEmpty()) {
                sideBarAllInfo.specialModule?.let {
                    moduleList.add(it)
                }
            }

            // Second common group, filtered like the first: modules whose commonItemVos is null or
            // empty are dropped.
            sideBarAllInfo.partTwoCommonModuleVos?.run {
                moduleList.addAll(this.filter { entity ->
                    return@filter !entity.commonItemVos.isNullOrEmpty()
                })
            }

            // A BottomEntity is always appended after the other modules for a non-null payload.
            moduleList.add((BottomEntity()))

            moduleList.sortedBy {
                it.itemType
            }
        }

        return moduleList
    }

    /**
     * The identity icon state is shared between bindTransporterInfo, which sets the target count
     * and clears bitmaps, setIdentityIcon, which records loads, and observeTagContainerLayout,
     * which supplies the container width.
     */
    private var identityIconCount = 0//需要展示的身份标签图标数量
    private var loadedIdentityIconCount = 0//已经加载完成的身份标签图标数量
    private var loadedIdentityIconTotalWidth = 0f // 加载完成的身份标签的总宽度
    private var identityIconParentViewWidth = 0 // 身份外层容器总宽度
    private var identityIconHeight = 0
    private var firstIconWidth = 0f // 加载完成的身份标签第一个图标的宽度
    private var secondIconWidth = 0f // 加载完成的身份标签第二个图标的宽度
    private var firstIconBitmap: Bitmap? = null
    private var secondIconBitmap: Bitmap? = null

    /**
     * Recomputes everything from a fresh 20dp height on every call, so repeated calls, for example
     * one after each load plus one after layout, do not compound the scaling.
     */
    fun refreshIdentityIconLayout() {
        //刷新加载完成的身份图标的布局
        loadedIdentityIconTotalWidth =
            (DisplayUtils.dpToPx(AppContextHolder.getContext(), 4f) * (identityIconCount - 1)).toFloat()
        identityIconHeight = DisplayUtils.dpToPxInt(AppContextHolder.getContext(), 20f)
        // 计算加载完成的身份标签图片的计算宽度
        firstIconBitmap?.run {
            // Each width keeps the bitmap's aspect ratio at the 20dp height; a 90x30 bitmap has
            // ratio 3, so it takes 60dp.
            val originIconRatio = this.width.toFloat() / this.height.toFloat()
            firstIconWidth = identityIconHeight * originIconRatio
            loadedIdentityIconTotalWidth += firstIconWidth
        }
        secondIconBitmap?.run {
            val originIconRatio = this.width.toFloat() / this.height.toFloat()
            secondIconWidth = identityIconHeight * originIconRatio
            loadedIdentityIconTotalWidth += secondIconWidth
        }

        DevUtil.d(
            "SideBarCustomView",
            "loadedIdentityIconCount=${loadedIdentityIconCount},identityIconsNeedShowCount=${identityIconCount},loadedIdentityIconTotalWidth=${loadedIdentityIconTotalWidth},identityIconParentViewWidth=${identityIconParentViewWidth}"
        )
        // Nothing is laid out until every expected icon has reported a bitmap; until the counts
        // match, the ImageViews keep whatever they showed before.
        if (loadedIdentityIconCount > 0) { // 有身份时再处理
            if (identityIconCount <= 0 || loadedIdentityIconCount != identityIconCount) { // 身份标签有一个没加载完成都不用处理
                return
            }
            //总宽度超过容器宽度时，缩小身份图标大小
            if (loadedIdentityIconTotalWidth > identityIconParentViewWidth) {
                val scale = identityIconParentViewWidth / loadedIdentityIconTotalWidth
                identityIconHeight = (identityIconHeight * scale).toInt()
                firstIconWidth *= scale
                secondIconWidth *= scale
            }
            // The bitmap is set directly here rather than by the image loader, so the size and
            // content change together.
            firstIconBitmap?.run {
                findViewById<ImageView>(R.id.iv_person_tag1).let { imageView ->
                    val params = imageView.layoutParams
                    params?.height = identityIconHeight
                    params?.width = firstIconWidth.toInt()
                    imageView.layoutParams = params
                    imageView.setImageBitmap(this)
                }
            }
            secondIconBitmap?.run {
                findViewById<ImageView>(R.id.iv_person_tag2).let { imageView ->
                    val params = imageView.layoutParams
                    params?.height = identityIconHeight
                    params?.width = secondIconWidth.toInt()
                    imageView.layoutParams = params
                    imageView.setImageBitmap(this)
                }
            }
        }
    }

    /**
     * Position 0 fills the first slot and any other value fills the second. The loaded counter
     * goes up on every call, including a repeat call for the same slot.
     */
    fun setIdentityIcon(position: Int, bitmap: Bitmap?) {
        when (position) {
            0 -> firstIconBitmap = bitmap
            else -> secondIconBitmap = bitmap
        }
        loadedIdentityIconCount++
        refreshIdentityIconLayout()
    }

    /**
     * Hides the bottom grid when there are no items; a null module is treated as an empty list.
     */
    fun bindBottomModule(bottomModule: SideBarBottomModule?) {
        val bottomModuleList = bottomModule?.bottomItems
        findViewById<RecyclerView>(R.id.rvSideBarBottomContent).let {
            it.visibility = if (bottomModuleList.isNullOrEmpty()) GONE else VISIBLE
        }
        // On later binds only the data is replaced; the early return skips rebuilding the
        // decoration and the click listener.
        bottomModuleAdapter?.run {
            this.replaceData((bottomModule?.bottomItems ?: ArrayList()).toMutableList())
            return
        }

        // 12dp is used both as the adapter's item margin and as the decoration spacing.
        val itemMargin = DisplayUtils
            .dpToPx(AppContextHolder.getContext(), 12f).toInt()
        val adapter = SideBarBottomCustomModuleAdapter(
            itemMargin,
            (bottomModule?.bottomItems ?: ArrayList()).toMutableList()
        )
        bottomModuleAdapter = adapter

        findViewById<RecyclerView>(R.id.rvSideBarBottomContent).run {
            val itemDecoration = SpaceItemDecoration(2, itemMargin, itemMargin)
            // Removes any existing decoration at index 0 before adding a new one, so spacing is
            // not stacked if this setup path runs again.
            if (this.itemDecorationCount > 0) {
                this.removeItemDecorationAt(0)
            }
            this.addItemDecoration(itemDecoration)
            this.setHasFixedSize(true) // 设置item固定大小
            adapter.bindToRecyclerView(this)
            this.adapter = adapter
        }

        // Logs event 1006316 with the work mode, item title and link, then routes the link through
        // handleJumpLink so that plugin-aware handling applies.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as SideBarBottomModuleBean

            AppLogSender.setRealTimeLog(
                "1006316",
                EventParams.factory.empty()
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("workModeName", WorkModeUtils.getWorkModeName())
                    .put("title", item.moduleName)
                    .put("jumpLink", item.jumpLink).getParams()
            )
            handleJumpLink(jumpLink = item.jumpLink)
        }
    }

    /**
     * The order matters: sideBarInfo must be stored before bindTransporterInfo, because the name
     * formatter reads it rather than the argument.
     */
    fun updateSideBarInfo(sideBarAllInfo: SideBarAllInfoV2?) {
        this.sideBarInfo = sideBarAllInfo
        bindTransporterInfo(sideBarAllInfo?.transporterVo)
        bindModuleList(buildModuleList(sideBarAllInfo))
        bindBottomModule(sideBarAllInfo?.bottomModule)
    }

    /**
     * The first call builds the adapter with contentWidth and binds it to the middle RecyclerView;
     * later calls only replace its data.
     */
    fun bindModuleList(moduleList: List<MultiItemEntity>) {
        moduleListAdapter?.run {
            this.setNewData(moduleList)
            return
        }

        moduleListAdapter = SideBarModuleListAdapter(contentWidth, moduleList).apply {
            this.bindToRecyclerView(findViewById(R.id.rvSideBarMiddleContent))
            // Links tapped inside the module list come back through this callback and take the
            // same handleJumpLink path as the bottom items.
            this.setJumpLinkListener(object : WorkModeResultView {
                override fun onResult(o: String?) {
                    handleJumpLink(jumpLink = o)
                }
            })
        }
    }

    /**
     * Binds the header: name toggle, name text, honor styling, avatar, pendant and identity icons.
     * It is safe with a null transporter, which gives the default name, default avatar, no pendant
     * and no icons.
     */
    fun bindTransporterInfo(
        transporterVo: SidebarTransporter?
    ) {
        // 设置姓名
        findViewById<CheckBox>(R.id.cbSideBarNameToggle).let {
            // The toggle only receives a name when identitied is exactly true; a null or false
            // flag passes null.
            ViewUtils.bindNameToggle(
                transporterVo?.takeIf { t -> t.identitied == true }
                    ?.name, it
            )
        }

        findViewById<AppCompatTextView>(R.id.tvSideBarPersonName).let {
            // The name is read after the toggle is bound, so the masking uses the checkbox state
            // just set above.
            it.text = getDisplayTransporterName()
            updateHonorStyle(transporterVo?.transporterHonorType)
        }
        val avatarUrl = transporterVo?.avatarUrl
        //设置头像
        if (avatarUrl.isNullOrEmpty().not()) {
            ImageRequestBuilder()
                .context(context)
                .url(transporterVo?.avatarUrl)
                .into(findViewById(R.id.ivSideBarAvatar))
        } else {
            findViewById<CircleImageView>(R.id.ivSideBarAvatar).setImageResource(R.drawable.dada_icon)
        }

        // 设置头像挂件
        val honorShouldBeGranted = isHonorVip(transporterVo?.transporterHonorType)
        // Honor holders get the pendant frame, and the avatar is inset so that it sits centred
        // inside it.
        if (honorShouldBeGranted) {
            findViewById<ImageView>(R.id.ivSideBarAvatarPendant).visibility = VISIBLE
            findViewById<ImageView>(R.id.ivSideBarAvatar).run {
                val lp = this.layoutParams as? RelativeLayout.LayoutParams
                val pendantSize = resources.getDimensionPixelSize(R.dimen.sidebar_avatar_pendant_size)
                val avatarSize = resources.getDimensionPixelSize(R.dimen.sidebar_avatar_size)
                // The pendant is larger than the avatar, and half the difference goes on each
                // side; for example 72px and 60px give a 6px margin.
                val margin = (pendantSize - avatarSize) / 2
                lp?.setMargins(margin, margin, margin, margin)
            }
            // isHonorVip only returns true for types 1, 2 and 3, so one of these three pendants is
            // always chosen in this branch.
            when (transporterVo?.transporterHonorType) {
                1 -> {
                    findViewById<ImageView>(R.id.ivSideBarAvatarPendant)
                        .setImageResource(R.drawable.ic_service_star_pendant)
                }
                2 -> {
                    findViewById<ImageView>(R.id.ivSideBarAvatarPendant)
                        .setImageResource(R.drawable.ic_promotion_star_pendant)
                }
                3 -> {
                    findViewById<ImageView>(R.id.ivSideBarAvatarPendant)
                        .setImageResource(R.drawable.ic_suggestion_star_pendant)
                }
                else -> {
                    // do nothing
                }
            }
        } else {
            // Without honor the margins are zeroed, so a pendant inset from an earlier bind does
            // not linger.
            findViewById<ImageView>(R.id.ivSideBarAvatarPendant).visibility = GONE
            findViewById<ImageView>(R.id.ivSideBarAvatar).run {
                val lp = this.layoutParams as? RelativeLayout.LayoutParams
                lp?.setMargins(0, 0, 0, 0)
            }
        }

        // 设置身份标签
        val transporterIdentityItems = transporterVo?.transporterIdentity?.transporterIdentityItems
        val size = transporterIdentityItems?.size ?: 0
        // At most two icons are shown: three identity items give a count of 2, and one item gives
        // 1.
        identityIconCount = if (size <= 2) size else 2 // 最多展示两个身份标签
        // The count is reset on every bind so that loads left over from an earlier bind do not
        // count toward the new set. The bitmaps are cleared as well so that they do not add width.
        loadedIdentityIconCount = 0 // 重置加载完成的身份标签图标数量
        firstIconBitmap = null
        secondIconBitmap = null
        // With no identity items both tag views are hidden and the method stops, leaving the
        // loaded count at zero.
        if (identityIconCount <= 0) { // 不存在身份标签
            findViewById<ImageView>(R.id.iv_person_tag1).visibility = GONE
            findViewById<ImageView>(R.id.iv_person_tag2).visibility = GONE
            return
        }

        // 设置第一个身份标签
        findViewById<ImageView>(R.id.iv_person_tag1).let {
            it.setVisibility(VISIBLE)
            val item1 = transporterIdentityItems?.get(0)
            // The bitmap arrives asynchronously and only a non-null bitmap is reported, so a load
            // that delivers null never raises the loaded count.
            ImageRequestBuilder()
                .context(context)
                .url(item1?.iconUrl)
                .asBitmap2()
                .load(object : ImageListener {
                    override fun onBitmapReady(bitmap: Bitmap?) {
                        bitmap?.run {
                            setIdentityIcon(0, bitmap)
                        }
                    }
                })
            // Debounced; logs event 1006404 with the identity and its link, and opens the link
            // only when it is non-empty.
            it.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return
                    }
                    val params = EventParams.factory.empty()
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("workModeName", WorkModeUtils.getWorkModeName())
                        .put("jumpLink", item1?.jumpLink)
                    AppLogSender.setRealTimeLog(
                        "1006404",
                        params
                            .put("transporterIdentity", item1?.transporterIdentity).getParams()
                    )
                    if (!item1?.jumpLink.isNullOrEmpty()) {
                        RouteNavigator.openUrl(item1?.jumpLink)
                    }
                }
            })
        }

        // 设置第二个身份标签
        val secondIdentityExist = identityIconCount > 1
        if (secondIdentityExist) {
            findViewById<ImageView>(R.id.iv_person_tag2).let {
                it.setVisibility(VISIBLE)
                val item2 = transporterIdentityItems?.get(1)
                ImageRequestBuilder()
                    .context(context)
                    .url(item2?.iconUrl)
                    .asBitmap2()
                    .load(object : ImageListener {
                        override fun onBitmapReady(bitmap: Bitmap?) {
                            bitmap?.run {
                                setIdentityIcon(1, bitmap)
                            }
                        }
                    })
                it.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickDebounceUtils.isFastClick(v)) {
                            return
                        }
                        val params = EventParams.factory.empty()
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("workModeName", WorkModeUtils.getWorkModeName())
                            .put("jumpLink", item2?.jumpLink)
                        AppLogSender.setRealTimeLog(
                            "1006404",
                            params.put(
                                "transporterIdentity",
                                item2?.transporterIdentity
                            ).getParams()
                        )
                        if (!item2?.jumpLink.isNullOrEmpty()) {
                            RouteNavigator.openUrl(item2?.jumpLink)
                        }
                    }
                })
            }
        } else {
            findViewById<ImageView>(R.id.iv_person_tag2).visibility = GONE
        }
    }

    /**
     * Full-time mode switches the header to the gold theme, and every other mode uses the white
     * and black theme. Each view is set in both branches so that switching modes fully overwrites
     * the earlier look.
     */
    fun updateHonorStyle(transporterHonorType: Int?) {
        if (WorkModeUtils.isFullTimeMode()) {
            findViewById<LinearLayout>(R.id.llSideBarTransporterContainer)
                .setBackgroundResource(R.drawable.icon_new_model_slider_middle_bg)
            findViewById<AppCompatTextView>(R.id.tvSideBarPersonName)
                .setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(),
                        R.color.color_FACDAF
                    )
                )
            findViewById<CheckBox>(R.id.cbSideBarNameToggle)
                .setBackgroundResource(R.drawable.selector_eye_gold)
            // In full-time mode the diamond mark shows only for a transporter who is not an honor
            // VIP.
            findViewById<ImageView>(R.id.iv_full_time_header_mark_diamond).visibility =
                if (isHonorVip(transporterHonorType)) GONE else VISIBLE
            findViewById<ImageView>(R.id.iv_transporter_info_arrow)
                .setImageResource(R.drawable.arrow_right_gold)
        } else {
            findViewById<LinearLayout>(R.id.llSideBarTransporterContainer)
                .setBackgroundColor(Color.WHITE)
            findViewById<AppCompatTextView>(R.id.tvSideBarPersonName)
                .setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(),
                        R.color.black_333333
                    )
                )
            findViewById<CheckBox>(R.id.cbSideBarNameToggle)
                .setBackgroundResource(R.drawable.selector_eye_gray)
            findViewById<ImageView>(R.id.iv_full_time_header_mark_diamond).visibility = GONE
            findViewById<ImageView>(R.id.iv_transporter_info_arrow)
                .setImageResource(R.drawable.arrow_right_black)
        }
    }

    /**
     * True only in crowd or full-time mode, or in hotel mode, and only when the honor type is 1, 2
     * or 3; a null type is always false.
     */
    fun isHonorVip(transporterHonorType: Int?): Boolean {
        return (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()) && (
                transporterHonorType == 1 ||
                        transporterHonorType == 2 ||
                        transporterHonorType == 3)
    }

    /**
     * Whether the work-mode picker is showing; it is flipped by toggleWorkModeContent and reset by
     * showMainContent(false).
     */
    private var workModeOpened = false
    /**
     * The gold top bar applies only in full-time mode while the picker is closed; opening the
     * picker reverts it to the white style.
     */
    fun updateWorkModeStyle() {
        if (WorkModeUtils.isFullTimeMode() && !workModeOpened) {
            findViewById<LinearLayout>(R.id.llSideBarWorkModeChange)
                .setBackgroundResource(R.drawable.icon_new_model_slider_top_bg)
            findViewById<TextView>(R.id.tvSideBarWorkModeName)
                .setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(),
                        R.color.color_FACDAF
                    )
                )
            findViewById<ImageView>(R.id.flSideBarWorkModeChangeIcon)
                .setImageResource(R.mipmap.icon_work_mode_change_full_time)
            findViewById<ImageView>(R.id.ivSideBarSetting)
                .setImageResource(R.mipmap.icon_side_bar_setting_full_time)
        } else {
            findViewById<LinearLayout>(R.id.llSideBarWorkModeChange)
                .setBackgroundColor(Color.WHITE)
            findViewById<TextView>(R.id.tvSideBarWorkModeName)
                .setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(),
                        R.color.black_333333
                    )
                )
            findViewById<ImageView>(R.id.flSideBarWorkModeChangeIcon)
                .setImageResource(R.mipmap.icon_work_mode_change)
            findViewById<ImageView>(R.id.ivSideBarSetting)
                .setImageResource(R.mipmap.icon_side_bar_setting)
        }
    }

    /**
     * Flips the picker state, restyles the top bar, slides the panels and logs event 1006318 with
     * isOpen set to 1 or 0.
     */
    fun toggleWorkModeContent() {
        workModeOpened = !workModeOpened
        updateWorkModeStyle()

        if (workModeOpened) {
            findViewById<LinearLayout>(R.id.llSideBarContainer).visibility = GONE
            findViewById<RelativeLayout>(R.id.rlSideBarSetting).visibility = GONE
            findViewById<RecyclerView>(R.id.rvSideBarMiddleContent).scrollToPosition(0)
            // Slides use the content container width. With 972px, the main content moves from 0 to
            // -972, off to the left, while the picker enters from +972 to 0, over 150ms each.
            val hideMainContentAnimation = TranslateAnimation(
                0f,
                -1f * findViewById<LinearLayout>(R.id.llSideBarContentContainer).width.toFloat(),
                0f,
                0f
            ).apply {
                duration = 150
            }
            findViewById<LinearLayout>(R.id.llSideBarContainer)
                .animation = hideMainContentAnimation

            findViewById<LinearLayout>(R.id.llSideBarWorkModeContent).visibility = VISIBLE
            val showWorkModeAnimation = TranslateAnimation(
                findViewById<LinearLayout>(R.id.llSideBarContentContainer).width.toFloat(),
                0.toFloat(),
                0f,
                0f
            ).apply {
                duration = 150
            }
            findViewById<LinearLayout>(R.id.llSideBarWorkModeContent)
                .animation = showWorkModeAnimation

            // Work-mode items are requested from the presenter only when the picker opens; closing
            // does not reload them.
            presenter?.loadWorkModeItems()
        } else {
            findViewById<LinearLayout>(R.id.llSideBarWorkModeContent).visibility = GONE
            findViewById<RelativeLayout>(R.id.rlSideBarSetting).visibility = VISIBLE
            // Closing resets the picker's scroll, as opening resets the main list's scroll, so
            // each panel reopens at its top.
            findViewById<RecyclerView>(R.id.rvSideBarWorkModeContent).scrollToPosition(0)
            val hideWorkModeAnimation = TranslateAnimation(
                0f,
                findViewById<LinearLayout>(R.id.llSideBarContentContainer).width.toFloat(),
                0f,
                0f
            ).apply {
                duration = 150
            }
            findViewById<LinearLayout>(R.id.llSideBarWorkModeContent)
                .animation = hideWorkModeAnimation

            findViewById<LinearLayout>(R.id.llSideBarContainer).visibility = VISIBLE
            val showMainContentAnimation = TranslateAnimation(
                -1f * findViewById<LinearLayout>(R.id.llSideBarContentContainer).width.toFloat(),
                0.toFloat(),
                0f,
                0f
            ).apply {
                duration = 150
            }
            findViewById<LinearLayout>(R.id.llSideBarContainer)
                .animation = showMainContentAnimation
        }
        AppLogSender.setRealTimeLog(
            "1006318", EventParams.factory.empty()
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("workModeName", WorkModeUtils.getWorkModeName())
                .put("isOpen", if (workModeOpened) 1 else 0).getParams()
        )
    }

    /**
     * Created once by bindWorkModeAdapter; updateWorkMode and setWorkModeList reach it through
     * safe calls.
     */
    private var workModeAdapter: WorkModeSettingAdapter? = null

    /**
     * Restores the saved mode name and item list from SharedPrefs. The label falls back to the
     * normal-mode string when no name is stored.
     */
    fun bindWorkModeAdapter() {
        findViewById<TextView>(R.id.tvSideBarWorkModeName)?.text = SharedPrefs.getStore().getString(
            "work_mode_name", AppContextHolder.getContext()
                .getString(R.string.work_mode_name_normal)
        )
        val workModeJson = SharedPrefs.getStore().getString("work_mode_item_list", null)
        // A missing or empty JSON leaves workModeItems as it was, so a list set earlier by
        // setWorkModeList survives.
        if (workModeJson.isNullOrEmpty().not()) {
            workModeItems =
                JsonUtil.parseArray(workModeJson, OrderSettingItem::class.java)
            // 过滤工作模式列表数据
            FenviVexOfflineHelper.filterOrderSettingItemData(workModeItems as MutableList<OrderSettingItem>?)
        }
        // The adapter is reused when it already exists; an absent list becomes an empty one.
        workModeAdapter?.run {
            this.setNewData((workModeItems ?: ArrayList()) as MutableList<OrderSettingItem>)
            return
        }
        workModeAdapter = WorkModeSettingAdapter(
            (workModeItems ?: ArrayList()) as MutableList<OrderSettingItem>
        ).apply {
            findViewById<RecyclerView>(R.id.rvSideBarWorkModeContent).adapter = this
            // Tapping the mode that is already selected does nothing; any other mode is sent to
            // the presenter, which is expected to call back into updateWorkMode.
            this.setOnItemClickListener { adapter, _, position ->
                val selectedItem = adapter?.data?.get(position) as? OrderSettingItem
                if (selectedItem?.isSelected() == true) { // 排除已选择的工作模式
                    return@setOnItemClickListener
                }
                selectedItem?.run { presenter?.updateWorkMode(this) }
            }
        }
    }

    /**
     * When the plugin is not enabled, delivery and land URIs open their dedicated guide or list
     * pages, and other links are tried as router URIs. Anything left over, or anything at all
     * while the plugin is enabled, goes either to the web dialog or to RouteNavigator.
     */
    fun handleJumpLink(jumpLink: String?) {
        if (!PluginStatus.isEnabled()) {
            if (APKCareUtil.isDeliveryUri(jumpLink)) {
                APKCareUtil.openWaitDeliveryGuide(
                    ExpSceneType.SCENE_DRAWER_2_DELIVERY
                )
                return
            }
            if (APKCareUtil.isLandUri(jumpLink)) {
                APKCareUtil.openGoldTakeList(
                    ExpSceneType.SCENE_DRAWER_2_LAND
                )
                return
            }
            // Only a non-empty parse result is opened here; an empty one falls through to the
            // generic handling below.
            val parsedJumpLink = APKCareUtil.parseRouterUri(jumpLink)
            if (!parsedJumpLink.isNullOrEmpty()) {
                // The first argument is 2 for a link starting with http and 1 otherwise. The scene
                // is set only for the two known paths and is null for any other.
                APKCareUtil.openPageByUri(
                    if (parsedJumpLink.startsWith("http")) 2 else 1,
                    parsedJumpLink,
                    true,
                    when (parsedJumpLink) {
                        "/wait_delivery_guide" -> ExpSceneType.SCENE_DRAWER_2_DELIVERY
                        "/TakeExpress/GoldTakeListActivity" -> ExpSceneType.SCENE_DRAWER_2_LAND
                        else -> null
                    },
                    0L
                )
                return
            }
        }

        // The host context must be an Activity here, or the cast throws ClassCastException.
        if (UrlParamBuilder.isWebUrl(jumpLink)) {
            OrderDialogs.showWechatDialog(
                context as Activity, jumpLink, 6
            )
            return
        }
        RouteNavigator.openUrl(jumpLink)
    }

    /**
     * Unchecking fires the checked-change listener when the box was checked, which logs the event
     * and re-masks the name.
     */
    fun resetNameToggle() {
        findViewById<CheckBox>(R.id.cbSideBarNameToggle).isChecked = false
    }

    /**
     * Runs from the constructor. It inflates the layout into this frame, sizes the content,
     * applies the initial style and registers every click handler.
     */
    fun initView(context: Context) {
        setBackgroundColor(Color.TRANSPARENT)
        View.inflate(context, R.layout.view_drawer_left_new, this)

        val screenWidth = DisplayUtils.screenWidth(AppContextHolder.getContext())
        // For example, a 1080px-wide screen gives 972px of content.
        contentWidth = (screenWidth * 0.9).toInt()

        findViewById<LinearLayout>(R.id.llSideBarContentContainer).let {
            val lp = it.layoutParams
            lp.width = contentWidth
            findViewById<LinearLayout>(R.id.llSideBarContentContainer).layoutParams = lp
        }

        // 初始化页面主动态样式
        updateWorkModeStyle()

        // The tag container has no width until the first layout, so it is measured through a
        // one-shot listener.
        observeTagContainerLayout()

        // 设置点击事件
        findViewById<TextView>(R.id.tvSideBarWorkModeName).setOnClickListener(
                OnClickListener { v ->
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return@OnClickListener
                    }
                    toggleWorkModeContent()
                }
            )

        findViewById<ImageView>(R.id.flSideBarWorkModeChangeIcon).setOnClickListener(
                OnClickListener { v ->
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return@OnClickListener
                    }
                    toggleWorkModeContent()
                }
            )

        findViewById<RelativeLayout>(R.id.rlSideBarSetting).setOnClickListener(
                OnClickListener { v ->
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return@OnClickListener
                    }
                    AppLogSender.setRealTimeLog(
                        "1006319", EventParams.factory.empty()
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("workModeName", WorkModeUtils.getWorkModeName()).getParams()
                    )
                    // The settings entry logs event 1006319 and always opens the settings route.
                    RouteNavigator.openUrl("/my/settings")
                }
            )

        findViewById<LinearLayout>(R.id.llSideBarPersonInfoContainer).setOnClickListener(
                OnClickListener { v ->
                    if (ClickDebounceUtils.isFastClick(v)) {
                        return@OnClickListener
                    }
                    // Logs event 1006403 before the empty-link check, so a tap with no personal
                    // centre link is still recorded.
                    AppLogSender.setRealTimeLog(
                        "1006403", EventParams.factory.empty()
                            .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("workModeName", WorkModeUtils.getWorkModeName())
                            .put(
                                "jumpLink",
                                sideBarInfo?.transporterVo?.personalCenterJumpLink
                            ).getParams()
                    )
                    if (sideBarInfo?.transporterVo?.personalCenterJumpLink.isNullOrEmpty()
                            .not()
                    ) {
                        RouteNavigator.openUrl(sideBarInfo?.transporterVo?.personalCenterJumpLink)
                    }
                }
            )

        // The listener reads the latest sideBarInfo, so toggling after a rebind shows the current
        // name, masked or unmasked.
        findViewById<CheckBox>(R.id.cbSideBarNameToggle).setOnCheckedChangeListener { _, isChecked ->
            AppLogSender.setRealTimeLog(
                "1006308", EventParams.factory.empty()
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("workModeName", WorkModeUtils.getWorkModeName())
                    .put("isOpen", if (isChecked) 1 else 0).getParams()
            )
            findViewById<AppCompatTextView>(R.id.tvSideBarPersonName).text =
                getDisplayTransporterName()
            // The name's length changes with masking, so its container is asked to lay out again.
            findViewById<LinearLayout>(R.id.llSideBarPersonNameContainer).requestLayout()
        }

        // The red dot and the work-mode adapter come last because both look up views from the
        // layout inflated above.
        updateSettingRedDot()
        bindWorkModeAdapter()
    }

    /**
     * The listener removes itself on its first layout pass. It then records the container width
     * and re-runs the icon layout, so bitmaps that loaded earlier against a zero width are sized
     * again.
     */
    fun observeTagContainerLayout() {
        findViewById<LinearLayout>(R.id.llTransporterTagContainer).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<LinearLayout>(R.id.llTransporterTagContainer).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    identityIconParentViewWidth =
                        findViewById<LinearLayout>(R.id.llTransporterTagContainer).measuredWidth
                    refreshIdentityIconLayout()
                }
            }
        )
    }

    /**
     * Always returns the visible panels to the main content. When isOpened is false it also clears
     * the picker flag, restores the style and scrolls both lists to the top.
     */
    fun showMainContent(isOpened: Boolean) {
        findViewById<LinearLayout>(R.id.llSideBarContainer).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.llSideBarWorkModeContent).visibility = GONE
        findViewById<RelativeLayout>(R.id.rlSideBarSetting).visibility = VISIBLE
        if (isOpened.not()) {
            workModeOpened = false
            updateWorkModeStyle()
            findViewById<RecyclerView>(R.id.rvSideBarMiddleContent).scrollToPosition(0)
            findViewById<RecyclerView>(R.id.rvSideBarWorkModeContent).scrollToPosition(0)
        }
    }

}
