/*
 * Shows the details of one encyclopedia entry. The entry arrives as an EncyclopediaItem in the
 * intent, and its detail is fetched in lifecycleScope. One of seven text sections is shown in a
 * single content TextView, picked by tab index. The fields detailData and currentTab tie these
 * steps together. switchToTab records the index and reads detailData, which stays null until a
 * request succeeds, so the first tab shows empty text at first. When the response arrives, the
 * load applies the recorded tab again, so a tab picked before loading finished gets its text.
 */
package com.evdalio.ccvbf.poemdetail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.poetry.app.poemdetail.model.EncyclopediaDetail
import com.poetry.app.poemdetail.model.EncyclopediaItem
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import kotlinx.coroutines.launch
import unnamed.ImmersiveHelper
import unnamed.PoemApiFactory
import unnamed.ToastUtils

/**
 * 百科详情页面Activity
 */
class EncyclopediaDetailActivity : BaseActivity() {

    /**
     * Entry passed in under the "encyclopedia_data" key. Only its id is read, and only by
     * loadEncyclopediaDetail. If it is null, no request is made.
     */
    private var listData: EncyclopediaItem? = null
    /**
     * Null until a response with code 200 is handled. Every tab reads it through orEmpty(), so a
     * null detail or null section shows as empty text instead of failing.
     */
    private var detailData: EncyclopediaDetail? = null
    /**
     * Index from 0 to 6 for basic, original, annotation, translation, background, evaluate and
     * author. It is kept so the load can show the tab that was picked before data arrived.
     */
    private var currentTab = 0 // 当前选中的tab

    override fun initView(savedInstanceState: Bundle?) {
        // 应用状态栏高度到顶部布局
        ImmersiveHelper.adjustTop(findViewById<RelativeLayout>(R.id.rl_encyclopedia_detail_top))
        ImmersiveHelper.setImmersive(this, true)

        // 获取传递的数据
        listData = intent.getParcelableExtra("encyclopedia_data")

        // 初始化点击事件
        setupListeners()

        // 设置默认显示基本信息
        switchToTab(0)
    }

    override fun initData() {
        // 加载百科详情数据
        loadEncyclopediaDetail()
    }

    override val layoutId: Int
        get() = R.layout.activity_encyclopedia_detail

    /**
     * 设置监听器
     */
    private fun setupListeners() {
        // 返回按钮点击
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // tab点击事件
        findViewById<TextView>(R.id.tv_tab_basic).setOnClickListener {
            // Each tab's click index must match its branch in switchToTab's when block. Changing
            // one without the other highlights one tab but shows another tab's text.
            switchToTab(0)
        }

        findViewById<TextView>(R.id.tv_tab_original).setOnClickListener {
            switchToTab(1)
        }

        findViewById<TextView>(R.id.tv_tab_annotation).setOnClickListener {
            switchToTab(2)
        }

        findViewById<TextView>(R.id.tv_tab_translation).setOnClickListener {
            switchToTab(3)
        }

        findViewById<TextView>(R.id.tv_tab_background).setOnClickListener {
            switchToTab(4)
        }

        findViewById<TextView>(R.id.tv_tab_evaluate).setOnClickListener {
            switchToTab(5)
        }

        findViewById<TextView>(R.id.tv_tab_author).setOnClickListener {
            switchToTab(6)
        }
    }

