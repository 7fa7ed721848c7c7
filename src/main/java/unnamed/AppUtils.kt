/*
 * Top-level helpers for click control, dp conversion, multipart upload parts, yyyy.MM.dd date
 * arithmetic, reminder alarms, opening map apps and permission checks. The date helpers parse the
 * same format as DayInfo dates. startAlearmClock passes those dates and RemindTime slots to
 * ReminderScheduler.
 */
@file:Suppress("DEPRECATION_ERROR")

package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding.view.RxView
import com.rhfhd.vncvf.XYWXKC
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.source
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Sets clickable, focusable and enabled together, so the view ignores taps and draws its disabled
 * state.
 */
fun TextView.setClickableEnabled(enabled: Boolean) {
  isClickable = enabled
  isFocusable = enabled
  isEnabled = enabled
  // Disabling also removes the click listener, and enabling does not restore it.
  if (!enabled) {
    setOnClickListener(null)
  }

}

/**
 * RxView.clicks installs its own click listener, so a listener set earlier is replaced, and one
 * set later stops the throttled events.
 */
@SuppressLint("CheckResult")
fun View.doubleClick(onEvent: () -> Unit) {
  // The first click in each two-second window fires; later clicks in that window are dropped.
  RxView.clicks(this)
      .throttleFirst(2, TimeUnit.SECONDS)
      .subscribe { onEvent() }
}

//dp转换像素
fun dp2px(dp: Float): Int {
  // Adding 0.5 rounds to nearest before truncation, e.g. 10dp at density 2.75 is 27.5, giving 28.
  return (dp * (Resources.getSystem().displayMetrics.density) + 0.5f).toInt()
}


/**
 * Wraps the file as a generic binary part under form field "image", using the file's own name.
 */
fun File.getMultPart(): MultipartBody.Part {
  val requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), this)
  return MultipartBody.Part.createFormData("image", name, requestFile)

}

/**
 * Builds a "pdf_file" part from a content Uri, taking the type and name from the ContentResolver.
 */
fun Uri.toMultipart(): MultipartBody.Part {
  val contentResolver = XYWXKC.context().contentResolver
  // With no reported type the part is sent as application/pdf, and with no name row as
  // "upload.pdf".
  val mimeType = contentResolver.getType(this) ?: "application/pdf"

  // Only the first row's display name is used. An empty cursor and a null query both fall back to
  // the default name.
  val fileName = contentResolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
      ?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else "upload.pdf"
      } ?: "upload.pdf"

  // contentLength is not overridden, so the length is unknown (-1).
  val requestBody = object : RequestBody() {
    override fun contentType() = MediaType.parse(mimeType)
    override fun writeTo(sink: okio.BufferedSink) {
      // The stream is reopened on every write, so the body can be written more than once; a null
      // stream writes nothing.
      contentResolver.openInputStream(this@toMultipart)?.use { stream ->
        sink.writeAll(stream.source())
      }
    }
  }

  return MultipartBody.Part.createFormData(
      name = "pdf_file",
      filename = fileName,
      body = requestBody
  )
}


/**
 * days day
 * 两个时间之间的天数
 */
fun daysBetweenCompat(a: String, b: String, abs: Boolean = true): Int {
  // 按 年.月.日 格式解析
  val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
  // UTC has no daylight saving, so every day is 24 hours long.
  sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
  // Each string must match yyyy.MM.dd, or parse throws ParseException.
  val date1 = sdf.parse(a)!!
  val date2 = sdf.parse(b)!!
  // Both dates fall on UTC midnight, so the difference is whole days. E.g. the 1st to the 10th of
  // a month gives 9, or -9 when reversed with abs false.
  val diffMs = date2.time - date1.time
  var days = TimeUnit.MILLISECONDS.toDays(diffMs)
  if (abs) days = kotlin.math.abs(days)
  return days.toInt()
}

/**
 * Orders two yyyy.MM.dd strings by the dates they denote rather than by characters. Lenient
 * parsing rolls a month of 13 into the next year.
 */
