/*
 * Shows a count-up study timer for the StudyPlanItem passed in the intent, starting from that
 * item's stored duration. A main-thread Handler redraws the display once per second while running.
 * startTime marks when the current running stretch began, and totalDuration holds the milliseconds
 * from earlier stretches. Pausing saves NOT_STARTED with the elapsed seconds. Confirming the end
 * dialog saves COMPLETED with the final seconds and closes the screen.
 */
package com.evdalio.ccvbf.studyplan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanItem
import com.evdalio.ccvbf.studyplan.bnvhf.XxjhStatus
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import unnamed.EndTimerDialog
import unnamed.ImmersiveHelper
import unnamed.StudyPlanStatusRecorder
import unnamed.ToastUtils

/**
 * 学习计划计时Activity
 */
class StudyPlanTimerActivity : BaseActivity() {

    private lateinit var xxjhItem: StudyPlanItem
    private var isTimerRunning = false
    private var startTime: Long = 0
    private var totalDuration: Long = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 1000 ms only while isTimerRunning is true, so clearing the flag or
     * removing callbacks stops the ticking.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            if (isTimerRunning) {
                val currentTime = System.currentTimeMillis()
                // Adds the current stretch to earlier ones: with totalDuration 60000 and startTime
                // 2500 ms ago, elapsed is 62500, which shows as 00:01:02.
                val elapsedTime = currentTime - startTime + totalDuration
                updateTimerDisplay(elapsedTime)
                handler.postDelayed(this, 1000)
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_xxjh_timer

    override fun initView(savedInstanceState: Bundle?) {
        // 初始化沉浸式效果
        ImmersiveHelper.setImmersive(this, false)

        // 接收传递的学习计划项目
        val item = intent.getSerializableExtra("xxjh_item") as? StudyPlanItem
        // Without an item, no listeners are attached and the timer never starts.
        if (item == null) {
            return
        }

        xxjhItem = item

        // 设置监听器
        setupListeners()

        // 初始化计时器
        initTimer()
    }

    override fun initData() {
        // 不需要额外初始化数据
    }

    private fun setupListeners() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_xxjh_timer_back).setOnClickListener {
            showEndTimerDialog()
        }

        // 暂停按钮
        findViewById<TextView>(R.id.btn_xxjh_timer_pause).setOnClickListener {
            // One button both pauses and resumes, choosing by the running flag.
            if (isTimerRunning) {
                pauseTimer()
            } else {
                resumeTimer()
            }
        }

        // 结束按钮
        findViewById<TextView>(R.id.btn_xxjh_timer_end).setOnClickListener {
            showEndTimerDialog()
        }
    }

    private fun initTimer() {
        // 初始化时间为学习计划项目的时长（秒）
        val durationInSeconds = xxjhItem.duration
        // The item's duration is in seconds, so 90 becomes 90000 ms, and counting continues upward
        // from 00:01:30.
        totalDuration = durationInSeconds * 1000L // 转换为毫秒

        // 设置初始时间显示
        updateTimerDisplay(totalDuration)

        // 开始计时
        startTimer()
    }

    private fun startTimer() {
        isTimerRunning = true
        startTime = System.currentTimeMillis()
        // post runs the first tick right away rather than after a one-second delay.
        handler.post(timerRunnable)

        // 更新暂停按钮为"暂停计时"
        findViewById<TextView>(R.id.btn_xxjh_timer_pause).text = "暂停计时"
        findViewById<TextView>(R.id.btn_xxjh_timer_pause).setBackgroundResource(R.drawable.bg_timer_button)
    }

    private fun pauseTimer() {
        isTimerRunning = false
        handler.removeCallbacks(timerRunnable)

        // 累加已经过去的时间
        val currentTime = System.currentTimeMillis()
        // Folds the finished stretch into totalDuration, so the next startTimer measures a fresh
        // stretch from a new startTime.
        totalDuration += (currentTime - startTime)

        // 更新按钮为"继续计时"
        findViewById<TextView>(R.id.btn_xxjh_timer_pause).text = "继续计时"
        findViewById<TextView>(R.id.btn_xxjh_timer_pause).setBackgroundResource(R.drawable.bg_timer_button)

        // 更新学习计划项目的状态为未开始，并保存已用时间
        updateXxjhItemStatus(XxjhStatus.NOT_STARTED, totalDuration / 1000)
    }

    private fun resumeTimer() {
        startTimer()
    }

    /**
     * 结束计时
     */
    private fun endTimer() {
        // Captured before clearing because a paused timer already added its stretch in pauseTimer,
        // so adding again would count that time twice.
        val wasRunning = isTimerRunning
        isTimerRunning = false
        handler.removeCallbacks(timerRunnable)

        // 累加已经过去的时间（暂停时已累加过）
        val currentTime = System.currentTimeMillis()
        if (wasRunning) totalDuration += (currentTime - startTime)

        // 更新学习计划项目的状态为已完成，并保存最终用时
        updateXxjhItemStatus(XxjhStatus.COMPLETED, totalDuration / 1000)

        // 显示成功提示
        ToastUtils.showShort("学习计划已完成")

        // 关闭Activity
        finish()
    }

    private fun updateTimerDisplay(duration: Long) {
        // For 3725000 ms this gives 3725 s, 1 h, 2 min, 5 s, shown as 01:02:05. Hours do not wrap
        // at 24.
        val totalSeconds = duration / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        findViewById<TextView>(R.id.tv_xxjh_timer_display).text =
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    private fun updateXxjhItemStatus(status: XxjhStatus, duration: Long) {
        // 保存状态和用时
        StudyPlanStatusRecorder.saveStatus(
            xxjhItem.id,
            status,
            duration
        )
    }

    /**
     * 显示结束计时确认对话框
     */
    private fun showEndTimerDialog() {
        // endTimer runs only through this dialog's callback, so both the back button and the end
        // button need confirmation.
        val dialog = EndTimerDialog(
            this,
            { endTimer() }
        )
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the runnable does not keep reposting itself after the activity
        // is destroyed.
        handler.removeCallbacks(timerRunnable)
    }
}
