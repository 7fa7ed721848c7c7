/*
 * Study plan entry that is Serializable for Intent extras. A new item starts NOT_STARTED with zero
 * duration unless other values are given.
 */
package com.evdalio.ccvbf.studyplan.bnvhf

import java.io.Serializable

enum class XxjhStatus {
    NOT_STARTED,
    COMPLETED
}

/**
 * 学习计划项
 * @param date 计划日期，格式 yyyy.MM.dd
 * @param duration 已学习时长（秒）
 */
data class StudyPlanItem(
    val id: Long,
    val title: String,
    val date: String,
    val status: XxjhStatus = XxjhStatus.NOT_STARTED,
    val duration: Long = 0
) : Serializable
