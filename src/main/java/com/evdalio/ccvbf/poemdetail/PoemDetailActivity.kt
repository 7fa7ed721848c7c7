/*
 * Shows one poem's detail screen: it reads a Poem from the launching intent under "poem_data",
 * fetches that poem's detail by id through PoemApiFactory, and renders a category title, subtitle,
 * author and one of three text bodies chosen by tabs. The tab click handlers and the loading
 * coroutine share two pieces of state, currentTab and poemDetailData. switchToTab fills the body
 * from whatever poemDetailData holds at that moment, so the loader calls it again after a
 * successful fetch to refresh the visible tab.
 */
package com.evdalio.ccvbf.poemdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.evdalio.ccvbf.hkjkg.hgffd.PoemDetail
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import kotlinx.coroutines.launch
import unnamed.ImmersiveHelper
import unnamed.PoemApiFactory
import unnamed.ToastUtils

/**
 * 诗词内容
 */
@SuppressLint("SetTextI18n")
class PoemDetailActivity : BaseActivity() {

    /**
     * Set once from the intent extra and only its id is used; if it or its id is null,
     * loadPoemDetail starts nothing and the fields keep their empty or placeholder text.
     */
    private var listPoemData: Poem? = null
    /**
     * Stays null until a response with code 200 arrives; while null, switchToTab shows "" for the
     * original and placeholder text for annotation and translation.
     */
    private var poemDetailData: PoemDetail? = null

    // 当前显示的 Tab (0=原文, 1=注释, 2=译文)
    private var currentTab = 0

    override val layoutId: Int
        get() = R.layout.activity_poem_content

    override fun initView(savedInstanceState: Bundle?) {
        val rlTopBar = findViewById<RelativeLayout>(R.id.rl_poem_detail_top)
        ImmersiveHelper.adjustTop(rlTopBar)
        ImmersiveHelper.setStatusBarMode(this, true)

        // The key must match the one the launching screen used; a missing extra leaves
        // listPoemData null.
        listPoemData = intent.getParcelableExtra<Poem>("poem_data")

        // 设置返回按钮和 Tab 点击
        setupListeners()

        // 默认选中原文 Tab
        switchToTab(0)
    }

    override fun initData() {
        // 加载诗词详情数据
        loadPoemDetail()
    }

