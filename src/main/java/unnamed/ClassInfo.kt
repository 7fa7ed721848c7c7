/*
 * Plain holders that describe a Kotlin class: its KClass and owning container, plus optional kind,
 * member names and nested class names.
 */
package unnamed

import kotlin.reflect.KClass

class ClassInfo<T : Any>(
    val clazz: KClass<T>,
    val owner: ClassContainer,
    val kind: ClassKind? = null,
    val members: List<MemberInfo>? = null,
    val nestedClasses: List<NestedClassInfo>? = null,
)

interface ClassContainer

enum class ClassKind { CLASS, INTERFACE, ENUM, OBJECT, ANNOTATION }

class MemberInfo(val name: String)

class NestedClassInfo(val name: String)
