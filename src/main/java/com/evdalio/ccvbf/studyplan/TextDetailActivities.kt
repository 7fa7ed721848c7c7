/*
 * Text pages share one layout through TextDetailActivity, whose show fills the title and body.
 * FableDetailActivity takes both from a FableData extra, and FileDetailActivity reads its body
 * from an asset chosen by an Int extra. ImageListActivity shows the essay grid and starts
 * FileDetailActivity with the "fileNumber" and "title" extras it expects.
 */
package com.evdalio.ccvbf.studyplan

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.cbvgd.bnvhf.FableData
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.grid.decoration.GridSpacingItemDecoration
import com.hzdx.curriculum.xywxbs.R
import unnamed.JxfwAdapter
import unnamed.JxfwData
import unnamed.dp2px

/**
 * 标题加正文的页面
 */
abstract class TextDetailActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_text_detail

    override fun initView(savedInstanceState: Bundle?) {
        setupTopBar(R.id.rl_text_top)
    }

    /**
     * Call this from initData or later, once BaseActivity has set the content view. A null title
     * leaves the title view empty.
     */
    protected fun show(title: String?, content: String) {
        findViewById<TextView>(R.id.tv_text_title).text = title
        findViewById<TextView>(R.id.tv_text_content).text = content
    }
}

/**
 * 寓言详情，读取 "fable_data"
 */
class FableDetailActivity : TextDetailActivity() {
    override fun initData() {
        // A missing or wrongly typed extra returns early and leaves the page blank instead of
        // crashing.
        val fable = intent.getSerializableExtra("fable_data") as? FableData ?: return
        show(fable.title, fable.content)
    }
}

/**
 * 范文详情："fileNumber" 为范文编号，正文读取 assets/jxfw/{fileNumber}.txt
 */
class FileDetailActivity : TextDetailActivity() {
    override fun initData() {
        // A missing extra gives 0 and opens jxfw/0.txt; e.g. 5 opens jxfw/5.txt. use closes the
        // reader after the whole file is read.
        val fileNumber = intent.getIntExtra("fileNumber", 0)
        show(intent.getStringExtra("title"), assets.open("jxfw/$fileNumber.txt").bufferedReader().use { it.readText() })
    }
}

/**
 * 范文网格："image_type" 为 "jxfw" 时显示全部精选范文
 */
class ImageListActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        setupTopBar(R.id.rl_list_top)
    }

    override fun initData() {
        // Only "jxfw" is handled. Any other value, or none, leaves the title unset and the list
        // empty.
        when (intent.getStringExtra("image_type")) {
            "jxfw" -> {
                findViewById<TextView>(R.id.tv_list_title).text = "精选范文"
                val adapter = JxfwAdapter(onItemClick = { item ->
                    startActivity(
                        Intent(this, FileDetailActivity::class.java)
                            .putExtra("fileNumber", item.id)
                            .putExtra("title", item.title)
                    )
                }, isHorizontal = false)
                findViewById<RecyclerView>(R.id.rv_list).apply {
                    // Two columns with 12dp spacing, and isHorizontal = false makes each card fill
                    // its cell.
                    layoutManager = GridLayoutManager(this@ImageListActivity, 2)
                    addItemDecoration(GridSpacingItemDecoration(2, dp2px(12f), GridSpacingItemDecoration.SpacingMode.EDGE_ADJUSTED))
                    this.adapter = adapter
                }
                adapter.setList(JxfwData.getJxfwList())
            }
        }
    }
}
