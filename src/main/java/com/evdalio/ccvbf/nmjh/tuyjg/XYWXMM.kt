/*
 * Habit record holding reminder time slots and one DayInfo per day. continuouDay and chekcNumber
 * are var, so progress changes in place.
 */
package com.evdalio.ccvbf.nmjh.tuyjg

/**
 * 打卡习惯
 * @param image 图标编号 1~14
 * @param continuouDay 连续完成天数
 * @param dayInfo 从创建日到截止日，每天一项
 */
data class XYWXMM(
    val image: Int,
    val tag: String,
    var continuouDay: Int,
    val isRemind: Boolean,
    val remindTime: List<RemindTime>,
    val dayInfo: List<DayInfo>
) {
    /**
     * The slot id is also the alarm id when scheduling.
     */
    data class RemindTime(val id: Long, val hour: Int, val minute: Int)

    /**
     * @param date 格式 yyyy.MM.dd
     */
    data class DayInfo(val date: String?, var chekcNumber: Int, val totalNumber: Int)
}
