/*
 * Shows one plan form for both adding and editing. The subclass supplies an existing item, which
 * switches the heading, prefills the fields and makes confirm copy that item instead of creating a
 * new one. Confirm needs a nonblank title and passes the result to onSave, which does the storing.
 */
package unnamed

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.evdalio.ccvbf.studyplan.bnvhf.StudyPlanItem
import com.hzdx.curriculum.xywxbs.R

/**
 * 新增学习计划：标题和日期
 */
open class PlanAddDialog(
    private val activity: Activity,
    private val onSave: (StudyPlanItem) -> Unit
) : BaseDialog(activity) {

    /**
     * 编辑时为原计划，新增时为空
     */
    protected open val editingItem: StudyPlanItem? = null

    override fun getLayoutId(): Int = R.layout.dialog_plan_edit

    override fun setupViews() {
        val titleInput = findViewById<EditText>(R.id.et_plan_title)
        val dateText = findViewById<TextView>(R.id.tv_plan_date)
        // Starts at today; edit mode overwrites it below.
        dateText.text = 0.addDaysFromTodayCompat()
        editingItem?.let {
            findViewById<TextView>(R.id.tv_plan_dialog_title).text = "编辑学习计划"
            titleInput.setText(it.title)
            dateText.text = it.date
        }
        dateText.pickDateOnClick(activity, "选择日期")
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val title = titleInput.text.toString().trim()
            if (title.isEmpty()) {
                ToastUtils.showShort("请输入计划标题")
                return@setOnClickListener
            }
            val date = dateText.text.toString()
            // Copy keeps the id and the other fields, such as status and duration, so
            // StudyPlanRepository.saveItem replaces the old entry. A new plan takes the current
            // millisecond time as its id.
            val item = editingItem?.copy(title = title, date = date)
                ?: StudyPlanItem(System.currentTimeMillis(), title, date)
            onSave(item)
            dismiss()
        }
    }
}

/**
 * 编辑学习计划：与新增相同的表单，填入原计划
 */
class PlanEditDialog(
    activity: Activity,
    item: StudyPlanItem,
    onSave: (StudyPlanItem) -> Unit
) : PlanAddDialog(activity, onSave) {
    override val editingItem: StudyPlanItem? = item
}

/**
 * 点击时用 DatePickerDialog 选择日期，以 yyyy.MM.dd 显示在此 TextView 上
 */
fun TextView.pickDateOnClick(activity: Activity, title: String) = setOnClickListener {
    // Produces the zero-padded year.month.day text that StudyPlanRepository.getGroups filters by
    // prefix and parses.
    DatePickerDialog(activity, title) { year, month, day ->
        text = String.format("%04d.%02d.%02d", year, month, day)
    }.show()
}
