/*
 * Returns the manufacturer brand string from Build.BRAND.
 */
package unnamed

import android.content.Context
import android.os.Build

object DeviceUtils {
    fun getBrand(context: Context): String = Build.BRAND
}
