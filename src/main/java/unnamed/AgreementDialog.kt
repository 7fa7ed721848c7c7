/*
 * Modal prompt that back and outside taps cannot dismiss. The two links open the agreements
 * through WebHelper, and each button dismisses the dialog before running its callback.
 */
package unnamed

import android.app.Activity
import android.widget.TextView
import com.hzdx.curriculum.xywxbs.R

/**
 * 启动时的用户协议与隐私协议确认
 */
class AgreementDialog(
    private val activity: Activity,
    private val onAgree: () -> Unit,
    private val onDecline: () -> Unit
) : BaseDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_agreement

    override fun setupViews() {
        setCancelable(false)
        findViewById<TextView>(R.id.tv_agreement_user).setOnClickListener {
            WebHelper.openAgreement(activity, "app_user_agreement", "用户协议", 0, 0)
        }
        findViewById<TextView>(R.id.tv_agreement_privacy).setOnClickListener {
            WebHelper.openAgreement(activity, "privacy_user_agreement", "隐私协议", 0, 0)
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // The dialog is dismissed before onDecline runs, so the window is gone before the
            // activity can finish.
            dismiss()
            onDecline()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            onAgree()
        }
    }
}
