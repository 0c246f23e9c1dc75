/*
 * Builds a two-column linked picker demo: the first NumberPickerView picks a time period, and the
 * second shows the half-hour slots for that period. The invokeLinked lambda swaps the second
 * column's values, sets its selection and rewrites the summary TextView. Changes in the first
 * column reach invokeLinked through ValueChangedRelay with a random selection. Changes in the
 * second column only rewrite the text. Every view lookup goes through a lazily built cache keyed
 * by resource id.
 */
package com.velvafen.mobile.delivery.home.debug

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.view.NumberPickerView
import kotlin.random.Random

/**
 * 测试NumberPickerView两列联动效果的调试页面
 **/
class ActivityDebugTestNumberPicker:ImdadaActivity() {
    override fun getLayoutId() = R.layout.activity_debug_test_number_picker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("测试NumberPickerView")

        //基本设置例子:外部自行控制最大最小和当前值
        val firstPickerData = arrayOf("早高峰","午高峰","晚高峰", "夜间","凌晨")
        // Row i holds the second-column slots for firstPickerData[i], so both arrays need the same
        // length (five here), because the clamped first index is used directly as the row index.
        val linkedDataMap = arrayOf(
                arrayOf("07:00", "07:30", "08:00", "08:30"),
                arrayOf("11:00", "11:30", "12:00", "12:30"),
                arrayOf("17:00", "17:30", "18:00", "18:30"),
                arrayOf("21:00", "21:30", "22:00", "22:30"),
                arrayOf("00:00", "00:30", "01:00", "01:30")
        )

        // Clamps the first-column value before indexing, so v = 7 falls to index 4 and selects the
        // last row. With needRandom, Random.nextInt(size + 3) on a four-entry row gives 0..6. A
        // draw of 5 is passed to setValue as is, while the text uses the clamped index 3.
        val invokeLinked: (currentValue: Int, needRandom: Boolean) -> Unit = { v, needRandom ->
            val index = v.coerceIn(0, firstPickerData.lastIndex)
            val secondPickerData = linkedDataMap[index]
            (getViewById(R.id.npv_debug_test_linked) as NumberPickerView).refreshByNewDisplayedValues(secondPickerData)

            // 随机值可能超出第二列范围，显示文本时再截取到有效下标
            val random = if (needRandom) Random.nextInt(secondPickerData.size + 3) else 0
            (getViewById(R.id.npv_debug_test_linked) as NumberPickerView).setValue(random)
            val secondValue = random.coerceIn(0, secondPickerData.lastIndex)
            (getViewById(R.id.tv_picker_value) as TextView).text = "当前选中：${firstPickerData[index]} - ${secondPickerData[secondValue]}"
        }


        (getViewById(R.id.npv_debug_test) as NumberPickerView).displayedValues = firstPickerData
        (getViewById(R.id.npv_debug_test) as NumberPickerView).minValue = 0
        (getViewById(R.id.npv_debug_test) as NumberPickerView).maxValue = firstPickerData.lastIndex
        (getViewById(R.id.npv_debug_test) as NumberPickerView).value = 0

        // Runs once before any listener is attached, so the screen starts on row 0 with the second
        // column at 0 and no random pick.
        invokeLinked((getViewById(R.id.npv_debug_test) as NumberPickerView).value, false)
        (getViewById(R.id.npv_debug_test) as NumberPickerView).setOnValueChangedListener(ValueChangedRelay(
                invokeLinked
        ))
        (getViewById(R.id.npv_debug_test_linked) as NumberPickerView).setOnValueChangedListener(object : NumberPickerView.OnValueChangedListener {
            override fun onValueChanged(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
                // Reads the first picker's value at callback time rather than keeping a copy, so
                // the text always pairs with the row the first column currently shows.
                val firstValue = (getViewById(R.id.npv_debug_test) as NumberPickerView).value.coerceIn(0, firstPickerData.lastIndex)
                val secondPickerData = linkedDataMap[firstValue]
                (getViewById(R.id.tv_picker_value) as TextView).text = "当前选中：${firstPickerData[firstValue]} - ${secondPickerData[newVal]}"
            }
        })

    }

    /**
     * Ignores picker and oldVal and forwards newVal with needRandom set, so every first-column
     * change refreshes and randomises the second column.
     */
    private class ValueChangedRelay (
            private val invokeLinked: (currentValue: Int, needRandom: Boolean) -> Unit
    ) : NumberPickerView.OnValueChangedListener{
        override fun onValueChanged(picker: NumberPickerView?, oldVal: Int, newVal: Int) {
            invokeLinked(newVal, true)
        }
    }

    private var viewCache : HashMap<Int, View?>? = null
    /**
     * The map is created on first use. A null from findViewById is stored, but because null counts
     * as a miss, the next call for that id looks it up again.
     */
    fun getViewById(id: Int) : View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view : View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.set(id, view)
        }
        return view
    }



}
