/*
 * Starts an activity from key-value pairs, turning each supported value into an Intent extra.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

object ActivityHelper {
    /**
     * 启动 [clazz]，[params] 中的每一项作为 Intent extra 传入
     */
    fun internalStartActivity(context: Context, clazz: Class<out Activity>, params: Array<Pair<String, Any?>>) {
        val intent = Intent(context, clazz)
        // String is checked before Serializable because String is Serializable too. Values of any
        // other type, including null, are skipped.
        params.forEach { (key, value) ->
            when (value) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
            }
        }
        // A non-Activity context, such as the Application, has no task of its own, so it needs
        // NEW_TASK to start an activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
