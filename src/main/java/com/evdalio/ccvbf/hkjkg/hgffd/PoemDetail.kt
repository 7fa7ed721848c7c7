package com.evdalio.ccvbf.hkjkg.hgffd

/**
 * 诗词详情
 */
data class PoemDetail(
    val poemType: Int,
    val title: String,
    val dynasty: String,
    val author: String,
    val original: String?,
    val annotation: String?,
    val translation: String?
)
