/*
 * Renders the land-delivery home list. Six integer item types are registered to layouts, and
 * convert casts each item to its model to bind banner, business, my-activity, reward-activity and
 * module-grid cells. The business card (type 2) is built by four helpers run in a fixed order:
 * station, signup and track state first, then pickup setting, module lists and complaint notice.
 * Taps are handed to an ItemChildClickListener set through the property or
 * setOnItemChildViewClickListener, while some taps open URLs or send logs directly. orderSource is
 * used as an image-view tag, a log parameter and a preference-key suffix. popupWindow holds the
 * single track-guide bubble across binds.
 */
package com.velvafen.mobile.land.home.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier
import com.velvafen.mobile.delivery.view.BannerView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.home.SignupAuditStatus
import com.velvafen.mobile.land.pojo.HomeCardBiz
import com.velvafen.mobile.land.pojo.HomeCardModle
import com.velvafen.mobile.land.pojo.HomeCardMyAct
import com.velvafen.mobile.land.pojo.HomeItemBanner
import com.velvafen.mobile.land.pojo.HomeRewardActive
import com.velvafen.mobile.land.view.HomeItemViewPager
import com.velvafen.mobile.land.view.HomeLandIndicator
import com.velvafen.mobile.land.view.NoScrollGridView
import com.velvafen.mobile.ui.view.button.CommonButtonRelativeLayout
import app.exceptionreport.ArrowBubblePopup
import app.ui.recycler.divider.DividerDecoration
import app.home.card.HomeModuleAdapter
import app.home.card.HorizontalModuleAdapter
import app.home.card.LandPageAdapter
import app.home.card.ModuleAdapter
import app.home.card.MyActivityAdapter
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.navigation.RouteNavigator
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import delivery.dialog.openComplaintNotice
import delivery.dialog.skipFirstTwo
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard

/**
 * The orderSource constructor argument is copied into a nullable property. data may be null and is
 * handed straight to the base adapter.
 */
