/*
 * Looks up this app's versionName through the Application context, and a null name becomes an
 * empty string.
 */
package unnamed

import com.rhfhd.vncvf.XYWXKC

object AppInfoUtils {
    /**
     * 已安装应用的 versionName
     */
    fun getAppVersionName(): String {
        val context = XYWXKC.context()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
