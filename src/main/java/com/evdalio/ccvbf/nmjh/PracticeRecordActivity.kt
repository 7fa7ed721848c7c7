/*
 * Habit check-in screen built on ClockInAdapter, which holds the habit list, the date being viewed
 * and the date format that every step here shares. initView wires the add button, the date label
 * with its picker, and the check-in handler. initData then fills the list from ReminderRepository,
 * and loadHabits refills it whenever the add dialog reports a new habit. Picking a date updates
 * both the label and the adapter.
 */
package com.evdalio.ccvbf.nmjh

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import unnamed.ClockInAdapter
import unnamed.DatePickerDialog2
import unnamed.HabitAddDialog
import unnamed.ReminderRepository

/**
 * 习惯打卡：按日期查看打卡情况，今天可以打卡
 */
class PracticeRecordActivity : BaseActivity() {

    private val clockInAdapter = ClockInAdapter()

    override val layoutId: Int
        get() = R.layout.activity_practice_record

    override fun initView(savedInstanceState: Bundle?) {
        setupTopBar(R.id.rl_practice_top)
        findViewById<TextView>(R.id.tv_practice_add).setOnClickListener {
            HabitAddDialog(this) { loadHabits() }.show()
        }
        findViewById<TextView>(R.id.tv_practice_date).apply {
            text = clockInAdapter.currentDate
            setOnClickListener { showDatePicker() }
        }
        findViewById<RecyclerView>(R.id.rv_practice).apply {
            layoutManager = LinearLayoutManager(this@PracticeRecordActivity)
            adapter = clockInAdapter
        }
        // The adapter calendar's date, formatted like currentDate, must equal the viewed date.
        // Only when checkIn returns true is the whole list saved back and the tapped row alone
        // redrawn.
        clockInAdapter.setOnItemChildClickListener { _, _, position ->
            val today = clockInAdapter.dateFormat.format(clockInAdapter.calendar.time)
            // 只有查看今天时才能打卡
            if (clockInAdapter.currentDate == today && ReminderRepository.checkIn(clockInAdapter.getItem(position), today)) {
                ReminderRepository.saveReminders(clockInAdapter.data)
                clockInAdapter.notifyItemChanged(position)
            }
        }
    }

    override fun initData() {
        loadHabits()
    }

    private fun loadHabits() {
        clockInAdapter.setList(ReminderRepository.getReminders())
    }

    private fun showDatePicker() {
        // Opens the picker at the viewed date, parsed with the same format the adapter writes it
        // in.
        DatePickerDialog2(this, clockInAdapter.dateFormat.parse(clockInAdapter.currentDate)!!) { date ->
            val day = clockInAdapter.dateFormat.format(date)
            findViewById<TextView>(R.id.tv_practice_date).text = day
            clockInAdapter.updateCurrentDate(day)
        }.show()
    }
}
