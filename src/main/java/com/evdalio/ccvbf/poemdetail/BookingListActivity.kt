/*
 * Lists fables loaded from the network. initView sets up the shared list layout with FableAdapter,
 * and initData fetches once. A tap opens FableDetailActivity with the whole FableData as a
 * Serializable extra.
 */
package com.evdalio.ccvbf.poemdetail

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.studyplan.FableDetailActivity
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import kotlinx.coroutines.launch
import unnamed.FableAdapter
import unnamed.PoemApiFactory
import unnamed.ToastUtils

/**
 * 全部寓言故事
 */
class BookingListActivity : BaseActivity() {

    /**
     * The "fable_data" key must match the one FableDetailActivity reads.
     */
    private val fableAdapter = FableAdapter { fable ->
        startActivity(Intent(this, FableDetailActivity::class.java).putExtra("fable_data", fable))
    }

    override val layoutId: Int
        get() = R.layout.activity_list

    override fun initView(savedInstanceState: Bundle?) {
        setupTopBar(R.id.rl_list_top)
        findViewById<TextView>(R.id.tv_list_title).text = "寓言故事"
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@BookingListActivity)
            adapter = fableAdapter
        }
    }

    override fun initData() {
        // The coroutine is bound to the activity's lifecycle, so leaving the screen cancels the
        // request.
        lifecycleScope.launch {
            try {
                val response = PoemApiFactory(1).create().getFables("xywxbs")
                // Only code 200 fills the list. Any other code shows the server message, or a
                // fallback when it is null, and leaves the list empty.
                if (response.code == 200) {
                    fableAdapter.setList(response.data)
                } else {
                    ToastUtils.showShort(response.message ?: "加载失败")
                }
            } catch (e: Exception) {
                // Any exception, such as no connection, is only logged and shown as a toast.
                e.printStackTrace()
                ToastUtils.showShort("网络请求失败")
            }
        }
    }
}
