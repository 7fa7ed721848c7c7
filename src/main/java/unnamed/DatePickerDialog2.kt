/*
 * A bottom-anchored dialog lets the user pick a date on three NumberPicker wheels (year, month,
 * day), seeded from initialDate, and hands the chosen Date to onConfirm. The year, month and day
 * fields are shared state: init fills them, the wheel listeners update them, and the confirm
 * handler builds a Calendar from them. Any change to year or month reruns updateDayPicker, which
 * resizes the day wheel to that month's length and pulls day down if needed.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.hzdx.curriculum.xywxbs.R
import com.shawnlin.numberpicker.NumberPicker
import java.util.Calendar
import java.util.Date

/**
 * 日期选择对话框
 */
class DatePickerDialog2(
    context: Context,
    private val initialDate: Date,
    private val onConfirm: (Date) -> Unit
) : BaseDialog(context) {
    
    private val layoutResId = R.layout.dialog_date_picker
    
    // 存储当前选择的年、月、日
    private var year: Int
    private var month: Int
    private var day: Int
    
    init {
        // 从初始日期获取年、月、日
        val calendar = Calendar.getInstance()
        calendar.time = initialDate
        year = calendar.get(Calendar.YEAR)
        // month is kept 1-based to match the month wheel's 1..12 range, and every Calendar.set
        // call subtracts 1 again.
        month = calendar.get(Calendar.MONTH) + 1  // Calendar.MONTH是从0开始的
        day = calendar.get(Calendar.DAY_OF_MONTH)
    }
    
    override fun getLayoutId(): Int {
        return layoutResId
    }
    
    override fun setupViews() {
        setupYearAndMonthPickers()
        setupButtons()
        configureWindow()
    }
    
    /**
     * 配置窗口
     */
    private fun configureWindow() {
        window?.apply {
            val params = attributes
            params.gravity = Gravity.BOTTOM
            // The dialog spans the full pixel width of the screen and sits at the bottom with a
            // half-strength dim behind it.
            params.width = getScreenMetrics().widthPixels
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.dimAmount = 0.5f
            attributes = params
        }
    }
    
    /**
     * 设置年月选择器
     */
    private fun setupYearAndMonthPickers() {
        // 年份范围选择器
        findViewById<NumberPicker>(R.id.np_year).minValue = 2020
        findViewById<NumberPicker>(R.id.np_year).maxValue = 2030
        findViewById<NumberPicker>(R.id.np_year).value = year
        
        // 月份范围选择器
        findViewById<NumberPicker>(R.id.np_month).minValue = 1
        findViewById<NumberPicker>(R.id.np_month).maxValue = 12
        findViewById<NumberPicker>(R.id.np_month).value = month
        
        // 设置月份值变化监听
        findViewById<NumberPicker>(R.id.np_month).setOnValueChangedListener { _, _, newVal ->
            month = newVal
            // A month change can shorten the day wheel, so it is rebuilt here; for example, 31
            // January moved to February 2023 becomes 28 February.
            updateDayPicker()
        }
        
        // 设置年份值变化监听
        findViewById<NumberPicker>(R.id.np_year).setOnValueChangedListener { _, _, newVal ->
            year = newVal
            updateDayPicker()
        }
        
        // 初始化日期选择器范围
        updateDayPicker()
    }
    
    /**
     * 更新日期选择器
     * 根据年月设置天数选择器的范围
     */
    private fun updateDayPicker() {
        // 获取当前年月的天数范围
        val calendar = Calendar.getInstance()
        // Day 1 is valid in every month, so getActualMaximum reads the target month's length, for
        // example 29 for February 2024 and 28 for February 2023.
        calendar.set(year, month - 1, 1) // 设置为当月1日
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        
        // 设置日期选择器的范围
        findViewById<NumberPicker>(R.id.np_day).minValue = 1
        findViewById<NumberPicker>(R.id.np_day).maxValue = maxDay
        
        // 确保当前选中的日期不超过新的最大值
        if (day > maxDay) {
            // day is only ever lowered, never restored, so picking 31, then February, then March
            // leaves 28 selected.
            day = maxDay
        }
        
        // 设置值
        findViewById<NumberPicker>(R.id.np_day).value = day
        
        // 设置日期变化监听
        findViewById<NumberPicker>(R.id.np_day).setOnValueChangedListener { _, _, newVal ->
            day = newVal
        }
    }
    
    /**
     * 设置按钮点击事件
     */
    private fun setupButtons() {
        findViewById<TextView>(R.id.tv_date_picker_cancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tv_date_picker_confirm).setOnClickListener { onConfirmClick(it) }
    }
    
    /**
     * 取消按钮点击事件处理
     */
    fun onCancelClick(view: View) {
        dismiss()
    }
    
    /**
     * 确认按钮点击事件处理
     */
    fun onConfirmClick(view: View) {
        // Calendar.getInstance starts from the current moment, so the returned Date has the chosen
        // date but the current time of day.
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day) // 月份从0开始
        
        val selectedDate = calendar.time
        // The callback runs before the dialog closes.
        onConfirm(selectedDate)
        dismiss()
    }
    
    override fun getWidthRatio(): Float {
        return 1.0f // 占满屏幕宽度
    }
}
