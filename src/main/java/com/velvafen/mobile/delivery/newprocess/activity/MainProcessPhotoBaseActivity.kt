/*
 * Fills a photo-upload step screen from an ActionTemplateBean: showTemplate sets the title,
 * description, condition, tip block, optional example link, photo grid and submit label, and
 * hideTemplate shows the empty view instead. All view lookups go through findCachedView, which
 * keeps found views in viewCache. setupPhotoGrid stores photoNumLimit and photoType from the
 * template, and bindSceneTags then reads photoType together with currentTemplate, so both must be
 * set before bindSceneTags runs. The refresh button, the example link and the tip button ignore
 * fast repeat clicks, and the example link and refresh() send real-time log events.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.newprocess.view.ConditionTipView
import com.velvafen.mobile.delivery.newprocess.view.MainProcessDescModule
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.LinkInfo
import com.velvafen.mobile.delivery.view.DialogCommonHtmlExample
import app.delivery.exception.view.TakePhotoCommonExceptionAdapter2
import app.delivery.exception.view.ToggleCallback
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.navigation.RouteNavigator
import app.order.action.PopupDialogHandler
import app.order.action.UserNameCache
import app.process.view.ProcessRefreshCallback
import app.process.view.ProcessStageUtil
import app.process.view.TemplateView
import app.util3.DisplayUtils
import app.util3.EventParams
import app.core.click.ClickGuard

abstract class MainProcessPhotoBaseActivity :
    MainProcessActionBaseActivity(),
    ToggleCallback,
    TemplateView,
    ProcessRefreshCallback {

    /**
     * Set by showTemplate before the grid is built, because bindSceneTags reads the scene list
     * from here rather than from its argument.
     */
    var currentTemplate: ActionTemplateBean? = null
    /**
     * getOrPut treats a stored null like a missing key, so an id with no view is looked up again
     * on every call, while found views are reused.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Defaults until setupPhotoGrid copies the template's values; photoType 0 means named scene
     * slots, and any other value turns on the adapter's order mode and compression.
     */
    var photoNumLimit = 6
    var photoType = 0

    override fun showTemplate(templateBean: ActionTemplateBean) {
        (findCachedView(R.id.l_empty_view))?.visibility = View.GONE
        // Must be assigned before setupPhotoGrid below, which ends by calling bindSceneTags.
        currentTemplate = templateBean

        title = templateBean.showTemplate?.modeTitle

        (findCachedView(R.id.tv_take_photo_title) as TextView)
            .text = templateBean.showTemplate?.operatorRegion?.title ?: "请拍摄照片"

        (findCachedView(R.id.fl_desc_container) as MainProcessDescModule)
            .setupContent(templateBean,this)

        (findCachedView(R.id.fl_condition_content) as ConditionTipView)
            .setupContent(templateBean,null)

        (findCachedView(R.id.fl_condition_content) as ConditionTipView)
            .showResult(false)


        setupTipView(templateBean)
        setupPhotoGrid(templateBean)

        templateBean.showTemplate?.operatorRegion?.linkInfo?.let { linkInfo ->
            (findCachedView(R.id.tv_example) as TextView)
                .apply {
                    visibility = View.VISIBLE
                    text = linkInfo.buttonName
                    setOnClickListener(
                        ExampleLinkClickListener(
                            linkInfo,
                            this@MainProcessPhotoBaseActivity
                        )
                    )
                }
        } ?: (findCachedView(R.id.tv_example) as TextView).run {
            visibility = View.GONE
        }

        (findCachedView(R.id.tv_submit) as CommonButtonLinearLayout)
            .setText(templateBean.showTemplate?.bottomButton ?: getString(R.string.str_next))

        // In offline mode the last action gets the offline label
        if (pageInfo?.isOffline == true) {
            // The offline label goes on the last offline action only, and it replaces the
            // bottomButton text set just above; e.g. offlineIndex 2 with offlineActionCount 3
            // gives 2 + 1 == 3, so the button reads "离线" plus the stage label for actionNode.
            if (pageInfo?.offlineIndex?.plus(1) == pageInfo?.offlineActionCount) {
                (findCachedView(R.id.tv_submit) as CommonButtonLinearLayout)
                    .setText("离线${ProcessStageUtil.INSTANCE.labelOf(pageInfo?.actionNode ?: 0)}")
            } else {
                (findCachedView(R.id.tv_submit) as CommonButtonLinearLayout)
                    .setText(getString(R.string.str_next))
            }
        }

    }

    override fun hideTemplate() {
        (findCachedView(R.id.l_empty_view))?.visibility = View.VISIBLE
    }

    override fun getLayoutId() = R.layout.acitivity_main_process_photo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placeholder title until showTemplate replaces it with the template's modeTitle.
        title = "拍照上传"
        (findCachedView(R.id.cll_refresh) as CommonButtonLinearLayout).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) return@setOnClickListener
            // Resubmits the arrive info when the refresh button is tapped.
            submitArriveInfo()
        }
    }

    /**
     * Sends event "1006479" with order id, action node and mode type; ExampleLinkClickListener
     * calls it before opening the example.
     */
    fun reportExampleClick() {
        AppLogSender.setRealTimeLog(
            "1006479",
            EventParams
                .of("orderId",pageInfo?.order?.id)
                .put("actionNodeType",pageInfo?.actionNode)
                .put("modeType",pageInfo?.modeType)
                .params)
    }

    /**
     * The tip block is shown only when tip content exists. The tip button gets its text and popup
     * listener only when both the button text and the popup are present; otherwise it keeps
     * whatever text and listener it already had.
     */
    fun setupTipView(templateBean: ActionTemplateBean) {
        val tipGuideInfo = templateBean.showTemplate?.tipGuideInfo
        val tipContent = tipGuideInfo?.tip?.content
        if (tipContent != null) {
            (findCachedView(R.id.ll_ice_product_desc) as LinearLayout).visibility =
                View.VISIBLE
            (findCachedView(R.id.tv_tip_content) as TextView).text = tipContent
            val buttonText = tipGuideInfo?.tip?.button
            val popUp = tipGuideInfo?.popup
            if (buttonText != null && popUp != null) {
                (findCachedView(R.id.tv_tip_button) as TextView).run {
                    text = buttonText
                    setOnClickListener { v ->
                        if (ClickGuard.isFastClick(v)) return@setOnClickListener
                        PopupDialogHandler.showPopup(
                            this@MainProcessPhotoBaseActivity,
                            popUp,
                            pageInfo?.order,
                            null
                        )
                    }
                }
            }
        } else {
            (findCachedView(R.id.ll_ice_product_desc) as LinearLayout).visibility =
                View.GONE
        }
    }

    fun setupPhotoGrid(templateBean: ActionTemplateBean) {
        (findCachedView(R.id.rv_take_photo) as RecyclerView).apply {
            // Three photos per row.
            layoutManager = GridLayoutManager(this@MainProcessPhotoBaseActivity, 3)

            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // 4dp on every side of each cell, so neighbouring cells end up 8dp apart.
                    outRect.left = DisplayUtils.dpToPx(this@MainProcessPhotoBaseActivity, 4f)
                    outRect.right = DisplayUtils.dpToPx(this@MainProcessPhotoBaseActivity, 4f)
                    outRect.top = DisplayUtils.dpToPx(this@MainProcessPhotoBaseActivity, 4f)
                    outRect.bottom = DisplayUtils.dpToPx(this@MainProcessPhotoBaseActivity, 4f)
                }
            })
        }

        (findCachedView(R.id.tv_take_photo_desc) as TextView)
            .text = templateBean.showTemplate?.operatorRegion?.desc

        // Without imageTextCode the grid is hidden and the method returns early, so no adapter is
        // set and bindSceneTags is not called.
        val photos = templateBean.moduleRequire?.imageTextCode ?: run {
            (findCachedView(R.id.rv_take_photo) as RecyclerView).visibility = View.GONE
            return
        }

        photoNumLimit = photos.photoNumLimit ?: 6
        photoType = photos.photoType ?: 0
        // For photoType 0 each scene's name labels one slot, with a missing name becoming an empty
        // string; for other types the adapter gets no scene labels.
        val photoScenes = if(photoType == 0){
            photos.photoScenes?.map { it.name ?: "" }
        } else emptyList<String>()

        // orderMode and compressFlag both follow photoType != 0, and maxCount uses the limit just
        // stored in photoNumLimit.
        val photoAdapter = TakePhotoCommonExceptionAdapter2(
            watermarkEnabled = true,
            selectable = true,
            orderMode = photoType != 0,
            photoKey = "mainProcess",
            activity = this,
            photoPaths = photoScenes ?: emptyList(),
            actionType = "PHOTO",
            maxCount = photoNumLimit,
            countListener = this,
            compressFlag = photoType != 0
        )



        (findCachedView(R.id.rv_take_photo) as RecyclerView) .adapter = photoAdapter

        bindSceneTags(photoAdapter)
    }

    fun bindSceneTags(photoAdapter: TakePhotoCommonExceptionAdapter2) {
        // Pre-filled photos apply only to the scene-slot mode, photoType 0.
        if(photoType != 0) return;
        val photoScenes = currentTemplate?.moduleRequire?.imageTextCode?.photoScenes ?: return
        // Scene ids (null becomes 0) are turned into names by UserNameCache, and each non-null
        // result is added at its own index; e.g. results [a, null, c] fill slots 0 and 2 and leave
        // slot 1 empty.
        UserNameCache.INSTANCE.toNames(photoScenes.map { it.id?:0 })
            .forEachIndexed { index, s ->
                s?.let {
                    //添加照片
                    photoAdapter.addPhoto(it,index)
                }
            }
    }

    /**
     * Only sends the log event "1006478" with the same order, action node and mode fields.
     */
    override fun refresh() {
        AppLogSender.setRealTimeLog(
            "1006478",
            EventParams
                .of("orderId",pageInfo?.order?.id)
                .put("actionNodeType",pageInfo?.actionNode)
                .put("modeType",pageInfo?.modeType)
                .params)
    }

    /**
     * Click handler for the example link. It holds the activity so it can log the click and read
     * the example TextView.
     */
    class ExampleLinkClickListener(
        private val linkInfo: LinkInfo,
        private val activity: MainProcessPhotoBaseActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isFastClick(v)) return

            activity.reportExampleClick()

            // linkType 1 shows linkContent as HTML in a dialog titled with the example TextView's
            // current text, which showTemplate set to the link's buttonName; any other type opens
            // linkContent in a web view.
            if (linkInfo.linkType == 1) {
                DialogCommonHtmlExample(activity, activity, null).run {
                    showHtml(
                        (activity.findCachedView(R.id.tv_example) as TextView).text.toString(),
                        linkInfo.linkContent
                    )
                }
            } else RouteNavigator.openWebViewSimple(linkInfo.linkContent)
        }
    }

    /**
     * Open so subclasses can supply their own lookup, and every view access in this class goes
     * through it.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            (findViewById<View>(id))
        }
    }
}
