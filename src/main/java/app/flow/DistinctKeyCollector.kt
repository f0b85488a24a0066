package app.flow

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * The collector of DistinctFlow: passes a value downstream unless its key (the flow's keySelector)
 * is equivalent (the flow's areEquivalent) to the key of the last value passed; the first always
 * passes.
 */
class DistinctKeyCollector(
    private val flow: DistinctFlow,
    private val previousKey: Ref.ObjectRef<Any>,
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val key = (flow.keySelector as (Any?) -> Any?)(value)
        val previous = previousKey.element
        if (previous === NullSurrogate.NULL || !(flow.areEquivalent as (Any?, Any?) -> Boolean)(previous, key)) {
            previousKey.element = key
            downstream.emit(value)
        }
    }
}
