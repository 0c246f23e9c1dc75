/*
 * Refills the third picker when the second picker changes in a type_1 dialog. It clears the
 * dialog's thirdOptions, then asks fillThirdPicker for the nested times of the newly selected
 * timeList entry.
 */
package app.exception.binding.dialog

import android.view.View
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.view.NumberPickerView

class TypeOneChangeListener(
    private val select: ExceptionTimeSelect,
    private val dialog: ExceptionTimeSelectDialog,
    private val first: NumberPickerView,
    private val second: NumberPickerView,
    private val third: NumberPickerView,
    private val root: View
) : NumberPickerView.OnValueChangedListener {
    override fun onValueChanged(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
        // Clearing must come first, because fillThirdPicker appends to this list.
        dialog.thirdOptions.clear()
        select.selectSecondPosition = 0
        // Uses the new index of the second picker; this assumes the picker argument is never null.
        dialog.fillThirdPicker(select, picker!!.value, third)
    }

}
