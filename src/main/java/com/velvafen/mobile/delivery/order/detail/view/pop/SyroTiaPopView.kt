/*
 * Shows a satisfaction-survey popup that runs in one of two modes, chosen by setData from the
 * feedback box: a row of five grades, or a single open question with a text box. In grade mode,
 * GradeItemClickListener submits a grade above the threshold at once. A grade at or below the
 * threshold instead reveals reason tags and a text box, which are sent when the submit button is
 * tapped. refreshSubmitButton decides whether the button is enabled, using the current mode, the
 * checked tags and the text length. Each request goes through submitFeedback, which shows a
 * loading dialog and builds its parameters with putCommonParams and putAppealParams from
 * popContext. A successful request invokes closeListener. setData should run before the view is
 * attached, because the exposure log in onAttachedToWindow reads popContext.
 */
package com.velvafen.mobile.delivery.order.detail.view.pop

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.syrotia.SyroTiaGradeRcvAdapter
import com.velvafen.mobile.delivery.pojo.feedback.InvestigatingResult
import com.velvafen.mobile.delivery.pojo.feedback.SyroTiaPopViewContext
import com.velvafen.mobile.delivery.pojo.feedback.TransportInvestigatingFeedbackBox
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.tag.CheckedTextTagView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.common.permission.WorkModeUtils
import app.ui.binding.SatisfactionBinding
import app.ui.binding.SyroTiaDialogBinding
import com.velvafen.mobile.delivery.widget.decoration.SpaceItemDecoration as GridSpaceItemDecoration
import syroTia.SyroTiaGrade
import app.net.api.ApiContainer
import app.core.click.ClickDebounceUtils
import app.net.subscriber.DadaApiSubscriber
import app.util3.DisplayUtils
import app.util3.KeyboardUtil
import app.util3.EventParams
import app.drawable.dialog.LoadingDialog
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 调研弹窗
 */
class SyroTiaPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * itself.
     */
    val binding: SyroTiaDialogBinding =
        SyroTiaDialogBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Invoked after the close icon is tapped and after a successful submit; the holder of this
     * view decides what closing means.
     */
    var closeListener: (() -> Unit)? = null
    /**
     * Stays null until setData gets a non-null box. Every parameter and log builder reads it with
     * safe calls, so before that they produce nulls.
     */
    private var popContext: SyroTiaPopViewContext? = null
    /**
     * Filled only once by showReasonView, in the order of the box's reasons. While it is empty,
     * refreshSubmitButton uses its no-tag rule.
     */
    private var reasonTags: MutableList<CheckedTextTagView> = ArrayList()
    private var gradeBinding: SatisfactionBinding? = null
    /**
     * Kept so the view stub is inflated at most once; a ViewStub cannot be inflated a second time.
     */
    private var gradeView: View? = null

    /**
     * 是否已设置过数据
     */
    private var dataSet: Boolean = false

    /**
     * 评分列表
     */
    private val rcvData: List<SyroTiaGrade> by lazy {
        // Grades 1 to 5 in ascending order, so index i holds grade i + 1. The adapter and the
        // click listener mutate these same instances' isSelected flags.
        mutableListOf<SyroTiaGrade>().apply {
            add(SyroTiaGrade(1, false, R.drawable.ic_satisfaction_survey_grade_1))
            add(SyroTiaGrade(2, false, R.drawable.ic_satisfaction_survey_grade_2))
            add(SyroTiaGrade(3, false, R.drawable.ic_satisfaction_survey_grade_3))
            add(SyroTiaGrade(4, false, R.drawable.ic_satisfaction_survey_grade_4))
            add(SyroTiaGrade(5, false, R.drawable.ic_satisfaction_survey_grade_5))
        }
    }

    /**
     * 判断评级不满意
     */
    private var dissatisfactionThreshold = 3

    /**
     * 上次点击的时间
     */
    private var lastClickTime = 0L

    /**
     * 点击间隔
     */
    private val clickInterval = 500L

    /**
     * 是否问答题模式
     */
    private var isOpenQuestion = false

    /**
     * 问答题最小长度限制
     */
    private var minLength = 1

    init {
        binding.ivClose.run {
            setOnClickListener {
                // Repeated taps are dropped by ClickDebounceUtils before the close log is sent.
                if (ClickDebounceUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // The close event is logged before closeListener runs, while popContext is still
                // available to fill the log.
                trackClose()
                closeListener?.invoke()
            }
        }

        // Tapping empty space in the popup hides the soft keyboard.
        binding.root.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            KeyboardUtil.hide(binding.root)
        }

        // Returns false, so the touch is not consumed and the scroll view still scrolls after
        // hiding the keyboard.
        binding.maxScrollView.setOnTouchListener { _, _ ->
            KeyboardUtil.hide(binding.root)
            false
        }

        // The cap is 90% of the screen height minus 111dp. For example, a 2000px screen at density
        // 3 gives 1800 − 333 = 1467px.
        binding.maxScrollView.setMaxHeight(((DisplayUtils.getScreenHeight(context) * 0.9) - DisplayUtils.dp2px(context, 111f)).toInt())
    }

    fun setData(f: SyroTiaPopViewContext) {
        // Only the first call configures the view. dataSet is set before the null-box return, so a
        // first call with no box still blocks every later call.
        if (dataSet) {
            return
        }
        dataSet = true
        val box = f.box ?: return
        popContext = f
        // In open-question mode the title is hidden, and the question text is shown in
        // tvFeedbackMarkTitle instead.
        isOpenQuestion = isOpenQuestionType(box)
        binding.tvSyroTiaTitle.text = box.question.orEmpty()
        binding.tvSyroTiaTitle.isVisible = !isOpenQuestion

        binding.tvNotSatisfiedReason.text = box.investigatingFeedbackTextTips.orEmpty()

        // 输入内容变化时刷新提交按钮状态
        binding.maxLengthEditView.textChangeListener = {
            refreshSubmitButton()
        }
        //提交评级事件
        binding.tvSubmitBtn.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // In grade mode the first selected grade is submitted. With none selected the index is
            // −1, and submitScore returns without sending anything.
            if (!isOpenQuestion) {
                val selectIndex = rcvData.indexOfFirst { item -> item.isSelected }
                submitScore(selectIndex)
            } else {
                submitOpenQuestion()
            }
            // This log is sent on every tap that passes the debounce, whether or not a request was
            // actually made.
            AppLogSender.setRealTimeLog(
                "1006698",
                EventParams.factory.of("question", box.question)
                    .put("questionCategory", box.questionCategory)
                    .put("requestId", box.requestId)
                    .put("transporterId", Transporter.getUserId())
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("orderIds", f.orders?.map { it.id })
                    .put("taskId", f.taskId).params
            )
        }
        // Replaces the default threshold of 3. A grade counts as satisfied only when it is
        // strictly greater than this value.
        box.dissatisfactionThreshold?.let {
            dissatisfactionThreshold = it.toInt()
        }
        // A positive server limit is used as given; a missing or non-positive one falls back to
        // 500 characters for an open question and 200 for grades. For example, a limit of 0 in
        // grade mode gives 200.
        val limit = box.feedbackMarkLenLimit?.takeIf { it > 0 } ?: if (isOpenQuestion) {
            500
        } else {
            200
        }
        binding.maxLengthEditView.maxCountNum = limit
        if (isOpenQuestion) {
            //如果是问答题，则显示openQuestion内容
            showOpenQuestionLayout(box)
        } else {
            showGradeView(box)
        }
        // Runs after either layout is built; on failure it changes nothing.
        tintEditText()
    }

    /**
     * Only the exact string "open_question" selects open-question mode; any other value, null
     * included, means grade mode.
     */
    private fun isOpenQuestionType(box: TransportInvestigatingFeedbackBox): Boolean {
        return box.questionType == "open_question"
    }

    /**
     * 显示评级控件
     * @param box
     */
    private fun showGradeView(
        box: TransportInvestigatingFeedbackBox
    ) {
        // The listener receives this adapter so it can redraw single items after changing their
        // selection flags.
        val gradeAdapter = SyroTiaGradeRcvAdapter()
        gradeAdapter.setOnItemClickListener(GradeItemClickListener(gradeAdapter, this, box))
        // The stub is inflated only when gradeView is still null, and the result is reused
        // afterwards.
        if (gradeView == null) {
            gradeView = binding.viewStubSelectGrade.inflate()
        }
        gradeView?.let {
            gradeBinding = SatisfactionBinding.bind(it)
            gradeBinding?.run {
                tvNoSatisfaction.text = context.getString(R.string.very_dissatisfied)
                tvSatisfaction.text = context.getString(R.string.very_satisfied)
                rcvGrade.run {
                    // Five columns, so all five grades fit on one row.
                    layoutManager =
                        GridLayoutManager(context, 5)
                    val h =
                        DisplayUtils.dp2px(context, 6f)
                    val v =
                        DisplayUtils.dp2px(context, 6f)
                    addItemDecoration(
                        GridSpaceItemDecoration(h, v)
                    )
                    rcvGrade.also { rcvView -> rcvView.adapter = gradeAdapter }
                }
            }
            // The adapter is given rcvData itself, so flag changes made elsewhere only need
            // notifyItemChanged to show.
            gradeAdapter.setNewData(rcvData)
        }
    }

    /**
     * 显示问答题布局
     * @param box
     */
    private fun showOpenQuestionLayout(
        box: TransportInvestigatingFeedbackBox
    ) {
        // Stored once here; refreshSubmitButton compares the trimmed text length against it in
        // open-question mode.
        minLength = computeMinLength()
        // Reason tags and their heading never appear for an open question.
        binding.tvNotSatisfiedReason.isVisible = false
        binding.flowLayout.isVisible = false
        binding.tvFeedbackMarkTitle.isVisible = true
        binding.tvFeedbackMarkTitle.text = box.openQuestion.orEmpty()
        // If the layout params are not MarginLayoutParams, the cast yields null and the margin
        // stays as it is.
        val params = binding.tvFeedbackMarkTitle.layoutParams as? ViewGroup.MarginLayoutParams // 类型转换
        params?.let {
            it.topMargin = 0
            binding.tvFeedbackMarkTitle.layoutParams = it
        }
        binding.maxLengthEditView.isVisible = true
        binding.tvSubmitBtn.isVisible = true
        // Sets the starting button state; with empty text it is disabled, because minLength is at
        // least 1.
        refreshSubmitButton()
    }

    /**
     * 提交调研结果
     * @param selectPosition
     */
    fun submitScore(selectPosition: Int) {
        // Rejects −1 (nothing selected) and any index past the five grades.
        if (selectPosition < 0 || rcvData.size <= selectPosition) {
            return
        }
        val feedbackParams = mutableMapOf<String, Any?>()
        val score = rcvData[selectPosition].grade
        feedbackParams["score"] = score
        // 评分高于阈值即为满意
        val isSatisfied = score > dissatisfactionThreshold
        putCommonParams(feedbackParams)
        // Encoded as 0 for satisfied and 1 for dissatisfied.
        feedbackParams["satisfaction"] = if (isSatisfied) 0 else 1
        // Called after putCommonParams so that appeal data can overwrite the orderIds set there.
        putAppealParams(feedbackParams)
        // Reasons and free text are attached only to a dissatisfied score, and an empty list or
        // blank text is left out.
        if (!isSatisfied) {
            val reasons =
                reasonTags.filter { it.isChecked }.map { it.text }
            val feedbackMark = binding.maxLengthEditView.getText().trim()
            if (reasons.isNotEmpty()) {
                feedbackParams["investigatingFeedbackReasons"] = reasons
            }
            if (feedbackMark.isNotEmpty()) {
                feedbackParams["feedbackMark"] = feedbackMark
            }
        }
        submitFeedback(feedbackParams) {
            if (it) {
                closeListener?.invoke()
            }
            // A satisfied selection is cleared after the request, whether it succeeded or failed,
            // so the same grade can be tapped again. A dissatisfied selection is kept for the
            // submit button.
            if (isSatisfied) {
                rcvData[selectPosition].isSelected = false
                gradeBinding?.rcvGrade?.run {
                    adapter?.notifyItemChanged(selectPosition)
                }
            }
        }
    }

    /**
     * 提交问答题调研结果
     */
    private fun submitOpenQuestion() {
        // The submit button is enabled only when this trimmed text meets minLength, and it is sent
        // as given.
        val feedbackMark = binding.maxLengthEditView.getText().trim()
        val feedbackParams = mutableMapOf<String, Any?>()
        putCommonParams(feedbackParams)
        feedbackParams["feedbackMark"] = feedbackMark
        submitFeedback(feedbackParams) {
            if (it) {
                closeListener?.invoke()
            }
        }
    }

    /**
     * Reads the box again on each call through computeMinLength, rather than using the stored
     * minLength.
     */
    private fun getMinFeedbackLength(): Int {
        return computeMinLength()
    }

    /**
     * Only an explicit true makes the description required; null or false both count as not
     * required.
     */
    private fun isDissatisfactionDescRequired(): Boolean {
        return popContext?.box?.dissatisfactionDescRequired == true
    }

    /**
     * 刷新提交按钮的可用状态
     */
    private fun refreshSubmitButton() {
        // An open question needs only the minimum text length; tags play no part.
        if (isOpenQuestion) {
            //openQuestion模式
            binding.tvSubmitBtn.isEnabled =
                binding.maxLengthEditView.getText().trim().length >= minLength
        } else {
            // With no reason tags, the button depends only on the text length, and only when a
            // description is required. For example, with a minimum of 5 and the text "ok", the
            // button is disabled.
            if (reasonTags.isEmpty()) {
                binding.tvSubmitBtn.isEnabled = if (isDissatisfactionDescRequired()) {
                    val feedbackMark = binding.maxLengthEditView.getText().trim()
                    feedbackMark.length >= getMinFeedbackLength()
                } else {
                    true
                }
                return
            }

            // When tags exist, at least one must be checked, and the text-length rule then applies
            // on top.
            val selectTags = reasonTags.filter { it.isChecked }
            if (selectTags.isNotEmpty()) {
                binding.tvSubmitBtn.apply {
                    isEnabled = if (isDissatisfactionDescRequired()) {
                        val feedbackMark = binding.maxLengthEditView.getText().trim()
                        feedbackMark.length >= getMinFeedbackLength()
                    } else {
                        true
                    }
                }
            } else {
                binding.tvSubmitBtn.isEnabled = false
            }
        }
    }

    private fun setOpenQuestionVisible(visible: Boolean) {
        binding.tvFeedbackMarkTitle.isVisible = visible
        // Hiding uses GONE, so the text box takes no space in the layout.
        binding.maxLengthEditView.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // The title is rebuilt each time the section is shown, so the required marker follows
            // the current box.
            binding.tvFeedbackMarkTitle.text = buildTitleText()
        }
    }

    /**
     * When a description is required, appends " *" and colours only the final asterisk red. For
     * example, "Why?" becomes "Why? *", with the span covering the last character.
     */
    private fun buildTitleText(): CharSequence {
        val titleText = popContext?.box?.investigatingFeedbackBadTips.orEmpty()
        if (!isDissatisfactionDescRequired()) return titleText
        val spannable = SpannableString("$titleText *")
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_FC2926)),
            spannable.length - 1,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * 设置输入框的光标、选中手柄及选中文字底色
     */
    private fun tintEditText() {
        // Any throwable, such as the inner EditText being absent, is caught, and the tinting is
        // skipped.
        try {
            val editText = binding.maxLengthEditView.findViewById<EditText>(R.id.edt_content)
            //修改editText的光标和文字选中时的光标及文字底色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The cursor and handle drawable accessors used here exist only from API 29 (Q).
                // On older versions the default colours remain.
                val colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(editText.context, R.color.orange_ff6600),
                        PorterDuff.Mode.SRC_IN
                    )
                editText.textCursorDrawable?.colorFilter = colorFilter
                editText.textSelectHandleLeft?.colorFilter = colorFilter
                editText.textSelectHandleRight?.colorFilter = colorFilter
                editText.textSelectHandle?.colorFilter = colorFilter
                editText.highlightColor =
                    ContextCompat.getColor(editText.context, R.color.red_80ff6600)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Sends the exposure log on each attach. The fields are filled only if setData ran before
     * attachment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val box = popContext?.box
        val bizModel = popContext?.bizModelValue
        // An extra event is sent only for the manual-completion business model.
        if (bizModel == SatisfactionBizModel.MANUAL_COMPLETION.value) {
            AppLogSender.sendLogNew(
                1106493,
                EventParams.factory.of("bizModel", SatisfactionBizModel.MANUAL_COMPLETION.value).params
            )
        }
        AppLogSender.setRealTimeLog(
            "1006697",
            EventParams.factory.of("question", box?.question)
                .put("questionCategory", box?.questionCategory)
                .put("requestId", box?.requestId)
                .put("transporterId", Transporter.getUserId())
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("orderIds", popContext?.orders?.map { it.id })
                .put("taskId", popContext?.taskId)
                .params
        )
        // Re-registered on every attach, replacing the earlier listener. The bottom padding
        // follows the keyboard, reduced by 40dp. For example, a 900px IME inset with 40dp = 120px
        // gives 780px of padding; an inset of 100px is used as is.
        ViewCompat.setOnApplyWindowInsetsListener(this,
            androidx.core.view.OnApplyWindowInsetsListener { v, insets ->
                val inset: Int = (insets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0).let {
                    val offset = DisplayUtils.dp2px(context, 40f)
                    if (it > offset) {
                        it - offset
                    } else {
                        it
                    }
                }
                v?.setPadding(0, 0, 0, inset)
                // The insets are returned unconsumed, so other listeners still receive them.
                insets
            }
        )
    }

    /**
     * Bridges the network result to submitFeedback's callback: true on success, false on error or
     * failure. Every path dismisses the loading dialog if it is still showing.
     */
    class FeedbackSubmitCallback(
        private val loadingDialog: LoadingDialog,
        private val function: ((Boolean) -> Unit)?
    ) : DadaApiSubscriber<InvestigatingResult>() {
        /**
         * On success the dialog is dismissed first, a non-empty server tip is shown as a toast,
         * and then the callback gets true.
         */
        override fun onDadaSuccess(result: InvestigatingResult?) {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            result?.investigatingFeedbackTips?.takeIf { it.isNotEmpty() }?.let {
                DDToast.showToast(it)
            }
            function?.invoke(true)
        }

        /**
         * On error the callback gets false before the dialog is dismissed.
         */
        override fun onDadaError(e1: Throwable?) {
            super.onDadaError(e1)
            function?.invoke(false)

            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            super.onDadaFailure(response)
            function?.invoke(false)

            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * Handles taps on the grade grid. It reads and changes popView's grade flags, its click
     * throttle and its threshold.
     */
    class GradeItemClickListener(
        private val gradeAdapter: SyroTiaGradeRcvAdapter,
        private val popView: SyroTiaPopView,
        private val box: TransportInvestigatingFeedbackBox
    ) : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            val position = i
            // Ignores positions outside the five grades.
            if (position < 0 || popView.rcvData.size <= position) {
                return
            }
            // A second throttle, separate from ClickDebounceUtils: taps less than 500ms after the
            // last accepted one are ignored.
            val now = SystemClock.elapsedRealtime()
            if (now - popView.lastClickTime < popView.clickInterval) {
                return
            }
            popView.lastClickTime = now

            // The index of the first selected grade, or −1 if none is selected.
            val selectedIndex = run {
                popView.rcvData.forEachIndexed { index, syroTiaGrade ->
                    if (syroTiaGrade.isSelected) {
                        return@run index
                    }
                }
                -1
            }
            val listSize = popView.rcvData.size
            // With no current selection, the tapped grade becomes selected.
            if (selectedIndex < 0 || listSize <= selectedIndex) {
                val itemData = popView.rcvData[position]
                itemData.isSelected = true
                gradeAdapter.notifyItemChanged(position)
                // A grade above the threshold is submitted at once; any other grade reveals the
                // reason section instead.
                if (itemData.grade > popView.dissatisfactionThreshold) {
                    popView.submitScore(position)
                } else {
                    popView.showReasonView(box)
                }
                return
            }
            // Tapping the grade that is already selected does nothing.
            if (selectedIndex == position) {
                return
            }
            val selectedItemData = popView.rcvData[selectedIndex]
            val clickedItemData = popView.rcvData[position]
            // Tapping a satisfied grade first unselects every selected grade above the threshold,
            // then selects and submits the tapped one.
            if (clickedItemData.grade > popView.dissatisfactionThreshold) {
                popView.rcvData.forEachIndexed { index, syroTiaGrade ->
                    // 把之前已选中的满意评分置为未选择
                    if (syroTiaGrade.grade > popView.dissatisfactionThreshold && syroTiaGrade.isSelected) {
                        syroTiaGrade.isSelected = false
                        gradeAdapter.notifyItemChanged(index)
                    }
                }
                clickedItemData.isSelected = true
                gradeAdapter.notifyItemChanged(position)
                popView.submitScore(position)
            } else {
                // Tapping a dissatisfied grade moves the selection from the old grade to the new
                // one, redraws both, and shows the reasons.
                clickedItemData.isSelected = true
                selectedItemData.isSelected = false
                gradeAdapter.notifyItemChanged(position)
                gradeAdapter.notifyItemChanged(selectedIndex)
                popView.showReasonView(box)
            }
        }
    }

    /**
     * Shows a loading dialog the user cannot cancel and posts the parameters.
     * FeedbackSubmitCallback dismisses the dialog and passes the outcome to requestCallback.
     */
    private fun submitFeedback(
        feedbackParams: MutableMap<String, Any?>,
        requestCallback: (Boolean) -> Unit
    ) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.show()
        ApiContainer.getInstance().getRestClient()
            .submitInvestigatingFeedback(feedbackParams)
            .subscribe(FeedbackSubmitCallback(loadingDialog, requestCallback))
    }

    /**
     * Fills the fields shared by grade and open-question submissions. bizModel and popScene prefer
     * the explicit values and fall back to popScene's own values.
     */
    private fun putCommonParams(feedbackParams: MutableMap<String, Any?>) {
        val box = popContext?.box
        feedbackParams["bizModel"] = (popContext?.bizModelValue)
            ?: (popContext?.popScene?.biz?.value)
        feedbackParams["questionCode"] = box?.questionCode
        feedbackParams["question"] = box?.question
        feedbackParams["popScene"] = (popContext?.popSceneValue)
            ?: (popContext?.popScene?.value)
        feedbackParams["questionId"] = box?.questionId
        feedbackParams["questionCategory"] = box?.questionCategory
        feedbackParams["questionType"] = box?.questionType
        // orderIds is sent as an empty list, not null, when there are no orders.
        val orderIds = popContext?.orders?.map { it.id } ?: emptyList()
        feedbackParams["orderIds"] = orderIds
        popContext?.taskId?.let {
            // taskId is included only when present, converted to Long.
            feedbackParams["taskId"] = it.toLong()
        }
        // h5CommitData is parsed with fastjson. If parsing fails, the error is logged and
        // commitData is left out instead of failing the submission.
        popContext?.h5CommitData?.let {
            runCatching {
                JSON.parse(it)
            }.onFailure {
                DevUtil.e("SyroTiaPopView", "submit e:${it.message}")
            }.getOrNull()?.let { commitData ->
                feedbackParams["commitData"] = commitData
            }
        }
    }

    /**
     * When appeal data exists, it replaces orderIds with that single order and adds the single
     * ticket record id.
     */
    private fun putAppealParams(feedbackParams: MutableMap<String, Any?>) {
        popContext?.exitTicketAppealDetailData?.let {
            feedbackParams["orderIds"] = mutableListOf(it.orderId)
            feedbackParams["ticketRecordIdList"] = mutableListOf(it.ticketRecordId)
        }
    }

    /**
     * Sends the close event with the same fields as the exposure log, plus type "close".
     */
    private fun trackClose() {
        val box = popContext?.box
        AppLogSender.setRealTimeLog(
            "1006778",
            EventParams.factory.of("question", box?.question)
                .put("questionCategory", box?.questionCategory)
                .put("requestId", box?.requestId)
                .put("transporterId", Transporter.getUserId())
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("orderIds", popContext?.orders?.map { it.id })
                .put("taskId", popContext?.taskId)
                .put(
                    "type",
                    "close"
                )
                .params
        )
    }

    /**
     * Null or non-positive values become 1. For example, null → 1, 0 → 1, 3 → 3.
     */
    private fun computeMinLength(): Int {
        val limit = popContext?.box?.feedbackMarkLenMinLimit ?: 1
        return if (limit > 0) limit else 1
    }

    /**
     * Reveals the dissatisfied section: the reason tags, if the box has any, the submit button,
     * and the text box with its title.
     */
    private fun showReasonView(box: TransportInvestigatingFeedbackBox) {
        /**
         * 当前是否需要显示标签
         */
        val reasonsVisible: Boolean =
            !box.investigatingFeedbackReasons.isNullOrEmpty()

        binding.tvNotSatisfiedReason.isVisible = reasonsVisible
        binding.flowLayout.isVisible = reasonsVisible
        binding.tvSubmitBtn.isVisible = true

        // Tags are created only while flowLayout is empty, so repeated dissatisfied taps do not
        // add duplicates.
        if (reasonsVisible && binding.flowLayout.childCount <= 0) {
            box.investigatingFeedbackReasons?.forEach {
                val item = CheckedTextTagView(context)
                // Checking or unchecking any tag re-evaluates whether the submit button is
                // enabled.
                item.setCheckedChangeListener {
                    refreshSubmitButton()
                }
                item.text = it
                reasonTags.add(item)
                binding.flowLayout.addView(item)
            }
        }
        setOpenQuestionVisible(true)
    }

    companion object
}
