/*
 * A dialog anchored to the bottom of the screen, with three linked NumberPickers for year, month
 * and day, limited to dates from today up to ten years ahead. Each picker's value is an index into
 * a matching array (years, months, days), and the array also supplies the picker's labels.
 * setupViews fills years first, then months, then days, because each later picker reads the arrays
 * before it. Changing the year or the month rebuilds the pickers that depend on it. Confirm maps
 * the three indices back through the arrays and passes the real year, month and day to onSubmit.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.hzdx.curriculum.xywxbs.R
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar

/**
 * 日期选择器弹框
 */
class DatePickerDialog(context: Activity, val title: String, private val onSubmit: (year: Int, month: Int, day: Int) -> Unit) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_date
    }

    private lateinit var years: IntArray
    private lateinit var months: IntArray
    private lateinit var days: IntArray

    // 获取当前日期
    private val calendar = Calendar.getInstance()
    private val currentYear = calendar.get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from zero, so adding 1 gives the 1..12 range that the month picker,
     * getDaysInMonth and onSubmit all use.
     */
    private val currentMonth = calendar.get(Calendar.MONTH) + 1
    private val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
    /**
     * This offers eleven years, from currentYear through currentYear + 10 inclusive.
     */
    private val maxYear: Int = currentYear + 10

    // 更新月份选择器
    private fun updateMonthPicker(year: Int = currentYear) {
        months = if (year == currentYear) {
            (currentMonth..12).toList().toIntArray() // 如果是当前年，只显示当前月及之后的月份
        } else {
            (1..12).toList().toIntArray() // 其他年显示全部月份
        }
        findViewById<NumberPicker>(R.id.num_b).apply {
            minValue = 0
            maxValue = months.size - 1
            displayedValues = months.map { "${it}月" }.toTypedArray()
            // Resetting to index 0 selects the earliest allowed month whenever the list is
            // rebuilt.
            value = 0
        }
    }

    // 获取某年某月的天数
    private fun getDaysInMonth(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        // Day 1 is set so that today's day of the month (for example the 31st) cannot spill into
        // the next month before getActualMaximum runs; a leap-year February gives 29.
        calendar.set(year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    // 更新日期选择器
    private fun updateDayPicker(year: Int = currentYear, month: Int = currentMonth) {
        // Only the current month is trimmed to start at today; for example, on the 20th of a
        // 30-day month, days becomes 20..30, which is eleven entries.
        val startDay = if (year == currentYear && month == currentMonth) currentDay else 1
        val lastDay = getDaysInMonth(year, month)
        days = (startDay..lastDay).toList().toIntArray()
        findViewById<NumberPicker>(R.id.num_c).apply {
            minValue = 0
            maxValue = days.size - 1
            displayedValues = days.map { "${it}日" }.toTypedArray()
            value = 0
        }
    }

    // 设置按钮的点击监听器
    private fun setButtonListeners() {
        findViewById<TextView>(R.id.tv_date_cancle).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_date_ok).setOnClickListener {
            // Picker values are indices, so each one is mapped through its array to get the actual
            // number.
            val year = years[findViewById<NumberPicker>(R.id.num_a).value]
            val month = months[findViewById<NumberPicker>(R.id.num_b).value]
            val day = days[findViewById<NumberPicker>(R.id.num_c).value]
            onSubmit(year, month, day)
            dismiss()
        }
    }

    // 设置年份选择器
    private fun setupYearPicker() {
        years = (currentYear..maxYear).toList().toIntArray()
        findViewById<NumberPicker>(R.id.num_a).apply {
            minValue = 0
            maxValue = years.size - 1
            displayedValues = years.map { "$it" }.toTypedArray()
            value = 0
        }
    }

    // 设置年份、月份选择器的值改变监听器
    private fun setupValueListeners() {
        findViewById<NumberPicker>(R.id.num_a).setOnValueChangedListener { _, _, newVal ->
            val year = years[newVal]
            updateMonthPicker(year)
            // updateMonthPicker has just reset num_b to 0, so the day picker follows the first
            // allowed month of the new year.
            updateDayPicker(year, months[findViewById<NumberPicker>(R.id.num_b).value])
        }
        findViewById<NumberPicker>(R.id.num_b).setOnValueChangedListener { _, _, newVal ->
            val year = years[findViewById<NumberPicker>(R.id.num_a).value]
            updateDayPicker(year, months[newVal])
        }
    }

    override fun setupViews() {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        findViewById<TextView>(R.id.tv_date_dailog_title).text = title
        setupYearPicker()
        updateMonthPicker()
        // Called with its defaults, updateDayPicker starts from today, which matches the pickers'
        // initial index 0 for year and month.
        updateDayPicker()
        setupValueListeners()
        setButtonListeners()
    }
}
