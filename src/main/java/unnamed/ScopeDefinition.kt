/*
 * Holds a qualifier's bean definitions; closeScope wraps the scope in an InstanceContext and
 * closes each definition's non-null instance factory.
 */
package unnamed

import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

data class ScopeDefinition(
    val qualifier: Qualifier
) {
    val definitions = HashSet<BeanDefinition<*>>()

    fun closeScope(scope: Scope) {
        definitions.forEach {
            it.instanceFactory?.run {
                close(InstanceContext(scope = scope))
            }
        }
    }
}
