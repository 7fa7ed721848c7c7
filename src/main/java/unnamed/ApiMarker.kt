/*
 * Annotation for functions, properties and constructors, kept in bytecode but invisible to
 * reflection.
 */
package unnamed

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.BINARY)
annotation class ApiMarker
