package com.evdalio.ccvbf.cbvgd.bnvhf

import java.io.Serializable

/**
 * 寓言故事
 */
data class FableData(
    val id: Long,
    val title: String,
    val content: String
) : Serializable
