/*
 * Loads the check-in tab's fable row from the API, then checks that a row item opens the fable
 * detail screen. The "more" link opens a full list screen that loads the fables again, and its
 * third item opens detail showing that fable's title and content.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.poemdetail.BookingListActivity
import com.evdalio.ccvbf.studyplan.FableDetailActivity
import com.hzdx.curriculum.xywxbs.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DkFragmentTest {

    @Test
    fun fableRowMoreListAndDetail() {
        val server = apiServer()
        val fables = """[{"title":"守株待兔","content":"a"},{"title":"揠苗助长","content":"b"},{"title":"刻舟求剑","content":"c"}]"""
        // Two identical replies: the first is served to the tab, the second to the full list
        // screen.
        repeat(2) { server.answer(fables) }
        val main = startMain()
        main.findViewById<View>(R.id.tv_tab_dk).performClick()
        val row = main.findViewById<RecyclerView>(R.id.rv_dk_yygs)
        idleUntil { row.adapter!!.itemCount == 3 }
        // The fables request names the app in its query string.
        assertEquals("/api/v1/fables?app=xywxbs", server.takeRequest().path)
        // laidOut gives the row its children; child 0 is the first fable.
        row.laidOut().getChildAt(0).performClick()
        assertEquals(FableDetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.findViewById<View>(R.id.tv_dk_yygs_more).performClick()
        val list = main.follow<BookingListActivity>()
        val rv = list.findViewById<RecyclerView>(R.id.rv_list)
        idleUntil { rv.adapter!!.itemCount == 3 }
        // Child 2 is the third fable, whose title and content the detail screen must show.
        rv.laidOut().getChildAt(2).performClick()
        val detail = list.follow<FableDetailActivity>()
        assertEquals("刻舟求剑", detail.findViewById<TextView>(R.id.tv_text_title).text.toString())
        assertEquals("c", detail.findViewById<TextView>(R.id.tv_text_content).text.toString())
        server.shutdown()
    }
}
