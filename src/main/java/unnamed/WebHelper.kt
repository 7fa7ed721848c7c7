/*
 * Opens a page in WebActivity by passing url, title and type extras; agreement pages are bundled
 * assets turned into file URLs. WebActivity sets its title in initView and loads the page in
 * initData.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.evdalio.ccvbf.vvccq.BaseActivity
import com.hzdx.curriculum.xywxbs.R

/**
 * 打开网页：网址或随应用附带的协议页面（assets/{key}.html），都在 WebActivity 中显示
 */
object WebHelper {

    fun showSkipWeb(activity: Activity, url: String, title: String, type: Int) {
        activity.startActivity(
            Intent(activity, WebActivity::class.java).putExtra("url", url).putExtra("title", title).putExtra("type", type)
        )
    }

    fun openAgreement(activity: Activity, key: String, title: String, type: Int, from: Int) {
        showSkipWeb(activity, "file:///android_asset/$key.html", title, type)
    }
}

/**
 * 网页页面：顶部返回按钮和标题，下方 WebView
 */
class WebActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        setupTopBar(R.id.rl_web_top)
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra("title")
    }

    override fun initData() {
        findViewById<WebView>(R.id.web_view).apply {
            // With a client set, links load inside this WebView instead of leaving the app.
            webViewClient = WebViewClient()
            // A missing url extra loads an empty string.
            loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }
}
