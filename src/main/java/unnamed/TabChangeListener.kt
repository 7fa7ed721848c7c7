package unnamed

import android.widget.TabHost

/**
 * Forwards tab changes to [callback].
 */
class TabChangeListener(private val callback: (String?) -> Unit) : TabHost.OnTabChangeListener {
    /**
     * tabName may be null and reaches callback unchanged.
     */
    override fun onTabChanged(tabName: String?) = callback(tabName)
}
