package unnamed

import com.rhfhd.vncvf.XYWXKC

object u124bu1295u1295u121bu1295u121bu1218u1295u1295 {
    /**
     * 已安装应用的 versionName
     */
    fun getAppVersionName(): String {
        val context = XYWXKC.context()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
