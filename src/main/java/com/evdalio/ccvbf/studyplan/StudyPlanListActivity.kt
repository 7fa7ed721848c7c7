/*
 * Shows the study plans of one selected year and month, fetched from StudyPlanRepository as groups
 * and handed to XxjhAdapter. The two month fields are the shared state: the month picker updates
 * them, then the label and the list are refreshed from them. The list is reloaded in initView, on
 * every resume and after a plan is added. Tapping a row opens StudyPlanTimerActivity with that
 * item.
 */
package com.evdalio.ccvbf.studyplan

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanItem
import com.evdalio.ccvbf.studyplan.bnvhf.XxjhStatus
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R
import java.util.Calendar
import unnamed.ImmersiveHelper
import unnamed.MonthPickerDialog
import unnamed.PlanAddDialog
import unnamed.PlanEditDialog
import unnamed.StudyPlanRepository
import unnamed.ToastUtils
import unnamed.XxjhAdapter

/**
 * 学习计划列表。按月份展示分组，支持月份筛选、行点击进入计时页、FAB 新增。
 */
class StudyPlanListActivity : BaseActivity() {

    /**
     * Assigned only in initRecyclerView; loadXxjhData reads it, so any call before that assignment
     * throws a lateinit exception.
     */
    private lateinit var xxjhGroupAdapter: XxjhAdapter
    private var currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH counts from zero, so the +1 gives 1 to 12; in March MONTH is 2 and this
     * stores 3.
     */
    private var currentMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1

    override val layoutId: Int get() = R.layout.activity_xxjh_list

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_xxjh_list_top)
        ImmersiveHelper.adjustTop(rlTop)
        ImmersiveHelper.setStatusBarMode(this, true)

        setupListeners()
        // The adapter must exist before loadXxjhData below uses it.
        initRecyclerView()
        updateMonthDisplay()
        loadXxjhData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the foreground, for example after the timer
        // page, so saved changes appear.
        loadXxjhData()
    }

    /**
     * 设置基础点击事件监听
     */
    private fun setupListeners() {
        findViewById<ImageView>(R.id.iv_xxjh_list_back).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_xxjh_list_month_filter).setOnClickListener {
            showMonthPickerDialog()
        }

        findViewById<ImageView>(R.id.fab_xxjh_list_add).setOnClickListener {
            showAddDialog()
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_xxjh_list).layoutManager = LinearLayoutManager(this)
        // Only rows whose status is NOT_STARTED or COMPLETED open the timer; taps on rows with any
        // other status do nothing.
        xxjhGroupAdapter = XxjhAdapter { item ->
            when (item.status) {
                XxjhStatus.NOT_STARTED, XxjhStatus.COMPLETED -> {
                    startTimerActivity(item)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_xxjh_list).adapter = xxjhGroupAdapter
    }

    /**
     * 从仓库加载所选月份的数据
     */
    private fun loadXxjhData() {
        val groups = StudyPlanRepository.getGroups(currentYear, currentMonth)
        xxjhGroupAdapter.setList(groups)
    }

    /**
     * 更新月份显示
     */
    private fun updateMonthDisplay() {
        findViewById<TextView>(R.id.tv_xxjh_list_month).text =
            "${currentYear}年${String.format("%02d", currentMonth)}月"
    }

    /**
     * 展示月份选择弹窗（自定义 Dialog UI）
     */
    private fun showMonthPickerDialog() {
        val picker = MonthPickerDialog(this, currentYear, currentMonth) { y, m ->
            currentYear = y
            currentMonth = m
            updateMonthDisplay()
            loadXxjhData()
        }
        picker.show()
    }

    /**
     * 跳转到计时页
     */
    private fun startTimerActivity(item: StudyPlanItem) {
        val intent = Intent(this, StudyPlanTimerActivity::class.java)
        // StudyPlanItem goes in as a Serializable or Parcelable extra under this key, so whatever
        // reads it must use the same string.
        intent.putExtra("xxjh_item", item)
        startActivity(intent)
    }

    /**
     * 展示新增学习计划弹窗
     */
    private fun showAddDialog() {
        PlanAddDialog(this) { item ->
            StudyPlanRepository.saveItem(item)
            loadXxjhData()
        }.show()
    }

    /**
     * 展示编辑学习计划弹窗
     */
    private fun showEditDialog(item: StudyPlanItem) {
        PlanEditDialog(this, item) { updatedItem ->
            StudyPlanRepository.saveItem(updatedItem)
            loadXxjhData()
            ToastUtils.showShort("学习计划已更新")
        }.show()
    }

}
