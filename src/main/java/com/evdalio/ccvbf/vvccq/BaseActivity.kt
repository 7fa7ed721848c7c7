/*
 * Subclasses supply only a layout id and two hooks. onCreate sets the content view before calling
 * them, so both hooks can look up views.
 */
package com.evdalio.ccvbf.vvccq

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.hzdx.curriculum.xywxbs.R
import unnamed.AppManager
import unnamed.ImmersiveHelper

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

    /**
     * 顶部栏：透明状态栏、深色图标，顶部栏让出状态栏高度，iv_back 关闭页面
     */
    protected fun setupTopBar(topBarId: Int) {
        ImmersiveHelper.adjustTop(findViewById(topBarId))
        ImmersiveHelper.setImmersive(this, true)
        // Every layout using this needs a view with id iv_back, or this call throws.
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        // This pairs with addActivity in onCreate, so AppManager holds only activities that are
        // not yet destroyed.
        AppManager.removeActivity(this)
        super.onDestroy()
    }
}
