/*
 * Makes the status bar transparent with content drawn beneath it, switches its icons between dark
 * and light, and pads a top bar so its content clears the status bar.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 沉浸式状态栏
 */
object ImmersiveHelper {

    /**
     * 顶部栏加上状态栏高度的上内边距
     */
    fun adjustTop(view: View) {
        val resId = view.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resId > 0) view.resources.getDimensionPixelSize(resId) else 0
        // Adds to the existing top padding, so calling this twice on one view pads twice; if the
        // dimension is not found, the padding is left unchanged.
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * @param darkIcons true 为深色状态栏图标，false 为浅色
     */
    fun setStatusBarMode(activity: Activity, darkIcons: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = activity.window.decorView
        // Only the light-status-bar bit is set or cleared; all other visibility flags are kept.
        decorView.systemUiVisibility = if (darkIcons) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * 透明状态栏，内容绘制到状态栏下方
     */
    fun setImmersive(activity: Activity, darkIcons: Boolean) {
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Must follow the assignment above, which replaces every visibility flag and would
        // otherwise drop the light-icon bit.
        setStatusBarMode(activity, darkIcons)
    }
}
