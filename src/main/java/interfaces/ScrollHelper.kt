package interfaces

/** A screen that can scroll its content back to the top. */
interface ScrollHelper {
    fun scrollToTop()
}
