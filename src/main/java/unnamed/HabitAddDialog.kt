/*
 * Collects a new habit's name, daily count, deadline and reminder time, then appends it to
 * ReminderRepository's stored list, calls startAlearmClock, and requests notification permission
 * when a reminder is on and permission is missing. It builds one day entry for each date from
 * today through the chosen deadline. Each entry starts at zero check-ins with the picked daily
 * count. The confirm handler is the only path that writes anything.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM
import com.hzdx.curriculum.xywxbs.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * 新增打卡习惯：名称、每天次数、截止日期、提醒时间
 */
class HabitAddDialog(
    private val activity: Activity,
    private val onSaved: () -> Unit
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_habit_add

    override fun setupViews() {
        val timesPicker = findViewById<NumberPicker>(R.id.np_habit_times).apply { minValue = 1; maxValue = 10 }
        val hourPicker = findViewById<NumberPicker>(R.id.np_habit_hour).apply { minValue = 0; maxValue = 23; value = 8 }
        val minutePicker = findViewById<NumberPicker>(R.id.np_habit_minute).apply { minValue = 0; maxValue = 59 }
        val lastDayText = findViewById<TextView>(R.id.tv_habit_last_day)
        lastDayText.text = 0.addDaysFromTodayCompat()
        lastDayText.pickDateOnClick(activity, "截止日期")
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_habit_name).text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入习惯名称")
                return@setOnClickListener
            }
            val isRemind = findViewById<CompoundButton>(R.id.sw_habit_remind).isChecked
            val habits = ReminderRepository.getReminders()
            // The range is inclusive, so a deadline of today gives one entry and a deadline three
            // days out gives four; a negative day count leaves the range, and so the habit's days,
            // empty.
            val dayInfo = (0..daysBetweenCompat(0.addDaysFromTodayCompat(), lastDayText.text.toString())).map {
                XYWXMM.DayInfo(it.addDaysFromTodayCompat(), 0, timesPicker.value)
            }
            val remindTime = listOf(XYWXMM.RemindTime(System.currentTimeMillis(), hourPicker.value, minutePicker.value))
            // The first argument cycles from 1 to 14 by list size: with one stored habit it is 1 %
            // 14 + 1 = 2, and with fourteen it wraps back to 1. The whole list is rewritten with
            // the new habit last.
            ReminderRepository.saveReminders(habits + XYWXMM(habits.size % 14 + 1, name, 0, isRemind, remindTime, dayInfo))
            // Runs after the save, so scheduling reads a stored list that already contains this
            // habit.
            activity.startAlearmClock()
            // 提醒需要通知权限（Android 13 起需在运行时申请）
            if (isRemind && !hasNotifyPermission(activity)) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
            }
            dismiss()
            onSaved()
        }
    }
}
