/*
 * Schedules and cancels exact wake-up alarms for dated reminders through AlarmManager, each firing
 * a broadcast to XYWXKJ. A yyyy.MM.dd string is parsed strictly, then combined with an hour and
 * minute in the default time zone into a ReminderSpec. The PendingIntent request code and data URI
 * come from the id and date only, so cancelling needs a spec with the same id and date, while hour
 * and minute may differ. Cancellation takes its dates from ReminderRepository plus today.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.evdalio.ccvbf.nmjh.XYWXKJ
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ReminderScheduler {

    /**
     * 日期类闹钟提醒参数
     * @param year        年份
     * @param month1Based 月份（1~12）
     * @param day         日期
     * @param hour        小时（0~23）
     * @param minute      分钟（0~59）
     * @param content     提醒内容
     */
    data class ReminderSpec(
        val id: Long,
        val year: Int,
        val month1Based: Int,
        val day: Int,
        val hour: Int,
        val minute: Int,
        val content: String = "到时间啦"
    )

    /**
     * The date is parsed first, so an invalid string throws before anything is scheduled.
     */
    fun scheduleDate(context: Context, id: Long, dateStr: String, hour: Int, minute: Int, content: String = "到时间啦") {
        parseDate(dateStr, hour, minute).also { calendar ->
            scheduleReminder(
                context,
                ReminderSpec(id, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), hour, minute, content)
            )
        }
    }

    /**
     * 将 [dateStr] 解析为 [java.util.Calendar]
     * 日期字符串的合法格式为：yyyy.MM.dd，例如：2025.10.08
     */
    fun parseDate(dateStr: String, hour: Int, minute: Int): Calendar = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).run {
        // Non-lenient parsing rejects values such as month 13 instead of rolling them over; an
        // unparseable string makes parse throw ParseException.
        isLenient = false
        val calendar = Calendar.getInstance()
        // 用 SimpleDateFormat 严格解析日期
        calendar.time = parse(dateStr) ?: throw IllegalArgumentException("invalid date: $dateStr")
        calendar.run {
            // Only year, month and day come from the parsed date; the time comes from hour and
            // minute.
            buildCalendar(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH), hour, minute)
        }
    }

    /**
     * 构造 [java.util.Calendar]
     * 基于当前系统默认时区
     */
    fun buildCalendar(
        year: Int, month: Int, day: Int,
        hour: Int, minute: Int
    ): Calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DATE, day)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute.coerceIn(0, 59))
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    fun scheduleReminder(context: Context, spec: ReminderSpec) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = buildCalendar(spec.year, spec.month1Based, spec.day, spec.hour, spec.minute).also {
            val currentTime = System.currentTimeMillis()
            val alarmTime = it.timeInMillis
            // A time equal to now also counts as past, and the return leaves scheduleReminder
            // itself, so no alarm is set.
            if (alarmTime <= currentTime) {
                Log.i("XYWXMR", "警告: 设置的闹钟时间已过期！")
                return // 提前返回，不设置闹钟
            }
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device, and the alarm may fire even in
        // idle mode.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, createPendingIntent(context, spec))
    }

    fun cancelReminder(context: Context, id: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // now supplies today's date plus an hour and minute that do not affect matching; a null or
        // malformed stored date makes the lookup below throw.
        val now = Calendar.getInstance()
        // The request code includes the date, so the alarm made with this id is cancelled for
        // today and for each date that the stored habits hold for it.
        val days = ReminderRepository.getReminders().filter { r -> r.remindTime.any { it.id == id } }
            .flatMap { it.dayInfo }.map { parseDate(it.date!!, 0, 0) } + now
        for (day in days) {
            val spec = ReminderSpec(
                id,
                day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE)
            )
            alarmManager.cancel(createPendingIntent(context, spec))
        }
    }

    private fun createPendingIntent(context: Context, spec: ReminderSpec): PendingIntent {
        // The id in the data URI keeps intents for different ids distinct even when request codes
        // collide; the title prints minutes unpadded, e.g. 9:5.
        val intent = Intent(context, XYWXKJ::class.java).setData(Uri.parse("app://reminder/${spec.id}"))
            .putExtra("id", spec.id).putExtra("title", "${spec.hour}:${spec.minute}")
            .putExtra("content", spec.content).putExtra("year", spec.year).putExtra("month", spec.month1Based).putExtra("day", spec.day)
        return PendingIntent.getBroadcast(
            context,
            ((spec.id + spec.year * 10000 + spec.month1Based * 100 + spec.day) % Int.MAX_VALUE).toInt(),
            intent,
            FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE
        )
    }

    /**
     * Each id is cancelled separately, so the repository is read once per id.
     */
    fun cancelReminders(context: Context, ids: List<Long>) {
        for (id in ids) {
            cancelReminder(context, id)
        }
    }
}
