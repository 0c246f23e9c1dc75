/*
 * Shows an arrival delivery guide built from one config: an address card with a navigation action,
 * guide hints, step text and guide images that can open a gallery, and a helpful/unhelpful
 * feedback form with reason tags and a remark. The view is inert until setup is called; setup
 * stores the config and callbacks, binds each section and then restores any earlier answer. The
 * helpful/unhelpful buttons, the restore step and submission share helpType, and submission also
 * reads the tag selection. The submit request goes to the presenter, and its callback then either
 * closes the view or hands an upload config to the host.
 */
package com.velvafen.mobile.delivery.order.detail.arriveguide

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.image.target.ImageRequestBuilder
import app.core.click.ClickGuard
import app.ui.binding.ArriveDeliveryGuideDetailBinding
import arrive.feedback.ArriveFeedbackPresenter
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryFeedbackSubmitBean
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryGuideClickFrom
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryGuideDetailConfig
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryUploadConfig
import com.velvafen.mobile.delivery.pojo.v2.DeliveryGuideOption
import com.velvafen.mobile.delivery.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.pelbeza.commons.view.DDToast

class OrderDetailArriveDeliveryGuideDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated and attached to this FrameLayout in init, so every child view exists before setup
     * runs.
     */
    private val binding: ArriveDeliveryGuideDetailBinding
    /**
     * Stays null until setup; the helpers read it with safe calls or return early when it is null.
     */
    private var config: ArriveDeliveryGuideDetailConfig? = null
    /**
     * Sends the feedback bean; the callbacks passed to it decide what happens after a submission.
     */
    private val submitter = ArriveFeedbackPresenter()

    private var onClose: (() -> Unit)? = null

    /** 提交反馈并更新后，打开上传页 */
    private var onOpenUpload: ((ArriveDeliveryUploadConfig) -> Unit)? = null

    // ============ Private ============
    private lateinit var navAction: () -> Unit
    /**
     * Feedback choice shared by the buttons, restore and submit: 0 means nothing chosen, 1
     * helpful, 2 unhelpful.
     */
    private var helpType = 0

    init {
        binding = ArriveDeliveryGuideDetailBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Must be called once after construction, before any click can reach the listeners, because
     * navAction is lateinit and every listener is attached here.
     */
    fun setup(
        config: ArriveDeliveryGuideDetailConfig,
        navAction: () -> Unit,
        onClose: () -> Unit,
        onOpenUpload: (ArriveDeliveryUploadConfig) -> Unit
    ) {
        this.config = config
        this.navAction = navAction
        this.onClose = onClose
        this.onOpenUpload = onOpenUpload
        // A non-positive limit falls back to 3: a config value of 0 gives 3, while 5 stays 5.
        maxReasonCount = config.maxReasonCount.takeIf { it > 0 } ?: 3
        bindCloseClick()
        bindAddressCard()
        bindImageSection()
        bindFeedbackSection()
        bindBottomHint()
        // Runs last so that a restored choice overrides the default button state that the earlier
        // bind calls left in place.
        restoreExistingFeedback()
    }

    private fun bindCloseClick() {
        binding.ivClose.setOnClickListener {
            // Ignores a repeated tap inside the guard window, so a double tap does not call
            // onClose twice.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            onClose?.invoke()
        }
    }

    private fun bindAddressCard() {
        val addressCard = binding.layoutAddressCard
        addressCard.tvAddress.text = config?.addressText ?: ""
        addressCard.llNavigation.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // The open event is logged before navigation starts.
            logGuideOpen()
            navAction.invoke()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindFeedbackSection() {
        val feedback = binding.layoutFeedback
        // Once feedback has been submitted, the whole form is hidden and no listeners are attached
        // to it.
        if (config?.submitted == true) {
            feedback.root.visibility = GONE
            return
        }
        feedback.tvFeedbackTitle.text = config?.feedbackTitle ?: ""

        val icon = ContextCompat.getDrawable(context, R.drawable.ic_text_edit)
        // setCompoundDrawablesRelative draws a drawable at its current bounds, so the icon needs
        // an explicit 20dp square or it would not size correctly.
        DisplayUtils.dp(context, 20f).let { icon?.setBounds(0, 0, it, it) }
        feedback.etRemark.setCompoundDrawablesRelative(icon, null, null, null)

        // Clearing first keeps the options from doubling if setup is called again.
        reasonOptions.clear()
        // A non-empty reasonOptions list is used directly; otherwise each (code, label) pair in
        // reasonItems becomes an option. When both are missing, the tag area has no tags.
        if (config?.reasonOptions?.isNotEmpty() == true) {
            reasonOptions.addAll(config!!.reasonOptions!!)
        } else {
            config?.reasonItems?.forEach { (code, label) ->
                reasonOptions.add(DeliveryGuideOption(code, label))
            }
        }
        val tagHeight = DisplayUtils.dp(context, 36f)
        val tagMargin = DisplayUtils.dp(context, 8f)
        val tagPadding = DisplayUtils.dp(context, 10f)
        // The tag positions reported by this adapter are indexes into reasonOptions, which is why
        // submitFeedback can map the selected positions back to options.
        val adapter = object : FlowItemAdapter<DeliveryGuideOption>(reasonOptions) {
            override fun onSelected(position: Int, view: View?) {
                view?.setBackgroundResource(R.drawable.bg_arrive_delivery_guide_tag_selected_ios)
                (view as? TextView)?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.requireExistContext(), R.color.red_ff6600
                    )
                )
            }

            override fun onUnselected(position: Int, view: View?) {
                view?.setBackgroundResource(R.drawable.bg_f8f8f8_circle_8)
                (view as? TextView)?.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.requireExistContext(), R.color.gray_666666
                    )
                )
            }

            override fun getView(
                parent: FlowLayout?, position: Int, t: DeliveryGuideOption?
            ): View {
                // Each tag comes from a layout whose root must be a TextView, because the cast
                // fails on any other view type.
                return (View.inflate(
                    this@OrderDetailArriveDeliveryGuideDetailView.context,
                    R.layout.view_tag_no_help_reason,
                    null
                ) as TextView).apply {
                    text = t?.label
                    // Only the right and bottom margins are set, so the gaps fall between tags and
                    // below each row.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight
                    ).apply { setMargins(0, 0, tagMargin, tagMargin) }
                    setPadding(tagPadding, 0, tagPadding, 0)
                    gravity = Gravity.CENTER
                    textSize = 13f
                }
            }
        }

        feedback.tagReason.apply {
            // The limit is passed to the layout, and the click listener below shows a toast when a
            // tap would go over it.
            setMaxSelectCount(maxReasonCount)
            setAdapter(adapter)
            // Keeps the latest selection set; submitFeedback reads it only when helpType is 2.
            setOnSelectListener { selectPosSet -> selectedPositions = selectPosSet }
            setOnTagClickListener { _, position, _ ->
                if (selectedPositions.size >= maxReasonCount && !selectedPositions.contains(position)) {
                    DDToast.showToast(
                        this@OrderDetailArriveDeliveryGuideDetailView.context.getString(
                            R.string.arrive_delivery_guide_reason_max_tip, maxReasonCount
                        )
                    )
                }
                false
            }
        }

        feedback.tvHelpful.setOnClickListener {
            if (!ClickGuard.isFastClick(it)) {
                setHelpful(true)
            }
        }
        feedback.tvUnhelpful.setOnClickListener {
            if (!ClickGuard.isFastClick(it)) {
                setHelpful(false)
            }
        }
        feedback.tvSubmit.setOnClickListener {
            if (!ClickGuard.isFastClick(it)) {
                // Submit and close. Submit-and-update below uses the same request but opens the
                // upload page afterwards.
                submitFeedback(false)
            }
        }
        feedback.tvSubmitAndUpdate.setOnClickListener {
            if (!ClickGuard.isFastClick(it)) {
                submitFeedback(true)
            }
        }
    }

    /**
     * Declared after init but read only from setup onwards, so the default of 3 is always in place
     * before it is used.
     */
    private var maxReasonCount = 3
    private val reasonOptions = mutableListOf<DeliveryGuideOption>()
    private var selectedPositions: Set<Int> = emptySet()

    private fun bindImageSection() {
        val guideHint = binding.layoutImageContent
        val aiHint = config?.aiHintText
        // The AI hint is shown only when the text is non-empty; otherwise the view is hidden so it
        // takes no space.
        if (!aiHint.isNullOrEmpty()) {
            guideHint.tvAiHint.visibility = VISIBLE
            guideHint.tvAiHint.text = aiHint
            ContextCompat.getDrawable(context, R.drawable.ic_arrive_delivery_guide_ai_purple)
                ?.apply { DisplayUtils.dp(context, 16f).let { size -> setBounds(0, 0, size, size) } }
                .let { guideHint.tvAiHint.setCompoundDrawablesRelative(it, null, null, null) }
        } else {
            guideHint.tvAiHint.visibility = GONE
        }

        // Old children are removed first so that calling setup again does not stack copies of the
        // steps or images.
        guideHint.llSteps.removeAllViews()
        val steps = config?.stepTexts
        if (!steps.isNullOrEmpty()) {
            val stepTextView = TextView(context).apply {
                // All steps go into one TextView with one step per line, instead of one view for
                // each step.
                text = SpannableString(steps.joinToString("\n"))
                setTextColor(Color.parseColor("#042559"))
                textSize = 14f
                setLineSpacing(DisplayUtils.dp(context, 6f).toFloat(), 1f)
            }
            guideHint.llSteps.addView(stepTextView)
        }

        guideHint.llImages.removeAllViews()
        val imageMargin = DisplayUtils.dp(context, 8f)
        val imageRadius = DisplayUtils.dp(context, 12f).toFloat()
        val placeholderColor = Color.parseColor("#F2F2F2")
        val screenWidth = DisplayUtils.screenWidth(context)
        // Images fill the screen width less 56dp and use a 4:3 shape. Example: a 1080px screen at
        // density 3 loses 168px, so the image is 912px wide and 684px tall.
        val imageWidth = screenWidth - DisplayUtils.dp(context, 56f)
        val imageHeight = (imageWidth * 3.0f / 4.0f).toInt()

        val previewImageUrls = arrayListOf<String>()
        val previewIndexMap = hashMapOf<Int, Int>()
        // This first pass collects only the previewable images that have a URL, so the gallery
        // pages through those alone. The map turns a guide-image index into its gallery index.
        // Example: images 0 and 2 previewable and image 1 not gives {0→0, 2→1}, so tapping image 2
        // opens the gallery at page 1.
        config?.guideImages?.forEachIndexed { index, item ->
            val imageUrl = item.imageUrl
            if (item.canPreview && !imageUrl.isNullOrEmpty()) {
                previewIndexMap[index] = previewImageUrls.size
                previewImageUrls.add(imageUrl)
            }
        }

        // This second pass builds one rounded card per guide image, including images that cannot
        // be previewed.
        config?.guideImages?.forEachIndexed { index, item ->
            val cardView = CardView(context).apply {
                layoutParams = LinearLayout.LayoutParams(imageWidth, imageHeight).apply {
                    if (index > 0) {
                        // Only cards after the first get a top margin, so the list has no gap
                        // above its first image.
                        topMargin = imageMargin
                    }
                }
                radius = imageRadius
                cardElevation = 0f
                preventCornerOverlap = false
                useCompatPadding = false
                setCardBackgroundColor(placeholderColor)
            }
            val imageView = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                adjustViewBounds = false
                scaleType = ImageView.ScaleType.CENTER_CROP
                setBackgroundColor(placeholderColor)
                if (item.canPreview) {
                    setOnClickListener {
                        if (ClickGuard.isFastClick(it)) return@setOnClickListener
                        // A previewable image whose URL was empty has no map entry, so it falls
                        // back to gallery page 0.
                        openImageGallery(previewImageUrls, previewIndexMap[index] ?: 0)
                    }
                }
            }
            cardView.addView(imageView)
            if (item.canPreview) {
                // The preview badge is added after the image, so it draws on top of it at the
                // card's top-end corner.
                cardView.addView(createPreviewTag(previewImageUrls, previewIndexMap[index] ?: 0))
            }
            guideHint.llImages.addView(cardView)
            // Loading starts after the card is added; the placeholder drawable also serves as the
            // error image.
            ImageRequestBuilder()
                .context(context)
                .placeholder(R.drawable.ic_default_img_new_jd)
                .error(R.drawable.ic_default_img_new_jd)
                .url(item.imageUrl)
                .into(imageView)
        }
    }

    private fun createPreviewTag(urls: List<String>, position: Int): View {
        val w = DisplayUtils.dp(context, 53f)
        val h = DisplayUtils.dp(context, 18f)
        return LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(w, h).apply {
                gravity = Gravity.TOP or Gravity.END
                topMargin = 0
                marginEnd = 0
                rightMargin = 0
            }
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_arrive_delivery_guide_preview_tag)
            setOnClickListener {
                // The badge opens the gallery at the same page as tapping its image.
                if (!ClickGuard.isFastClick(it)) openImageGallery(urls, position)
            }
            val iconSize = DisplayUtils.dp(context, 10f)
            addView(ImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
                setImageResource(R.drawable.ic_white_magnifying_glass)
            })
            addView(TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { leftMargin = DisplayUtils.dp(context, 2f) }
                text = context.getString(R.string.arrive_delivery_guide_image_preview)
                setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.requireExistContext(), R.color.white_ffffff
                    )
                )
                textSize = 11f
            })
        }
    }

    private fun openImageGallery(urls: List<String>, position: Int) {
        // Returns without doing anything when there is nothing to preview or the view is not
        // hosted in an ImdadaActivity.
        if (urls.isEmpty()) return
        val activity = context as? ImdadaActivity ?: return
        val galleryInfo = ActivityImageGallery.GalleryInfo().apply {
            setImageList(urls)
            listPosition = position
        }
        activity.startActivity(ActivityImageGallery.newIntent(activity, galleryInfo))
    }

    /**
     * Rebuilds the state of a saved, unsubmitted answer. For an unhelpful answer it also shows the
     * reason area and the saved remark. For a helpful answer only the buttons change. Any other
     * value leaves helpType at 0.
     */
    private fun restoreExistingFeedback() {
        if (config?.submitted == true) {
            return
        }
        val existingHelpType = config?.existingHelpType ?: 0
        if (existingHelpType == 2) {
            helpType = existingHelpType
            refreshHelpfulButtons()
            binding.layoutFeedback.llReasonContainer.visibility = VISIBLE
            config?.existingRemark?.let { binding.layoutFeedback.etRemark.setText(it) }
        } else if (existingHelpType == 1) {
            helpType = existingHelpType
            refreshHelpfulButtons()
        }
    }

    private fun setHelpful(isHelpful: Boolean) {
        // Each tap overwrites the earlier choice and logs it, even when the same button is tapped
        // again.
        helpType = if (isHelpful) 1 else 2
        logFeedback(helpType)
        val feedback = binding.layoutFeedback
        refreshHelpfulButtons()
        if (isHelpful) {
            feedback.llReasonContainer.visibility = GONE
            // A helpful answer needs no reasons, so it is submitted at once and the view closes in
            // the presenter callback.
            submitFeedback(false)
        } else {
            feedback.llReasonContainer.visibility = VISIBLE
            // The scroll is posted so that it runs after the now-visible reason area has been laid
            // out; scrolling right away would stop short of it.
            binding.scrollContent.post {
                binding.scrollContent.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    private fun submitFeedback(updateAddressAfterSubmit: Boolean) {
        config ?: return
        // Reasons and remark are sent only for an unhelpful answer. Positions that no longer fall
        // inside reasonOptions are dropped by getOrNull.
        val selectedReasons =
            if (helpType == 2) ArrayList(selectedPositions.mapNotNull { reasonOptions.getOrNull(it) }) else null
        val remark =
            if (helpType == 2) binding.layoutFeedback.etRemark.text?.toString() else null
        val currentConfig = config!!
        // Options without a code are dropped, and the helpful answer takes the first remaining
        // code while the unhelpful answer takes the last. Example: codes [A, B] give A for helpful
        // and B for unhelpful. If nothing has been chosen, or there are no codes, satisfaction is
        // null.
        val existingSatisfyOptions =
            currentConfig.satisfyOptions?.mapNotNull { it.code }.orEmpty()
        val satisfyCode = when (helpType) {
            1 -> existingSatisfyOptions.firstOrNull()
            2 -> existingSatisfyOptions.lastOrNull()
            else -> null
        }
        val bean = ArriveDeliveryFeedbackSubmitBean(
            orderId = currentConfig.orderId,
            aoiId = currentConfig.aoiId,
            guideId = currentConfig.guideId,
            satisfaction = satisfyCode,
            reasons = selectedReasons,
            dissatisfyNote = remark
        )
        // The bean is built before this check, but nothing is sent when the host is not an
        // ImdadaActivity.
        val activity = context as? ImdadaActivity ?: return
        if (updateAddressAfterSubmit) {
            submitter.submitFeedback(activity, bean) {
                // In the callback given to the presenter, the form is hidden before the upload
                // page opens, and the upload config reuses the order, area, guide, source and
                // address from the current config.
                binding.layoutFeedback.root.visibility = GONE
                onOpenUpload?.invoke(
                    ArriveDeliveryUploadConfig(
                        currentConfig.orderId,
                        currentConfig.aoiId,
                        currentConfig.guideId,
                        currentConfig.clickFrom,
                        currentConfig.addressText
                    )
                )
            }
        } else {
            submitter.submitFeedback(activity, bean) {
                onClose?.invoke()
            }
        }
    }

    private fun bindBottomHint() {
        binding.tvBottomHint.text = config?.bottomHintText ?: ""
    }

    /**
     * Redraws both buttons from helpType so that only the chosen one shows its active icon and
     * dark text. When helpType is 0, both show the inactive state.
     */
    private fun refreshHelpfulButtons() {
        val feedback = binding.layoutFeedback
        val isHelpful = helpType == 1
        val isUnhelpful = helpType == 2
        feedback.tvHelpful.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, if (isHelpful) R.drawable.ic_helpful_active else R.drawable.ic_helpful, 0, 0
        )
        feedback.tvHelpful.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.requireExistContext(),
                if (isHelpful) R.color.color_333333 else R.color.color_999999
            )
        )
        feedback.tvUnhelpful.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (isUnhelpful) R.drawable.ic_no_helpful_active else R.drawable.ic_no_helpful,
            0,
            0
        )
        feedback.tvUnhelpful.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.requireExistContext(),
                if (isUnhelpful) R.color.color_333333 else R.color.color_999999
            )
        )
    }

    /**
     * Logs the choice together with the order and the mapped click source; it does nothing when
     * there is no config.
     */
    private fun logFeedback(type: Int) {
        val currentConfig = config ?: return
        val eventData = EventParams.factory.create().put("type", type)
            .put("from", ArriveDeliveryGuideClickFrom.logFrom(currentConfig.clickFrom))
            .put("orderId", currentConfig.orderId).params
        AppLogSender.setRealTimeLog("1006783", eventData)
    }

    private fun logGuideOpen() {
        val currentConfig = config ?: return
        val eventData = EventParams.factory.create()
            .put("from", ArriveDeliveryGuideClickFrom.logFrom(currentConfig.clickFrom))
            .put("orderId", currentConfig.orderId).params
        AppLogSender.setRealTimeLog("1006782", eventData)
    }
}