    /**
     * 加载百科详情数据
     */
    private fun loadEncyclopediaDetail() {
        // Without an id the method returns quietly, with no toast, and the page keeps its title
        // and empty content.
        val detailId = listData?.id ?: return

        // lifecycleScope cancels this coroutine when the activity is destroyed. It runs on the
        // main dispatcher, so the UI calls below touch views on the main thread.
        lifecycleScope.launch {
            try {
                // A new factory and API object are built on every load, so no client is shared
                // between calls.
                val api = PoemApiFactory(1).create()
                val response = api.getEncyclopediaDetail(
                    "xywxbs",
                    detailId
                )
                // Only code 200 counts as success. Any other code shows the server's message, or
                // "加载失败" when that message is null.
                if (response.code == 200) {
                    // 更新UI
                    displayEncyclopediaData(response.data)
                    // Applies the current tab again so its content text is filled from the new
                    // detailData. For example, if the user tapped tab 3 while loading, the
                    // translation appears now.
                    switchToTab(currentTab)
                } else {
                    ToastUtils.showShort(response.message ?: "加载失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception thrown by the request, including one raised while parsing, ends
                // here with a generic toast. The old detailData and content are left unchanged.
                ToastUtils.showShort("网络请求失败")
            }
        }
    }

    /**
     * 更新UI显示
     */
    private fun displayEncyclopediaData(data: EncyclopediaDetail?) {
        // Stored before the null check, so a successful response with null data clears earlier
        // detail, and the next tab switch shows empty text.
        detailData = data
        data?.let {
            // 设置标题
            findViewById<TextView>(R.id.tv_encyclopedia_title).text = it.title
        }
    }

    /**
     * 切换到对应的tab
     */
    private fun switchToTab(tabIndex: Int) {
        // Recorded first so that a later load, through switchToTab(currentTab), draws this tab.
        currentTab = tabIndex

        // 重置所有tab状态
        resetAllTabs()

        // 设置当前tab样式
        when (tabIndex) {
            // resetAllTabs has just returned every tab to the normal style, so each branch only
            // has to highlight its own tab at 20sp, black and bold, and show its underline. An
            // index outside 0 to 6 matches no branch: every tab stays normal and the content text
            // is left unchanged.
            0 -> {
                findViewById<TextView>(R.id.tv_tab_basic).apply {
                    textSize = 20f
                    setTextColor(resources.getColor(R.color.black))
                    paint.isFakeBoldText = true
                }
                // The view_tab_* ImageViews act as the underline for the selected tab.
                // resetAllTabs hides them all before this one is shown.
                findViewById<ImageView>(R.id.view_tab_basic).visibility = View.VISIBLE
                // 更新内容为基本信息
                findViewById<TextView>(R.id.tv_encyclopedia_content).text =
                    detailData?.basicMessage.orEmpty()
            }
            1 -> {
                findViewById<TextView>(R.id.tv_tab_original).apply {
                    textSize = 20f
                    setTextColor(resources.getColor(R.color.black))
                    paint.isFakeBoldText = true
                }
                findViewById<ImageView>(R.id.view_tab_original).visibility = View.VISIBLE
                // 更新内容为原文
                findViewById<TextView>(R.id.tv_encyclopedia_content).text =
                    detailData?.original.orEmpty()
            }
            2 -> {
                findViewById<TextView>(R.id.tv_tab_annotation).apply {
                    textSize = 20f
                    setTextColor(resources.getColor(R.color.black))
                    paint.isFakeBoldText = true
                }
                findViewById<ImageView>(R.id.view_tab_annotation).visibility = View.VISIBLE
                // 更新内容为注解
                findViewById<TextView>(R.id.tv_encyclopedia_content).text =
                    detailData?.annotation.orEmpty()
            }
            3 -> {
                findViewById<TextView>(R.id.tv_tab_translation).apply {
                    textSize = 20f
                    setTextColor(resources.getColor(R.color.black))
                    paint.isFakeBoldText = true
                }
                findViewById<ImageView>(R.id.view_tab_translation).visibility = View.VISIBLE
                // 更新内容为翻译
                findViewById<TextView>(R.id.tv_encyclopedia_content).text =
                    detailData?.translation.orEmpty()
            }
            4 -> {
                findViewById<TextView>(R.id.tv_tab_background).apply {
                    textSize = 20f
                    setTextColor(resources.getColor(R.color.black))
                    paint.isFakeBoldText = true
                }
                findViewById<ImageView>(R.id.view_tab_background).visibility = View.VISIBLE
                // 更新内容为背景
                findViewById<TextView>(R.id.tv_encyclopedia_content).text =
                    detailData?.background.orEmpty()
            }
            5 -> {
                findViewById<TextView>(R.id.tv_tab_evaluate).apply {
                    textSize = 20f
                    setTextColor(resources.getColor(R.color.black))
                    paint.isFakeBoldText = true
                }
                findViewById<ImageView>(R.id.view_tab_evaluate).visibility = View.VISIBLE
                // 更新内容为评价
                findViewById<TextView>(R.id.tv_encyclopedia_content).text =
                    detailData?.evaluate.orEmpty()
            }
            // Shows the entry's briefIntroduction under the author tab.
            6 -> {
                findViewById<TextView>(R.id.tv_tab_author).apply {
                    textSize = 20f
                    setTextColor(resources.getColor(R.color.black))
                    paint.isFakeBoldText = true
                }
                findViewById<ImageView>(R.id.view_tab_author).visibility = View.VISIBLE
                // 更新内容为作者简介
                findViewById<TextView>(R.id.tv_encyclopedia_content).text =
                    detailData?.briefIntroduction.orEmpty()
            }
        }
    }

    /**
     * 重置所有tab状态
     */
    private fun resetAllTabs() {
        // Unselected tabs use this color at 16sp with fake bold off, against 20sp black bold for
        // the selected one.
        val normalColor = resources.getColor(R.color.color_8A8377)

        // 重置所有文字
        findViewById<TextView>(R.id.tv_tab_basic).apply {
            textSize = 16f
            setTextColor(normalColor)
            paint.isFakeBoldText = false
        }
        findViewById<TextView>(R.id.tv_tab_original).apply {
            textSize = 16f
            setTextColor(normalColor)
            paint.isFakeBoldText = false
        }
        findViewById<TextView>(R.id.tv_tab_annotation).apply {
            textSize = 16f
            setTextColor(normalColor)
            paint.isFakeBoldText = false
        }
        findViewById<TextView>(R.id.tv_tab_translation).apply {
            textSize = 16f
            setTextColor(normalColor)
            paint.isFakeBoldText = false
        }
        findViewById<TextView>(R.id.tv_tab_background).apply {
            textSize = 16f
            setTextColor(normalColor)
            paint.isFakeBoldText = false
        }
        findViewById<TextView>(R.id.tv_tab_evaluate).apply {
            textSize = 16f
            setTextColor(normalColor)
            paint.isFakeBoldText = false
        }
        findViewById<TextView>(R.id.tv_tab_author).apply {
            textSize = 16f
            setTextColor(normalColor)
            paint.isFakeBoldText = false
        }

        // 隐藏所有下划线
        findViewById<ImageView>(R.id.view_tab_basic).visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps each underline's space in the layout, so the tab row
        // doesn't shift when the selection changes.
        findViewById<ImageView>(R.id.view_tab_original).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.view_tab_annotation).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.view_tab_translation).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.view_tab_background).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.view_tab_evaluate).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.view_tab_author).visibility = View.INVISIBLE
    }
}
