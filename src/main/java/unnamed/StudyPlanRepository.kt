/*
 * Keeps study plans as one Gson list in SharedPreferences and replaces plans by id. It also turns
 * one month's plans into a flat list of date headers, each followed by that date's plans.
 * StudyPlanStatusRecorder writes timing results back through the same save.
 */
package unnamed

import android.content.Context
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanGroup
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanItem
import com.evdalio.ccvbf.studyplan.bnvhf.XxjhStatus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rhfhd.vncvf.XYWXKC
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 学习计划本地存储
 */
object StudyPlanRepository {
    private const val KEY_ITEMS = "items"
    private val gson = Gson()

    private val prefs
        get() = XYWXKC.context().getSharedPreferences("study_plans", Context.MODE_PRIVATE)

    fun getItems(): List<StudyPlanItem> {
        val json = prefs.getString(KEY_ITEMS, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<StudyPlanItem>>() {}.type)
    }

    /**
     * 同 id 的计划被替换，否则新增
     */
    fun saveItem(item: StudyPlanItem) {
        // A replaced plan moves to the end of the list, and the whole list is rewritten each time.
        val items = getItems().filter { it.id != item.id } + item
        prefs.edit().putString(KEY_ITEMS, gson.toJson(items)).apply()
    }

    /**
     * 某年某月（1~12）的计划：每个有计划的日期先一行日期标题，再跟当天的计划
     */
    fun getGroups(year: Int, month: Int): List<StudyPlanGroup> {
        // Month 3 becomes 03, so the prefix matches only that year and month; because dates are
        // zero-padded, the sorted keys below run in calendar order.
        val prefix = String.format("%04d.%02d.", year, month)
        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return getItems().filter { it.date.startsWith(prefix) }
            .groupBy { it.date }
            .toSortedMap()
            .flatMap { (date, items) ->
                val day = dateFormat.parse(date)!!
                listOf(StudyPlanGroup(day)) + items.map { StudyPlanGroup(day, it) }
            }
    }
}

/**
 * 记录计时结果
 */
object StudyPlanStatusRecorder {
    fun saveStatus(id: Long, status: XxjhStatus, seconds: Long) {
        // An unknown id changes nothing.
        StudyPlanRepository.getItems().find { it.id == id }?.let {
            StudyPlanRepository.saveItem(it.copy(status = status, duration = seconds))
        }
    }
}
