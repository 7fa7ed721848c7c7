/*
 * Holds the live activities, which BaseActivity adds and removes. finishAll finishes each of them.
 */
package unnamed

import android.app.Activity

/**
 * 记录所有打开的 Activity，便于一次全部关闭
 */
object AppManager {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // The loop runs over a copy, so the list may change while it runs.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }
}
