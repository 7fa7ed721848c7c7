/*
 * Sets the spacing around each cell of a RecyclerView grid, given its column count, from the
 * item's adapter position. The item's row and column decide whether it sits on an outer edge, and
 * the chosen mode then fills all four sides of outRect.
 */
package com.grid.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距装饰器，支持多种边距模式
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val mode: SpacingMode = SpacingMode.UNIFORM
) : RecyclerView.ItemDecoration() {

    /**
     * 枚举定义不同边距模式
     */
    enum class SpacingMode {
        /** 所有item统一间距 */
        UNIFORM,
        /** 边缘间距为0，内部保留间距 */
        INTERNAL_ONLY,
        /** 边缘间距为内部间距的一半 */
        EDGE_ADJUSTED
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount // 当前列索引（0-based）
        val row = position / spanCount    // 当前行索引（0-based）
        // Rounds up so a partly filled last row counts: 7 items in 3 columns give (7+2)/3 = 3
        // rows, making position 6 the last row.
        val totalRows = (state.itemCount + spanCount - 1) / spanCount // 总行数

        // 判断是否为边缘位置
        val isFirstColumn = column == 0
        val isLastColumn = column == spanCount - 1
        val isFirstRow = row == 0
        val isLastRow = row == totalRows - 1

        // 根据不同模式设置间距
        when (mode) {
            // Neighbouring items each add spacing, so the gap between them is twice the gap at the
            // outer edges.
            SpacingMode.UNIFORM -> {
                // 所有item四个方向都设置相同间距
                outRect.left = spacing
                outRect.right = spacing
                outRect.top = spacing
                outRect.bottom = spacing
            }

            // Two halves make the inner gap; an odd spacing loses a pixel, since 5 gives 2+2.
            SpacingMode.INTERNAL_ONLY -> {
                // 边缘不设置间距（左、右、上、下的边缘）
                outRect.left = if (isFirstColumn) 0 else spacing / 2
                outRect.right = if (isLastColumn) 0 else spacing / 2
                outRect.top = if (isFirstRow) 0 else spacing / 2
                outRect.bottom = if (isLastRow) 0 else spacing / 2
            }

            // Each cell adds half the spacing on every side, so gaps between items are about one
            // spacing wide and outer edges get half.
            SpacingMode.EDGE_ADJUSTED -> {
                // 边缘间距为内部间距的一半
                outRect.left = spacing / 2
                outRect.right = spacing / 2
                outRect.top = spacing / 2
                outRect.bottom = spacing / 2
            }
        }
    }
}
