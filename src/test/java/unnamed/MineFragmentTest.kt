/*
 * Tests each row of the Mine tab on a main screen built lazily with that tab selected; JUnit makes
 * a new instance per test, so each test gets a fresh screen. It covers the version row, About Us,
 * the web screens for agreements and the record link, revoking agreement, two-step account
 * deletion, and the brand-based hiding of the deletion row. Revoke and deletion both end in an
 * exit checked on the looper clock.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.hzdx.curriculum.xywxbs.MainActivity
import com.hzdx.curriculum.xywxbs.R
import com.hzdx.curriculum.xywxbs.follow
import com.hzdx.curriculum.xywxbs.startMain
import com.pelrevan.AboutUsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * Lazy, so a test can change the device brand before the screen is first built.
     */
    private val activity by lazy {
        startMain().also { it.findViewById<TextView>(R.id.tv_tab_mine).performClick() }
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Always confirms the newest dialog, so with two dialogs in a row it hits the second.
     */
    private fun confirmLatestDialog() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

    @Test
    fun versionRowShowsVersionAndUpdateSaysLatest() {
        assertEquals("V1.0.0", activity.findViewById<TextView>(R.id.tv_version_code).text.toString())
        click(R.id.cl_version_update)
        // The update check answers with the already-latest toast.
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutUsShowsVersionAndBackCloses() {
        click(R.id.cl_about_us)
        val about = activity.follow<AboutUsActivity>()
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_about_us_version).text.toString())
        about.findViewById<View>(R.id.iv_about_us_back).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun agreementsAndIcpOpenTheWebScreen() {
        click(R.id.cl_user_agreement)
        val web = activity.follow<WebActivity>()
        // The user agreement opens WebActivity with its title and loads the bundled asset into the
        // WebView.
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_web_title).text.toString())
        assertEquals("file:///android_asset/app_user_agreement.html", shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
        assertTrue(web.assets.list("")!!.contains("app_user_agreement.html"))

        click(R.id.cl_privacy_policy)
        // The privacy row only starts the web screen; its intent's "url" extra is checked, and the
        // asset list confirms the page is bundled.
        assertEquals("file:///android_asset/privacy_user_agreement.html", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
        assertTrue(web.assets.list("")!!.contains("privacy_user_agreement.html"))

        click(R.id.tv_copyright_text)
        val icp = shadowOf(activity).nextStartedActivity
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", icp.getStringExtra("url"))
        assertEquals("ICP/IP地址/域名信息备案管理系统", icp.getStringExtra("title"))
    }

    private fun assertExitsAfterThreeSeconds() {
        // At 2900 ms the app is still open; 200 ms more (3100 ms in all) the activity is finishing
        // and the agreement flag is cleared.
        ShadowLooper.idleMainLooper(2900, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(SpUtils.getBoolean(MainActivity.KEY_AGREED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun revokeExitsAfterThreeSeconds() {
        click(R.id.cl_revoke_agreement)
        // The revoke row opens a RevokeDialog.
        assertTrue(ShadowDialog.getLatestDialog() is RevokeDialog)
        confirmLatestDialog()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertExitsAfterThreeSeconds()
    }

    @Test
    fun deletionAsksTwiceThenExits() {
        click(R.id.cl_account_deletion)
        val first = ShadowDialog.getLatestDialog()
        confirmLatestDialog()
        val second = ShadowDialog.getLatestDialog()
        // The first confirm opens a second, distinct ConfirmDialog; only the second one deletes.
        assertTrue(first !== second && second is ConfirmDialog && second.isShowing)
        confirmLatestDialog()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        assertExitsAfterThreeSeconds()
    }

    @Test
    fun deletionRowHiddenOnVivo() {
        // Set before the first access to activity, which builds the screen; with this brand the
        // deletion row is gone.
        ShadowBuild.setBrand("vivo")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_account_deletion).visibility)
    }
}
