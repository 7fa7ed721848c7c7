package unnamed

/**
 * 源码级字段标注
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class SourceFieldAnnotation
