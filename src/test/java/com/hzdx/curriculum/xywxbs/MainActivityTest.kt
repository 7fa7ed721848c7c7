/*
 * Covers the main screen's start and tab switching. With the agreement already stored it checks
 * the home type strip and that each tab puts its fragment in fl_main_content. On a first start it
 * checks the agreement dialog: tabs stay hidden until confirming, the privacy link opens the
 * bundled page, and cancelling closes the app without storing agreement.
 */
package com.hzdx.curriculum.xywxbs

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AgreementDialog
import unnamed.DkFragment
import unnamed.MineFragment
import unnamed.SpUtils

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsHomeThenEachTab() {
        val activity = startMain()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_home).visibility)
        val types = activity.findViewById<LinearLayout>(R.id.ll_home_types)
        // The strip holds exactly these five TextViews in this order; the cast fails if any child
        // is not a TextView.
        assertEquals(listOf("唐诗", "宋词", "元曲", "诗经", "乐府"), (0 until types.childCount).map { (types.getChildAt(it) as TextView).text.toString() })

        activity.findViewById<TextView>(R.id.tv_tab_dk).performClick()
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.fl_main_content) as? DkFragment)
        // Showing another tab hides the home layout.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_home).visibility)

        activity.findViewById<TextView>(R.id.tv_tab_mine).performClick()
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.fl_main_content) as? MineFragment)
        assertEquals("V1.0.0", activity.findViewById<TextView>(R.id.tv_version_code).text.toString())

        activity.findViewById<TextView>(R.id.tv_tab_home).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_home).visibility)
    }

    @Test
    fun firstStartAsksForAgreementBeforeTheTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is AgreementDialog && prompt.isShowing)
        // The tab bar stays gone while agreement is pending.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_main_tabs).visibility)
        prompt.findViewById<View>(R.id.tv_agreement_privacy).performClick()
        // The privacy link starts a screen with the bundled asset's URL as its "url" extra; the
        // dialog stays open.
        assertEquals("file:///android_asset/privacy_user_agreement.html", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        prompt.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming both stores the flag and shows the tabs.
        assertTrue(SpUtils.getBoolean(MainActivity.KEY_AGREED))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_main_tabs).visibility)
    }

    @Test
    fun decliningTheAgreementClosesTheApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // Cancelling stores nothing and finishes the activity.
        assertFalse(SpUtils.getBoolean(MainActivity.KEY_AGREED))
        assertTrue(activity.isFinishing)
    }
}
