/*
 * Checks that the essay row on the tv_tab_dk page and the full essay grid both open the chosen
 * essay page. That page's body must match the bundled asset for the essay's number. The catalogue
 * holds three essays, so the row and the grid each show three entries.
 */
package com.evdalio.ccvbf.studyplan

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hzdx.curriculum.xywxbs.R
import com.hzdx.curriculum.xywxbs.laidOut
import com.hzdx.curriculum.xywxbs.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EssayTest {

    /**
     * An essay page must carry its number, show the catalogue title, and show the asset file's
     * text exactly, which starts with that title.
     */
    private fun assertOpensEssay(intent: Intent, number: Int, title: String) {
        assertEquals(FileDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(number, intent.getIntExtra("fileNumber", 0))
        val page = Robolectric.buildActivity(FileDetailActivity::class.java, intent).setup().get()
        assertEquals(title, page.findViewById<TextView>(R.id.tv_text_title).text.toString())
        val essay = page.assets.open("jxfw/$number.txt").bufferedReader().readText()
        assertEquals(essay, page.findViewById<TextView>(R.id.tv_text_content).text.toString())
        assertTrue(essay.startsWith(title))
    }

    @Test
    fun essayRowOpensTheEssay() {
        val main = startMain()
        main.findViewById<View>(R.id.tv_tab_dk).performClick()
        val row = main.findViewById<RecyclerView>(R.id.rv_dk_jxfw).laidOut()
        assertEquals(3, row.adapter!!.itemCount)
        // The second child opens essay 2.
        row.getChildAt(1).performClick()
        assertOpensEssay(shadowOf(main).nextStartedActivity, 2, "春天来了")

        main.findViewById<View>(R.id.tv_dk_jxfw_more).performClick()
        val more = shadowOf(main).nextStartedActivity
        // The more link passes image_type jxfw to ImageListActivity.
        assertEquals("jxfw", more.getStringExtra("image_type"))
        val list = Robolectric.buildActivity(ImageListActivity::class.java, more).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rv_list).laidOut()
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, grid.itemDecorationCount)
        // The grid has two columns, one item decoration and all three essays laid out.
        assertEquals(3, grid.childCount)
        grid.getChildAt(2).performClick()
        assertOpensEssay(shadowOf(list).nextStartedActivity, 3, "难忘的一件事")
    }
}
