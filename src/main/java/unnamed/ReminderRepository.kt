/*
 * Stores the whole habit list as one Gson string in SharedPreferences, and updates one habit's
 * check-ins and consecutive-day count in memory.
 */
package unnamed

import android.content.Context
import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rhfhd.vncvf.XYWXKC

/**
 * 打卡习惯本地存储
 */
object ReminderRepository {
    private const val KEY_REMINDERS = "reminders"
    private val gson = Gson()

    private val prefs
        get() = XYWXKC.context().getSharedPreferences("clock_in", Context.MODE_PRIVATE)

    fun getReminders(): List<XYWXMM> {
        val json = prefs.getString(KEY_REMINDERS, null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<XYWXMM>>() {}.type)
    }

    fun saveReminders(reminders: List<XYWXMM>) {
        prefs.edit().putString(KEY_REMINDERS, gson.toJson(reminders)).apply()
    }

    /**
     * 今天打卡一次（不超过当天总次数），并重新计算连续天数
     * @return 是否打卡成功
     */
    fun checkIn(habit: XYWXMM, today: String): Boolean {
        val info = habit.dayInfo.firstOrNull { it.date == today } ?: return false
        if (info.chekcNumber >= info.totalNumber) return false
        // Changes only the passed habit and writes nothing, so the caller must save the list.
        // Example: yesterday is 1/1 and today 0/2. After one check-in, today is 1/2 and is dropped
        // as unfinished; yesterday counts, giving 1. After a second, both count, giving 2, and a
        // third check-in returns false above. Sorting works on the strings because the padded
        // dates order like real dates.
        info.chekcNumber++
        // 从今天往前数连续完成的天数，今天尚未完成时不算中断
        habit.continuouDay = habit.dayInfo
            .filter { compareDateStrCompat(it.date!!, today) <= 0 }
            .sortedByDescending { it.date }
            .dropWhile { it.date == today && it.chekcNumber < it.totalNumber }
            .takeWhile { it.chekcNumber >= it.totalNumber }
            .size
        return true
    }
}
