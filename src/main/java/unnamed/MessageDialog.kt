/*
 * Provides one confirm dialog with cancel and confirm buttons. Subclasses reuse it with fixed
 * texts, each setting the shared onConfirmAction either later through a setter or at construction.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.hzdx.curriculum.xywxbs.R

/**
 * 标题 + 说明 + 取消/确定 的确认弹窗
 */
open class MessageDialog(
    context: Context,
    private val title: String,
    private val message: String
) : BaseDialog(context) {

    /**
     * Defaults to doing nothing, so confirm with no action set only closes the dialog.
     */
    protected var onConfirmAction: () -> Unit = {}

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_dialog_title).text = title
        findViewById<TextView>(R.id.tv_dialog_message).text = message
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // The dialog closes before the action runs.
            dismiss()
            onConfirmAction()
        }
    }
}

/**
 * 注销账号确认：type 0 为第一次确认，1 为最终确认
 */
class ConfirmDialog(activity: Activity, type: Int) : MessageDialog(
    activity,
    if (type == 0) "注销账号" else "再次确认",
    if (type == 0) "注销后将清除您在本应用的全部数据，是否继续？" else "注销后数据无法恢复，确定注销账号吗？"
) {
    /**
     * Each call replaces the earlier action; any type other than 0 gets the final-confirmation
     * texts.
     */
    fun setOnConfirm(action: () -> Unit) {
        onConfirmAction = action
    }
}

class RevokeDialog(activity: Activity) : MessageDialog(activity, "撤销协议", "撤销同意用户协议和隐私协议后将退出应用，是否继续？") {
    fun setOnRevoke(action: () -> Unit) {
        onConfirmAction = action
    }
}

class EndTimerDialog(activity: Activity, onEnd: () -> Unit) : MessageDialog(activity, "结束计时", "确定结束本次学习计时吗？") {
    init {
        // Assigned in init, which runs after MessageDialog's field initializer, so the default
        // no-op does not overwrite it.
        onConfirmAction = onEnd
    }
}
