/*
 * Shows a two-tab screen: one tab lists poems fetched from a remote API, and the other lists the
 * user's locally stored recite records. A tap in either list goes through openPoemDetail, which
 * starts the detail screen with the chosen Poem. A record is matched to a poem by looking up its
 * poemId in poemList, so record taps depend on the network list having loaded. currentTab is
 * shared by switchToTab and onResume, so the records list is refreshed whenever that tab is
 * active.
 */
package com.evdalio.ccvbf.bnhjy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.bnhjy.loljh.Poem
import com.evdalio.ccvbf.poemdetail.PoemDetailActivity
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import kotlinx.coroutines.launch
import unnamed.ImmersiveHelper
import unnamed.PoemAdapter
import unnamed.PoemApiFactory
import unnamed.ReciteRecordAdapter
import unnamed.ReciteRecordStore
import unnamed.ToastUtils

class PoemReciteListActivity : BaseActivity() {

    private lateinit var poemAdapter: PoemAdapter
    private lateinit var myReciteAdapter: ReciteRecordAdapter

    /**
     * Only switchToTab writes this; onResume reads it to decide whether stored records need
     * reloading.
     */
    private var currentTab = 0  // 0=诗词列表, 1=我的背诵

    /**
     * Holds the last successful fetch and stays empty until then; the record-click lookup searches
     * only this list.
     */
    private var poemList: List<Poem> = emptyList()

    override fun initView(savedInstanceState: Bundle?) {
        // 应用沉浸式顶部间距
        ImmersiveHelper.adjustTop(findViewById<RelativeLayout>(R.id.rl_poem_recite_top))

        // 设置状态栏深色图标
        ImmersiveHelper.setStatusBarMode(this, true)

        setupListeners()
        // Both adapters are lateinit, so they must be assigned here before loadPoemList's
        // coroutine calls poemAdapter.setList.
        setupRecyclerViews()

        // 初始化背诵记录存储
        ReciteRecordStore.initialize(this)
    }

    override fun initData() {
        loadPoemList()
    }

    override val layoutId: Int
        get() = R.layout.activity_poem_recite_list

    override fun onResume() {
        super.onResume()
        // Records can change while another screen is open, so the list is reread each time this
        // screen comes back on the records tab; the poem tab is not refetched.
        if (currentTab == 1) {
            loadMyReciteList()
        }
    }

    private fun setupListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Tab 切换
        findViewById<TextView>(R.id.tv_tab_poem).setOnClickListener { switchToTab(0) }
        findViewById<TextView>(R.id.tv_tab_my_recite).setOnClickListener { switchToTab(1) }
    }

    private fun setupRecyclerViews() {
        // 诗词列表
        findViewById<RecyclerView>(R.id.rv_poem_list).layoutManager = LinearLayoutManager(this)
        poemAdapter = PoemAdapter { poem ->
            openPoemDetail(poem)
        }
        findViewById<RecyclerView>(R.id.rv_poem_list).adapter = poemAdapter

        // 我的背诵
        myReciteAdapter = ReciteRecordAdapter()
        findViewById<RecyclerView>(R.id.rv_my_recite_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_my_recite_list).adapter = myReciteAdapter

        // 点击我的背诵记录跳转到详情
        myReciteAdapter.setOnItemClickListener { _, _, position ->
            val record = myReciteAdapter.getItem(position)
            // If the poem list has not loaded or lacks this id, the lookup gives null and the tap
            // does nothing; for example, a record with poemId 5 and an empty poemList opens
            // nothing.
            val poem = poemList.find { it.id == record.poemId }
            if (poem != null) {
                openPoemDetail(poem)
            }
        }
    }

    private fun loadPoemList() {
        // The request runs in lifecycleScope, so it is cancelled when the activity is destroyed
        // rather than updating dead views.
        lifecycleScope.launch {
            try {
                val response = PoemApiFactory(1).create().getPoemList("xywxbs")
                // Only code 200 counts as success; a null data field becomes an empty list, which
                // also clears the adapter.
                if (response.code == 200) {
                    poemList = response.data ?: emptyList()
                    poemAdapter.setList(poemList)
                } else {
                    ToastUtils.showShort(response.message ?: "加载失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("网络请求失败")
            }
        }
    }

    private fun loadMyReciteList() {
        val records = ReciteRecordStore.getRecords()
        // The empty placeholder and the list are toggled together, so exactly one of them is
        // visible after every load.
        if (records.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_my_recite_list).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_my_recite_list).visibility = View.VISIBLE
            myReciteAdapter.setList(records)
        }
    }

    private fun openPoemDetail(poem: Poem) {
        val intent = Intent(this, PoemDetailActivity::class.java)
        // For this putExtra overload to compile, Poem must be Serializable or Parcelable.
        intent.putExtra("poem_data", poem)
        startActivity(intent)
    }

    /**
     * Any value other than 0 is styled and handled as the records tab.
     */
    private fun switchToTab(tab: Int) {
        currentTab = tab

        if (tab == 0) {
            // 切换到诗词列表
            findViewById<TextView>(R.id.tv_tab_poem).textSize = 20f
            findViewById<TextView>(R.id.tv_tab_poem).setTextColor(resources.getColor(R.color.black))
            findViewById<TextView>(R.id.tv_tab_poem).paint.isFakeBoldText = true

            findViewById<TextView>(R.id.tv_tab_my_recite).textSize = 16f
            findViewById<TextView>(R.id.tv_tab_my_recite).setTextColor(resources.getColor(R.color.color_8A8377))
            findViewById<TextView>(R.id.tv_tab_my_recite).paint.isFakeBoldText = false

            findViewById<ImageView>(R.id.view_tab_poem).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.view_my_recite).visibility = View.INVISIBLE

            findViewById<RecyclerView>(R.id.rv_poem_list).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_my_recite).visibility = View.GONE
        } else {
            // 切换到我的背诵
            findViewById<TextView>(R.id.tv_tab_poem).textSize = 16f
            findViewById<TextView>(R.id.tv_tab_poem).setTextColor(resources.getColor(R.color.color_8A8377))
            findViewById<TextView>(R.id.tv_tab_poem).paint.isFakeBoldText = false

            findViewById<TextView>(R.id.tv_tab_my_recite).textSize = 20f
            findViewById<TextView>(R.id.tv_tab_my_recite).setTextColor(resources.getColor(R.color.black))
            findViewById<TextView>(R.id.tv_tab_my_recite).paint.isFakeBoldText = true

            findViewById<ImageView>(R.id.view_tab_poem).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.view_my_recite).visibility = View.VISIBLE

            findViewById<RecyclerView>(R.id.rv_poem_list).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_my_recite).visibility = View.VISIBLE

            // Selecting the records tab rereads the store every time, so the list reflects records
            // added since the last visit.
            loadMyReciteList()
        }
    }
}
