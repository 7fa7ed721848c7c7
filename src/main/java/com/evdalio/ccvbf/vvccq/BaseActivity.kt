package com.evdalio.ccvbf.vvccq

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.AppManager

/**
 * Activity 基类：设置布局，依次调用 initView、initData，并登记到 AppManager
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutId: Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.addActivity(this)
        setContentView(layoutId)
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        AppManager.removeActivity(this)
        super.onDestroy()
    }
}
