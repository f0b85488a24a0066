package media

/** One pending item animation of a batch that dispatch.ItemDispatcher runs. */
fun interface PendingEntry {
    fun start()
}
