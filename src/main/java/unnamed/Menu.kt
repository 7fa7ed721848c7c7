/*
 * Exposes a Menu's items as a lazy sequence.
 */
package unnamed

import android.view.Menu
import android.view.MenuItem

@Deprecated("Use the Android KTX version",
    ReplaceWith("children", "androidx.core.view.children"))
fun Menu.itemsSequence(): Sequence<MenuItem> = MenuItemSequence(this)

/**
 * The menu's items in order.
 */
class MenuItemSequence(private val menu: Menu) : Sequence<MenuItem> {
    // menu.size() is read when each iterator is created and items are fetched by index lazily, so
    // items added later are not covered.
    override fun iterator(): Iterator<MenuItem> = (0 until menu.size()).asSequence().map { menu.getItem(it) }.iterator()
}
