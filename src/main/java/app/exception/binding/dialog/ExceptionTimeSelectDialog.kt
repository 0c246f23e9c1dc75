/*
 * Shows a dialog with up to three NumberPickerViews for choosing a redelivery time described by an
 * ExceptionTimeSelect. createView inflates the layout and shows or hides the pickers by type. It
 * fills the first picker from redeliverDateList, the second from timeList and the third from the
 * nested times of the chosen timeList entry, then restores the saved positions. In type_1 and
 * type_3, a change on the second picker calls a change listener that clears thirdOptions and
 * refills the third picker through fillThirdPicker. Confirm goes to ConfirmClickListener, which
 * reports through callback; close and cancel only dismiss.
 */
package app.exception.binding.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import app.exceptionreport.BaseDialog
import app.util3.ViewUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.exception.enums.SelectType
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.view.NumberPickerView

class ExceptionTimeSelectDialog(
    private val context: Context,
    private var timeSelect: ExceptionTimeSelect?,
    val callback: RedeliverTimeListener?
) : BaseDialog(context) {

    /**
     * Labels for the first picker. They are appended in createView, so a second call to createView
     * on the same instance would add the labels again.
     */
    private val firstOptions: MutableList<String> = ArrayList()
    /**
     * One label per timeList entry, appended the same way as firstOptions.
     */
    private val secondOptions: MutableList<String> = ArrayList()
    override fun createView(): View {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_select_time_dialog, null)
        val firstPicker =
            inflate.findViewById<NumberPickerView>(R.id.pv_select_time_dialog_first)
        val secondPicker =
            inflate.findViewById<NumberPickerView>(R.id.pv_select_time_dialog_second)
        val thirdPicker =
            inflate.findViewById<NumberPickerView>(R.id.pv_select_time_dialog_third)
        // With a null timeSelect, no picker is filled and none of the close, cancel or submit
        // buttons get a listener; the bare layout is returned.
        timeSelect?.let {
            it.type.let { t ->
                when {
                    t == SelectType.type_1.type -> {
                        ViewUtils.hide(firstPicker)
                        ViewUtils.show(secondPicker)
                        ViewUtils.show(thirdPicker)
                        // Entries with a null time show as blank, so picker indexes stay aligned
                        // with timeList indexes that the confirm handler reads by position.
                        for (timeSelectItem in it.timeList) {
                            secondOptions.add(timeSelectItem.time ?: "")
                        }
                        secondPicker.displayedValues = secondOptions.toTypedArray()
                        // The saved index refers to a position in secondOptions, which lines up
                        // one to one with timeList.
                        secondPicker.value = it.selectSecondPosition
                        secondPicker.setOnValueChangedListener(
                            TypeOneChangeListener(
                                it,
                                this,
                                firstPicker,
                                secondPicker,
                                thirdPicker,
                                inflate
                            )
                        )
                        // Fills the third picker for the saved second position, so on opening it
                        // matches the entry the second picker shows.
                        fillThirdPicker(it, it.selectSecondPosition, thirdPicker)
                    }
                    // Only the date picker is used here, and no change listener is attached.
                    t == SelectType.type_2.type -> {
                        ViewUtils.show(firstPicker)
                        ViewUtils.hide(secondPicker)
                        ViewUtils.hide(thirdPicker)
                        it.redeliverDateList?.let { list ->
                            for (redeliverTime in list) {
                                // Entries with a null desc are left out, so here a picker index
                                // can differ from the index in redeliverDateList.
                                redeliverTime.desc?.let { desc ->
                                    firstOptions.add(desc)
                                }
                            }
                        }
                        firstPicker.displayedValues = firstOptions.toTypedArray()
                        firstPicker.value = it.selectFirstPosition
                    }
                    t == SelectType.type_3.type -> {
                        ViewUtils.show(firstPicker)
                        ViewUtils.show(secondPicker)
                        ViewUtils.show(thirdPicker)
                        it.redeliverDateList?.let { list ->
                            for (redeliverTime in list) {
                                redeliverTime.desc?.let { desc ->
                                    firstOptions.add(desc)
                                }
                            }
                        }
                        firstPicker.displayedValues = firstOptions.toTypedArray()
                        // The saved first position is applied to the filtered label list built
                        // just above.
                        firstPicker.value = it.selectFirstPosition
                        for (timeSelectItem in it.timeList) {
                            secondOptions.add(timeSelectItem.time ?: "")
                        }
                        secondPicker.displayedValues = secondOptions.toTypedArray()
                        secondPicker.value = it.selectSecondPosition
                        // Uses the same refill behaviour as type_1, through its own listener
                        // class.
                        secondPicker.setOnValueChangedListener(
                            TypeThreeChangeListener(
                                it,
                                this,
                                firstPicker,
                                secondPicker,
                                thirdPicker,
                                inflate
                            )
                        )
                        // Only the saved second position decides which nested list fills the third
                        // picker at first display.
                        fillThirdPicker(it, it.selectSecondPosition, thirdPicker)
                    }
                }
            }
            // Close and cancel dismiss without calling callback.
            inflate.findViewById<ImageView>(R.id.iv_select_close).setOnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@setOnClickListener
                }
                dismiss()
            }
            inflate.findViewById<TextView>(R.id.tv_select_cancel)
                .setOnClickListener {
                    if (ClickGuard.isFastClick(it)) {
                        return@setOnClickListener
                    }
                    dismiss()
                }
            // Submit reads the live picker values at click time, not the values captured here.
            inflate.findViewById<TextView>(R.id.tv_select_submit)
                .setOnClickListener(
                    ConfirmClickListener(
                        it,
                        this,
                        firstPicker,
                        secondPicker,
                        thirdPicker,
                        inflate
                    )
                )
        }
        return inflate
    }

    /**
     * Not private because the change listeners clear it before each refill. fillThirdPicker only
     * appends, so without that clear the old labels would stay in front of the new ones.
     */
    val thirdOptions: MutableList<String> = ArrayList()

    /**
     * Fills the third picker with the sub-times of the entry at [selectSecondPosition].
     */
    fun fillThirdPicker(
        timeSelect: ExceptionTimeSelect,
        selectSecondPosition: Int,
        thirdPicker: NumberPickerView
    ) {
        // selectSecondPosition must be a valid index into timeSelect.timeList, or the lookup
        // throws.
        val timeList = timeSelect.timeList[selectSecondPosition]
        // A null nested list adds nothing, so the third picker gets whatever thirdOptions already
        // holds.
        timeList.timeList?.let {
            for (timeSelectItem in it) {
                thirdOptions.add(timeSelectItem.time ?: "")
            }
        }
        thirdPicker.displayedValues = thirdOptions.toTypedArray()
        // The third position always comes from the stored selectThirdPosition, not from the old
        // value of the third picker.
        thirdPicker.value = timeSelect.selectThirdPosition
    }

    override fun dismiss() {
        // Only delegates to BaseDialog.
        super.dismiss()
    }


}
