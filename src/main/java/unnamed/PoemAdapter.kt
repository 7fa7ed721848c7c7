/*
 * Binds poems, and separately recite records, into the same item layout: title, a bracketed
 * dynasty before the author, and either the poem text or the recite count.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.evdalio.ccvbf.bnhjy.loljh.ReciteRecord
import com.hzdx.curriculum.xywxbs.R

/**
 * 诗词列表
 */
class PoemAdapter(private val onItemClick: (Poem) -> Unit) : BaseQuickAdapter<Poem, BaseViewHolder>(R.layout.item_poem) {

    init {
        // Passes the tapped poem, looked up by adapter position, to the callback.
        setOnItemClickListener { _, _, position -> onItemClick(getItem(position)) }
    }

    override fun convert(holder: BaseViewHolder, item: Poem) {
        holder.setText(R.id.tv_poem_item_title, item.title)
        holder.setText(R.id.tv_poem_item_author, "[${item.dynasty}]${item.author}")
        holder.setText(R.id.tv_poem_item_content, item.original)
    }
}

/**
 * 我的背诵记录
 */
class ReciteRecordAdapter : BaseQuickAdapter<ReciteRecord, BaseViewHolder>(R.layout.item_poem) {

    override fun convert(holder: BaseViewHolder, item: ReciteRecord) {
        holder.setText(R.id.tv_poem_item_title, item.title)
        holder.setText(R.id.tv_poem_item_author, "[${item.dynasty}]${item.author}")
        // A count of 1 shows 已背诵1次, which PoemReciteListActivityTest checks.
        holder.setText(R.id.tv_poem_item_content, "已背诵${item.reciteCount}次")
    }
}
