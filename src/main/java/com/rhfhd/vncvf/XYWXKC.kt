/*
 * Stores the Application in onCreate for context(), which AppInfoUtils and toMultipart use.
 * Calling it earlier throws.
 */
package com.rhfhd.vncvf

import android.app.Application

/**
 * 应用入口，供工具类取得全局 Context
 */
class XYWXKC : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: XYWXKC

        fun context(): XYWXKC = instance
    }
}
