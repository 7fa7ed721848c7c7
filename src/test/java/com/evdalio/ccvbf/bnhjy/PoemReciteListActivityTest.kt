/*
 * Walks from the home screen to the recite list. The poem list loads from the mock server and
 * opens a detail page on tap. The my-recite tab shows an empty state until a record exists, then
 * lists it with its count and opens the same detail page.
 */
package com.evdalio.ccvbf.bnhjy

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.hzdx.curriculum.xywxbs.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ReciteRecordStore

@RunWith(RobolectricTestRunner::class)
class PoemReciteListActivityTest {

    @Test
    fun listsPoemsAndRecordsAndOpensDetail() {
        val server = apiServer()
        server.answer("""[{"id":7,"poemType":1,"title":"春晓","dynasty":"唐","author":"孟浩然","original":""}]""")
        val main = startMain()
        main.findViewById<View>(R.id.tv_home_recite).performClick()
        val activity = main.follow<PoemReciteListActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.rv_poem_list)
        // Loading is asynchronous, so the test waits until the one poem is in the adapter.
        idleUntil { list.adapter!!.itemCount == 1 }
        // The default list request uses version 1, app xywxbs and no poemType.
        assertEquals("/api/v1/poems?app=xywxbs", server.takeRequest().path)
        list.laidOut().getChildAt(0).performClick()
        assertEquals(7L, shadowOf(activity).nextStartedActivity.getParcelableExtra<Poem>("poem_data")!!.id)

        val recite = activity.findViewById<View>(R.id.tv_tab_my_recite)
        recite.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)
        ReciteRecordStore.recordRecite(7, "春晓", "孟浩然", "唐", "")
        // Clicking the tab again reloads records, so the one just stored appears.
        recite.performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_empty).visibility)
        val record = activity.findViewById<RecyclerView>(R.id.rv_my_recite_list).laidOut().getChildAt(0)
        // One recite shows the count text from ReciteRecordAdapter.
        assertEquals("已背诵1次", record.findViewById<TextView>(R.id.tv_poem_item_content).text.toString())
        record.performClick()
        assertEquals(7L, shadowOf(activity).nextStartedActivity.getParcelableExtra<Poem>("poem_data")!!.id)
        server.shutdown()
    }
}
