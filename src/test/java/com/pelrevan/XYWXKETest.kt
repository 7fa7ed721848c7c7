/*
 * Sends feedback from the Mine tab's feedback screen against a MockWebServer. Blank text gets a
 * toast and no request; real text is posted as a form, a success toast follows, and the screen
 * closes.
 */
package com.pelrevan

import android.view.View
import android.widget.EditText
import com.hzdx.curriculum.xywxbs.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class XYWXKETest {

    @Test
    fun sendsFeedbackAndRefusesEmpty() {
        val server = apiServer()
        // One empty-data reply is queued before any screen is built.
        server.answer("null")
        val main = startMain()
        main.findViewById<View>(R.id.tv_tab_mine).performClick()
        main.findViewById<View>(R.id.cl_feedback).performClick()
        val activity = main.follow<XYWXKE>()
        val text = activity.findViewById<EditText>(R.id.et_feedback)
        val submit = activity.findViewById<View>(R.id.tv_feedback_submit)
        // Text of only spaces counts as empty.
        text.setText("  ")
        submit.performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // No request reached the server, so the check happens before sending.
        assertEquals(0, server.requestCount)

        text.setText("好")
        submit.performClick()
        // Submission is asynchronous; the screen finishes only after the reply arrives.
        idleUntil { activity.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        val request = server.takeRequest()
        // The form body carries the app name and the percent-encoded UTF-8 form of the entered
        // text.
        assertEquals("POST /api/v1/feedback app=xywxbs&content=%E5%A5%BD", "${request.method} ${request.path} ${request.body.readUtf8()}")
        server.shutdown()
    }
}
