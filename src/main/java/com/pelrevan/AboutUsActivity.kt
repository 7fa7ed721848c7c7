/*
 * Shows the about screen: initData writes the app version name into the label with a "V" prefix,
 * so version 1.2 reads V1.2, and initView pads the top bar for the immersive status bar and makes
 * the back icon close the screen.
 */
package com.pelrevan

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import unnamed.AppInfoUtils
import unnamed.ImmersiveHelper

class AboutUsActivity : BaseActivity() {

    override val layoutId: Int get() = R.layout.activity_about_us

    override fun initData() {
        findViewById<TextView>(R.id.tv_about_us_version).text = "V" + AppInfoUtils.getAppVersionName()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_about_us_top)
        ImmersiveHelper.adjustTop(rlTop)
        ImmersiveHelper.setStatusBarMode(this, true)

        findViewById<ImageView>(R.id.iv_about_us_back).setOnClickListener {
            finish()
        }
    }
}
