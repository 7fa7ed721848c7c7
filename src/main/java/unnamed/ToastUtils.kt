/*
 * Shows a short toast through the context that XYWXKC returns.
 */
package unnamed

import android.widget.Toast
import com.rhfhd.vncvf.XYWXKC

object ToastUtils {
    fun showShort(message: String) {
        Toast.makeText(XYWXKC.context(), message, Toast.LENGTH_SHORT).show()
    }
}
