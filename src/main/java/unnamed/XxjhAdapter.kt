/*
 * Renders a study-plan list with two row kinds: date headers (type 0) and plan items (type 1),
 * chosen per StudyPlanGroup through BaseMultiItemQuickAdapter's registered item types. Item rows
 * show the title, a duration line and an action button whose text and background depend on the
 * item's status. Tapping the button forwards that StudyPlanItem to the onItemClick callback
 * supplied at construction.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanGroup
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanItem
import com.evdalio.ccvbf.studyplan.bnvhf.XxjhStatus
import com.hzdx.curriculum.xywxbs.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 学习计划适配器
 */
class XxjhAdapter(
    private val onItemClick: (StudyPlanItem) -> Unit
) : BaseMultiItemQuickAdapter<StudyPlanGroup, BaseViewHolder>() {

    /**
     * One formatter is reused for every header row, with zero-padded month and day.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd号", Locale.getDefault())

    init {
        // 0: 日期标题, 1: 学习计划项
        addItemType(0, R.layout.item_xxjh_date_header)
        addItemType(1, R.layout.item_xxjh)
    }

    override fun convert(holder: BaseViewHolder, item: StudyPlanGroup) {
        // The view type comes from each group's item type registered in init; any other value
        // binds nothing.
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.tv_date_header, dateFormat.format(item.date))
            }
            1 -> {
                // Type-1 groups must carry a non-null xxjhItem, otherwise the !! throws during
                // binding.
                val xxjhItem = item.xxjhItem!!
                holder.setText(R.id.tv_xxjh_title, xxjhItem.title)

                // 根据状态显示不同内容
                when (xxjhItem.status) {
                    XxjhStatus.NOT_STARTED -> {
                        holder.setText(R.id.tv_xxjh_duration, "暂无时长记录")
                        holder.setText(R.id.btn_xxjh_action, "开始")
                        holder.setBackgroundResource(R.id.btn_xxjh_action, R.drawable.shape_accent_14)
                    }
                    // Only completed items show a recorded duration.
                    XxjhStatus.COMPLETED -> {
                        val durationText = formatDuration(xxjhItem.duration)
                        holder.setText(R.id.tv_xxjh_duration, "学习时长: $durationText")
                        holder.setText(R.id.btn_xxjh_action, "已完成")
                        holder.setBackgroundResource(R.id.btn_xxjh_action, R.drawable.bg_xxjh_completed)
                    }
                }

                // 设置按钮点击事件
                holder.getView<TextView>(R.id.btn_xxjh_action).setOnClickListener { view ->
                    dispatchItemClick(xxjhItem, view)
                }
            }
        }
    }

    private fun dispatchItemClick(xxjhItem: StudyPlanItem, view: View) {
        onItemClick.invoke(xxjhItem)
    }

    /**
     * 格式化时长显示
     * @param seconds 秒数
     * @return 格式化后的时长字符串
     */
    private fun formatDuration(seconds: Long): String {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds and shows 1时2分, 125
        // seconds shows 2分, and 45 seconds shows 45秒; seconds are dropped once minutes or hours
        // are present.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60

        return when {
            hours > 0 -> "${hours}时${minutes}分"
            minutes > 0 -> "${minutes}分"
            else -> "${secs}秒"
        }
    }
}