class LandDeliveryHomeAdapter(orderSource: Int, data: List<MultiItemEntity>?) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * While this is null, taps that route through it do nothing more. The pickup know and open
     * buttons still send their log before reaching the null call.
     */
    var itemChildClickListener: ItemChildClickListener? = null
    /**
     * Created only by showTrackGuidePopup and replaced each time a new bubble is built.
     * bindStationCard dismisses it at the start of every bind so a bubble is not left over a
     * recycled row.
     */
    private var popupWindow: ArrowBubblePopup? = null
    /**
     * Used in three ways: as the guide image's tag to match async loads, as the type parameter of
     * exposure logs, and as a suffix of the first-click preference key. For example, orderSource 3
     * gives the key "key_land_first_click_track3".
     */
    var orderSource: Int? = orderSource

    /**
     * The itemType of each entity must be one of these six values. Type 6 has no branch in
     * convert, so the bottom layout is shown exactly as inflated.
     */
    init {
        addItemType(1, R.layout.item_land_home_card_banner)
        addItemType(2, R.layout.item_land_home_card_biz)
        addItemType(3, R.layout.item_land_home_card_my_act)
        addItemType(4, R.layout.item_land_home_card_act)
        addItemType(5, R.layout.item_land_home_card_modle)
        addItemType(6, R.layout.item_land_home_bottom)
    }

    /**
     * Runs for every bind, including recycled holders, and does nothing if either argument is
     * null. Each branch casts by itemType alone, so an entity whose itemType does not match its
     * class throws ClassCastException here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (helper != null && item != null) {
            when (item.itemType) {
                1 -> {
                    val cardImg = item as HomeItemBanner
                    val bannerView = helper.getView<BannerView>(R.id.banner_land_home)
                    // A looping lifecycle is available only when the banner sits in a
                    // ComponentActivity. In any other context the banners are still set, but
                    // setLoopIfNeeded is skipped.
                    if (bannerView?.context is ComponentActivity) {
                        val lifecycle = (bannerView.context as ComponentActivity).lifecycle
                        bannerView.setLoopIfNeeded(lifecycle)
                    }
                    bannerView.setSourceType(1)
                    // Applies an 8dp corner radius, converted to pixels with the application
                    // context rather than the view's context.
                    bannerView.roundedLayout.setAllDiagonal(DisplayUtils.converter.toPx(AppContextHolder.provider.context, 8f))
                    bannerView.setDisplayBanners(cardImg.bannerInfos)
                }

                2 ->{
                    val homeCardItem = item as HomeCardBiz

                    //绑定站点信息
                    bindStationCard(helper,homeCardItem)

                    //绑定打开配送B端信息设置
                    bindFetchSetting(helper,homeCardItem)

                    //骑士业务相关
                    bindBizModules(helper,homeCardItem)

                    //绑定客服弹窗
                    bindComplaintNotice(helper,homeCardItem)
                }

                3 -> {
                    val myActiveCount = item as HomeCardMyAct
                    val rvMyActList = helper.getView<RecyclerView>(R.id.item_list_my_act_view)

                    val tv_atc_count = helper.getView<TextView>(R.id.tv_atc_count)
                    // The listener is replaced on every bind so that it captures the current
                    // item's linkUrl. ClickGuard drops rapid repeat taps here and in every other
                    // click handler.
                    tv_atc_count.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View) {
                            if (ClickGuard.isFastClick(v)) {
                                return
                            }
                            RouteNavigator.openUrl(myActiveCount.linkUrl)
                        }

                    })

                    // Shows the activity amount after a fixed prefix; the amount is appended
                    // without any formatting.
                    tv_atc_count.text = "全部活动 " + myActiveCount.amount
                    // A new layout manager and adapter are created on every bind, so the nested
                    // list is rebuilt from the current item each time.
                    rvMyActList.layoutManager = LinearLayoutManager(helper.itemView.context)
                    rvMyActList.adapter = MyActivityAdapter(myActiveCount.getActivityList())
                }

                4 -> {
                    val activeModule = item as HomeRewardActive

                    bindActiveModules(helper,activeModule)
                }

                5 -> {
                    val modleHomeCardModle = item as HomeCardModle
                    val item_grid_activ_view = helper.getView<RecyclerView>(R.id.item_grid_activ_view)
                    // Four columns. The module list is rebuilt on every bind.
                    item_grid_activ_view.layoutManager = GridLayoutManager(helper.itemView.context, 4)
                    item_grid_activ_view.adapter = HomeModuleAdapter(modleHomeCardModle.getActiveModuleList())
                }
            }

        }
    }

    /**
     * The notice row appears only when complaintNoticeExpInfo exists. The arrow image and the tap
     * action appear only when its link is non-empty. Otherwise the listener is cleared, so a
     * recycled row does not keep the previous item's action.
     */
    private fun bindComplaintNotice(helper: BaseViewHolder, homeCardItem: HomeCardBiz) {
        val rl_complaintnotice = helper.getView<RelativeLayout>(R.id.rl_complaintnotice)
        if (homeCardItem.complaintNoticeExpInfo != null) { //有数据
            rl_complaintnotice.visibility = View.VISIBLE
            helper.setText(R.id.view_complaintnotice_title, homeCardItem.complaintNoticeExpInfo.title)
            helper.setText(R.id.view_complaintnotice_timetv, homeCardItem.complaintNoticeExpInfo.noticeTime)
            helper.setText(R.id.view_complaintnotice_content, homeCardItem.complaintNoticeExpInfo.msg)
            if (TextUtils.isEmpty(homeCardItem.complaintNoticeExpInfo.link)) {
                // Passing false to setGone hides the arrow image.
                helper.setGone(R.id.taskact_complaintimg, false)
                rl_complaintnotice.setOnClickListener(null)
            } else {
                helper.setVisible(R.id.taskact_complaintimg, true)
                rl_complaintnotice.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        openComplaintNotice(helper.itemView.context, homeCardItem.complaintNoticeExpInfo)
                        // The real-time log is sent only after the notice has been opened.
                        AppLogSender.setRealTimeLog("1006154", "")
                    }

                })
            }

        } else {
            rl_complaintnotice.visibility = View.GONE
        }
    }

    /**
     * Hides the pickup row when pickupInfo is null. Only showTrack values 0 and 2 set the tip text
     * and the button listeners here; other values show the row without touching those views.
     */
    private fun bindFetchSetting(helper: BaseViewHolder, homeCardItem: HomeCardBiz) {
        val rlFetchSetting = helper.getView<RelativeLayout>(R.id.land_fetch_setting)
        if (homeCardItem.pickupInfo == null) {
            rlFetchSetting.visibility = View.GONE
        } else {
            rlFetchSetting.visibility = View.VISIBLE
            val tvFetchTip = helper.getView<TextView>(R.id.itemview_fetch_titletv)
            val llFetchKnow = helper.getView<LinearLayout>(R.id.itemview_fetch_knowtv)
            val llFetchOpen = helper.getView<LinearLayout>(R.id.itemview_fetch_opentv)
            // showTrack 0 selects the C-package tip and 2 selects the B-package tip. Both use a
            // 14dp text size.
            if (homeCardItem.pickupInfo.showTrack == 0 || homeCardItem.pickupInfo.showTrack == 2) {
                helper.setGone(R.id.itemview_fetch_opentv, true)
                helper.setGone(R.id.itemview_fetch_knowtv, true)
                tvFetchTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                if (homeCardItem.pickupInfo.showTrack == 0) {
                    tvFetchTip.text = mContext.getString(R.string.open_c_package_tip)
                } else {
                    tvFetchTip.text = mContext.getString(R.string.open_b_package_tip)
                }
                // Computed once per bind: isOpenFetchB false gives 1 and true gives 2. Both
                // buttons log and report this same value.
                val fetchType = if (!homeCardItem.pickupInfo.isOpenFetchB) 1 else 2
                llFetchKnow.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        // The log is sent before the listener callback, so it fires even when no
                        // listener is set.
                        AppLogSender.sendLogNew(1106077,
                                EventParams.factory.withActionTime().put("fetch_type", fetchType).params)

                        itemChildClickListener?.onFetchKnowClick(fetchType)

                    }
                })
                llFetchOpen.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        AppLogSender.sendLogNew(1106078,
                                EventParams.factory.withActionTime().put("fetch_type", fetchType).params)

                        itemChildClickListener?.onFetchOpenClick(fetchType)

                    }
                })
            }


        }
    }

    /**
     * Implemented by the host screen. The adapter decides only when each callback runs and which
     * values it carries.
     */
    interface ItemChildClickListener {
        fun onFetchKnowClick(fetchType: Int)
        fun onFetchOpenClick(fetchType: Int)
        /**
         * text is the button label at the moment of the tap, which lets the host tell the start,
         * part-start and stop actions apart.
         */
        fun onTrackButtonClick(currentSupplier: Supplier, trackIdV2: Boolean, text: String)
        fun onSignupButtonClick(signupUrl: String, text: String)
        fun onSupplierClick(name: String?, mallUrl: String?)
    }

    /**
     * 绑定活动卡片的信息
     */
    private fun bindActiveModules(helper: BaseViewHolder, activeModule: HomeRewardActive) {

        // The layout depends on list size. With more than two entries, it uses a vertical list
        // plus a pager fed with skipFirstTwo of the list. With exactly two, it uses a two-column
        // grid. With zero or one, it uses a vertical list and hides the pager and gap.
        val recyclerView = helper.getView<View>(R.id.item_list_view)
        val viewPager = helper.getView<View>(R.id.home_page_view)
        val viewGap = helper.getView<View>(R.id.view_gap)
        if (activeModule.getExcitationModuleList().size > 2) {
            viewPager.visibility = View.VISIBLE
            viewGap.visibility = View.VISIBLE
            (viewPager as HomeItemViewPager).
                    setViews(skipFirstTwo(activeModule.getExcitationModuleList()))

            (recyclerView as RecyclerView).layoutManager =
                    LinearLayoutManager(helper.itemView.context)

            // The divider is drawn in transparent, so it acts only as 8-unit spacing between
            // entries.
            val dividerItemDecoration =
                    DividerDecoration(helper.itemView.context, LinearLayoutManager.VERTICAL)

            dividerItemDecoration.setColorAndSize(
                    helper.itemView.context.resources.getColor(R.color.transparent),
                    8F)

            // Removes only the decoration at index 0 before adding the new one, so re-binding the
            // same view replaces the spacing instead of stacking it.
            if(recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0)
                recyclerView.addItemDecoration(dividerItemDecoration)
            } else {
                recyclerView.addItemDecoration(dividerItemDecoration)
            }
        } else if (activeModule.getExcitationModuleList().size == 2) {
            viewPager.visibility = View.GONE
            viewGap.visibility = View.GONE
            (recyclerView as RecyclerView).layoutManager =
                    GridLayoutManager(helper.itemView.context, 2)

            val dividerItemDecoration =
                    DividerDecoration(helper.itemView.context, LinearLayoutManager.HORIZONTAL)

            dividerItemDecoration.setColorAndSize(
                    helper.itemView.context.resources.getColor(R.color.transparent),
                    8F)

            if(recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0)
                recyclerView.addItemDecoration(dividerItemDecoration)
            } else {
                recyclerView.addItemDecoration(dividerItemDecoration)
            }

        } else {
            // This branch leaves in place any decoration added by an earlier bind of the same
            // view.
            viewPager.visibility = View.GONE
            viewGap.visibility = View.GONE
            (recyclerView as RecyclerView).layoutManager =
                    LinearLayoutManager(helper.itemView.context)
        }

        // The list adapter always receives the whole list, whichever layout was chosen above.
        recyclerView.adapter =
                LandPageAdapter(activeModule.getExcitationModuleList())
    }

    /**
     * 绑定业务模块相关的事件
     */
    private fun bindBizModules(helper: BaseViewHolder, homeCardItem: HomeCardBiz) {
        //隐藏推荐的功能模块
        val moduleCardRecommend = helper.getView<CardView>(R.id.card_view_item_biz_recommend)
        // The card is hidden first and shown again if either the recommend list or the default
        // module list has entries. When both are null or empty, it stays hidden.
        val gridView = helper.getView<NoScrollGridView>(R.id.item_grid_view)
        moduleCardRecommend.visibility = View.GONE
        if (homeCardItem.recommendModuleList != null && homeCardItem.recommendModuleList.size >0) {
            moduleCardRecommend.visibility = View.VISIBLE
            gridView.visibility = View.VISIBLE
            gridView.adapter = ModuleAdapter(homeCardItem.recommendModuleList)
        } else {
            gridView.visibility = View.GONE
        }

        //默认功能模块
        val bizContent = helper.getView<LinearLayout>(R.id.ll_land_home_biz_normal_content)
        // The default modules scroll horizontally with an indicator, which is attached again on
        // every bind.
        if (homeCardItem.moduleList != null && homeCardItem.moduleList.size > 0) {
            moduleCardRecommend.visibility = View.VISIBLE
            bizContent.visibility = View.VISIBLE
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            val indicator = helper.getView<HomeLandIndicator>(R.id.hIndicator)
            recyclerView.adapter = HorizontalModuleAdapter(homeCardItem.moduleList)
            indicator.attachToRecyclerView(recyclerView)
            // The indicator shows only for more than four modules. For example, 5 modules show it
            // and 4 hide it.
            if (homeCardItem.moduleList.size > 4) {
                indicator.visibility = View.VISIBLE
            } else {
                indicator.visibility = View.GONE
            }
        } else {
            bizContent.visibility = View.GONE
        }
    }

    /**
     * 绑定站点卡片相关的事件
     */
    private fun bindStationCard(helper: BaseViewHolder,
                                homeCardItem: HomeCardBiz) {
        // Chooses between two main states. With no currentSupplier, the card shows the signup
        // state, driven by signupConfig and its audit status. With a currentSupplier, it shows the
        // bound-supplier state with an optional track button.
        val llLandHomeStationRootView = helper.getView<LinearLayout>(R.id.llLandHomeStationRootView)
        val llLandHomeStationInfo = helper.getView<LinearLayout>(R.id.llLandHomeStationInfo)
        val tvLandHomeStationName = helper.getView<TextView>(R.id.tvLandHomeStationName)
        val tvLandHomeNoStationTip = helper.getView<TextView>(R.id.tvLandHomeNoStationTip)
        val tvLandHomeStationSignupStatus = helper.getView<TextView>(R.id.tvLandHomeStationSignupStatus)
        val cbrlLandHomeStationSignupAndTrack = helper.getView<CommonButtonRelativeLayout>(R.id.cbrlLandHomeStationSignupAndTrack)
        val tvLandHomeStationSignupAndTrack = helper.getView<TextView>(R.id.tvLandHomeStationSignupAndTrack)
        val tvPartWarn = helper.getView<TextView>(R.id.tvPartWarn)
        val tvLandHomeStationSignupResult = helper.getView<TextView>(R.id.tvLandHomeStationSignupResult)
        val ivLandHomeStationSignupGuide = helper.getView<ImageView>(R.id.ivLandHomeStationSignupGuide)

        // Resets every view to its defaults first: root visible, status visible, button 132dp wide
        // with style 1 and white text, no drawable, warning hidden. Holders are recycled, and the
        // branches below only change what differs from these defaults.
        llLandHomeStationRootView.visibility = View.VISIBLE
        tvLandHomeNoStationTip.visibility = View.GONE
        tvLandHomeStationSignupStatus.visibility = View.VISIBLE
        tvLandHomeStationSignupAndTrack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tvPartWarn.visibility = View.GONE
        cbrlLandHomeStationSignupAndTrack.visibility = View.VISIBLE
        var params = cbrlLandHomeStationSignupAndTrack.layoutParams
        params.width = DisplayUtils.converter.toPx(helper.itemView.context, 132F)
        cbrlLandHomeStationSignupAndTrack.layoutParams = params
        cbrlLandHomeStationSignupAndTrack.setButtonStyle(1)
        tvLandHomeStationSignupAndTrack.setTextColor(ContextCompat.getColor(AppContextHolder.provider.context, R.color.white))
        // Dismisses a bubble left from an earlier bind. It is shown again below only for the
        // first-time start-track case.
        popupWindow?.dismiss()
        //显示报名指引的图片
        val signupConfig = homeCardItem.signupConfig
        // Clearing the bitmap and the tag means a load started for an earlier bind no longer
        // matches in the tag check below.
        ivLandHomeStationSignupGuide.visibility = View.GONE
        ivLandHomeStationSignupGuide.setImageBitmap(null)
        ivLandHomeStationSignupGuide.tag = null

        // The guide image appears only when the URL is non-empty and signupInfo is null. When
        // signupConfig is null, TextUtils.isEmpty gets null, returns true, and the image is
        // skipped.
        if (!TextUtils.isEmpty(signupConfig?.introduceImgUrl) && signupConfig?.signupInfo == null) {
            ivLandHomeStationSignupGuide.visibility = View.VISIBLE
            // This tag is what the load callback compares against before applying the bitmap.
            ivLandHomeStationSignupGuide.tag = orderSource
            ImageRequestBuilder()
                    .context(ivLandHomeStationSignupGuide.context)
                    .url(signupConfig.introduceImgUrl)
                    .transform(
                            RoundedCornersTransformation(
                                    mContext,
                                    8))
                    .loadBitmapIntoView(
                            ivLandHomeStationSignupGuide,
                            object :
                                    ImageListener {
                                override fun setBitmapInto(view: ImageView?, data: Bitmap?) {
                                    // Applies the bitmap only if the view still carries this
                                    // orderSource tag. A re-bind without a guide image sets the
                                    // tag to null, so the late result is dropped.
                                    if (view?.tag == orderSource) {
                                        var layoutParam: ViewGroup.LayoutParams? = null
                                        // A view hidden after the request started is left
                                        // untouched.
                                        if (view != null && view.visibility == View.GONE) {
                                            return
                                        }
                                        val bitmap: Bitmap? = data
                                        if (bitmap != null) {
                                            layoutParam = ivLandHomeStationSignupGuide.layoutParams
                                            // The width is the screen width minus 48dp, and the
                                            // height keeps the bitmap's aspect ratio. For example,
                                            // a 1032px width and a 750x300 bitmap give ratio 2.5
                                            // and a height of 412px.
                                            val width = DisplayUtils.converter.screenWidth(
                                                    AppContextHolder.provider.context) - DisplayUtils.converter.toPx(AppContextHolder.provider.context, 48F)
                                            val heightRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
                                            layoutParam?.width = width
                                            layoutParam?.height = (width / heightRatio).toInt()
                                            view?.layoutParams = layoutParam

                                            view?.setImageBitmap(data)
                                        }

                                    }
                                }

                            })
        }
        llLandHomeStationInfo.visibility = View.VISIBLE
        tvLandHomeStationSignupResult.visibility = View.GONE
        // A null currentSupplier means no supplier is bound, so the signup flow below is used.
        if (homeCardItem.currentSupplier == null) {
            llLandHomeStationInfo.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    // Fires only when the signup has a supplier name, and passes that name with
                    // the signup's address.
                    if (!TextUtils.isEmpty(signupConfig?.signupInfo?.supplierName)) {
                        itemChildClickListener?.onSupplierClick(
                                signupConfig?.signupInfo?.supplierName,
                                signupConfig?.signupInfo?.supplierAddress
                        )
                    }

                }
            })
            cbrlLandHomeStationSignupAndTrack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    // Reports the button tap only when btnUrl is non-empty, together with the
                    // label currently shown.
                    if (!TextUtils.isEmpty(signupConfig?.btnUrl)) {
                        itemChildClickListener?.onSignupButtonClick(
                                signupConfig?.btnUrl ?: "",
                                tvLandHomeStationSignupAndTrack.text.toString())
                    }

                }
            })
            // With no signupConfig the whole station area is hidden, even though the listeners
            // above are already set.
            if (signupConfig == null) {
                llLandHomeStationRootView.visibility = View.GONE
            } else {
                llLandHomeStationRootView.visibility = View.VISIBLE
                // With no signup yet, the button stretches to full width and shows the signup
                // label. An exposure log tagged with orderSource is sent on each such bind.
                if (signupConfig.signupInfo == null) {
                    //未报名则不显示站点信息
                    llLandHomeStationInfo.visibility = View.GONE
                    //显示的是报名按钮
                    tvLandHomeStationSignupAndTrack.text = AppContextHolder.provider.context.getString(R.string.land_signup_station)
                    var params = cbrlLandHomeStationSignupAndTrack.layoutParams
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    cbrlLandHomeStationSignupAndTrack.layoutParams = params
                    AppLogSender.setRealTimeLog("1006364",
                            EventParams
                                    .factory
                                    .of("type", orderSource)
                                    .params)
                } else {
                    // The result line appears only when both the text and its URL are non-empty.
                    if (!TextUtils.isEmpty(signupConfig.signupInfo?.addInfo) && !TextUtils.isEmpty(signupConfig.signupInfo?.addInfoUrl)) {
                        tvLandHomeStationSignupResult.visibility = View.VISIBLE
                        tvLandHomeStationSignupResult.text = signupConfig.signupInfo?.addInfo
                        tvLandHomeStationSignupResult.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (ClickGuard.isFastClick(v)) {
                                    return
                                }
                                RouteNavigator.openUrl(signupConfig.signupInfo?.addInfoUrl)
                                // The extra log is sent only when the audit status equals
                                // NO_PASSED.
                                val isNoAuditPassed = signupConfig.signupInfo?.auditStatus != null && signupConfig.signupInfo?.auditStatus == SignupAuditStatus.NO_PASSED.value
                                if (isNoAuditPassed) {
                                    AppLogSender.setRealTimeLog("1006366", EventParams
                                            .factory
                                            .of("type", orderSource)
                                            .params)

                                }
                            }

                        })
                    }
                    // Under audit, the status text uses the orange background and text color, and
                    // the button uses style 2 with the progress label in red.
                    if (signupConfig.signupInfo?.auditStatus != null && signupConfig.signupInfo?.auditStatus == SignupAuditStatus.AUDIT_DOING.value) {
                        //审核中
                        tvLandHomeStationName.text = signupConfig.signupInfo?.supplierName
                        tvLandHomeStationSignupStatus.text = signupConfig.signupInfo?.auditMessage

                        tvLandHomeStationSignupStatus.setBackgroundResource(R.drawable.shape_bg_ff8c0a_corner_2dp)
                        tvLandHomeStationSignupStatus.setTextColor(ContextCompat.getColor(
                                AppContextHolder.provider.context, R.color.color_FF8C0A))

                        tvLandHomeStationSignupAndTrack.text = AppContextHolder.provider.context.getString(R.string.land_signup_progress)
                        cbrlLandHomeStationSignupAndTrack.setButtonStyle(2)
                        tvLandHomeStationSignupAndTrack.setTextColor(ContextCompat.getColor(
                                AppContextHolder.provider.context, R.color.red_ff0400))

                    } else if (signupConfig.signupInfo?.auditStatus != null && signupConfig.signupInfo?.auditStatus == SignupAuditStatus.NO_PASSED.value) {
                        //未过审
                        tvLandHomeStationName.text = signupConfig.signupInfo?.supplierName
                        // When the audit is not passed, the status text is gray and the button
                        // reads as retry. It keeps style 1 and the white text from the reset, and
                        // an exposure log is sent on each bind.
                        tvLandHomeStationSignupStatus.text = signupConfig.signupInfo?.auditMessage

                        tvLandHomeStationSignupStatus.setBackgroundResource(R.drawable.shape_bg_999999_corner_2dp)
                        tvLandHomeStationSignupStatus.setTextColor(ContextCompat.getColor(
                                AppContextHolder.provider.context, R.color.gray_999999))

                        tvLandHomeStationSignupAndTrack.text = AppContextHolder.provider.context.getString(R.string.land_retry_signup)
                        AppLogSender.setRealTimeLog("1006365", EventParams
                                .factory
                                .of("type", orderSource)
                                .params)

                    } else {
                        //默认情况
                        tvLandHomeStationName.text = signupConfig.signupInfo?.supplierName
                        // For any other audit status, including null, only the supplier name is
                        // shown; the status, button and result line are hidden.
                        tvLandHomeStationSignupStatus.visibility = View.GONE
                        cbrlLandHomeStationSignupAndTrack.visibility = View.GONE
                        tvLandHomeStationSignupResult.visibility = View.GONE
                    }
                }
            }

        } else {
            //不为空则是已经绑单
            llLandHomeStationInfo.setOnClickListener(object : View.OnClickListener {
                // In the bound state, a tap reports the bound supplier's name and address, but
                // only when the name is non-empty.
                override fun onClick(v: View?) {
                    if (ClickGuard.isFastClick(v)) {
                        return
                    }
                    if (!TextUtils.isEmpty(homeCardItem.currentSupplier?.name)) {
                        itemChildClickListener?.onSupplierClick(
                                homeCardItem.currentSupplier?.name,
                                homeCardItem.currentSupplier?.address
                        )
                    }

                }
            })
            // A bound supplier always shows the fixed bound label with a blue border and blue
            // text.
            tvLandHomeStationName.text = homeCardItem.currentSupplier.name
            tvLandHomeStationSignupStatus.text = AppContextHolder.provider.context.getString(R.string.land_bound_supplier)
            tvLandHomeStationSignupStatus.setBackgroundResource(R.drawable.shape_bg_transparent_border_008cff_corner_2dp)
            tvLandHomeStationSignupStatus.setTextColor(ContextCompat.getColor(AppContextHolder.provider.context, R.color.blue_008cff))
            //显示按钮
            if (homeCardItem.trackInfo != null && homeCardItem.trackInfo.isShow) {
                // The first-click flag defaults to true, so the guide bubble shows until the plain
                // start button has been tapped once for this orderSource.
                val isFirstClickTracked = SharedPrefs.AppConfigInstance.instance()
                        .getBoolean("key_land_first_click_track" + orderSource, true)
                // statusIdV2 1 shows the part-start label with a warning icon and text. 2 shows
                // the stop label. Any other value shows the plain start label. trackIdV2 is true
                // only for 1 or 2, and it is passed to the host.
                val trackIdV2 = homeCardItem.trackInfo.statusIdV2 == 1L || homeCardItem.trackInfo.statusIdV2 == 2L
                if (homeCardItem.trackInfo.statusIdV2 == 1L) {
                    tvLandHomeStationSignupAndTrack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_part_start_work_warn, 0, 0, 0);
                    tvPartWarn.visibility = View.VISIBLE
                    tvLandHomeStationSignupAndTrack.text = AppContextHolder.provider.context.getString(R.string.land_click_part_start_track)
                    cbrlLandHomeStationSignupAndTrack.setButtonStyle(8)
                } else if (homeCardItem.trackInfo.statusIdV2 == 2L) {
                    tvLandHomeStationSignupAndTrack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvPartWarn.visibility = View.GONE
                    tvLandHomeStationSignupAndTrack.text = AppContextHolder.provider.context.getString(R.string.land_click_stop_track)
                    cbrlLandHomeStationSignupAndTrack.setButtonStyle(8)
                } else {
                    tvLandHomeStationSignupAndTrack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvPartWarn.visibility = View.GONE
                    tvLandHomeStationSignupAndTrack.text = AppContextHolder.provider.context.getString(R.string.land_click_start_track)
                    cbrlLandHomeStationSignupAndTrack.setButtonStyle(1)
                    // The bubble waits for the next layout pass so the anchor has its final
                    // position. The listener removes itself first, so it runs only once.
                    if (isFirstClickTracked) {
                        cbrlLandHomeStationSignupAndTrack.getViewTreeObserver().addOnGlobalLayoutListener(
                                object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        cbrlLandHomeStationSignupAndTrack.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(this)
                                        showTrackGuidePopup(cbrlLandHomeStationSignupAndTrack)
                                    }

                                }
                        )
                    }
                }
                cbrlLandHomeStationSignupAndTrack.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        // The first-click flag is cleared only in the plain-start case and only
                        // while it is still true. After that tap, later binds skip the guide
                        // bubble.
                        if (!trackIdV2 && isFirstClickTracked) {
                            SharedPrefs.AppConfigInstance.instance()
                                    .putBoolean("key_land_first_click_track" + orderSource, false)
                        }
                        // Passes the label as it reads at tap time, which matches the statusIdV2
                        // branch chosen at bind.
                        itemChildClickListener?.onTrackButtonClick(homeCardItem.currentSupplier, trackIdV2, tvLandHomeStationSignupAndTrack.text.toString())

                    }

                })
            } else {
                // Without trackInfo, or when isShow is false, the bound card shows no action
                // button.
                cbrlLandHomeStationSignupAndTrack.visibility = View.GONE
            }

        }


    }

    /**
     * Has the same effect as assigning itemChildClickListener directly.
     */
    fun setOnItemChildViewClickListener(listener: ItemChildClickListener?) {
        this.itemChildClickListener = listener
    }

    /**
     * Returns early while a bubble is already showing, so repeated layout passes or binds do not
     * stack bubbles. Otherwise it builds a fresh popup and stores it in popupWindow, replacing the
     * previous reference.
     */
    private fun showTrackGuidePopup(anchorView: View) {
        if (popupWindow != null && popupWindow!!.isShowing) {
            return
        }
        popupWindow = ArrowBubblePopup(anchorView.context)
        val popupView = View.inflate(anchorView.context, R.layout.view_bubble_arrow_top_new, null)
        // Padding is 24dp left, 18dp top and 24dp right, with no bottom padding.
        val toPx0dp = DisplayUtils.converter.toPx(anchorView.context, 24F)
        val toPx15dp = DisplayUtils.converter.toPx(anchorView.context, 18F)
        val toPx0dp1 = DisplayUtils.converter.toPx(anchorView.context, 24F)
        popupView.setPadding(toPx0dp, toPx15dp, toPx0dp1, 0)
        popupWindow!!.setCustomView(popupView)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // A tap on either the bubble frame or its text dismisses the popup. Both handlers read the
        // field at tap time.
        popupView.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            if (popupWindow != null) {
                popupWindow?.dismiss()

            }
        }
        val contentView = View.inflate(anchorView.context, R.layout.collect_real_pay_popup, null)
        val close_textview = contentView.findViewById<TextView>(R.id.tvContent)
        close_textview.text = AppContextHolder.provider.context.getString(R.string.land_start_track_guide_tip)
        close_textview.setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            if (popupWindow != null) {
                popupWindow?.dismiss()
            }
        }
        popupWindow!!.addContentView(contentView)
        // The bubble is shown anchored to the track button, with its arrow pointing at it.
        popupWindow!!.showWithArrow(anchorView)
    }
}
