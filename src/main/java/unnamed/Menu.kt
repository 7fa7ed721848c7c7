package unnamed

import android.view.Menu
import android.view.MenuItem

@Deprecated("Use the Android KTX version",
    ReplaceWith("children", "androidx.core.view.children"))
/**
 * Each call builds a new MenuItemSequence over this menu.
 */
fun Menu.itemsSequence(): ValueSequence<MenuItem> = MenuItemSequence(this)
