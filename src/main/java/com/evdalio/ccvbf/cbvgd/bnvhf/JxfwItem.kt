package com.evdalio.ccvbf.cbvgd.bnvhf

/**
 * 精选范文，正文在 assets/jxfw/{id}.txt
 */
data class JxfwItem(
    val id: Int,
    val title: String,
    val summary: String
)
