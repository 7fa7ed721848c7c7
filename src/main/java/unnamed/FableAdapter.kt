/*
 * Two BaseQuickAdapters share item_card: FableAdapter shows a fable's title and full content, and
 * JxfwAdapter shows an essay's title and summary. Each registers one click listener in init and
 * passes the tapped item to its callback.
 */
package unnamed

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdalio.ccvbf.cbvgd.bnvhf.FableData
import com.evdalio.ccvbf.cbvgd.bnvhf.JxfwItem
import com.hzdx.curriculum.xywxbs.R

/**
 * 寓言故事卡片
 */
class FableAdapter(private val onItemClick: (FableData) -> Unit) : BaseQuickAdapter<FableData, BaseViewHolder>(R.layout.item_card) {

    init {
        setOnItemClickListener { _, _, position -> onItemClick(getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: FableData) {
        holder.setText(R.id.tv_card_title, item.title)
        holder.setText(R.id.tv_card_content, item.content)
    }
}

/**
 * 精选范文卡片：横向列表时固定宽度，网格时占满一格
 */
class JxfwAdapter(
    private val onItemClick: (JxfwItem) -> Unit,
    private val isHorizontal: Boolean
) : BaseQuickAdapter<JxfwItem, BaseViewHolder>(R.layout.item_card) {

    init {
        setOnItemClickListener { _, _, position -> onItemClick(getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: JxfwItem) {
        // Set on each bind from isHorizontal: 160dp cards in a horizontal list, full cell width in
        // a grid.
        holder.itemView.layoutParams.width = if (isHorizontal) dp2px(160f) else ViewGroup.LayoutParams.MATCH_PARENT
        holder.setText(R.id.tv_card_title, item.title)
        holder.setText(R.id.tv_card_content, item.summary)
    }
}
