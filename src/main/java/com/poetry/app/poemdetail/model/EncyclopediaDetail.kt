package com.poetry.app.poemdetail.model

/**
 * 百科详情
 */
data class EncyclopediaDetail(
    val title: String?,
    val basicMessage: String?,
    val original: String?,
    val annotation: String?,
    val translation: String?,
    val background: String?,
    val evaluate: String?,
    val briefIntroduction: String?
)
