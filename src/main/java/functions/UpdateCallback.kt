package functions

/** A callback that makes a value when called (the notification's "post me again"). */
fun interface UpdateCallback {
    fun invoke(): Any?
}
