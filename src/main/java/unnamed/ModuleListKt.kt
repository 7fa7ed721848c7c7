package unnamed

import org.koin.core.module.Module as DiModule

/**
 * Returns a new list with the module appended; receiver is untouched.
 */
operator fun List<DiModule>.plus(module: DiModule): List<DiModule> = this + listOf(module)
