/*
 * Checks the poem detail, swipe-card and encyclopedia screens against a mock server. Each test
 * queues one JSON answer, waits for the screen to show it, then checks the request path and what
 * the tabs show. The last test covers a server error message and a lost connection. JUnit builds a
 * new instance per test, so each test gets its own server, shut down in stop.
 */
package com.evdalio.ccvbf.poemdetail

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.evdalio.ccvbf.hkjkg.looof.VerticalTextView
import com.hzdx.curriculum.xywxbs.*
import com.poetry.app.poemdetail.model.EncyclopediaItem
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PoemScreensTest {
    private val server = apiServer()
    /**
     * The detail request takes its id, 3, from this extra.
     */
    private val poem = Intent().putExtra("poem_data", Poem(3, 2, "", "", "", ""))

    @After
    fun stop() = server.shutdown()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun detailShowsKindTitleAuthorAndTabs() {
        server.answer("""{"poemType":2,"title":"如梦令","dynasty":"宋","author":"李清照","original":"原","annotation":"注","translation":"译"}""")
        val activity = Robolectric.buildActivity(PoemDetailActivity::class.java, poem).setup().get()
        // The header text appears once the response is applied, so waiting on it waits for the
        // load.
        idleUntil { activity.text(R.id.tv_poem_detail_title) == "宋词" }
        assertEquals("/api/v1/poems/detail?app=xywxbs&id=3", server.takeRequest().path)
        // Subtitle, bracketed dynasty and author, and the original text shown by default.
        assertEquals(listOf("如梦令", "[宋]李清照", "原"), listOf(R.id.tv_poem_subtitle, R.id.tv_poem_detail_author, R.id.tv_poem_content).map { activity.text(it) })
        activity.tap(R.id.tv_tab_annotation)
        assertEquals("注", activity.text(R.id.tv_poem_content))
        activity.tap(R.id.tv_tab_translation)
        assertEquals("译", activity.text(R.id.tv_poem_content))
    }

    @Test
    fun swipeShowsTheTypesPoemsAsCards() {
        server.answer("""[{"id":5,"poemType":3,"title":"秋思","dynasty":"元","author":"马致远","original":""}]""")
        val main = startMain()
        // The third type entry requests poemType 3.
        main.findViewById<LinearLayout>(R.id.ll_home_types).getChildAt(2).performClick()
        val activity = main.follow<PoemSwipeActivity>()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_poem_swipe)
        idleUntil { rv.adapter!!.itemCount == 1 }
        assertEquals("/api/v1/poems?app=xywxbs&poemType=3", server.takeRequest().path)
        val card = rv.laidOut().getChildAt(0)
        assertEquals("秋思", card.findViewById<VerticalTextView>(R.id.tv_swipe_title).text.toString())
        card.performClick()
        // Tapping a card opens the detail page with that poem's id.
        assertEquals(5L, shadowOf(activity).nextStartedActivity.getParcelableExtra<Poem>("poem_data")!!.id)
    }

    @Test
    fun encyclopediaShowsTitleAndSevenTabs() {
        val tabs = listOf(R.id.tv_tab_basic, R.id.tv_tab_original, R.id.tv_tab_annotation, R.id.tv_tab_translation, R.id.tv_tab_background, R.id.tv_tab_evaluate, R.id.tv_tab_author)
        val fields = listOf("basicMessage", "original", "annotation", "translation", "background", "evaluate", "briefIntroduction")
        // Builds a body where each field's value is its own name, so the shown text tells which
        // field a tab displays.
        server.answer(fields.joinToString(",", """{"title":"登鹳雀楼",""", "}") { "\"$it\":\"$it\"" })
        val item = Intent().putExtra("encyclopedia_data", EncyclopediaItem(2, ""))
        val activity = Robolectric.buildActivity(EncyclopediaDetailActivity::class.java, item).setup().get()
        idleUntil { activity.text(R.id.tv_encyclopedia_title) == "登鹳雀楼" }
        assertEquals("/api/v1/encyclopedia/detail?app=xywxbs&id=2", server.takeRequest().path)
        // The first tab shows the basic message without a tap.
        assertEquals("basicMessage", activity.text(R.id.tv_encyclopedia_content))
        // Tabs and fields pair by position, so the author tab shows briefIntroduction.
        tabs.zip(fields).forEach { (tab, field) ->
            activity.tap(tab)
            assertEquals(field, activity.text(R.id.tv_encyclopedia_content))
        }
    }

    @Test
    fun failureShowsServerMessageOrNetworkError() {
        // The response has HTTP status 200 but code 404 in the body, and the toast shows the
        // body's message.
        server.enqueue(MockResponse().setBody("""{"code":404,"message":"诗词不存在"}"""))
        Robolectric.buildActivity(PoemDetailActivity::class.java, poem).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() == "诗词不存在" }
        // With the server down, the request fails and the generic network message shows.
        server.shutdown()
        Robolectric.buildActivity(PoemDetailActivity::class.java, poem).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() == "网络请求失败" }
    }
}
