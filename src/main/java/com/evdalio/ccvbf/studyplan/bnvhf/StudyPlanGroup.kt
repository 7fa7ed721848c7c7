/*
 * One row class for multi-type lists. A header row needs only the date, because itemType is
 * derived rather than stored.
 */
package com.evdalio.ccvbf.studyplan.bnvhf

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.Date

/**
 * 学习计划列表行：xxjhItem 为空时是日期标题（类型 0），否则是计划项（类型 1）
 */
data class StudyPlanGroup(
    val date: Date,
    val xxjhItem: StudyPlanItem? = null
) : MultiItemEntity {
    override val itemType: Int
        get() = if (xxjhItem == null) 0 else 1
}
