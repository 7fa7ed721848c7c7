/*
 * Builds a screen with two horizontal lists and four tap targets, each of which opens another
 * activity. initView binds the click listeners and sets up both adapters. The Jxfw list is filled
 * at once from local JxfwData, while the fable list starts empty until initData's network call
 * returns. The fable list, loadFableData and the fable click handler all go through fableAdapter,
 * so setupYygsList has to run before the response arrives.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdalio.ccvbf.nmjh.PracticeRecordActivity
import com.evdalio.ccvbf.poemdetail.BookingListActivity
import com.evdalio.ccvbf.studyplan.FableDetailActivity
import com.evdalio.ccvbf.studyplan.FileDetailActivity
import com.evdalio.ccvbf.studyplan.ImageListActivity
import com.evdalio.ccvbf.studyplan.StudyPlanListActivity
import com.evdalio.ccvbf.cbvgd.bnvhf.FableData
import com.evdalio.ccvbf.cbvgd.bnvhf.JxfwItem
import com.hzdx.curriculum.xywxbs.R
import kotlinx.coroutines.launch

class DkFragment : BaseFragment() {
    private lateinit var jxfwAdapter: JxfwAdapter
    /**
     * Assigned in setupYygsList; reading this lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fableAdapter: FableAdapter

    override fun getLayoutId(): Int = R.layout.fragment_dk


    /**
     * Each setup call uses requireView(), so the fragment's view must already exist when this
     * runs.
     */
    override fun initView(savedInstanceState: Bundle?) {
        bindClickListeners()

        setupJxfwList()


        setupYygsList()
    }


    private fun setupYygsList() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_dk_yygs)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        fableAdapter = FableAdapter(onItemClick = { fable ->
            // 处理点击事件，可以跳转到寓言详情页面
             openFableDetail(fable)
        })
        recyclerView.adapter = fableAdapter
    }

    private fun setupJxfwList() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_dk_jxfw)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        jxfwAdapter = JxfwAdapter(onItemClick = { item ->
            // 处理点击事件
             openItemDetail(item)
        }, isHorizontal = true) // 设置为横向显示
        recyclerView.adapter = jxfwAdapter

        // 加载数据
        val jxfwList = JxfwData.getJxfwList()
        jxfwAdapter.setList(jxfwList)
    }


    override fun initData() {
        loadFableData()
    }

    private fun loadFableData() {
        // The coroutine runs in the fragment's lifecycleScope and is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            try {
                val response = PoemApiFactory(1)
                        .create()
                        .getFables("xywxbs")

                // Only code 200 counts as success; any other code shows the server message, or the
                // fallback text if that message is null.
                if (response.code == 200) {
                    fableAdapter.setList(response.data)
                } else {
                    ToastUtils.showShort(response.message ?: "加载失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showShort("网络请求失败")
            }

        }
    }


    private fun openFableDetail(fable: FableData) {
      val intent = Intent(requireActivity(), FableDetailActivity::class.java)
        // The whole FableData object goes into the extra, so it must be a Serializable or
        // Parcelable type that putExtra accepts.
        intent.putExtra("fable_data", fable)
        startActivity(intent)
    }

    private fun openJxfwMore(view: View) {
        val intent = Intent(requireActivity(), ImageListActivity::class.java)
        intent.putExtra("image_type", "jxfw")
        startActivity(intent)
    }

    private fun openBookingList(view: View) {
        val intent = Intent(requireActivity(), BookingListActivity::class.java)
        startActivity(intent)
    }

    private fun openPracticeRecord(view: View) {
        val intent = Intent(requireActivity(), PracticeRecordActivity::class.java)
        requireActivity().startActivity(intent)
    }

    private fun openStudyPlan(view: View) {
        val intent = Intent(requireActivity(), StudyPlanListActivity::class.java)
        requireActivity().startActivity(intent)
    }

    private fun openItemDetail(item: JxfwItem) {
        val intent = Intent(requireActivity(), FileDetailActivity::class.java)
        // The item's id travels under the key fileNumber, so the receiving side has to read that
        // key, not id.
        intent.putExtra("fileNumber", item.id)
        intent.putExtra("title", item.title)
        startActivity(intent)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_dk_xgdk).setOnClickListener { openPracticeRecord(it) }
        requireView().findViewById<LinearLayout>(R.id.ll_dk_xxjh).setOnClickListener { openStudyPlan(it) }
        requireView().findViewById<TextView>(R.id.tv_dk_jxfw_more).setOnClickListener { openJxfwMore(it) }
        // The more link beside the fable list opens BookingListActivity.
        requireView().findViewById<TextView>(R.id.tv_dk_yygs_more).setOnClickListener { openBookingList(it) }
    }
}
