/*
 * Binds habit check-in rows in a list. Each row shows an icon, a tag and a streak count, plus a
 * submit button. The button's label and background depend on how the selected date compares with
 * the system date, and on that day's check count. Clicks on the button go through the adapter's
 * child-click listener. Callers change the selected date with updateCurrentDate, which rebinds
 * every visible row.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdalio.ccvbf.nmjh.tuyjg.XYWXMM
import com.hzdx.curriculum.xywxbs.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ClockInAdapter :
    BaseQuickAdapter<XYWXMM, BaseViewHolder>(R.layout.item_clockin, null) {
    /**
     * This is read on every bind but never advanced, so the system date used for comparison is the
     * one from when the adapter was created.
     */
    val calendar = Calendar.getInstance()
    var dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    /**
     * Defaults to today's date. It is matched by exact string equality against dayInfo dates, so
     * those dates must use the same yyyy.MM.dd format.
     */
    var currentDate = dateFormat.format(calendar.time)
    init {
        addChildClickViewIds(R.id.tv_clock_submit)

    }

    // Sets the selected date and rebinds all items
    fun updateCurrentDate(newCurrentDate: String) {
        currentDate = newCurrentDate
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: XYWXMM) {

        // Only the first row hides the top connector line; the else branch restores it on recycled
        // rows.
        if(holder.adapterPosition==0){
            holder.setVisible(R.id.iv_top_line,false)
        }else{
            holder.setVisible(R.id.iv_top_line,true)

        }
        // Codes 1 to 14 each pick their own icon; any other code falls back to clock_1.
        holder.setImageResource(R.id.iv_clock_icon,getClockIconResource(item.image))
        holder.setText(R.id.tv_clock_tag,item.tag)
        holder.setText(R.id.tv_clock_jc_day,"已坚持"+item.continuouDay+"天")
        val systemDateInfo = dateFormat.format(calendar.time)
        val dateComparison = compareDateStrCompat(currentDate,systemDateInfo)
       val info =  item.dayInfo.firstOrNull {
            it.date == currentDate

        }
        // Hidden on a day the habit has no entry for, so a recycled row shows no stale state.
        holder.setGone(R.id.tv_clock_submit, info == null)
        if(info!=null) {

            if (dateComparison < 0) {
                //currentDate is earlier than today
                holder.setBackgroundResource(R.id.tv_clock_submit,R.drawable.shape_accent_26)
                // On a past day with an entry, the completed label appears only when every check
                // was made; otherwise the missed label appears.
                if(info.chekcNumber==info.totalNumber){
                    holder.setText(R.id.tv_clock_submit,"已完成")

                }else{
                    holder.setText(R.id.tv_clock_submit,"缺卡")

                }
            } else if (dateComparison == 0) {
                //currentDate is today
                if (info.totalNumber == 1) {
                    // For a single-check habit today, the button shows a word label and switches
                    // to the shape_40accent_24 background once done.
                    if (info.chekcNumber == info.totalNumber) {
                        holder.setBackgroundResource(R.id.tv_clock_submit,R.drawable.shape_40accent_24)
                        holder.setText(R.id.tv_clock_submit,"已完成")

                    } else {
                        holder.setBackgroundResource(R.id.tv_clock_submit,R.drawable.shape_accent_26)
                        holder.setText(R.id.tv_clock_submit,"打卡")

                    }
                } else {
                    // Multi-check habits show a fraction: chekcNumber 2 of totalNumber 3 gives 2/3
                    // on shape_accent_26, and the background switches only at 3/3.
                    if (info.chekcNumber == info.totalNumber) {
                        holder.setBackgroundResource(R.id.tv_clock_submit,R.drawable.shape_40accent_24)
                        holder.setText(R.id.tv_clock_submit,"${info.chekcNumber}/${info.totalNumber}")
                    } else {
                        holder.setBackgroundResource(R.id.tv_clock_submit,R.drawable.shape_accent_26)
                        holder.setText(R.id.tv_clock_submit,"${info.chekcNumber}/${info.totalNumber}")

                    }
                }
            } else {
                //currentDate is later than today
                holder.setBackgroundResource(R.id.tv_clock_submit,R.drawable.shape_40accent_24)
                // Future days keep the shape_40accent_24 background set above; only the label
                // varies with totalNumber.
                if(info.totalNumber==1){


                    holder.setText(R.id.tv_clock_submit,"打卡")

                }else{
                    holder.setText(R.id.tv_clock_submit,"${info.chekcNumber}/${info.totalNumber}")
                }

            }
        }

    }

    private fun getClockIconResource(image:Int):Int {
        return when (image) {
            1 -> R.mipmap.clock_1
            2 -> R.mipmap.clock_2
            3 -> R.mipmap.clock_3
            4 -> R.mipmap.clock_4
            5 -> R.mipmap.clock_5
            6 -> R.mipmap.clock_6
            7 -> R.mipmap.clock_7
            8-> R.mipmap.clock_8
            9 -> R.mipmap.clock_9
            10 -> R.mipmap.clock_10
            11 -> R.mipmap.clock_11
            12 -> R.mipmap.clock_12
            13 -> R.mipmap.clock_13
            14 -> R.mipmap.clock_14
            else -> R.mipmap.clock_1
        }
    }

}
