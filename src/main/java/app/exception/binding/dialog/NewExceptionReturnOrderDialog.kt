/*
 * A bottom sheet that either confirms an APPLY_DELIVERY_FAILED return or, for
 * CHANGE_TIME_AND_RETURN, lets the user pick a redelivery date, time or both, and reports the
 * result to a RedeliverDialogListener. onViewCreated drives it: initSelectType classifies the
 * ExceptionTimeSelect response and builds its hour and minute lists, then setupPopupContent fills
 * the texts, the order info and the pickers. The response is shared state. buildTimeLists writes
 * its timeList, the pickers read it, and ConfirmClickListener writes the chosen positions back, so
 * a later dialog built on the same response opens at them.
 */
package app.exception.binding.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import app.core.click.ClickDebounceUtils
import app.config.ConfigKeys
import app.exception.simplyprocess.ResultButtonFinder
import app.ui.binding.SelectTimeDialogBinding
import app.util3.CollectionUtils
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.enums.SelectType
import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.ResultButtonType
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.exceptionreport.RedeliverTime
import com.velvafen.mobile.delivery.pojo.exceptionreport.TimeList
import com.velvafen.mobile.delivery.view.NumberPickerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.pelbeza.commons.tools.DevUtil

/**
 * Every constructor argument has a default, so a copy the system recreates gets an empty type and
 * a null listener and response; onViewCreated closes such a copy instead of showing empty content.
 */
