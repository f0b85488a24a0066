package dispatch

import media.PendingEntry

/**
 * DefaultItemAnimator's batches: a posted TaskRunnable (kind 4) starts each entry of one of
 * [pendingLists] in order, then empties and drops that list.
 */
class ItemDispatcher {
    val pendingLists = ArrayList<ArrayList<PendingEntry>>()

    fun dispatch(entry: PendingEntry) = entry.start()
}