fun compareDateStrCompat(a: String, b: String): Int {
  val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
  val date1 = sdf.parse(a)!!
  val date2 = sdf.parse(b)!!
  // Negative when a is earlier than b, zero when equal, positive when later.
  return date1.compareTo(date2)
}

/**
 * Returns today moved by the receiver in days, e.g. 1 gives tomorrow. Calendar carries the change
 * into months and years.
 */
fun Int.addDaysFromTodayCompat(pattern: String = "yyyy.MM.dd"): String {
  val cal = java.util.Calendar.getInstance()
  // A negative receiver moves back from today; the default pattern matches the parsing helpers.
  cal.add(java.util.Calendar.DATE, this)
  val sdf = SimpleDateFormat(pattern, Locale.getDefault())
  return sdf.format(cal.time)
}

/**
 * All three strings must share the yyyy.MM.dd format. A start later than the end leaves every date
 * outside the range.
 */
fun inRangeInclusiveCompat(date: String, start: String, end: String): Boolean {
  val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
  val t = sdf.parse(date)!!.time
  val s = sdf.parse(start)!!.time
  val e = sdf.parse(end)!!.time
  // Both ends are inclusive.
  return t >= s && t <= e
}

/**
 * alearm clock
 * define alearm clock
 */
fun Context.startAlearmClock() {
  val list = ReminderRepository.getReminders()

  if (list.isNullOrEmpty()) return

  // Each enabled reminder schedules every time slot on every date whose check count is below its
  // total.
  list.filter {
    // Habits with reminders turned off are skipped.
    it.isRemind
  }.forEach { reminder ->
    reminder.remindTime.forEach { time ->
      reminder.dayInfo.forEach { dayDetail ->
        if (dayDetail.chekcNumber != dayDetail.totalNumber) {
          println("=====" + dayDetail.date!!)
          // All dates of one time slot share that slot's id.
          ReminderScheduler.scheduleDate(
              context = this,
              id = time.id,
              dateStr = dayDetail.date!!,
              hour = time.hour,
              minute = time.minute,
              content = reminder.tag
          )
        }

      }

    }

  }
}

/**
 * Cancels alarms by the RemindTime ids that were used when scheduling them.
 */
fun Context.cancleAlearm(ids: List<Long>) {
  ReminderScheduler.cancelReminders(this, ids)
}


/**
 * Does nothing for an empty package name. With an address it opens driving directions through the
 * Baidu or Amap URI scheme, and does nothing for other packages.
 */
fun Activity.launchNavigationApp(packageName: String, address: String) {
  if (packageName.isEmpty()) return
  // Without an address the app is only launched, and only if it has a launch intent.
  if (address.isEmpty()) {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    if (launchIntent != null) {
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      startActivity(launchIntent)
    }
  } else {
    // 构建导航 Scheme
    val uri = when (packageName) {
      "com.baidu.BaiduMap" -> "baidumap://map/direction?destination=${Uri.encode(address)}&mode=driving"

      "com.autonavi.minimap" -> "androidamap://route?sourceApplication=appname&dname=${Uri.encode(address)}&dev=0&t=0"

      else -> return
    }

    // The address is URL-encoded above. If no app handles the URI, startActivity throws
    // ActivityNotFoundException.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    startActivity(intent)
  }

}

fun Activity.isNavigationAppInstalled(packageName: String): Boolean {
  return try {
    // Any failure, including an unknown package, counts as not installed.
    packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
    true
  } catch (e: Exception) {
    false
  }

}

// Permission function codes
/**判断此应用是否已开启通知*/
fun hasNotifyPermission(context: Context): Boolean {
  // From API 33 the runtime permission must also be granted; earlier, only the app-level switch is
  // checked.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED
    ) {
      return false
    }
  }
  // This is also false when the user has turned the app's notifications off in settings.
  return NotificationManagerCompat.from(context).areNotificationsEnabled()
}


//是否已忽略电池优化
fun FragmentActivity.hasBatteryPermission(): Boolean {
  // True once the user has exempted this app from battery optimization.
  val mPowerManager: PowerManager =
      getSystemService(Context.POWER_SERVICE) as PowerManager
  return mPowerManager.isIgnoringBatteryOptimizations(packageName)
}
