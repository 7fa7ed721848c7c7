package unnamed

import android.view.Menu
import android.view.MenuItem
import kotlin.sequences.Sequence as ValueSequence

@Deprecated("Use the Android KTX version",
    ReplaceWith("children", "androidx.core.view.children"))
/**
 * Each call builds a new MenuItemSequence over this menu.
 */
fun Menu.itemsSequence(): ValueSequence<MenuItem> = MenuItemSequence(this)

/**
 * The menu's items in order.
 */
class MenuItemSequence(private val menu: Menu) : ValueSequence<MenuItem> {
    override fun iterator(): Iterator<MenuItem> = (0 until menu.size()).asSequence().map { menu.getItem(it) }.iterator()
}
