/*
 * Lets + append one Koin module to a module list, returning a new list.
 */
package unnamed

import org.koin.core.module.Module

operator fun List<Module>.plus(module: Module): List<Module> = this + listOf(module)
