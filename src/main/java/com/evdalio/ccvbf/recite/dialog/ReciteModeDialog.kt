/*
 * Shows a dialog where the user picks sentence or word recitation and passes the choice to a
 * callback. setupViews first checks the sentence button, then wires the listeners. Confirm reads
 * that button's state to pick the mode. Cancel dismisses without calling back.
 */
package com.evdalio.ccvbf.recite.dialog

import android.content.Context
import android.widget.RadioButton
import android.widget.TextView
import com.hzdx.curriculum.xywxbs.R
import unnamed.BaseDialog

class ReciteModeDialog(
    context: Context,
    private val onModeSelected: (ReciteMode) -> Unit
) : BaseDialog(context) {

    enum class ReciteMode {
        SENTENCE,
        WORD
    }

    override fun getLayoutId(): Int = R.layout.dialog_recite_mode

    override fun setupViews() {
        initViews()
        setupListeners()
    }

    override fun getWidthRatio(): Float {
        return 0.8f // Dialog 宽度占屏幕的 80%
    }

    private fun initViews() {
        // 默认选中"句子背诵"
        findViewById<RadioButton>(R.id.rb_sentence).isChecked = true
    }

    private fun setupListeners() {
        // 句子背诵选项点击
        findViewById<RadioButton>(R.id.rb_sentence).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<RadioButton>(R.id.rb_word).isChecked = false
            }
        }

        // 单词背诵选项点击
        findViewById<RadioButton>(R.id.rb_word).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                findViewById<RadioButton>(R.id.rb_sentence).isChecked = false
            }
        }

        // 取消按钮
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // 确定按钮
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Only the sentence button is read: any state where it is unchecked yields WORD.
            val mode = if (findViewById<RadioButton>(R.id.rb_sentence).isChecked) {
                ReciteMode.SENTENCE
            } else {
                ReciteMode.WORD
            }
            dismiss()
            onModeSelected(mode)
        }
    }
}
