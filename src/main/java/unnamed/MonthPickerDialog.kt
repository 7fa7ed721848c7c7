/*
 * Shows year and month wheels from the shared date-picker layout with the day wheel hidden,
 * starting at the given values, and hands back the picked pair on confirm. Years are limited to
 * 2020 through 2030.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.hzdx.curriculum.xywxbs.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * 年月选择弹窗，月份为 1~12
 */
class MonthPickerDialog(
    activity: Activity,
    private val year: Int,
    private val month: Int,
    private val onPicked: (year: Int, month: Int) -> Unit
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_date_picker

    override fun setupViews() {
        val yearPicker = findViewById<NumberPicker>(R.id.np_year)
        val monthPicker = findViewById<NumberPicker>(R.id.np_month)
        findViewById<NumberPicker>(R.id.np_day).visibility = View.GONE
        yearPicker.minValue = 2020
        yearPicker.maxValue = 2030
        yearPicker.value = year
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        monthPicker.value = month
        findViewById<TextView>(R.id.tv_date_picker_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_date_picker_confirm).setOnClickListener {
            // The callback runs before dismiss; cancel closes without calling it.
            onPicked(yearPicker.value, monthPicker.value)
            dismiss()
        }
    }
}
