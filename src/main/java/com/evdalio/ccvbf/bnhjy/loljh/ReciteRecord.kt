package com.evdalio.ccvbf.bnhjy.loljh

/**
 * 背诵记录
 */
data class ReciteRecord(
    val poemId: Long,
    val title: String,
    val author: String,
    val dynasty: String,
    val original: String,
    val reciteCount: Int,
    val lastReciteTime: Long
)
