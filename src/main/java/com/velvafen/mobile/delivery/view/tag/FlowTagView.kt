/*
 * Shows a list of Tag items as GeneralTagView children inside a flow layout, reusing existing
 * children and adding or removing some so the child count matches the list. setTags makes every
 * tag open one dialog that lists all tags. setCommonLabelPopTags opens a popup for a single tag,
 * but only when matching CommonLabelPopupContent is found. Both dialogs go through the single
 * multiDialog field: the dialog already open is dismissed before a new one is built, the close and
 * know buttons clear it, and detaching the view dismisses one that is showing. The
 * TagActionListener is told when tags are bound, when one is clicked and when a dialog appears.
 */
package com.velvafen.mobile.delivery.view.tag

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.text.HtmlCompat
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.CommonLabelPopupContent
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

import app.core.click.ClickGuard
import app.ui.binding.KnowDialogBinding
import app.ui.binding.TagListDialogBinding
import app.ui.binding.FlowTagViewBinding
import shared.platform.delivery.ui.view.tag.TagActionListener
import app.util3.DisplayUtils
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick

/**
 * 通用的流式布局的标签展示和弹窗的view
 * */
class FlowTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 防止重复弹窗，同一时间只允许弹出一个
    private var multiDialog: MultiDialogView? = null

    /**
     * Inflated with attachToParent set to true, so flowLayout is already a child of this view when
     * the constructor finishes.
     */
    val binding: FlowTagViewBinding = FlowTagViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * 设置通用标签
     * @param tags 要展示的标签
     * @param tagNeedShowDialog tag是否允许持有容器点击，false的时候则无点击事件，true的时候点击后弹窗
     * @param callback  点击弹窗的时候的回调，可以用来统计点击弹窗时，具体显示了哪些内容
     * @param commonLabelPopupContents 标签的弹窗信息，按tagId或taskTypeTagId匹配弹窗内容
     * */
    fun setCommonLabelPopTags(
        tags: List<Tag>?,
        tagNeedShowDialog: Boolean = false,
        callback: TagActionListener? = null,
        commonLabelPopupContents: List<CommonLabelPopupContent>? = null
    ) {
        // Null or empty input clears every child and returns early, so onTagsBound is never called
        // for an empty list.
        if (tags.isNullOrEmpty()) {
            binding.flowLayout.removeAllViews()
            return
        }
        val childCount = binding.flowLayout.childCount
        // Example: 5 tags over 3 children adds 2 new GeneralTagViews, and 2 tags over 5 children
        // removes the first 3. The remaining children are reused, so the cast below expects every
        // child of flowLayout to be a GeneralTagView.
        if (tags.size > childCount) {
            repeat(tags.size - childCount) {
                binding.flowLayout.addView(GeneralTagView(context))
            }
        } else if (tags.size < childCount) {
            binding.flowLayout.removeViews(0, childCount - tags.size)
        }
        // Runs after the child count has been matched to the list but before any tag data is set
        // on the views.
        callback?.onTagsBound(tags)
        tags.forEachIndexed { index, tag ->
            val tagView = binding.flowLayout[index] as GeneralTagView
            tagView.setTagData(tag)
            if (tagNeedShowDialog) {
                // tagId匹配不到且tag.id无效时，改用taskTypeTagId匹配
                val popupContent = commonLabelPopupContents?.firstOrNull {
                    // Matches first on tagId against tag.id as a string. The taskTypeTagId
                    // fallback is tried only when that fails and tag.id is 0 or less. Example:
                    // with id 0 and no tagId "0", it matches on taskTypeTagId; with id 12 and no
                    // tagId "12", there is no popup.
                    it.tagId == tag.id.toString()
                }
                    ?: if (tag.id <= 0) {
                        commonLabelPopupContents?.firstOrNull { it.taskTypeTagId == tag.taskTypeTagId }
                    } else null
                if (popupContent != null) {
                    tagView.subscribeThrottledClick {
                        callback?.onTagClicked(tags)
                        showCommonLabelPopup(tag, popupContent, callback)
                    }
                } else {
                    // Reused views can still carry a listener from an earlier binding, so the
                    // listener is set to null for tags without popup content.
                    tagView.setOnClickListener(null)
                }
            } else {
                // When dialogs are not wanted, the tag view is made non-clickable.
                tagView.isClickable = false
            }
        }
    }

    /**
     * 设置通用标签
     * @param tags 要展示的标签
     * @param tagNeedShowDialog tag是否允许持有容器点击，false的时候则无点击事件，true的时候点击后弹窗
     * @param callback  点击弹窗的时候的回调，可以用来统计点击弹窗时，具体显示了哪些内容
     *
     * 会根据tags的数量动态添加或移除子view
     */
    fun setTags(tags: List<Tag>?, tagNeedShowDialog: Boolean = false, callback: TagActionListener? = null) {
        if (tags.isNullOrEmpty()) {
            binding.flowLayout.removeAllViews()
            return
        }
        val childCount = binding.flowLayout.childCount
        if (tags.size > childCount) {
            repeat(tags.size - childCount) {
                binding.flowLayout.addView(GeneralTagView(context))
            }
        } else if (tags.size < childCount) {
            binding.flowLayout.removeViews(0, childCount - tags.size)
        }
        callback?.onTagsBound(tags)
        tags.forEachIndexed { index, tag ->
            val tagView = binding.flowLayout[index] as GeneralTagView
            tagView.setTagData(tag)
            if (tagNeedShowDialog) {
                // Whichever tag is tapped, the dialog shows the whole list and not just that tag.
                tagView.subscribeThrottledClick {
                    callback?.onTagClicked(tags)
                    showTagListDialog(tags, callback)
                }
            } else {
                tagView.isClickable = false
            }
        }
    }

    /**
     * 展示通用的的弹窗，包含标签的标题与弹窗的具体内容
     * @param tag 标签信息
     * @param content 弹窗的信息
     * @param callback 回调函数，从外部传入，内部可以决定一些具体的统计动作
     * */
    private fun showCommonLabelPopup(tag: Tag, content: CommonLabelPopupContent, callback: TagActionListener?) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_common_label_popup, null)
        val binding = KnowDialogBinding.bind(dialogView)
        // Caps the popup at 90% of the screen height, so a 2000 px screen gives a 1800 px limit.
        binding.container.maxHeight = (DisplayUtils.screenHeight(context) * 0.9).toInt()
        binding.tagView.setTagData(tag)
        binding.tagView.setTextSize(15f)
        // The icon size is changed only when the tag has an icon.
        if (!tag.icon.isNullOrEmpty()) {
            binding.tagView.setIconSize(18f)
        }
        if (content.mainTitle.isNullOrBlank()) {
            ViewUtils.hide(binding.titleText)
        } else {
            ViewUtils.show(binding.titleText)
            // mainTitle is parsed as HTML in compact mode, so markup in the title is rendered and
            // not shown as text.
            binding.titleText.text = HtmlCompat.fromHtml(content.mainTitle, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
        // An entry is kept when at least one of title, content or imgUrl is not blank. If guide is
        // null, the list gets no adapter at all.
        content.guide?.let {
            // 过滤掉标题、内容、图片全为空的项
            val guide = it.filter { e ->
                !e.title.isNullOrBlank() || !e.content.isNullOrBlank() || !e.imgUrl.isNullOrBlank()
            }
            val adapter = CommonLabelGuideAdapter(guide)
            binding.contentList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            binding.contentList.adapter = adapter
        }
        // The previous dialog is dismissed before the field is replaced, so the old one cannot
        // stay on screen without a reference.
        multiDialog?.dismiss()
        multiDialog = MultiDialogView.Builder(context)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(dialogView)
            .create()
            .setTouchOutsideCancel(false)
        // The close and know buttons both dismiss the dialog and clear the field, and ClickGuard
        // makes them ignore rapid repeated taps.
        binding.closeIcon.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            multiDialog?.dismiss()
            multiDialog = null
        }
        binding.knowButton.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            multiDialog?.dismiss()
            multiDialog = null
        }

        // The dialog is shown first, then the callback reports the content that was displayed.
        multiDialog?.show()
        callback?.onCommonLabelShown(content)
    }

    /**
     * Builds an Alert-style dialog that lists every tag through TagShowAdapter, sharing the
     * single-dialog rule through multiDialog.
     */
    private fun showTagListDialog(tags: List<Tag>, callback: TagActionListener?) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tag_list, null)
        val binding = TagListDialogBinding.bind(dialogView)
        val tagListAdapter = TagShowAdapter(tags)
        binding.tagList.adapter = tagListAdapter
        multiDialog?.dismiss()
        multiDialog = MultiDialogView.Builder(context)
            .setIconType(0)
            .setStyle(MultiDialogView.Style.Alert)
            .setCustomView(dialogView)
            .create()
            .setTouchOutsideCancel(false)
        binding.closeIcon.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            multiDialog?.dismiss()
            multiDialog = null
        }
        binding.knowButton.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            multiDialog?.dismiss()
            multiDialog = null
        }

        multiDialog?.show()
        callback?.onTagListShown(tags)
    }

    /**
     * A dialog that is still showing is dismissed when the view leaves the window, so it does not
     * outlive its host.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (multiDialog?.isShowing == true) {
            multiDialog?.dismiss()
            multiDialog = null
        }
    }
}
