/*
 * Shows a page where the user photographs a store for one guide entry, may write a description,
 * ticks a confirmation box and submits. onCreate reads the order, guide info, entry type and
 * position from the extras, then adds photo components to ll_take_photo and wires listeners that
 * re-check the confirm button. On confirm, uploadPhotos sends the local paths of every selected
 * component to the presenter as one list. showTags expects the resulting urls in that same order,
 * hands each component its slice and submits them with the order's supplier data. clearTags posts
 * FindStoreFinishEvent and closes the page.
 */
package com.velvafen.mobile.delivery.order.detail

import android.os.Bundle
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.detail.FindStoreFinishEvent
import com.velvafen.mobile.delivery.order.detail.view.FindStoreLocationDescComponent
import com.velvafen.mobile.delivery.order.detail.view.FindStoreTakePhotoComponent
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo
import com.velvafen.mobile.delivery.pojo.v2.FindStorePhotoBean
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil

import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.core.click.ClickGuard
import app.navigation.PageLogger
import app.navigation.RouteNavigator
import app.util3.KeyboardUtil
import order.detail.presenter.FindStorePresenter
import order.detail.presenter.TagView2
import app.util3.StatusBarUtil
import app.util3.ViewUtils

@Route(path = "/find/store/upload/page")
class FindStoreUploadStorePhotoActivity : ImdadaActivity(), TagView2 {
    /**
     * Indexes guideInfo.photos when entryType is 0, and guideInfo.noHelpfulReason for any other
     * value.
     */
    private var position: Int = 0
    /**
     * 0 builds a single component from one photo entry; any other value builds one component per
     * photo type of the chosen reason.
     */
    private var entryType = 0
    private var order: BaseOrder? = null
    private var guideInfo: FindStoreGuideInfo? = null
    private var suppleDesc: String? = null
    private var components = mutableListOf<FindStoreTakePhotoComponent>()
    private var pendingComponents = listOf<FindStoreTakePhotoComponent>()
    /**
     * Assigned in uploadPhotos and read in showTags, so it must be set before the url list
     * arrives; its order decides how the urls are sliced.
     */
    private var selectedComponents = listOf<FindStoreTakePhotoComponent>()
    /**
     * Attached in onCreate and detached in onDestroy, so view callbacks are only expected between
     * the two.
     */
    private val uploader = FindStorePresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_find_store_upload_store_photo
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun onContentReady() {
        super.onContentReady()
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
        StatusBarUtil.addStatusBarHeightPadding(this, findViewById<FrameLayout>(R.id.ll_top_bar))
        StatusBarUtil.setLightStatusBar(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uploader.attachView(this)
        hideToolbar()
        PageLogger.INSTANCE.setCurrentPage(this)
        entryType = extras2.getInt("entryType")
        position = extras2.getInt("position")
        // The safe casts leave order or guideInfo null when an extra is missing or has the wrong
        // type; with a null order, showTags submits nothing.
        order = extras2.getSerializable("extra_order") as? BaseOrder
        suppleDesc = extras2.getString("suppleDesc")
        guideInfo = extras2.getSerializable("guideInfo") as? FindStoreGuideInfo
        DevUtil.d("FindStoreUploadStorePhotoActivity", "mPosition=$position, suppleDesc=$suppleDesc")
        initContent()
    }

    override fun onBackPressed() {
        KeyboardUtil.hideSoftInput(currentFocus)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        uploader.detachView()
    }

    private fun initContent() {
        findViewById<TextView>(R.id.tv_title).text = guideInfo?.title
        addComponents()
        bindListeners()
    }

    private fun addComponents() {
        if (entryType == 0) {
            // A null photos list or a null entry adds no component, so the page then has no photo
            // slot.
            val photos = guideInfo?.photos?.get(position)
            if (photos != null) {
                // Takes its type and reward from the guide entry and leaves the two middle fields
                // null.
                val photo = FindStorePhotoBean(photos.photoType, null, null, photos.rewardType, photos.rewardValue)
                val component = FindStoreTakePhotoComponent(this)
                component.setupContent(guideInfo?.title ?: "", photos, photo)
                // Any photo change in a component re-runs the confirm check.
                component.dataChangeListener = { this.refreshConfirmButton() }
                components.add(component)
                findViewById<LinearLayout>(R.id.ll_take_photo).addView(component)
            }
        } else {
            val photoBeanList = arrayListOf<FindStorePhotoBean>()
            guideInfo?.noHelpfulReason?.get(position)?.photoTypes?.forEach {
                val photo = FindStorePhotoBean(it.photoType, null, null, it.rewardType, it.rewardValue)
                photoBeanList.add(photo)
                val component = FindStoreTakePhotoComponent(this)
                component.setupContent(guideInfo?.title ?: "", it, photo)
                component.dataChangeListener = { this.refreshConfirmButton() }
                components.add(component)
                findViewById<LinearLayout>(R.id.ll_take_photo).addView(component)
            }
        }
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            KeyboardUtil.hideSoftInput(currentFocus)
            finish()
        }
        // The learn-more link shows only when buttonName is neither null nor empty.
        ViewUtils.setVisible(findViewById<TextView>(R.id.tv_learn_more), guideInfo?.guideInfo?.buttonName.isNullOrEmpty().not())
        findViewById<TextView>(R.id.tv_learn_more).text = guideInfo?.guideInfo?.buttonName
        findViewById<TextView>(R.id.tv_learn_more).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            RouteNavigator.openWebViewSimple(guideInfo?.guideInfo?.url)
        }

