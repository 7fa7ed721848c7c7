/*
 * Reads and writes boolean settings in the app_config preferences; a key never written reads as
 * false.
 */
package unnamed

import android.content.Context
import com.rhfhd.vncvf.XYWXKC

/**
 * 应用配置的 SharedPreferences 读写
 */
object SpUtils {
    private val prefs
        get() = XYWXKC.context().getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
}
