/*
 * Tests assorted helpers and dialogs under Robolectric on a plain AppCompatActivity host, built
 * anew for each test instance. day turns an offset into a date string, alarms reads what the
 * shadow AlarmManager holds, and find and click act on the latest dialog. inZone swaps the default
 * time zone and restores it afterwards. scroll moves a number picker one step as a user would, so
 * a dialog's change handling runs.
 */
package unnamed

import android.Manifest
import android.app.*
import android.graphics.*
import android.net.Uri
import android.os.*
import android.view.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import com.evdalio.ccvbf.hkjkg.looof.VerticalTextView
import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM
import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM.*
import com.evdalio.ccvbf.recite.dialog.ReciteModeDialog
import com.evdalio.ccvbf.recite.dialog.ReciteModeDialog.ReciteMode.WORD
import com.hzdx.curriculum.xywxbs.R
import com.shawnlin.numberpicker.NumberPicker
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.io.File
import java.text.ParseException
import java.util.*
import java.util.Calendar.*
import java.util.concurrent.TimeUnit.*

@RunWith(RobolectricTestRunner::class)
class UtilsDialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val app = activity.application
    private fun day(n: Int) = n.addDaysFromTodayCompat()
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
    private fun <T : View> find(id: Int) = ShadowDialog.getLatestDialog().findViewById<T>(id)
    private fun click(id: Int) = find<View>(id).performClick()

    // The finally restores the zone even when an assertion fails, so later tests see the original
    // one.
    private fun inZone(id: String, block: () -> Unit) {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(id))
        try { block() } finally { TimeZone.setDefault(zone) }
    }

    // one step down, as a user scrolls
    private fun scroll(id: Int) {
        // Runs pending layout and posts first, so the picker is ready for the key.
        ShadowLooper.idleMainLooper()
        val picker = find<View>(id)
        picker.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        // Ten 50 ms steps, 500 ms of looper time, with computeScroll each step, run the picker's
        // scroll to its end.
        repeat(10) { ShadowLooper.idleMainLooper(50, MILLISECONDS); picker.computeScroll() }
    }

    @Test
    fun clickHelpers() {
        val tv = TextView(app)
        var clicks = 0
        tv.setOnClickListener { clicks++ }
        tv.setClickableEnabled(false)
        // Disabled by setClickableEnabled, the click runs no listener and clicks stays 0.
        assertFalse(tv.performClick() || tv.isEnabled)
        val ts = TestScheduler()
        // Routes the computation scheduler to a TestScheduler, so doubleClick's time window moves
        // only with advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler { ts }
        tv.doubleClick { clicks++ }
        tv.performClick(); tv.performClick()
        ts.advanceTimeBy(2, SECONDS)
        tv.performClick()
        RxJavaHooks.reset()
        // The two quick clicks count once and the click after 2 s counts again, giving 2.
        assertEquals(2, clicks)
    }

    @Test
    fun dateHelpers() {
        // a 23-hour DST day still counts as one
        inZone("Europe/Berlin") { assertEquals(1, daysBetweenCompat("2025.03.30", "2025.03.31")) }
        // Going from 2025.01.01 back to 2024.01.01 spans 366 days (2024 is a leap year); false
        // keeps the sign, true gives the absolute value.
        assertEquals(listOf(-366, 366), listOf(false, true).map { daysBetweenCompat("2025.01.01", "2024.01.01", it) })
        // A past date compares below tomorrow.
        assertTrue(compareDateStrCompat("2025.09.30", day(1)) < 0)
        // The end date is inside the range; a date before the start is not.
        assertEquals(listOf(true, false), listOf("2025.10.31", "2025.09.30").map { inRangeInclusiveCompat(it, "2025.10.01", "2025.10.31") })
    }

    @Test
    fun multipartsCarryTheFile() {
        val file = File.createTempFile("pic", ".jpg").apply { writeText("abc") }
        val part = Uri.fromFile(file).toMultipart()
        // The File helper names its part "image" with the file's name; the Uri helper names it
        // "pdf_file" with a fixed "upload.pdf".
        assertEquals(listOf("name=\"image\"; filename=\"${file.name}\"", "name=\"pdf_file\"; filename=\"upload.pdf\""),
            listOf(file.getMultPart(), part).map { it.headers!!["Content-Disposition"]!!.removePrefix("form-data; ") })
        assertEquals("application/pdf", part.body.contentType().toString())
        // The part body holds the file's bytes.
        assertEquals("abc", Buffer().also { part.body.writeTo(it) }.readUtf8())
    }

    @Test
    fun alarmClockSchedulesAndCancels() {
        // local noon, so 23:xx today is ahead
        inZone("GMT%+d".format(12 - System.currentTimeMillis() / 3600000 % 24)) {
            // past day, full day and non-reminding habit set nothing
            val days = listOf(DayInfo(day(-1), 0, 1), DayInfo(day(0), 0, 2), DayInfo(day(1), 1, 1), DayInfo(day(2), 0, 1))
            ReminderRepository.saveReminders(listOf(
                XYWXMM(1, "tag", 0, true, listOf(RemindTime(7, 23, 5), RemindTime(8, 23, 9)), days),
                XYWXMM(2, "b", 0, false, listOf(RemindTime(9, 23, 0)), days)))
            app.startAlearmClock()
            val first = alarms().minBy { it.triggerAtTime }
            // Two remind times on two days (today at 0/2 and day 2 at 0/1) give 4 alarms.
            assertEquals(4, alarms().size)
            assertEquals(ReminderScheduler.parseDate(day(0), 23, 5).timeInMillis to "tag",
                first.triggerAtTime to shadowOf(first.operation).savedIntent.getStringExtra("content"))
            app.cancleAlearm(listOf(7L))
            // Cancelling id 7 removes its two alarms and leaves those of id 8.
            assertEquals(2, alarms().size)
        }
    }

    @Test(expected = ParseException::class)
    fun schedulerRejectsInvalidDate() = ReminderScheduler.scheduleDate(app, 1, "2025.02.30", 8, 0)

    @Test
    fun reciteRecordsCountAndClear() {
        ReciteRecordStore.initialize(app)
        listOf(1L, 2L, 1L).forEach { ReciteRecordStore.recordRecite(it, "t", "a", "d", "o") }
        // Id 1 recorded twice, id 2 once, id 3 never.
        assertEquals(listOf(2, 1, 0), listOf(1L, 2L, 3L).map { ReciteRecordStore.getReciteCount(it) })
        ReciteRecordStore.clearRecords()
        assertEquals(0, ReciteRecordStore.getReciteCount(1))
    }

    @Test
    fun handlerPostsRunAtTheirTime() {
        val handler = Handler(Looper.getMainLooper())
        var ran = ""
        handler.postDelayed(1000) { ran += "d" }
        handler.postDelayed(1000, "t") { ran += "x" }
        handler.postAtTime(SystemClock.uptimeMillis() + 500) { ran += "a" }
        // Removing token "t" drops only the tagged post.
        handler.removeCallbacksAndMessages("t")
        ShadowLooper.idleMainLooper(999, MILLISECONDS)
        // At 999 ms only the 500 ms post has run.
        assertEquals("a", ran)
        ShadowLooper.idleMainLooper(1, MILLISECONDS)
        // At exactly 1000 ms the untagged delayed post runs too; the removed one never does.
        assertEquals("ad", ran)
    }

    @Test
    fun navigationAndNotifyPermission() {
        activity.launchNavigationApp("com.autonavi.minimap", "x")
        val uri = shadowOf(activity).nextStartedActivity.data!!
        // For this package the helper starts a view intent whose URI has this scheme and the name
        // as "dname".
        assertEquals("androidamap" to "x", uri.scheme to uri.getQueryParameter("dname"))
        activity.launchNavigationApp("other.map", "x")
        // An unknown package starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        // Without POST_NOTIFICATIONS granted the check is false.
        assertFalse(hasNotifyPermission(app))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(hasNotifyPermission(app))
    }

    @Test
    fun verticalTextStacksGlyphs() {
        val view = VerticalTextView(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "abc").build())
        // Specs of 0 are UNSPECIFIED, so the view sizes itself to its stacked glyphs.
        view.measure(0, 0)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        var centred = ""
        val ys = mutableListOf<Float>()
        view.draw(object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                // Each glyph is drawn on its own at the horizontal centre, so the centred text
                // joins back to "abc".
                if (x == view.width / 2f) centred += text
                ys += y
            }
        })
        assertEquals("abc", centred)
        // stacked down to the measured height
        assertTrue(ys[0] < ys[1])
        // The last baseline plus the font's descent equals the measured height within 1 px.
        assertEquals(view.measuredHeight.toFloat(), ys[2] + view.paint.fontMetrics.descent, 1f)
    }

    @Test
    fun datePickerOffersNoPastDay() {
        var got: List<Int>? = null
        DatePickerDialog(activity, "t") { y, m, d -> got = listOf(y, m, d) }.show()
        val now = Calendar.getInstance()
        assertEquals(listOf("${now[YEAR]}", "${now[MONTH] + 1}月", "${now[DAY_OF_MONTH]}日"),
            listOf(R.id.num_a, R.id.num_b, R.id.num_c).map { find<NumberPicker>(it).displayedValues[0] })
        scroll(R.id.num_a) // next year starts at January 1st
        click(R.id.tv_date_ok)
        // The callback gets a 1-based month: January is 1.
        assertEquals(listOf(now[YEAR] + 1, 1, 1), got)
    }

    @Test
    fun datePicker2ClampsDayAndConfirms() {
        val got = Calendar.getInstance()
        // Starts on 31 January 2024.
        DatePickerDialog2(activity, GregorianCalendar(2024, JANUARY, 31).time) { got.time = it }.show()
        scroll(R.id.np_month)
        click(R.id.tv_date_picker_confirm)
        // Stepping to February clamps day 31 to 29, since 2024 is a leap year.
        assertEquals(listOf(2024, FEBRUARY, 29), listOf(got[YEAR], got[MONTH], got[DAY_OF_MONTH]))
    }

    @Test
    fun reciteModeReachesCallback() {
        var mode: Any? = null
        val dialog = ReciteModeDialog(activity) { mode = it }.apply { show() }
        click(R.id.rb_word)
        click(R.id.tv_confirm)
        // Confirming passes WORD to the callback and dismisses the dialog.
        assertEquals(WORD to false, mode to dialog.isShowing)
    }

    @Test
    @Suppress("DEPRECATION")
    fun menuItemsInOrder() {
        val menu = PopupMenu(activity, View(activity)).menu.apply { add("a"); add("b") }
        // itemsSequence yields the menu's items in the order they were added.
        assertEquals(listOf("a", "b"), menu.itemsSequence().map { "${it.title}" }.toList())
    }
}
