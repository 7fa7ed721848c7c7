/*
 * Subclasses supply a layout and setupViews, and may override getWidthRatio.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Window
import android.view.WindowManager

/**
 * Dialog 基类：设置布局，宽度取屏幕宽度的 getWidthRatio()，再调用 setupViews
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    open fun getWidthRatio(): Float = 0.8f

    fun getScreenMetrics(): DisplayMetrics = context.resources.displayMetrics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        // Width is a fraction of the screen, e.g. 1080 px at the default 0.8 gives 864 px. Height
        // wraps the content.
        window?.setLayout((getScreenMetrics().widthPixels * getWidthRatio()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        setupViews()
    }
}