        findViewById<FindStoreLocationDescComponent>(R.id.custom_desc).dataChangeListener = {
            this.refreshConfirmButton()
        }

        findViewById<CheckBox>(R.id.v_choice_box).setOnCheckedChangeListener { _, _ ->
            this.refreshConfirmButton()
        }

        findViewById<CommonButtonLinearLayout>(R.id.cll_confirm).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            this.uploadPhotos()
        }
    }

    // Confirm needs the checkbox ticked plus either a photo or a written description.
    private fun refreshConfirmButton() {
        // firstOrNull stops at the first component whose savePhotoPaths returns true. With three
        // components where the second returns true, the third is not called here.
        val firstSave = components.firstOrNull {
            it.savePhotoPaths()
        }
        // A ticked box with no photos and the description "a" enables the button. An unticked box
        // disables it whatever else is filled in.
        findViewById<CommonButtonLinearLayout>(R.id.cll_confirm).setEnabled(
            (findViewById<CheckBox>(R.id.v_choice_box).isChecked) &&
                    (firstSave != null || findViewById<FindStoreLocationDescComponent>(R.id.custom_desc).desc.length > 0)
        )
    }

    override fun showTags(result: List<String>) {
        val photoList = arrayListOf<FindStorePhotoBean>()
        // Running offset into result; it advances by each component's path count.
        var begin = 0
        // Uploaded urls follow the order of the local paths; give each component its slice.
        selectedComponents.forEach {
            val photo = it.photoBean
            val length = photo?.photoPaths?.size ?: 0
            if (photo != null) {
                // With components holding 2 and 3 paths and 5 urls, the first gets result[0..2)
                // and the second gets result[2..5). subList throws if result is shorter than the
                // total path count.
                photo.photoUrls = result.subList(begin, begin + length)
                begin += length
                photoList.add(photo)
            }
        }
        // Without an order nothing is submitted.
        order?.let {
            val photoIds = if (entryType == 0) {
                // For entry type 0 the photo id is sent only when position is inside the list; a
                // null id becomes "0".
                if ((guideInfo?.photos?.size ?: 0) > position) {
                    listOf(guideInfo?.photos?.get(position)?.photoId ?: "0")
                } else {
                    emptyList()
                }
            } else {
                // For other entry types the ids of all guide photos are sent, each null id
                // replaced by "0".
                guideInfo?.photos?.map { p ->
                    p.photoId ?: "0"
                } ?: emptyList()
            }
            // The reason text comes from the photo entry for type 0 and from the chosen reason's
            // name otherwise; a missing value becomes an empty string.
            val noHelpfulReason = if (entryType == 0) {
                guideInfo?.photos?.get(position)?.noHelpfulReason ?: ""
            } else {
                guideInfo?.noHelpfulReason?.get(position)?.reasonName ?: ""
            }
            val desc = findViewById<FindStoreLocationDescComponent>(R.id.custom_desc).desc
            uploader.submitFindStoreWithPhotos(it.supplier_id,
                it.supplier_name,
                photoIds,
                noHelpfulReason,
                suppleDesc,
                desc,
                photoList,
                true)
        }
    }

    private fun uploadPhotos() {
        // Unlike firstOrNull in refreshConfirmButton, filter calls savePhotoPaths on every
        // component.
        selectedComponents = components.filter { it.savePhotoPaths() }
        if (selectedComponents.isNotEmpty()) {
            val photoPaths = mutableListOf<String>()
            // Paths are appended component by component, the same order in which showTags later
            // slices the urls.
            selectedComponents.forEach { photoPaths.addAll(it?.photoBean?.photoPaths ?: emptyList()) }
            uploader.uploadPhotos(photoPaths)
        } else {
            // With no photo selected, the upload is skipped and the submission goes straight out
            // with an empty photo list.
            showTags(listOf())
        }
    }

    override fun clearTags() {
        KeyboardUtil.hideSoftInput(currentFocus)
        // The finish event is posted before this page closes.
        EventDispatcher.getDefault().post(FindStoreFinishEvent())
        finish()
    }
}