class NewExceptionReturnOrderDialog(
    private val type: String = "",
    private var response: ExceptionTimeSelect? = null,
    private var roundTripOrderInfo: RoundTripOrderInfo? = null,
    private var applyReturnPopupInfo: ApplyReturnPopupInfo? = null,
    private val listener: RedeliverDialogListener? = null
) : BottomSheetDialogFragment() {

    /**
     * Holds the views only between onCreateView and onDestroyView; the helpers that read it return
     * early when it is null.
     */
    private var binding: SelectTimeDialogBinding? = null
    /**
     * Label lists for the first (date), second (hour) and third (minute) pickers. They are only
     * ever appended to, so thirdTexts must be cleared before each reload or the old minutes would
     * stay at the front.
     */
    private val firstTexts = ArrayList<String>()
    private val secondTexts = ArrayList<String>()
    private val thirdTexts = ArrayList<String>()


    /**
     * Showing a fragment needs a live AppCompatActivity's supportFragmentManager; any other
     * activity, or one that is finishing or destroyed, only logs and returns.
     */
    fun showInActivity(activity: Activity?) {
        if (activity !is AppCompatActivity || activity.isFinishing || activity.isDestroyed) {
            DevUtil.d("NewExceptionReturnOrderDialog", "Activity非AppCompatActivity或已销毁，无法展示弹窗")
            return
        }

        // The TAG lookup keeps a second call from adding a duplicate sheet while one is already
        // attached.
        if (activity.supportFragmentManager.findFragmentByTag(TAG) == null) {
            show(activity.supportFragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "new_exception_return_order_dialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.NoDefaultBackgroundBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with no parent, and the fragment places the returned root inside the bottom
        // sheet container itself.
        binding = SelectTimeDialogBinding.inflate(LayoutInflater.from(context))
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Posted so that it runs after layout, when the view's parent is the sheet whose
        // CoordinatorLayout params carry the BottomSheetBehavior; if that behaviour is not found,
        // nothing changes.
        view?.post {
            val bottomSheet = (view?.parent as? View)?.layoutParams as? CoordinatorLayout.LayoutParams
            val bottomSheetBehavior = bottomSheet?.behavior as? BottomSheetBehavior<*>
                ?: return@post

            // Together these keep the sheet fully open and stop it from being dragged or swiped
            // away, so the buttons close it.
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.isDraggable = false
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null savedInstanceState means the system rebuilt the fragment, and the constructor
        // data is gone by then.
        if (savedInstanceState == null && listener != null) {
            initSelectType()
            setupPopupContent()
            // onConfirm fires as soon as the content is built, before the user presses any button.
            listener.onConfirm()
        } else {
            DevUtil.d("NewExceptionReturnOrderDialog", "Fragment 被系统重建或缺少 listener，安全关闭弹窗")
            dismissAllowingStateLoss()
        }
    }

    private fun initSelectType() {
        response?.apply {
            // The date list and the from/to times decide the picker layout. Dates without times
            // give date-only type_2. Times without dates give type_1, which shows only the hour and
            // minute pickers. Dates plus times give type_3, which shows all three pickers. Any other
            // combination, such as no dates and no times, leaves type unset, so no picker branch runs.
            if (CollectionUtils.isNotEmpty(redeliverDateList) && TextUtils.isEmpty(redeliverTimeFrom) && TextUtils.isEmpty(redeliverTimeTo)) {
                type = SelectType.type_2.type
            } else if (CollectionUtils.isEmpty(redeliverDateList)
                && !TextUtils.isEmpty(redeliverTimeFrom)
                && !TextUtils.isEmpty(redeliverTimeTo)
            ) {
                type = SelectType.type_1.type
                // Only the layouts with an hour picker need the generated hour and minute lists.
                buildTimeLists(this)
            } else if (CollectionUtils.isNotEmpty(redeliverDateList)
                && !TextUtils.isEmpty(redeliverTimeFrom)
                && !TextUtils.isEmpty(redeliverTimeTo)
            ) {
                type = SelectType.type_3.type
                buildTimeLists(this)
            }
        }
    }

    private fun setupPopupContent() {
        val binding = this.binding ?: return
        // The constructor's type string, not response.type, chooses the branch here; any other
        // result shows the default layout and wires only the cancel button.
        when (ResultButtonFinder.findByType(type)) {
            ResultButtonType.APPLY_DELIVERY_FAILED -> {
                applyReturnPopupInfo?.title?.let { binding.tvTitle.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                applyReturnPopupInfo?.msg?.let { binding.tvContent.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                bindOrderInfo()
                // This result has no time to pick, so the picker area and the return notice are
                // hidden.
                binding.llSelectTime.visibility = View.GONE
                binding.tvReturnNotice.visibility = View.GONE
                binding.submitButton.setOnClickListener { v ->
                    if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
                    // A null time tells the listener that a return was confirmed without a
                    // redelivery time.
                    listener?.onRedeliverTimeSelected(null)
                }
            }

            ResultButtonType.CHANGE_TIME_AND_RETURN -> {
                applyReturnPopupInfo?.title?.let { binding.tvTitle.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                applyReturnPopupInfo?.msg?.let { binding.tvContent.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                bindOrderInfo()
                // select.type was set by initSelectType; when no layout matched, no picker is
                // shown, but submit is still wired to ConfirmClickListener.
                response?.let { select ->
                    when (select.type) {
                        SelectType.type_1.type -> {
                            ViewUtils.hide(binding.pvSelectTimeDialogFirst)
                            ViewUtils.show(binding.pvSelectTimeDialogSecond)
                            ViewUtils.show(binding.pvSelectTimeDialogThird)
                            binding.pvSelectTimeDialogSecond.setDrawSelectedItemBackground(R.drawable.shape_bg_f8f8f8_left_corner_12dp)

                            // Each hour entry's time becomes a label on the second picker, in list
                            // order, so picker index equals timeList index.
                            for (timeList in select.timeList) {
                                timeList.time?.let {
                                    secondTexts.add(it)
                                }
                            }
                            binding.pvSelectTimeDialogSecond.refreshByNewDisplayedValues(secondTexts.toTypedArray())
                            // Restores the hour saved by an earlier confirm, or the response's
                            // starting position.
                            binding.pvSelectTimeDialogSecond.value = select.selectSecondPosition
                            binding.pvSelectTimeDialogSecond.setOnValueChangedListener(
                                SecondValueChangedListener(select, binding, this)
                            )
                            // Fills the minute picker from the minutes of the selected hour.
                            loadThirdPicker(select, select.selectSecondPosition, binding.pvSelectTimeDialogThird)
                        }

                        SelectType.type_2.type -> {
                            ViewUtils.show(binding.pvSelectTimeDialogFirst)
                            ViewUtils.hide(binding.pvSelectTimeDialogSecond)
                            ViewUtils.hide(binding.pvSelectTimeDialogThird)
                            binding.pvSelectTimeDialogFirst.setDrawSelectedItemBackground(R.drawable.shape_bg_f8f8f8_left_right_corner_12dp)
                            // Date labels come from each date's desc; the confirm step reads the
                            // matching date by the same index.
                            select.redeliverDateList?.forEach { redeliverDate ->
                                redeliverDate.desc?.let {
                                    firstTexts.add(it)
                                }
                            }
                            binding.pvSelectTimeDialogFirst.refreshByNewDisplayedValues(firstTexts.toTypedArray())
                            binding.pvSelectTimeDialogFirst.value = select.selectFirstPosition
                        }

                        SelectType.type_3.type -> {
                            ViewUtils.show(binding.pvSelectTimeDialogFirst)
                            ViewUtils.show(binding.pvSelectTimeDialogSecond)
                            ViewUtils.show(binding.pvSelectTimeDialogThird)

                            select.redeliverDateList?.forEach { redeliverDate ->
                                redeliverDate.desc?.let {
                                    firstTexts.add(it)
                                }
                            }
                            binding.pvSelectTimeDialogFirst.refreshByNewDisplayedValues(firstTexts.toTypedArray())
                            binding.pvSelectTimeDialogFirst.value = select.selectFirstPosition

                            for (timeList in select.timeList) {
                                timeList.time?.let {
                                    secondTexts.add(it)
                                }
                            }
                            binding.pvSelectTimeDialogSecond.refreshByNewDisplayedValues(secondTexts.toTypedArray())
                            binding.pvSelectTimeDialogSecond.value = select.selectSecondPosition
                            binding.pvSelectTimeDialogSecond.setOnValueChangedListener(
                                TypeThreeSecondChangedListener(select, binding, this)
                            )
                            loadThirdPicker(select, select.selectSecondPosition, binding.pvSelectTimeDialogThird)

                        }
                    }

                    // Confirm reads the picker positions only when tapped, so scrolling alone
                    // reports nothing.
                    binding.submitButton.setOnClickListener(ConfirmClickListener(select, binding, this))
                }
            }

            else -> {

            }
        }

        // Shared by every branch, so the cancel button works even when no other button was wired.
        binding.cancelButton.setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            // Dismisses before telling the listener.
            dismiss()
            listener?.onDismiss()
        }
    }

    private fun bindOrderInfo() {
        val binding = this.binding ?: return

        val isColdChain = ConfigKeys.isColdChainRoundTripOrderOpen()

        // Tags and addresses show only when the cold-chain round-trip config is on; otherwise both
        // sections are hidden.
        if (isColdChain && !roundTripOrderInfo?.tags.isNullOrEmpty()) {
            ViewUtils.show(binding.includeOrderInfo.flowTagView)
            binding.includeOrderInfo.flowTagView.setTags(
                roundTripOrderInfo?.tags?.mapIndexed { index, tagName ->
                    Tag().apply {
                        // Ids are 1-based by list position, so the tags "A" and "B" get ids 1 and
                        // 2; all tags use white text on red.
                        id = index + 1
                        fontColor = "#FFFFFF"
                        borderColor = "#E00000"
                        backGroundColor = "#E00000"
                        name = tagName
                    }
                }
            )
        } else {
            ViewUtils.hide(binding.includeOrderInfo.flowTagView)
        }

        // One non-empty address is enough to show the address block in place of the placeholder.
        val shouldShowAddress = isColdChain &&
                (!TextUtils.isEmpty(roundTripOrderInfo?.supplierAddress) || !TextUtils.isEmpty(roundTripOrderInfo?.receiverAddress))

        if (shouldShowAddress) {
            ViewUtils.show(binding.includeOrderInfo.addressContainer)
            ViewUtils.hide(binding.includeOrderInfo.addressPlaceholder)

            // Each address view is set only when its value is non-empty; the other keeps its
            // layout text.
            if (!TextUtils.isEmpty(roundTripOrderInfo?.supplierAddress)) {
                binding.includeOrderInfo.supplierTv.text = roundTripOrderInfo?.supplierAddress
            }

            if (!TextUtils.isEmpty(roundTripOrderInfo?.receiverAddress)) {
                binding.includeOrderInfo.receiverTv.text = roundTripOrderInfo?.receiverAddress
            }
        } else {
            // The placeholder's visibility is left as the layout set it in this case.
            ViewUtils.hide(binding.includeOrderInfo.addressContainer)
        }
    }

    private fun loadThirdPicker(
        response: ExceptionTimeSelect,
        posiotion: Int,
        thirdPicker: NumberPickerView
    ) {
        // posiotion must be a valid index into response.timeList. With hours 9, 10 and 11 from
        // 09:30–11:15, index 0 yields minutes "30" to "59".
        for (timeList in response.timeList[posiotion].timeList) {
            timeList.time?.let {
                thirdTexts.add(it)
            }
        }
        thirdPicker.refreshByNewDisplayedValues(thirdTexts.toTypedArray())
        // Reapplies the saved minute index, which may exceed the new hour's range after the user
        // changes hours.
        thirdPicker.value = response.selectThirdPosition
    }

    /**
     * 构建时间选择列表
     */
    private fun buildTimeLists(items: ExceptionTimeSelect) {
        // A response shown before keeps the lists built then; building again would repeat every
        // hour.
        if (items.timeList.isNotEmpty()) return
        // Splitting "09:30" gives ["09", "30"], and toInt turns these into 9 and 30, so labels
        // carry no leading zero; a missing part counts as 0, and a non-numeric part throws
        // NumberFormatException.
        val start = items.redeliverTimeFrom?.split(Regex(":"))
        val end = items.redeliverTimeTo?.split(Regex(":"))
        var startHour = start?.getOrNull(0)?.toInt() ?: 0
        var startMin = start?.getOrNull(1)?.toInt() ?: 0
        val endHour = end?.getOrNull(0)?.toInt() ?: 0
        val endMin = end?.getOrNull(1)?.toInt() ?: 0

        // From "09:30" to "11:15", stepCount is 2 and the loop adds hours 9, 10 and 11. If the end
        // hour is before the start hour, the range is empty and no hours are added.
        val stepCount = endHour - startHour
        // 1. 先生成hourList( 2,3,4,5...)
        for (hour in 0..stepCount) {
            val obtainTimeList = TimeList()
            obtainTimeList.time = startHour.toString()
            // This appends to the response's own timeList, which is shared with the pickers and
            // the confirm listener.
            (items.timeList as MutableList<TimeList>).add(obtainTimeList)
            startHour++
        }
        // 2. 分钟级联到小时时间
        for (i in 0 until items.timeList.size) {
            // The first hour starts at the start minute, the last one stops at the end minute, and
            // any hour between gets 0 to 59.
            if (i == 0) {
                //首
                val timeLists = ArrayList<TimeList>()
                // When only one hour exists it is also the last, so it ends at endMin inclusive:
                // "09:30" to "09:45" gives 30 to 45.
                val maxMins = if (items.timeList.size == 1) endMin + 1 else 60
                while (startMin < maxMins) {
                    val timeList = TimeList()
                    timeList.time = startMin.toString()
                    timeLists.add(timeList)
                    startMin++
                }
                items.timeList[i].timeList = timeLists
            } else if (i == items.timeList.size - 1) {
                //尾
                val timeLists = ArrayList<TimeList>()
                // The last hour runs from 0 to endMin inclusive, so for 11:15 that is 0 to 15.
                val maxMins = endMin
                for (min in 0..maxMins) {
                    val timeList = TimeList()
                    timeList.time = min.toString()
                    timeLists.add(timeList)
                }
                items.timeList[i].timeList = timeLists
            } else {
                //中间
                val timeLists = ArrayList<TimeList>()
                for (min in 0..59) {
                    val timeList = TimeList()
                    timeList.time = min.toString()
                    timeLists.add(timeList)
                }
                items.timeList[i].timeList = timeLists
            }
        }
    }

    private class SecondValueChangedListener(
        var timeSelect: ExceptionTimeSelect,
        var binding: SelectTimeDialogBinding,
        var dialog: NewExceptionReturnOrderDialog
    ) : NumberPickerView.OnValueChangedListener {
        /**
         * Rebuilds the minute picker for the newly chosen hour, using the picker's current value
         * as the index into timeList; the third picker then takes the saved selectThirdPosition.
         */
        override fun onValueChanged(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
            dialog.thirdTexts.clear()
            timeSelect.selectSecondPosition = 0
            dialog.loadThirdPicker(timeSelect, picker!!.value, binding.pvSelectTimeDialogThird)
        }
    }

    private class TypeThreeSecondChangedListener(
        var timeSelect: ExceptionTimeSelect,
        var binding: SelectTimeDialogBinding,
        var dialog: NewExceptionReturnOrderDialog
    ) : NumberPickerView.OnValueChangedListener {
        /**
         * Does the same work as SecondValueChangedListener for the date, hour and minute layout;
         * the first picker needs no listener because the minutes depend only on the hour.
         */
        override fun onValueChanged(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
            dialog.thirdTexts.clear()
            timeSelect.selectSecondPosition = 0
            dialog.loadThirdPicker(timeSelect, picker!!.value, binding.pvSelectTimeDialogThird)
        }
    }


    private class ConfirmClickListener(
        var timeSelect: ExceptionTimeSelect,
        var binding: SelectTimeDialogBinding,
        var dialog: NewExceptionReturnOrderDialog
    ) : View.OnClickListener {
        /**
         * Builds a RedeliverTime from the visible pickers according to response.type; if the type
         * matches no branch, an empty RedeliverTime is sent.
         */
        override fun onClick(v: View) {
            if (ClickDebounceUtils.isFastClick(v)) return
            val redeliverTime = RedeliverTime()
            when (timeSelect.type) {
                SelectType.type_1.type -> {
                    // 只有第二级+第三级
                    val desc = "${timeSelect.timeList[binding.pvSelectTimeDialogSecond.value].time?.padStart(2, '0')}:${
                        timeSelect.timeList[binding.pvSelectTimeDialogSecond.value].timeList[binding.pvSelectTimeDialogThird.value].time?.padStart(
                            2,
                            '0'
                        )
                    }"
                    // Hour label "9" and minute label "5" pad to desc "09:05" and value
                    // "09:05:00".
                    redeliverTime.desc = desc
                    redeliverTime.value = "$desc:00"
                    // Saving the positions on the shared response makes a later dialog on it open
                    // at this choice.
                    timeSelect.selectSecondPosition = binding.pvSelectTimeDialogSecond.value;
                    timeSelect.selectThirdPosition = binding.pvSelectTimeDialogThird.value;
                }

                SelectType.type_2.type -> {
                    // 只有第一级
                    redeliverTime.desc =
                        timeSelect.redeliverDateList?.get(binding.pvSelectTimeDialogFirst.value)?.desc
                    redeliverTime.value =
                        timeSelect.redeliverDateList?.get(binding.pvSelectTimeDialogFirst.value)?.value
                    // For a date-only layout, the date's own desc and value are sent unchanged.
                    timeSelect.selectFirstPosition = binding.pvSelectTimeDialogFirst.value;
                }

                SelectType.type_3.type -> {
                    // 一级二级三级都有效
                    val items =
                        "${timeSelect.timeList[binding.pvSelectTimeDialogSecond.value].time?.padStart(2, '0')}:${
                            timeSelect.timeList[binding.pvSelectTimeDialogSecond.value].timeList[binding.pvSelectTimeDialogThird.value].time?.padStart(
                                2,
                                '0'
                            )
                        }"
                    // The date's desc and value are joined with the time by a space, as in "<desc>
                    // 09:05" and "<value> 09:05:00".
                    redeliverTime.desc =
                        "${timeSelect.redeliverDateList?.get(binding.pvSelectTimeDialogFirst.value)?.desc} $items"
                    redeliverTime.value =
                        "${timeSelect.redeliverDateList?.get(binding.pvSelectTimeDialogFirst.value)?.value} $items:00"
                    timeSelect.selectFirstPosition = binding.pvSelectTimeDialogFirst.value;
                    timeSelect.selectSecondPosition = binding.pvSelectTimeDialogSecond.value;
                    timeSelect.selectThirdPosition = binding.pvSelectTimeDialogThird.value;
                }
            }
            // The dialog stays open after reporting; closing it is left to the listener.
            dialog.listener?.onRedeliverTimeSelected(redeliverTime)
        }
    }


}
