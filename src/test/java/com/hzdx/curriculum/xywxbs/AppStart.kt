/*
 * Prints, rather than checks, what a first start shows: the agreement dialog's texts, the home
 * page once agreed, and the check-in tab after its fables load. texts walks a view tree and
 * collects the visible text in child order.
 */
package com.hzdx.curriculum.xywxbs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: launches MainActivity as a first start and prints what its first
 * screen shows (the agreement prompt, then the home page once agreed), then the 打卡 tab with the
 * fables that the API serves. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    /**
     * Skips a hidden view with its whole subtree; a TextView (which also covers buttons) adds its
     * text unless blank; a ViewGroup adds its children's texts in order; e.g. a layout holding a
     * visible "a" and a gone "b" yields ["a"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        // No agreement flag is set, so the agreement dialog is the latest dialog.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prompt = ShadowDialog.getLatestDialog()
        println("== 协议确认 ==\n" + texts(prompt.window!!.decorView).joinToString("\n"))
        prompt.findViewById<TextView>(R.id.tv_confirm).performClick()
        println("== 首页 ==\n" + texts(activity.window.decorView).joinToString("\n"))
        activity.findViewById<TextView>(R.id.tv_tab_dk).performClick()
        val fables = activity.findViewById<RecyclerView>(R.id.rv_dk_yygs)
        // Waits, up to idleUntil's 5 s default, for the fable list to be filled from the API.
        idleUntil { fables.adapter!!.itemCount > 0 }
        println("== 打卡 ==\n" + texts(activity.findViewById(R.id.fl_main_content)).joinToString("\n"))
    }
}
