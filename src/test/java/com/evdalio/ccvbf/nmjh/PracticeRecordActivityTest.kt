/*
 * Drives the habit check-in screen with habits written straight to ReminderRepository. It covers
 * listing and checking in from the home screen, viewing a past date, adding a habit through the
 * dialog, and firing a reminder alarm. The helpers lay views out at fixed sizes so RecyclerView
 * and NumberPicker create and scroll their children without a real window.
 */
package com.evdalio.ccvbf.nmjh

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM
import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM.DayInfo
import com.hzdx.curriculum.xywxbs.MainActivity
import com.hzdx.curriculum.xywxbs.R
import com.shawnlin.numberpicker.NumberPicker
import java.time.LocalDate
import java.time.ZoneId
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class PracticeRecordActivityTest {

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    private fun day(offset: Int) = offset.addDaysFromTodayCompat()
    // Replaces the whole stored list.
    private fun save(vararg habits: XYWXMM) = ReminderRepository.saveReminders(habits.toList())
    // Every habit uses first argument 1, reminders on, and a remind time of hour 9, minute 5.
    private fun habit(tag: String, vararg days: DayInfo) = XYWXMM(1, tag, 0, true, listOf(XYWXMM.RemindTime(7, 9, 5)), days.toList())

    private fun start() = buildActivity(PracticeRecordActivity::class.java).setup().get()

    private fun View.lay(w: Int, h: Int) {
        measure(makeMeasureSpec(w, EXACTLY), makeMeasureSpec(h, EXACTLY))
        layout(0, 0, w, h)
    }

    // Lays out the list before looking up a holder; otherwise none exist and the !! fails.
    private fun PracticeRecordActivity.row(i: Int, id: Int) = findViewById<RecyclerView>(R.id.rv_practice).run {
        lay(1080, 1920)
        findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id)
    }

    private fun PracticeRecordActivity.submit(i: Int) = row(i, R.id.tv_clock_submit)

    // 滚轮拨一格：dy 为正往小拨，为负往大拨
    private fun NumberPicker.step(dy: Int) {
        lay(300, 480)
        scrollBy(0, dy * 160)
    }

    @Test
    fun listFromStartAndCheckInToday() {
        save(habit("读书", DayInfo(day(-1), 1, 1), DayInfo(day(0), 0, 2)))
        SpUtils.put(MainActivity.KEY_AGREED, true)
        val main = buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.tv_tab_dk)
        main.click(R.id.ll_dk_xgdk)
        val activity = buildActivity(PracticeRecordActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("读书 0/2", "${activity.row(0, R.id.tv_clock_tag).text} ${activity.submit(0).text}")

        // The third tap is refused because today has reached its total of 2, so the counter stops
        // at 2/2 and the count covers yesterday and today.
        repeat(3) { activity.submit(0).performClick() }
        assertEquals("2/2 已坚持2天", "${activity.submit(0).text} ${activity.row(0, R.id.tv_clock_jc_day).text}")
        // Index 1 is today's entry; reading it back shows the check-ins were saved.
        ReminderRepository.getReminders().single().run { assertEquals(2 to 2, dayInfo[1].chekcNumber to continuouDay) }
    }

    @Test
    fun pastDayShowsDoneOrMissedAndTakesNoCheck() {
        // 去年的今天：只拨年份
        val past = LocalDate.now().minusYears(1).run { "%04d.%02d.%02d".format(year, monthValue, dayOfMonth) }
        // One habit finished that day, one fell short, and one has no entry for it.
        save(habit("跑步", DayInfo(past, 1, 1)), habit("背词", DayInfo(past, 1, 2)), habit("喝水", DayInfo(day(0), 0, 1)))
        val activity = start()
        activity.click(R.id.tv_practice_date)
        val dialog = getLatestDialog()
        // A positive step moves the year down by one, from this year to last.
        dialog.findViewById<NumberPicker>(R.id.np_year).step(1)
        dialog.click(R.id.tv_date_picker_confirm)
        assertEquals(past, activity.findViewById<TextView>(R.id.tv_practice_date).text.toString())
        activity.submit(1).performClick()
        // The tap on the unfinished past day added no check-in, and a habit with no entry for that
        // day hides its button.
        assertEquals("已完成 缺卡", "${activity.submit(0).text} ${activity.submit(1).text}")
        assertEquals(View.GONE, activity.submit(2).visibility)
    }

    @Test
    fun addRefusesEmptyNameThenStoresOneDayEach() {
        save(habit("读书"))
        val activity = start()
        activity.click(R.id.tv_practice_add)
        val dialog = getLatestDialog()
        // An empty name is refused before anything is saved or dismissed.
        dialog.click(R.id.tv_confirm)
        assertEquals("请输入习惯名称", getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.findViewById<TextView>(R.id.et_habit_name).text = "喝水"
        dialog.findViewById<NumberPicker>(R.id.np_habit_times).value = 3
        dialog.click(R.id.tv_habit_last_day)
        // 截止日拨到明年 1 月 1 日
        val picker = getLatestDialog()
        picker.findViewById<NumberPicker>(R.id.num_a).step(-1)
        picker.click(R.id.tv_date_ok)
        dialog.click(R.id.tv_confirm)

        // The new habit is appended after 读书, and its first argument is 1 % 14 + 1 = 2.
        val added = ReminderRepository.getReminders()[1]
        val days = LocalDate.of(LocalDate.now().year + 1, 1, 1).toEpochDay() - LocalDate.now().toEpochDay()
        assertEquals(2, added.image)
        // One entry per day from today through the deadline inclusive, all at zero of 3.
        assertEquals((0..days.toInt()).map { DayInfo(day(it), 0, 3) }, added.dayInfo)
        assertEquals("0/3", activity.submit(1).text)
    }

    @Test
    fun reminderAlarmPostsNotification() {
        save(habit("跑步", DayInfo(day(1), 0, 1), DayInfo(day(2), 1, 1)))
        val app = RuntimeEnvironment.getApplication()
        app.startAlearmClock()
        // 已完成的日子不设闹钟
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // Fires tomorrow at the habit's 9:05 in the device's time zone.
        assertEquals(LocalDate.now().plusDays(1).atTime(9, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime)

        // Sends the alarm's PendingIntent and lets the main looper handle it.
        alarm.operation!!.send()
        ShadowLooper.idleMainLooper()
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Hour and minute appear unpadded, as 9:5, with the habit name as the text.
        assertEquals("clock_in_reminder 9:5 跑步", "${n.channelId} ${n.extras.getString("android.title")} ${n.extras.getString("android.text")}")
    }
}
