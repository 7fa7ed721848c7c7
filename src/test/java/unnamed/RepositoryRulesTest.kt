/*
 * Checks two repository rules on fixed dates. ReminderRepository.checkIn records one check-in for
 * a day until that day's total is reached and recounts the habit's streak up to the given day.
 * StudyPlanRepository.getGroups returns one month's plans by day, each day led by a header entry.
 */
package unnamed

import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanItem
import java.text.SimpleDateFormat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {

    @Test
    fun checkInStopsAtTotalAndCountsDaysInARowUpToToday() {
        // Days 03.01 to 03.05 as done/total: 1/1, 0/1, 1/1, 0/2, 1/1.
        val days = listOf(1 to 1, 0 to 1, 1 to 1, 0 to 2, 1 to 1).mapIndexed { i, (n, total) -> XYWXMM.DayInfo("2024.03.0${i + 1}", n, total) }
        val habit = XYWXMM(1, "读书", 0, false, emptyList(), days)
        // 今天 03.04 未完成不算中断；缺卡的 03.02 截断；之后的日子不算
        assertEquals(listOf(true to 1, true to 2, false to 2), List(3) { ReminderRepository.checkIn(habit, "2024.03.04") to habit.continuouDay })
        // A date not among the habit's days is refused.
        assertFalse(ReminderRepository.checkIn(habit, "2024.02.29"))
    }

    @Test
    fun getGroupsHeadsEachDayOfTheMonthInOrder() {
        // Only A, B and E fall in March 2024; C, D and F differ in month or year.
        listOf("2024.03.12" to "A", "2024.03.05" to "B", "2024.04.05" to "C", "2023.03.05" to "D",
            "2024.03.05" to "E", "2024.11.05" to "F").forEachIndexed { i, (date, title) ->
            StudyPlanRepository.saveItem(StudyPlanItem(i.toLong(), title, date))
        }
        val format = SimpleDateFormat("yy.MM.dd")
        // Days come in date order, each led by a header with no plan; 03.05 lists B before E, in
        // the order they were saved.
        assertEquals(listOf("24.03.05 null", "24.03.05 B", "24.03.05 E", "24.03.12 null", "24.03.12 A"),
            StudyPlanRepository.getGroups(2024, 3).map { "${format.format(it.date)} ${it.xxjhItem?.title}" })
        // A month with no plans yields no headers at all.
        assertTrue(StudyPlanRepository.getGroups(2024, 1).isEmpty())
    }
}
