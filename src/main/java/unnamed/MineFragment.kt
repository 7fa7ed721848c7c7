/*
 * Builds a settings-style screen in a fragment where initView wires each row to an action: a
 * toast, a web page, an activity or a dialog. Account deletion takes two confirm dialogs in
 * sequence, while revoking the agreement takes one. Both paths end by posting the same exit
 * runnable on a main-thread handler with a 3000 ms delay. Dialogs are created on first tap and
 * kept in fields for reuse. The exit step clears pending handler work, writes a preference flag
 * and finishes every activity through AppManager.
 */
package unnamed

import android.content.pm.PackageInfo
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelrevan.AboutUsActivity
import com.pelrevan.XYWXKE
import com.hzdx.curriculum.xywxbs.R

class MineFragment : BaseFragment() {
    private var accountDeletionDialog: ConfirmDialog? = null
    private var finalDeletionDialog: ConfirmDialog? = null
    private var revokeDialog: RevokeDialog? = null
    /**
     * Bound to the main looper so the delayed exitApp runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance that both deletion and revocation post, so repeated confirms queue the
     * same runnable.
     */
    private val exitRunnable = Runnable { exitApp() }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView(savedInstanceState: Bundle?) {
        //设置沉浸式
        ImmersiveHelper.setImmersive(requireActivity(), true)

        // 设置底部ICP备案号下划线
        requireView().findViewById<TextView>(R.id.tv_copyright_text).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        // 底部ICP备案号点击事件
        requireView().findViewById<TextView>(R.id.tv_copyright_text).setOnClickListener(this::openIcpRecord)

        requireView().findViewById<ConstraintLayout>(R.id.cl_version_update).setOnClickListener {
            showLatestVersionToast()
        }
        requireView().findViewById<LinearLayout>(R.id.cl_feedback).setOnClickListener {
            openFeedback()
        }
        requireView().findViewById<LinearLayout>(R.id.cl_about_us).setOnClickListener {
            openAboutUs()
        }
        requireView().findViewById<LinearLayout>(R.id.cl_user_agreement).setOnClickListener {
            openUserAgreement()
        }
        requireView().findViewById<LinearLayout>(R.id.cl_privacy_policy).setOnClickListener {
            openPrivacyPolicy()
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_revoke_agreement).setOnClickListener {
            showRevokeDialog()
        }

        val deviceBrand = DeviceUtils.getBrand(requireActivity())
        // Devices whose brand string starts with this prefix hide the deletion row; the click
        // listener below is attached either way.
        if (deviceBrand.startsWith("vivo")) {
            // vivo手机隐藏注销账号栏
            requireView().findViewById<ConstraintLayout>(R.id.cl_account_deletion).visibility = View.GONE
        }
        requireView().findViewById<ConstraintLayout>(R.id.cl_account_deletion).setOnClickListener {
            showDeletionDialog()
        }
    }

    /**
     * Reads versionName from this app's own package and shows it with a V prefix, so 1.2.0 becomes
     * V1.2.0.
     */
    override fun showVersionName() {
        val pm = requireActivity().packageManager
        val pi: PackageInfo = pm.getPackageInfo(requireActivity().packageName, 0)
        requireView().findViewById<TextView>(R.id.tv_version_code).text = "V${pi.versionName}"
    }

    private fun openFeedback() {
        ActivityHelper.internalStartActivity(requireActivity(), XYWXKE::class.java, emptyArray())
    }

    private fun showDeletionDialog() {
        // Built once with argument 0 on the first tap and reused after that; the confirm callback
        // is reassigned on every show.
        if (accountDeletionDialog == null) {
            accountDeletionDialog = ConfirmDialog(requireActivity(), 0)
        }
        accountDeletionDialog!!.setOnConfirm {
            showFinalDeletionDialog()
        }
        accountDeletionDialog!!.show()
    }

    private fun showFinalDeletionDialog() {
        // Second step of deletion, built once with argument 1 and reached only from the first
        // dialog's confirm.
        if (finalDeletionDialog == null) {
            finalDeletionDialog = ConfirmDialog(requireActivity(), 1)
        }
        finalDeletionDialog!!.setOnConfirm {
            ToastUtils.showShort("已注销，3s后将自动退出应用")
            // The delay matches the three seconds stated in the toast; confirming again posts
            // another copy, which exitApp clears.
            handler.postDelayed(exitRunnable, 3000L)
        }
        finalDeletionDialog!!.show()
    }

    private fun showRevokeDialog() {
        if (revokeDialog == null) {
            revokeDialog = RevokeDialog(requireActivity())
        }
        revokeDialog!!.setOnRevoke {
            ToastUtils.showShort("已撤销协议，3s后将自动退出应用")
            handler.postDelayed(exitRunnable, 3000L)
        }
        revokeDialog!!.show()
    }

    private fun showLatestVersionToast() {
        ToastUtils.showShort("您已是最新版本")
    }

    private fun openIcpRecord(view: View) {
        WebHelper.showSkipWeb(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "ICP/IP地址/域名信息备案管理系统", type = 1)
    }

    private fun openAboutUs() {
        ActivityHelper.internalStartActivity(requireActivity(), AboutUsActivity::class.java, emptyArray())
    }

    private fun openUserAgreement() {
        WebHelper.openAgreement(requireActivity(), "app_user_agreement", "用户协议", 0, 0)
    }

    private fun openPrivacyPolicy() {
        WebHelper.openAgreement(requireActivity(), "privacy_user_agreement", "隐私协议", 0, 0)
    }

    private fun exitApp() {
        // Drops any further queued exit posts, so finishing all activities happens once even after
        // repeated confirms.
        handler.removeCallbacksAndMessages(null)
        // Stores false under this preference key before every activity is closed.
        SpUtils.put("app_splash_config", false)
        AppManager.finishAll()
    }
}
