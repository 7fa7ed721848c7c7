/*
 * Feedback screen. Submit reads the trimmed text and rejects empty input with a toast. Otherwise
 * it sends the text with "xywxbs" in a lifecycle-bound coroutine, and the screen closes only on a
 * 200 answer.
 */
package com.pelrevan

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import kotlinx.coroutines.launch
import unnamed.PoemApiFactory
import unnamed.ToastUtils

/**
 * 意见反馈
 */
class XYWXKE : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        setupTopBar(R.id.rl_feedback_top)
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener { submit() }
    }

    /**
     * Nothing is loaded up front.
     */
    override fun initData() {}

    private fun submit() {
        // After trimming, input that is only whitespace counts as empty.
        val content = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.showShort("请输入反馈内容")
            return
        }
        lifecycleScope.launch {
            try {
                val response = PoemApiFactory(1).create().submitFeedback("xywxbs", content)
                if (response.code == 200) {
                    ToastUtils.showShort("提交成功，感谢您的反馈")
                    finish()
                } else {
                    ToastUtils.showShort(response.message ?: "提交失败")
                }
            } catch (e: Exception) {
                // On failure the screen stays open with the text intact, so the user can send
                // again.
                e.printStackTrace()
                ToastUtils.showShort("网络请求失败")
            }
        }
    }
}
