/*
 * Checks the offsets that each SpacingMode of GridSpacingItemDecoration gives to 7 items in a
 * 3-column grid with 20 px spacing. The offsets helper builds a real RecyclerView, lays it out and
 * asks the layout manager for each child's decoration rectangle, so the result is what layout
 * actually applies. Seven items make a short last row with one item, which tests the bottom edge.
 */
package com.grid.decoration

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.grid.decoration.GridSpacingItemDecoration.SpacingMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridSpacingItemDecorationTest {

    /** Offsets (left, top, right, bottom) of 7 items in 3 columns, so the last row is short. */
    private fun offsets(mode: SpacingMode): List<List<Int>> {
        val context = RuntimeEnvironment.getApplication()
        val rv = RecyclerView(context)
        rv.layoutManager = GridLayoutManager(context, 3)
        // Span count 3 matches the GridLayoutManager, and 20 is the spacing each mode works from.
        rv.addItemDecoration(GridSpacingItemDecoration(3, 20, mode))
        rv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { layoutParams = RecyclerView.LayoutParams(100, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 7
        }
        // 900 px of height holds all three 100 px rows, so every item is a child and child index
        // equals adapter position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 900, 900)
        return (0 until rv.childCount).map { i ->
            Rect().also { rv.layoutManager!!.calculateItemDecorationsForChild(rv.getChildAt(i), it) }
                .let { listOf(it.left, it.top, it.right, it.bottom) }
        }
    }

    @Test
    fun spacingModesAtTheGridEdges() {
        assertEquals(List(7) { listOf(20, 20, 20, 20) }, offsets(SpacingMode.UNIFORM))
        // Half the spacing on every side, so two neighbours add up to 20 between them.
        assertEquals(List(7) { listOf(10, 10, 10, 10) }, offsets(SpacingMode.EDGE_ADJUSTED))
        // INTERNAL_ONLY gives 10 only on sides that face the grid's inside and 0 on its outer
        // edges; item 6, alone in the last row, keeps 10 on its right.
        val internal = offsets(SpacingMode.INTERNAL_ONLY)
        assertEquals(listOf(0, 0, 10, 10), internal[0])   // first row, first column
        assertEquals(listOf(10, 0, 0, 10), internal[2])   // first row, last column
        assertEquals(listOf(10, 10, 10, 10), internal[4]) // middle
        assertEquals(listOf(0, 10, 10, 0), internal[6])   // last row (short), first column
    }
}
