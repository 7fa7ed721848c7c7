/*
 * Shows poems of one type as horizontally swiped cards, fetched from the poem API. initView reads
 * the type and title extras, sets the title, and builds the RecyclerView with its adapter, snap
 * helper and scroll listener. loadPoemList then fills the adapter in a lifecycle-bound coroutine
 * and scrolls to the middle card. Each scroll reapplies a carousel effect that shrinks and fades
 * cards by their distance from the centre. Tapping a card opens PoemDetailActivity with that poem,
 * and the back icon finishes the screen.
 */
package com.evdalio.ccvbf.poemdetail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.curriculum.poemdetail.adapter.PoemSwipeAdapter
import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import kotlinx.coroutines.launch
import kotlin.math.abs
import unnamed.ImmersiveHelper
import unnamed.PoemApiFactory
import unnamed.ToastUtils

/**
 * @Description:左右滑动查看唐诗详情
 */
class PoemSwipeActivity : BaseActivity() {

    /**唐诗列表*/
    private var poemList: List<Poem> = emptyList()

    /**唐诗类型*/
    private var poemType = "1"

    /**标题*/
    private var pageTitle = "唐诗"

    /**
     * Assigned only in setupRecyclerView, so loadPoemList must not reach setData before initView
     * has run, or the lateinit read throws.
     */
    private lateinit var poemAdapter: PoemSwipeAdapter

    override val layoutId: Int
        get() = R.layout.activity_poem_swipe

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rl_poem_swipe_top).also { ImmersiveHelper.adjustTop(it) }
        ImmersiveHelper.setImmersive(this, true)

        
        // 获取传递的参数
        poemType = intent.getStringExtra("poem_type") ?: "1"
        pageTitle = intent.getStringExtra("title") ?: "唐诗"
        
        // 设置标题
        val tvTitle = findViewById<TextView>(R.id.tv_poem_title)
        tvTitle.text = pageTitle

        setupListeners()
        setupRecyclerView()
    }

    override fun initData() {
        // 加载唐诗列表
        loadPoemList()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClicked(it)
        }
    }

    private fun setupRecyclerView() {
        // 创建适配器
        poemAdapter = PoemSwipeAdapter { poem ->
            openPoemDetail(poem)
        }
        
        // 创建 LinearLayoutManager，设置为水平滚动
        val linearLayoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(R.id.rv_poem_swipe).apply {
            layoutManager = linearLayoutManager
            adapter = poemAdapter
            
            // 使用 PagerSnapHelper 使 RecyclerView 具有 ViewPager 效果
            val pagerSnapHelper = PagerSnapHelper()
            // Snaps each drag or fling so that one card settles in the centre, giving page-like
            // swiping.
            pagerSnapHelper.attachToRecyclerView(this)
            
            // 关闭越界滚动效果
            overScrollMode = View.OVER_SCROLL_NEVER
            
            // 添加滚动监听器，实现卡片动画效果
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Runs on every scroll delta, so card scale and alpha follow the finger rather
                    // than updating only when scrolling stops.
                    applyCarouselEffect()
                }
            })

        }
    }
    
    private fun applyCarouselEffect() {
        // 应用轮播图效果到 RecyclerView 中的子视图
        val recyclerView = findViewById<RecyclerView>(R.id.rv_poem_swipe)
        // Child left and right are in the RecyclerView's own coordinates, so half its width is the
        // matching centre line.
        val centerX = recyclerView.width / 2f
        // 遍历 RecyclerView 中的所有子视图
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val childCenterX = (child.left + child.right) / 2f
            // 计算子视图与中心点的距离
            val distance = abs(centerX - childCenterX)
            // Example: width 1000 gives centre 500, and a card centred at 800 is 300 away, so
            // scale is 1 - 0.3 × 0.3 = 0.91; the 0.7 floor is reached once a card's centre is a
            // full width away.
            val maxDistance = recyclerView.width.toFloat()
            // 计算缩放比例和透明度
            val scale = 1f - (distance / maxDistance) * 0.3f
            // 应用缩放
            child.scaleX = scale.coerceAtLeast(0.7f)
            child.scaleY = scale.coerceAtLeast(0.7f)
            // 应用透明度效果：中间的透明度置为1，两边的随着卡片位置调整透明度
            val alpha = scale.coerceAtLeast(0.5f)
            // Alpha comes from the unclamped scale, so it equals the scale for any card within one
            // width of centre and bottoms out at 0.5 only farther out.
            child.alpha = alpha
        }
    }
    
    private fun openPoemDetail(poem: Poem) {
        val intent = Intent(this, PoemDetailActivity::class.java)
        // This overload resolves only because Poem is Parcelable or Serializable; the detail
        // screen reads it back under "poem_data".
        intent.putExtra("poem_data", poem)
        startActivity(intent)
    }

    private fun loadPoemList() {
        lifecycleScope.launch {
            try {
                val apiService = PoemApiFactory(1).create()
                val response = apiService.getPoemList("xywxbs", poemType)
                if (response.code == 200) {
                    // Null data becomes an empty list, which leaves the adapter untouched: no
                    // cards are shown and no toast appears.
                    poemList = response.data ?: emptyList()
                    // 更新适配器数据
                    if (poemList.isNotEmpty()) {
                        poemAdapter.setData(poemList)
                        // 滚动到起始位置并刷新卡片效果
                        val recyclerView = findViewById<RecyclerView>(R.id.rv_poem_swipe)
                        // Posting waits until the new items are laid out, so children exist and
                        // the width is non-zero when the effect is applied.
                        recyclerView.post {
                            // For example, 7 poems start at position 3 and 1 poem at position 0.
                            val centerPos = poemAdapter.itemCount / 2
                            recyclerView.scrollToPosition(centerPos)
                            applyCarouselEffect()
                        }
                    }
                } else {
                    // A non-200 code shows the server message, or a generic failure text when it
                    // has none.
                    ToastUtils.showShort(response.message ?: "加载失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception thrown by the request or parsing is logged and reported with a
                // short toast instead of crashing the screen.
                ToastUtils.showShort("网络请求失败")
            }
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }
}
