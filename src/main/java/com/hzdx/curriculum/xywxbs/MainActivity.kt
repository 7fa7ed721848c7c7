/*
 * Home screen. initView builds the recite entry, one button per POEM_TYPES entry and three tab
 * buttons. initData then shows the home tab at once if the agreement flag is stored in SpUtils.
 * Otherwise it waits for AgreementDialog: agreeing stores the flag and declining closes the
 * activity. switchTab toggles between the home layout and a fragment container, and restyles the
 * tab buttons.
 */
package com.hzdx.curriculum.xywxbs

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evdalio.ccvbf.bnhjy.PoemReciteListActivity
import com.evdalio.ccvbf.poemdetail.PoemSwipeActivity
import com.evdalio.ccvbf.vvccq.BaseActivity
import unnamed.AgreementDialog
import unnamed.DkFragment
import unnamed.ImmersiveHelper
import unnamed.MineFragment
import unnamed.SpUtils

/**
 * 启动页：未同意协议时先弹出协议确认，同意后显示首页、打卡、我的三个 Tab
 */
class MainActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        ImmersiveHelper.setImmersive(this, true)
        findViewById<TextView>(R.id.tv_home_recite).setOnClickListener {
            startActivity(Intent(this, PoemReciteListActivity::class.java))
        }
        val types = findViewById<LinearLayout>(R.id.ll_home_types)
        // Each button sends poem_type as a string counted from 1, e.g. index 1 ("宋词") sends "2".
        // The list order therefore fixes the type numbers.
        POEM_TYPES.forEachIndexed { index, name ->
            (layoutInflater.inflate(R.layout.item_home_entry, types, false) as TextView).apply {
                text = name
                setOnClickListener {
                    startActivity(
                        Intent(this@MainActivity, PoemSwipeActivity::class.java)
                            .putExtra("poem_type", "${index + 1}")
                            .putExtra("title", name)
                    )
                }
                types.addView(this)
            }
        }
        findViewById<TextView>(R.id.tv_tab_home).setOnClickListener { switchTab(0) }
        findViewById<TextView>(R.id.tv_tab_dk).setOnClickListener { switchTab(1) }
        findViewById<TextView>(R.id.tv_tab_mine).setOnClickListener { switchTab(2) }
    }

    override fun initData() {
        if (SpUtils.getBoolean(KEY_AGREED)) {
            switchTab(0)
        } else {
            AgreementDialog(this, onAgree = {
                SpUtils.put(KEY_AGREED, true)
                switchTab(0)
            }, onDecline = { finish() }).show()
        }
    }

    private fun switchTab(tab: Int) {
        // The tab bar is shown on the first switch. The home tab shows ll_home and hides the
        // fragment container, and the other tabs do the reverse.
        findViewById<View>(R.id.ll_main_tabs).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_home).visibility = if (tab == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.fl_main_content).visibility = if (tab == 0) View.GONE else View.VISIBLE
        if (tab != 0) {
            // Tabs 1 and 2 get a new fragment on every switch, so returning to a tab rebuilds it.
            // commitNow applies it before the styling below.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_main_content, if (tab == 1) DkFragment() else MineFragment())
                .commitNow()
        }
        // 选中的 Tab 为强调色底白字，其余为浅色底黑字
        listOf(R.id.tv_tab_home, R.id.tv_tab_dk, R.id.tv_tab_mine).forEachIndexed { index, id ->
            findViewById<TextView>(id).apply {
                setBackgroundResource(if (index == tab) R.drawable.shape_accent_26 else R.drawable.shape_line_26)
                setTextColor(resources.getColor(if (index == tab) R.color.white else R.color.black))
            }
        }
    }

    companion object {
        /**
         * SpUtils key that stores agreement acceptance as a Boolean.
         */
        const val KEY_AGREED = "app_splash_config"

        /**
         * 诗词类型 1~5 的名称，与详情页一致
         */
        val POEM_TYPES = listOf("唐诗", "宋词", "元曲", "诗经", "乐府")
    }
}