    private fun setupListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // Closing the screen also cancels a pending request, because it runs in
            // lifecycleScope.
            finish()
        }

        // Tab 点击
        findViewById<TextView>(R.id.tv_tab_original).setOnClickListener { switchToTab(0) }
        // Tab clicks never reload anything; they only re-render from the already fetched
        // poemDetailData.
        findViewById<TextView>(R.id.tv_tab_annotation).setOnClickListener { switchToTab(1) }
        findViewById<TextView>(R.id.tv_tab_translation).setOnClickListener { switchToTab(2) }
    }

    private fun loadPoemDetail() {
        // No request and no message when the poem or its id is missing.
        listPoemData?.id?.let { poemId ->
            lifecycleScope.launch {
                // Any exception from building the service or from the call is logged and shown as
                // a short toast, and neither poemDetailData nor the UI is changed.
                try {
                    // A new service is created on each load, with the argument 1 passed through as
                    // is.
                    val apiService = PoemApiFactory(1).create()
                    val response = apiService.getPoemDetail("xywxbs", poemId)

                    // Only code 200 counts as success; any other code toasts the server's message,
                    // or "加载失败" when that is null, and keeps the previous poemDetailData.
                    if (response.code == 200) {
                        poemDetailData = response.data
                        // Fills only the header; the body text is set solely by switchToTab, which
                        // is why the current tab is re-applied next.
                        displayPoemData()
                        // 加载完成后，刷新当前 Tab
                        switchToTab(currentTab)
                    } else {
                        ToastUtils.showShort(response.message ?: "加载失败")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showShort("网络请求失败")
                }
            }
        }
    }

    /**
     * 切换 Tab
     * @param tab 0=原文, 1=注释, 2=译文
     */
    private fun switchToTab(tab: Int) {
        // Stored before restyling so the post-load refresh reopens this tab; a value outside 0..2
        // is still stored but matches no branch, so no view changes.
        currentTab = tab

        // 更新 Tab 样式
        when (tab) {
            // Every branch sets all three tabs explicitly, with the selected one at 20sp, black
            // and fake-bold, and the others at 16sp, color_8A8377 and normal, so the result never
            // depends on which tab was shown before.
            0 -> {
                // 选中原文
                findViewById<TextView>(R.id.tv_tab_original).textSize = 20f
                findViewById<TextView>(R.id.tv_tab_original).setTextColor(
                    resources.getColor(R.color.black))
                findViewById<TextView>(R.id.tv_tab_original).paint.isFakeBoldText = true

                // 未选中注释
                findViewById<TextView>(R.id.tv_tab_annotation).textSize = 16f
                findViewById<TextView>(R.id.tv_tab_annotation).setTextColor(
                    resources.getColor(R.color.color_8A8377))
                findViewById<TextView>(R.id.tv_tab_annotation).paint.isFakeBoldText = false

                // 未选中译文
                findViewById<TextView>(R.id.tv_tab_translation).textSize = 16f
                findViewById<TextView>(R.id.tv_tab_translation).setTextColor(
                    resources.getColor(R.color.color_8A8377))
                findViewById<TextView>(R.id.tv_tab_translation).paint.isFakeBoldText = false

                // 下划线
                findViewById<ImageView>(R.id.view_tab_original).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.view_tab_annotation).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.view_tab_translation).visibility = View.INVISIBLE

                // 显示标题和作者（原文模式）
                findViewById<TextView>(R.id.tv_poem_subtitle).visibility = View.VISIBLE
                // These are set VISIBLE again here because tabs 1 and 2 hide them with GONE.
                findViewById<TextView>(R.id.tv_poem_detail_author).visibility = View.VISIBLE

                // 显示原文内容
                findViewById<TextView>(R.id.tv_poem_content).text =
                    poemDetailData?.original ?: ""
            }
            // Subtitle and author are hidden with GONE, not INVISIBLE, so they take no layout
            // space while annotations are shown.
            1 -> {
                // 选中注释
                findViewById<TextView>(R.id.tv_tab_original).textSize = 16f
                findViewById<TextView>(R.id.tv_tab_original).setTextColor(
                    resources.getColor(R.color.color_8A8377))
                findViewById<TextView>(R.id.tv_tab_original).paint.isFakeBoldText = false

                findViewById<TextView>(R.id.tv_tab_annotation).textSize = 20f
                findViewById<TextView>(R.id.tv_tab_annotation).setTextColor(
                    resources.getColor(R.color.black))
                findViewById<TextView>(R.id.tv_tab_annotation).paint.isFakeBoldText = true

                // 未选中译文
                findViewById<TextView>(R.id.tv_tab_translation).textSize = 16f
                findViewById<TextView>(R.id.tv_tab_translation).setTextColor(
                    resources.getColor(R.color.color_8A8377))
                findViewById<TextView>(R.id.tv_tab_translation).paint.isFakeBoldText = false

                findViewById<ImageView>(R.id.view_tab_original).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.view_tab_annotation).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.view_tab_translation).visibility = View.INVISIBLE

                // 注释模式：隐藏标题和作者
                findViewById<TextView>(R.id.tv_poem_subtitle).visibility = View.GONE
                findViewById<TextView>(R.id.tv_poem_detail_author).visibility = View.GONE

                // 显示注释内容
                findViewById<TextView>(R.id.tv_poem_content).text =
                    poemDetailData?.annotation ?: "暂无注释"
            }
            // Mirrors tab 1 but shows the translation, with "暂无译文" when no data is loaded.
            2 -> {
                // 选中译文
                findViewById<TextView>(R.id.tv_tab_original).textSize = 16f
                findViewById<TextView>(R.id.tv_tab_original).setTextColor(
                    resources.getColor(R.color.color_8A8377))
                findViewById<TextView>(R.id.tv_tab_original).paint.isFakeBoldText = false

                findViewById<TextView>(R.id.tv_tab_annotation).textSize = 16f
                findViewById<TextView>(R.id.tv_tab_annotation).setTextColor(
                    resources.getColor(R.color.color_8A8377))
                findViewById<TextView>(R.id.tv_tab_annotation).paint.isFakeBoldText = false

                findViewById<TextView>(R.id.tv_tab_translation).textSize = 20f
                findViewById<TextView>(R.id.tv_tab_translation).setTextColor(
                    resources.getColor(R.color.black))
                findViewById<TextView>(R.id.tv_tab_translation).paint.isFakeBoldText = true

                findViewById<ImageView>(R.id.view_tab_original).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.view_tab_annotation).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.view_tab_translation).visibility = View.VISIBLE

                // 译文模式：隐藏标题和作者
                findViewById<TextView>(R.id.tv_poem_subtitle).visibility = View.GONE
                findViewById<TextView>(R.id.tv_poem_detail_author).visibility = View.GONE

                // 显示译文内容
                findViewById<TextView>(R.id.tv_poem_content).text =
                    poemDetailData?.translation ?: "暂无译文"
            }
        }
    }

    /**
     * 显示诗词数据到 UI
     */
    private fun displayPoemData() {
        // Does nothing while poemDetailData is null; it is called only right after a successful
        // response has set it.
        poemDetailData?.let { data ->
            // 标题 - 根据诗词类型显示
            findViewById<TextView>(R.id.tv_poem_detail_title).text = when(data.poemType) {
                1 -> "唐诗"
                2 -> "宋词"
                3 -> "元曲"
                4 -> "诗经"
                5 -> "乐府"
                else -> ""
            }
            // 副标题和作者（默认显示在原文模式）
            findViewById<TextView>(R.id.tv_poem_subtitle).text = data.title
            // Formats as "[dynasty]author" with no separator, so dynasty X and author Y give
            // "[X]Y".
            findViewById<TextView>(R.id.tv_poem_detail_author).text = "[${data.dynasty}]${data.author}"
        }
    }
}
