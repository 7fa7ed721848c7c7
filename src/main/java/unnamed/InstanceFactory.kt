/*
 * Declares a scope holder, a closable instance factory and a bean definition wrapping an optional
 * factory.
 */
package unnamed

import org.koin.core.scope.Scope

class InstanceContext(val scope: Scope)

interface InstanceFactory {
    fun close(context: InstanceContext)
}

class BeanDefinition<T>(val instanceFactory: InstanceFactory?)
