package kotlinx.coroutines.flow

import D5.b_2 as Sentinels
import app.flow.TransformFlow
import kotlin.jvm.internal.Ref

/**
 * The collector of TransformFlow: passes a value downstream unless its key (the flow's predicate)
 * is equivalent (the flow's block) to the key of the last value passed; the first always passes.
 */
class b_2(
    private val flow: TransformFlow,
    private val previousKey: Ref.ObjectRef<Any>,
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val key = (flow.predicate as (Any?) -> Any?)(value)
        val previous = previousKey.element
        if (previous === Sentinels.b || !(flow.block as (Any?, Any?) -> Boolean)(previous, key)) {
            previousKey.element = key
            downstream.emit(value)
        }
    }
}
