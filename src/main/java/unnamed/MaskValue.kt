/*
 * Declares a contract exposing an integer mask together with an integer value.
 */
package unnamed

/**
 * 掩码数值抽象
 */
interface MaskValue {
    val mask: Int
    val value: Int
}
