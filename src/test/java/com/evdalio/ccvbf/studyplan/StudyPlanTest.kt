/*
 * Drives the study plan screens end to end under Robolectric: the list reached from the main
 * screen's check-in tab, the month filter dialog, the add dialog, and the timer that pauses,
 * continues and ends. Plans are seeded with StudyPlanRepository.saveItem and read back with
 * getItems, so each test checks both the screen and the stored item. Each next screen is built
 * from the intent the previous one started. The row and rows helpers lay out the list before every
 * read, so they always reflect the adapter's current data.
 */
package com.evdalio.ccvbf.studyplan

import android.os.Looper
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanItem
import com.hzdx.curriculum.xywxbs.MainActivity
import com.hzdx.curriculum.xywxbs.R
import com.shawnlin.numberpicker.NumberPicker
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import unnamed.*

// 计时页读 System.currentTimeMillis，插桩后随 Robolectric 时钟走
@Config(instrumentedPackages = ["com.evdalio.ccvbf.studyplan.StudyPlanTimerActivity"])
@RunWith(RobolectricTestRunner::class)
class StudyPlanTest {

    // Clicks a view by id on the activity or, in the next helper, on a dialog, so the tests read
    // as a sequence of taps.
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()

    // Today's date string in the repository's "yyyy.MM.dd" form, which the test splits on dots and
    // compares with stored dates.
    private val today = 0.addDaysFromTodayCompat()

    // Measures and lays out the list at a fixed 1080x1920 before each lookup, because view holders
    // only exist for laid-out positions; findViewHolderForAdapterPosition returns null otherwise
    // and the !! fails.
    private fun StudyPlanListActivity.row(i: Int): View = findViewById<RecyclerView>(R.id.rv_xxjh_list).run {
        measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(i)!!.itemView
    }

    // One string per adapter position, joining whichever of the four text views the row has: a
    // date header row gives only "2024年03月12号", a plan row gives "读论语 暂无时长记录 开始".
    private fun StudyPlanListActivity.rows() = (0 until findViewById<RecyclerView>(R.id.rv_xxjh_list).adapter!!.itemCount).map { i ->
        listOf(R.id.tv_date_header, R.id.tv_xxjh_title, R.id.tv_xxjh_duration, R.id.btn_xxjh_action)
            .mapNotNull { row(i).findViewById<TextView>(it)?.text }.joinToString(" ")
    }

    // Expects exactly one stored plan (single throws otherwise) and returns it as "status
    // duration", e.g. "COMPLETED 99".
    private fun stored() = StudyPlanRepository.getItems().single().run { "$status $duration" }

    @Test
    fun listFromStartShowsMonthThenFilter() {
        // One plan today and one in March 2024; the list first shows only the current month, so
        // the second plan appears only after the filter.
        StudyPlanRepository.saveItem(StudyPlanItem(1, "读论语", today))
        StudyPlanRepository.saveItem(StudyPlanItem(2, "背单词", "2024.03.12"))
        // Pre-agreed, so MainActivity opens without the agreement dialog.
        SpUtils.put(MainActivity.KEY_AGREED, true)
        val main = buildActivity(MainActivity::class.java).setup().get()
        main.click(R.id.tv_tab_dk)
        main.click(R.id.ll_dk_xxjh)
        val list = buildActivity(StudyPlanListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val (y, m, d) = today.split(".")
        assertEquals(listOf("${y}年${m}月${d}号", "读论语 暂无时长记录 开始"), list.rows())

        // Choosing 2024 and 3 in the filter dialog replaces the list with that month's single date
        // group.
        list.click(R.id.ll_xxjh_list_month_filter)
        val dialog = getLatestDialog()
        dialog.findViewById<NumberPicker>(R.id.np_year).value = 2024
        dialog.findViewById<NumberPicker>(R.id.np_month).value = 3
        dialog.click(R.id.tv_date_picker_confirm)
        assertEquals(listOf("2024年03月12号", "背单词 暂无时长记录 开始"), list.rows())
    }

    @Test
    fun addRefusesEmptyTitleThenShowsPlan() {
        val list = buildActivity(StudyPlanListActivity::class.java).setup().get()
        list.click(R.id.fab_xxjh_list_add)
        val dialog = getLatestDialog()
        // An empty title shows a toast, keeps the dialog open and saves nothing.
        dialog.click(R.id.tv_confirm)
        assertEquals("请输入计划标题", getTextOfLatestToast())
        assertTrue(dialog.isShowing && StudyPlanRepository.getItems().isEmpty())

        dialog.findViewById<TextView>(R.id.et_plan_title).text = "读论语"
        // Accepts the date picker's default, which the next assertion shows is today.
        dialog.click(R.id.tv_plan_date)
        getLatestDialog().click(R.id.tv_date_ok)
        dialog.click(R.id.tv_confirm)
        assertEquals(today, StudyPlanRepository.getItems().single().date)
        // Index 1 because index 0 is the date header for today.
        assertEquals("读论语 暂无时长记录 开始", list.rows()[1])
    }

    @Test
    fun timerPausesContinuesAndEnds() {
        // 90 seeded seconds, so the display starts at 00:01:30.
        StudyPlanRepository.saveItem(StudyPlanItem(1, "读论语", today, duration = 90))
        val controller = buildActivity(StudyPlanListActivity::class.java).setup()
        val list = controller.get()
        list.row(1).findViewById<View>(R.id.btn_xxjh_action).performClick()
        // The list is paused here so that resume further down refreshes it with the finished plan.
        controller.pause()
        val timer = buildActivity(StudyPlanTimerActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val display = timer.findViewById<TextView>(R.id.tv_xxjh_timer_display)
        val pause = timer.findViewById<TextView>(R.id.btn_xxjh_timer_pause)
        val looper = shadowOf(Looper.getMainLooper())
        assertEquals("00:01:30", display.text)
        // 避开整秒的刷新点
        looper.idleFor(Duration.ofMillis(5500))
        // 90 + 5 whole seconds of the 5.5 s run gives 00:01:35.
        assertEquals("00:01:35", display.text)

        pause.performClick()
        // Pausing saves the elapsed 95 s and sets status NOT_STARTED, and the button changes to
        // its continue label.
        assertEquals("继续计时 NOT_STARTED 95", "${pause.text} ${stored()}")
        looper.idleFor(Duration.ofSeconds(10)) // 暂停期间不计
        pause.performClick()
        looper.idleFor(Duration.ofMillis(3500))
        // A further 3.5 s of running time brings the display to 98 s.
        assertEquals("00:01:38", display.text)
        pause.performClick()
        looper.idleFor(Duration.ofSeconds(10)) // 暂停后结束，暂停的时间不计

        timer.click(R.id.btn_xxjh_timer_end)
        getLatestDialog().click(R.id.tv_confirm)
        assertEquals("学习计划已完成", getTextOfLatestToast())
        assertTrue(timer.isFinishing)
        // 90 seeded seconds plus 5.5 s and 3.5 s of running time gives 99; neither 10 s pause adds
        // anything.
        assertEquals("COMPLETED 99", stored())
        controller.resume()
        // 99 s is shown in whole minutes as "1分", with the action changed to completed.
        assertEquals("读论语 学习时长: 1分 已完成", list.rows()[1])
    }
}
