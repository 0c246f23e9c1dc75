/*
 * Refills the third picker when the second picker changes in a type_3 dialog. It follows the same
 * steps as the type_1 listener: clear thirdOptions, then refill it from the newly selected
 * timeList entry.
 */
package app.exception.binding.dialog

import android.view.View
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.view.NumberPickerView

class TypeThreeChangeListener(
    private val select: ExceptionTimeSelect,
    private val dialog: ExceptionTimeSelectDialog,
    private val first: NumberPickerView,
    private val second: NumberPickerView,
    private val third: NumberPickerView,
    private val root: View
) : NumberPickerView.OnValueChangedListener {
    override fun onValueChanged(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
        // fillThirdPicker appends, so the old labels must be removed first.
        dialog.thirdOptions.clear()
        select.selectSecondPosition = 0
        // Reads the new second-picker index; this assumes a non-null picker argument.
        dialog.fillThirdPicker(select, picker!!.value, third)
    }

}
